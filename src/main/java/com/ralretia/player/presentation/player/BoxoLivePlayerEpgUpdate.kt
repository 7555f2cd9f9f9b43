/*
 * Fetches a live stream's EPG programmes on the IO dispatcher, finds the current programme, and
 * fills the activity's EPG drawer. The drawer list starts up to two programmes before the current
 * one, and each entry is labelled past, current or upcoming. After the data is set, it scrolls to
 * the current entry, then gives that row focus after a short delay. Nothing happens without a
 * cached EPG client, and views are left alone if the activity is finishing.
 */
package com.ralretia.player.presentation.player

import android.view.View
import app.xtream.EpgProgram
import app.xtream.FetchEpgOrTable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun BoxoLivePlayerActivity.updateEpgInfo(streamId: String) {
    // With no cached client, the drawer keeps whatever it showed before.
    val client = cachedEpgClient ?: return
    // FetchEpgOrTable is the IO block that reads the panel's programmes for the stream.
    @Suppress("UNCHECKED_CAST")
    val programs: List<EpgProgram> = withContext(
        Dispatchers.IO,
        FetchEpgOrTable(client, streamId, null) as suspend CoroutineScope.() -> List<EpgProgram>
    )
    // The fetch can finish after the activity has started finishing, so views are not touched
    // then.
    if (isFinishing) return

    if (programs.isNotEmpty()) {
        val nowUnix = System.currentTimeMillis() / 1000
        // Timestamps are Unix seconds, and a programme covers start inclusive to stop exclusive.
        var currentIndex = programs.indexOfFirst { prog ->
            nowUnix >= prog.startTimestamp && nowUnix < prog.stopTimestamp
        }

        // When now falls in a gap, the first programme that has not yet ended counts as current.
        if (currentIndex == -1) {
            currentIndex = programs.indexOfFirst { prog ->
                nowUnix < prog.stopTimestamp
            }
        }

        if (currentIndex == -1 && programs.isNotEmpty()) {
            // When every programme has ended, the last one is treated as current.
            currentIndex = programs.size - 1
        }

        // Show up to two past programs before the current one
        val startIndexToShow = Math.max(0, currentIndex - 2)
        val applicableList = mutableListOf<DisplayEpgProgram>()
        for (i in startIndexToShow until programs.size) {
            val prog = programs[i]
            val status = when {
                i < currentIndex -> EpgProgramStatus.PAST
                i == currentIndex -> EpgProgramStatus.CURRENT
                else -> EpgProgramStatus.UPCOMING
            }
            applicableList.add(DisplayEpgProgram(prog, status))
        }

        binding.tvEpgEmpty.visibility = View.GONE
        binding.rvEpgDrawer.visibility = View.VISIBLE
        epgDrawerAdapter.setData(applicableList)
        var focusIndex = applicableList.indexOfFirst { it.status == EpgProgramStatus.CURRENT }
        if (focusIndex < 0) focusIndex = 0
        epgDrawerAdapter.focusedPosition = focusIndex

        // Posting waits until the new data can be laid out before scrolling.
        binding.rvEpgDrawer.post {
            scrollEpgToPosition(this, focusIndex)
        }
    } else {
        binding.rvEpgDrawer.visibility = View.GONE
        binding.tvEpgEmpty.visibility = View.VISIBLE
        epgDrawerAdapter.setData(emptyList())
    }
}

/**
 * Scrolling brings the row into layout, and the delayed focus call gives its view holder time to
 * exist.
 */
fun scrollEpgToPosition(activity: BoxoLivePlayerActivity, position: Int) {
    activity.binding.rvEpgDrawer.scrollToPosition(position)
    activity.binding.rvEpgDrawer.postDelayed({
        focusEpgItem(activity, position)
    }, 80)
}

/**
 * If no holder exists for the position, focus goes to the first attached child; if there is none,
 * nothing is focused.
 */
fun focusEpgItem(activity: BoxoLivePlayerActivity, position: Int) {
    val viewHolder = activity.binding.rvEpgDrawer.findViewHolderForAdapterPosition(position)
    viewHolder?.itemView?.requestFocus() ?: activity.binding.rvEpgDrawer.getChildAt(0)?.requestFocus()
}
