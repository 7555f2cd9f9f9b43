/*
 * Robolectric tests that launch the movie player through its own start() and check how saved
 * progress shapes the start of playback. With no saved progress the stream URL plays at once. With
 * progress saved in the process-wide PlaybackProgressManager, playback waits behind a resume
 * dialog, and its continue button, start-over button or five-second countdown decides the
 * position. Pausing the activity saves progress that the next start offers, and the exit button
 * asks before finishing. Streams point at PlayerTestSupport's loopback server, which never sends
 * data, so the checks are on player state.
 */
package com.ralretia.player.presentation.player

import android.net.Uri
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.ralretia.player.R
import com.ralretia.player.core.PlaybackProgressManager
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BoxoMoviePlayerActivityTest {
    /**
     * JUnit makes a new instance per test, so each test gets its own loopback server and its own
     * list of launched players, both released in tearDown.
     */
    private val support = PlayerTestSupport()
    /**
     * A getter, not a stored value: each use calls getInstance again and reaches the shared
     * singleton whose saved progress the activity finds when it starts.
     */
    private val progress get() = PlaybackProgressManager.getInstance(ApplicationProvider.getApplicationContext())

    // Each test has its own movie id: the progress manager is a process-wide singleton.
    private fun movie(id: String) = MediaItem(
        id = "xt_mov_$id", title = "Movie $id", streamUrl = "${support.base}/movie/user/pass/$id.mp4", type = MediaType.MOVIE
    )

    @After
    fun tearDown() = support.close()

    /**
     * Launches through BoxoMoviePlayerActivity.start from a host activity, so the intent under
     * test is the one start() builds. The controller gives the activity with get() and drives its
     * lifecycle, as pause() does below.
     */
    private fun start(item: MediaItem) =
        support.launch(BoxoMoviePlayerActivity::class.java) { BoxoMoviePlayerActivity.start(it, item) }

    /**
     * Reads from the most recent dialog Robolectric recorded. If no dialog was shown, this throws
     * a NullPointerException instead of returning text.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog().findViewById<TextView>(id).text.toString()

    @Test
    fun startPlaysTheMovieUrlAtOnceWithoutSavedProgress() {
        val movie = movie("501")
        val activity = start(movie).get()
        assertEquals(Uri.parse(movie.streamUrl), activity.player!!.currentMediaItem!!.localConfiguration!!.uri)
        assertTrue(activity.player!!.playWhenReady)
        assertNull(ShadowDialog.getLatestDialog())
    }

    @Test
    fun savedProgressShowsResumeDialogAndResumeSeeksThere() {
        val movie = movie("502")
        // 120 000 ms of a 600 000 ms film; 120 s shows as "02:00" in the resume text.
        progress.saveMovieProgress(movie, 120_000L, 600_000L)
        val activity = start(movie).get()
        // Saved progress holds playback until the dialog is answered.
        assertFalse(activity.player!!.playWhenReady)
        assertEquals("Continue Watching?", dialogText(R.id.tvResumeTitle))
        assertEquals("Resume from 02:00", dialogText(R.id.tvResumePosition))
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnResumeContinue).performClick()
        assertEquals(120_000L, activity.player!!.currentPosition)
        assertTrue(activity.player!!.playWhenReady)
    }

    @Test
    fun startOverPlaysFromTheBeginning() {
        val movie = movie("503")
        progress.saveMovieProgress(movie, 120_000L, 600_000L)
        val activity = start(movie).get()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnResumeStartOver).performClick()
        assertEquals(0L, activity.player!!.currentPosition)
        assertTrue(activity.player!!.playWhenReady)
    }

    @Test
    fun resumeDialogResumesByItselfAfterFiveSeconds() {
        val movie = movie("504")
        progress.saveMovieProgress(movie, 90_000L, 600_000L)
        val activity = start(movie).get()
        val dialog = ShadowDialog.getLatestDialog()
        // Idling the main looper for 4 s runs four countdown ticks, leaving "1". One more second
        // resumes by itself: the dialog closes and the player seeks to the saved 90 000 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4))
        assertEquals("Auto-resuming in 1...", dialogText(R.id.tvResumeCountdown))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        assertFalse(dialog.isShowing)
        assertEquals(90_000L, activity.player!!.currentPosition)
    }

    @Test
    fun leavingSavesTheProgressThatTheNextStartOffers() {
        val movie = movie("505")
        val controller = start(movie)
        // Starting from 0, three forward steps reach 30 000 ms, so each step is 10 s.
        repeat(3) { controller.get().binding.btnForward.performClick() }
        // Pausing the activity is what saves the position; the test makes no save call of its own.
        controller.pause()
        assertEquals(30_000L, progress.getMovieProgress(movie.id)!!.positionMs)
        // The second launch finds the 30 000 ms just saved and offers "00:30". Both launched
        // players are torn down in close().
        start(movie)
        assertEquals("Resume from 00:30", dialogText(R.id.tvResumePosition))
    }

    @Test
    fun exitDialogConfirmFinishesThePlayer() {
        val activity = start(movie("506")).get()
        // The exit button opens a confirmation and pauses playback while it is open.
        activity.binding.btnExit.performClick()
        assertEquals("Exit Player", dialogText(R.id.tvDialogTitle))
        assertFalse(activity.player!!.playWhenReady)
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.btnDialogConfirm).performClick()
        assertTrue(activity.isFinishing)
    }
}
