/*
 * Drives the shared PlaybackProgressManager instance through saves of movie progress, then checks
 * its resume lookups and history lists. Every movie id gets the xt_mov_ prefix, which is the form
 * the lookups use. The per-playlist test sets an active playlist id and puts it back to null at
 * its end, so saves without a playlist argument are left unscoped.
 */
package com.ralretia.player.core

import androidx.test.core.app.ApplicationProvider
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** PlaybackProgressManager's rules for what counts as watched, what resumes and what a short session may overwrite. */
@RunWith(RobolectricTestRunner::class)
class PlaybackProgressRulesTest {
    private val progress = PlaybackProgressManager.getInstance(ApplicationProvider.getApplicationContext())

    private fun movie(id: String) = MediaItem(id = "xt_mov_$id", title = "Movie $id", streamUrl = "", type = MediaType.MOVIE)

    private fun continueWatchingIds() = progress.getContinueWatchingMediaItems().map { it.id }

    @Test
    fun ninetyPercentOrTheLastThirtySecondsCompleteAMovie() {
        // 5,400,000 of 6,000,000 ms is exactly 90 %, so movie 1 is completed. 5,000,000 ms is
        // about 83 % with 1,000 s left, so movie 3 stays in progress and is the only
        // continue-watching entry.
        progress.saveMovieProgress(movie("1"), 5_400_000L, 6_000_000L)
        // 175 s of 200 s is under 90 % but within the last 30 s
        progress.saveMovieProgress(movie("2"), 175_000L, 200_000L)
        progress.saveMovieProgress(movie("3"), 5_000_000L, 6_000_000L)
        for (id in listOf("1", "2")) assertNull(progress.getMovieProgress("xt_mov_$id"))
        assertEquals(listOf("xt_mov_3"), continueWatchingIds())
        // A completed movie loses its resume position but stays in the recent list, labelled
        // Completed.
        assertEquals("Completed", progress.getRecentMovies().first { it.id == "xt_mov_1" }.progressLabel)
    }

    @Test
    fun shortSessionsDoNotOverwriteAndTinyPositionsAreNotKept() {
        progress.saveMovieProgress(movie("4"), 1_200_000L, 6_000_000L)
        // A second save at 10 s must not replace the stored 1,200 s position. A first save at only
        // 2 s is not kept at all, so movie 5 neither resumes nor shows in continue watching.
        progress.saveMovieProgress(movie("4"), 10_000L, 6_000_000L)
        assertEquals(1_200_000L, progress.getMovieProgress("xt_mov_4")!!.positionMs)
        progress.saveMovieProgress(movie("5"), 2_000L, 6_000_000L)
        assertNull(progress.getMovieProgress("xt_mov_5"))
        assertTrue("xt_mov_5" !in continueWatchingIds())
    }

    @Test
    fun progressIsKeptPerPlaylist() {
        PlaybackProgressManager.setActivePlaylistId("first")
        progress.saveMovieProgress(movie("6"), 600_000L, 6_000_000L)
        PlaybackProgressManager.setActivePlaylistId("second")
        // With "second" active, the unscoped lookup misses the record saved under "first", while
        // the explicit playlist argument still finds it.
        assertNull(progress.getMovieProgress("xt_mov_6"))
        assertEquals(600_000L, progress.getMovieProgress("xt_mov_6", "first")!!.positionMs)
        PlaybackProgressManager.setActivePlaylistId(null)
    }

    @Test
    fun clearedHistoryStaysClearedWhileUnscopedHistoryOfAnOlderVersionRemains() {
        progress.saveMovieProgress(movie("7"), 600_000L, 6_000_000L, "older")
        val prefs = ApplicationProvider.getApplicationContext<android.content.Context>().getSharedPreferences("ralretia_playback_progress", 0)
        // Copies the records stored for "older" into the unscoped records_map key, which the
        // manager reads for the playlist "upgraded". After clearAllHistory("upgraded"), that
        // record must stay gone.
        prefs.edit().putString("records_map", prefs.getString("records_map_older", null)).commit()
        assertEquals(600_000L, progress.getMovieProgress("xt_mov_7", "upgraded")!!.positionMs)
        progress.clearAllHistory("upgraded")
        assertNull(progress.getMovieProgress("xt_mov_7", "upgraded"))
    }
}
