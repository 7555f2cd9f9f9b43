package youtube.player.callbacks

import android.view.View
import android.widget.Toast
import com.ralretia.player.presentation.youtube.YouTubePlayerActivity

// Kind 1 (constructor params: state code, Activity) applies a player state code:
// 1 hides the progressBar and shows the pause icon, 0 and 2 show the play icon,
// 3 shows the progressBar.
//
// Kind 0 (secondary constructor, reversed param order) hides the progressBar and
// shows a restriction Toast for the error codes 101, 150 and 152.
internal class PlaybackStateTask : Runnable {
    /**
     * kind depends on which constructor ran: (code, activity) sets 1 and (activity, code) sets 0.
     * Swapping the argument order changes the behaviour.
     */
    private val kind: Int
    private val code: Int
    private val activity: YouTubePlayerActivity

    // code = player state code (kind 1).
    constructor(code: Int, activity: YouTubePlayerActivity) {
        this.kind = 1
        this.code = code
        this.activity = activity
    }

    // code = player error code (kind 0).
    constructor(activity: YouTubePlayerActivity, code: Int) {
        this.kind = 0
        this.code = code
        this.activity = activity
    }

    override fun run() {
        when (kind) {
            0 -> {
                // Embed restriction — surface a Toast and hide the spinner
                activity.progressBar.visibility = View.GONE
                // Any other error code only hides the spinner, with no message.
                when (code) {
                    101, 150, 152 -> Toast.makeText(
                        activity,
                        "Playback restricted by video owner. Tap 'Open in YouTube' to watch.",
                        Toast.LENGTH_LONG
                    ).show()
                }
            }
            else -> when (code) {
                // Codes not listed here, such as 5, change nothing.
                1 -> {
                    activity.progressBar.visibility = View.GONE
                    activity.isPlaying = true
                    activity.btnOsdPlayPause.setImageResource(android.R.drawable.ic_media_pause)
                }
                // States 0 and 2 leave the spinner as it is. Only state 1 hides it and state 3
                // shows it.
                0, 2 -> {
                    activity.isPlaying = false
                    activity.btnOsdPlayPause.setImageResource(android.R.drawable.ic_media_play)
                }
                3 -> {
                    activity.progressBar.visibility = View.VISIBLE
                }
            }
        }
    }
}
