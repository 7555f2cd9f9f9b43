package youtube.player.callbacks

import android.view.View
import com.ralretia.player.presentation.youtube.YouTubePlayerActivity

// Kind 0 calls hideControls(); kind 1 hides the centerSeekIndicator;
// any other kind hides the progressBar and calls onPlaybackReady().
internal class ActivityTask(private val activity: YouTubePlayerActivity, private val kind: Int) : Runnable {
    /**
     * Touches views, so it must run on the main thread. kind is fixed at construction, so each
     * action needs its own instance.
     */
    override fun run() {
        when (kind) {
            0 -> activity.hideControls()
            1 -> activity.centerSeekIndicator.visibility = View.GONE
            else -> {
                activity.progressBar.visibility = View.GONE
                activity.onPlaybackReady()
            }
        }
    }
}
