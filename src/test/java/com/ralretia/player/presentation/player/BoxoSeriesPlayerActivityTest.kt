/*
 * Robolectric tests of the series player, launched through its start() with a show, a season and
 * an episode. They check that next and previous walk through episodes in season-number order and
 * across a season boundary. They also check that the episode carousel plays the picked episode and
 * then closes, and that progress is kept per episode and offered again when that episode returns.
 * series() lists Season 2 before Season 1, so seasons[1] is Season 1 throughout.
 */
package com.ralretia.player.presentation.player

import android.net.Uri
import android.view.View
import android.widget.TextView
import com.ralretia.player.R
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.SeasonItem
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BoxoSeriesPlayerActivityTest {
    private val support = PlayerTestSupport()

    private fun episode(id: String, number: Int) =
        EpisodeItem(id, number, "Episode $id", "45:00", "${support.base}/series/user/pass/$id.mkv")

    private fun series(id: String): MediaItem {
        val s1 = SeasonItem(1, "Season 1", listOf(episode("${id}1", 1), episode("${id}2", 2)))
        val s2 = SeasonItem(2, "Season 2", listOf(episode("${id}3", 1)))
        return MediaItem(id = "xt_ser_$id", title = "Show $id", streamUrl = "", type = MediaType.SERIES, seasons = listOf(s2, s1))
    }

    @After
    fun tearDown() = support.close()

    /**
     * The season is picked by its number and the episode by its index within that season, so
     * start(series, 1, 0) opens the episode whose id ends in 1.
     */
    private fun start(series: MediaItem, season: Int, episode: Int) = support.launch(BoxoSeriesPlayerActivity::class.java) {
        val s = series.seasons.first { it.seasonNumber == season }
        BoxoSeriesPlayerActivity.start(it, series, s, s.episodes[episode])
    }.get()

    private fun BoxoSeriesPlayerActivity.playingUri() = player!!.currentMediaItem!!.localConfiguration!!.uri

    @Test
    fun nextAndPreviousMoveThroughTheSeasonAndAcrossItsEnd() {
        val series = series("71")
        val activity = start(series, 1, 0)
        assertEquals(Uri.parse(series.seasons[1].episodes[0].streamUrl), activity.playingUri())
        activity.binding.btnNext.performClick()
        assertEquals(Uri.parse(series.seasons[1].episodes[1].streamUrl), activity.playingUri())
        activity.binding.btnNext.performClick()
        // The list puts Season 2 first, yet the second next goes from Season 1's last episode to
        // Season 2's first. The subtitle "S2 E1 • Episode 713" confirms this.
        assertEquals(Uri.parse(series.seasons[0].episodes[0].streamUrl), activity.playingUri())
        assertEquals("S2 E1 • Episode 713", activity.binding.tvSubtitle.text.toString())
        activity.binding.btnNext.performClick()
        // Past the final episode nothing new plays; a toast says so instead.
        assertEquals("This is the last episode", ShadowToast.getTextOfLatestToast())
        activity.binding.btnPrevious.performClick()
        // Previous crosses back from S2 E1 to the last episode of Season 1.
        assertEquals(Uri.parse(series.seasons[1].episodes[1].streamUrl), activity.playingUri())
    }

    @Test
    fun episodeCarouselPlaysThePickedEpisode() {
        val series = series("72")
        val activity = start(series, 1, 0)
        activity.binding.btnEpisodes.performClick()
        // Runs the main looper's posted work so the carousel is shown and its rows exist before a
        // view holder is looked up.
        support.idle()
        assertEquals(View.VISIBLE, activity.binding.rvEpisodes.visibility)
        // Row 1 is the second episode of the season now playing.
        activity.binding.rvEpisodes.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(Uri.parse(series.seasons[1].episodes[1].streamUrl), activity.playingUri())
        assertEquals(View.GONE, activity.binding.rvEpisodes.visibility)
    }

    @Test
    fun progressIsSavedPerEpisodeAndOfferedWhenItComesBack() {
        val series = series("73")
        val activity = start(series, 1, 0)
        repeat(2) { activity.binding.btnForward.performClick() }
        // Two forward steps put the episode at 20 000 ms. Next followed by previous leaves the
        // episode and comes back to it, which saves that position and then offers it.
        activity.binding.btnNext.performClick()
        activity.binding.btnPrevious.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals("Resume from 00:20", dialog.findViewById<TextView>(R.id.tvResumePosition).text.toString())
        dialog.findViewById<View>(R.id.btnResumeContinue).performClick()
        assertEquals(20_000L, activity.player!!.currentPosition)
    }
}
