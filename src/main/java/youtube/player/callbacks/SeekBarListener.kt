package youtube.player.callbacks

import android.widget.SeekBar
import com.ralretia.player.presentation.youtube.YouTubePlayerActivity

// Scrubbing updates the time label live. Only when the user lifts the finger
// (onStopTrackingTouch) does it compute the seek position as
// (progress / 1000.0) * duration and call seekTo().
// isSeeking = true keeps PlaybackUpdater from overriding the scrub position.
internal class SeekBarListener(private val activity: YouTubePlayerActivity) : SeekBar.OnSeekBarChangeListener {

    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
        // fromUser skips changes made by PlaybackUpdater. A duration of 0 means it is not known
        // yet, so no time is shown.
        if (fromUser && activity.duration > 0) {
            // Progress is per-mille of duration: progress 250 with a 200 s duration gives 50 s.
            val time = (progress / 1000.0) * activity.duration
            activity.txtTimeProgress.text = YouTubePlayerActivity.formatTime(time)
        }
    }

    override fun onStartTrackingTouch(seekBar: SeekBar?) {
        activity.isSeeking = true
        activity.resetControlsTimer()
    }

    override fun onStopTrackingTouch(seekBar: SeekBar?) {
        // Cleared before seeking, so the next PlaybackUpdater tick moves the bar again.
        activity.isSeeking = false
        if (seekBar != null && activity.duration > 0) {
            val targetTime = (seekBar.progress / 1000.0) * activity.duration
            activity.seekTo(targetTime)
        }
        activity.resetControlsTimer()
    }
}
