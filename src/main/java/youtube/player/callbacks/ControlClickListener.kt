package youtube.player.callbacks

import android.view.View
import com.ralretia.player.presentation.youtube.YouTubePlayerActivity

// Kind 0 toggles OSD controls; kind 1 toggles WebView fullscreen via JS;
// kind 2 finishes the activity; kind 3 opens the video in YouTube;
// kind 4 shows the controls menu; any other kind toggles playback via JS.
internal class ControlClickListener(private val activity: YouTubePlayerActivity, private val kind: Int) : View.OnClickListener {
    /**
     * Every kind except finish and open-in-YouTube restarts the controls timer, so the overlay
     * stays up after the tap.
     */
    override fun onClick(v: View?) {
        when (kind) {
            0 -> { activity.toggleControls(); activity.resetControlsTimer() }
            1 -> {
                // Fullscreen and playback are toggled by the page's JavaScript. The result
                // callback is null, so nothing comes back.
                activity.webView.evaluateJavascript("toggleFullscreen();", null)
                activity.resetControlsTimer()
            }
            2 -> activity.finish()
            3 -> activity.openInYouTube()
            4 -> { activity.showControlsMenu(); activity.resetControlsTimer() }
            else -> {
                activity.webView.evaluateJavascript("togglePlayback();", null)
                activity.resetControlsTimer()
            }
        }
    }
}
