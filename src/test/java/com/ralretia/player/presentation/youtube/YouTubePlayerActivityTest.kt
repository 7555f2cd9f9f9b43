/*
 * Robolectric tests of the YouTube player activity, each built straight from an intent that
 * carries the video and a YouTubeConfig. They check that the WebView gets inline HTML naming the
 * video and that on-screen buttons call JavaScript functions in that page. They also check that
 * calls into the page's AndroidBridge object update the seek bar, the time and the playing state,
 * or show an error toast. Then the config flags are tried one at a time: fullscreen, sending the
 * watch URL out as a view intent, and playback itself, which ends the activity at once when
 * switched off.
 */
package com.ralretia.player.presentation.youtube

import android.app.Application
import android.content.Intent
import android.view.View
import android.webkit.WebChromeClient
import androidx.test.core.app.ApplicationProvider
import com.ralretia.player.R
import com.ralretia.player.data.models.YouTubeConfig
import com.ralretia.player.data.models.YouTubeVideo
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class YouTubePlayerActivityTest {
    private val video = YouTubeVideo("dQw4w9WgXcQ", "Clip")

    private fun start(config: YouTubeConfig): YouTubePlayerActivity {
        // The extra keys are written here as literal strings and must match the keys the activity
        // reads.
        val intent = Intent(ApplicationProvider.getApplicationContext(), YouTubePlayerActivity::class.java)
            .putExtra("extra_youtube_video", video)
            .putExtra("extra_youtube_config", config)
        return Robolectric.buildActivity(YouTubePlayerActivity::class.java, intent).setup().get()
    }

    @Test
    fun loadsPageForVideoAndPlayPauseCallsPage() {
        val activity = start(YouTubeConfig())
        // The page is handed over as data with a base URL rather than fetched, so the test
        // searches its HTML text.
        val page = shadowOf(activity.webView).lastLoadDataWithBaseURL
        assertTrue(page.data.contains("var videoId = \"dQw4w9WgXcQ\";"))
        assertTrue(page.data.contains("function togglePlayback()"))
        activity.findViewById<View>(R.id.btnOsdPlayPause).performClick()
        // The play/pause button evaluates togglePlayback(); in the page rather than driving a
        // player itself.
        assertEquals("togglePlayback();", shadowOf(activity.webView).lastEvaluatedJavascript)
    }

    @Test
    fun pageReportsStateAndRestrictedError() {
        val activity = start(YouTubeConfig())
        val bridge = shadowOf(activity.webView).getJavascriptInterface("AndroidBridge")
        // The bridge's methods are found by name among its declared methods and made accessible,
        // so the call works whatever their visibility. If several share a name, the first one
        // found is used.
        fun call(name: String, vararg args: Any) = bridge.javaClass.declaredMethods.first { it.name == name }
            .apply { isAccessible = true }.invoke(bridge, *args)
        // 30 s of 120 s puts the bar at 250, a quarter of 1000, and the time at "0:30". The third
        // argument, 1, marks the video as playing.
        call("onProgress", 30.0, 120.0, 1)
        assertEquals(250, activity.osdSeekBar.progress)
        assertEquals("0:30", activity.txtTimeProgress.text.toString())
        assertTrue(activity.isPlaying)
        // Error code 150 maps to the restricted-by-owner toast.
        call("onError", 150)
        assertEquals("Playback restricted by video owner. Tap 'Open in YouTube' to watch.", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun fullscreenOnlyWhenEnabled() {
        val callback = WebChromeClient.CustomViewCallback { }
        val off = start(YouTubeConfig(fullscreenEnabled = false))
        off.findViewById<View>(R.id.btnFullscreen).performClick()
        // With fullscreen off, the button still sends toggleFullscreen(); to the page. A custom
        // view offered through the chrome client is refused: none is kept and the web view
        // container stays visible.
        assertEquals("toggleFullscreen();", shadowOf(off.webView).lastEvaluatedJavascript)
        shadowOf(off.webView).webChromeClient.onShowCustomView(View(off), callback)
        assertNull(off.customView)
        assertEquals(View.VISIBLE, off.webViewContainer.visibility)

        val on = start(YouTubeConfig())
        val view = View(on)
        // With fullscreen on, the offered view is kept and the web view container is hidden.
        shadowOf(on.webView).webChromeClient.onShowCustomView(view, callback)
        assertSame(view, on.customView)
        assertEquals(View.GONE, on.webViewContainer.visibility)
    }

    @Test
    fun openInYouTubeOnlyWhenEnabled() {
        val off = start(YouTubeConfig(openInYouTubeEnabled = false))
        off.findViewById<View>(R.id.btnOpenYouTube).performClick()
        // With the flag off, tapping the button starts no activity.
        assertNull(shadowOf(off).nextStartedActivity)

        val on = start(YouTubeConfig())
        on.findViewById<View>(R.id.btnOpenYouTube).performClick()
        val sent = shadowOf(on).nextStartedActivity
        // With the flag on, a view intent carries the watch URL built from the video id.
        assertEquals(Intent.ACTION_VIEW, sent.action)
        assertEquals("https://www.youtube.com/watch?v=dQw4w9WgXcQ", sent.dataString)
    }

    @Test
    fun playbackDisabledRefusesWithMessage() {
        val activity = start(YouTubeConfig(playbackEnabled = false))
        // With playback off, the activity shows a toast and is already finishing straight after
        // setup.
        assertEquals("YouTube playback is disabled by administrator.", ShadowToast.getTextOfLatestToast())
        assertTrue(activity.isFinishing)
    }
}
