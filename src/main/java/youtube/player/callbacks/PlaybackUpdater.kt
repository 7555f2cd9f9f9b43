package youtube.player.callbacks

import com.ralretia.player.presentation.youtube.YouTubePlayerActivity

// Updates position/duration, synchronises the progress bar (unless the user is
// actively scrubbing), and updates isPlaying from the reported play state.
internal class PlaybackUpdater(
    private val activity: YouTubePlayerActivity,
    private val positionSeconds: Double,
    private val durationSeconds: Double,
    private val playState: Int
) : Runnable {

    override fun run() {
        // Position and duration are stored even while scrubbing, so the seek on release uses the
        // latest duration.
        activity.position = positionSeconds
        activity.duration = durationSeconds
        if (!activity.isSeeking) {
            activity.txtTimeProgress.text = YouTubePlayerActivity.formatTime(positionSeconds)
            activity.txtTimeDuration.text = YouTubePlayerActivity.formatTime(durationSeconds)
            // The bar runs 0..1000: 30 s of 120 s gives 250. Skipped when the duration is 0, to
            // avoid dividing by zero.
            if (durationSeconds > 0) activity.osdSeekBar.progress = ((positionSeconds / durationSeconds) * 1000).toInt()
        }
        // Sync play state with the player's reported state
        if (playState == 1 && !activity.isPlaying) {
            // The icon changes only on a transition. Play states other than 1 and 2 leave
            // isPlaying as it is.
            activity.isPlaying = true
            activity.btnOsdPlayPause.setImageResource(android.R.drawable.ic_media_pause)
        } else if (playState == 2 && activity.isPlaying) {
            activity.isPlaying = false
            activity.btnOsdPlayPause.setImageResource(android.R.drawable.ic_media_play)
        }
    }
}
