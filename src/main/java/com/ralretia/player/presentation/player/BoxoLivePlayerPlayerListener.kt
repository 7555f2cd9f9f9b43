/*
 * Connects ExoPlayer callbacks to the live player activity's UI. Each callback toggles the loading
 * and error views and refreshes the play/pause button or the resolution badge. Each time playback
 * reaches READY, the channel being played is saved as watched. On a playback error it reloads the
 * channel once in the other stream format, unless the user has picked the format manually. Later
 * errors show the error notice. The activity's hasAttemptedFallback, isManualOverride and
 * activePlayingFormat fields carry this fallback state between callbacks.
 */
package com.ralretia.player.presentation.player

import android.view.View
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import com.ralretia.player.core.MediaPlaybackState
import com.ralretia.player.core.PlaybackProgressManager
import com.ralretia.player.data.models.LiveStreamFormat

/**
 * Integrated stream playback listener for [BoxoLivePlayerActivity].
 *
 * Handles ExoPlayer state changes (IDLE, BUFFERING, READY, ENDED),
 * first-frame rendering, video resolution size changes,
 * and stream format fallback.
 */
class BoxoLivePlayerPlayerListener(private val activity: BoxoLivePlayerActivity) : Player.Listener {

    override fun onPlaybackStateChanged(playbackState: Int) {
        when (playbackState) {
            Player.STATE_READY -> {
                activity.binding.errorNotice.visibility = View.GONE
                activity.binding.loadingIndicator.visibility = View.GONE
                activity.updatePlayPauseButton()
                
                // Extract exact resolution on load
                activity.player?.videoSize?.let { videoSize ->
                    if (videoSize.height > 0) {
                        activity.updateResolutionBadge(videoSize.width, videoSize.height)
                    }
                }

                val currentMedia = MediaPlaybackState.currentMedia
                val originalList = MediaPlaybackState.pendingList
                // The entry at currentIndex in pendingList is preferred; if that index is out of
                // range, currentMedia is used, and if both are null nothing is saved.
                val matchingChannel = originalList.getOrNull(MediaPlaybackState.currentIndex) ?: currentMedia

                if (matchingChannel != null) {
                    PlaybackProgressManager.getInstance(activity).saveLiveChannelWatched(matchingChannel)
                }
            }
            Player.STATE_IDLE -> {
                // Only the spinner is hidden here, so an error notice shown by onPlayerError stays
                // visible.
                activity.binding.loadingIndicator.visibility = View.GONE
            }
            Player.STATE_BUFFERING -> {
                activity.binding.errorNotice.visibility = View.GONE
                activity.binding.loadingIndicator.visibility = View.VISIBLE
            }
            Player.STATE_ENDED -> {
                // Should not happen in a continuous live signal.
                activity.binding.loadingIndicator.visibility = View.GONE
                activity.updatePlayPauseButton()
            }
        }
    }

    /**
     * Play and pause toggles do not always change playback state, so the button is refreshed here
     * as well.
     */
    override fun onIsPlayingChanged(isPlaying: Boolean) {
        activity.updatePlayPauseButton()
    }

    override fun onRenderedFirstFrame() {
        // The first frame can be rendered before READY is reported, so the spinner is hidden as
        // soon as it appears.
        activity.binding.loadingIndicator.visibility = View.GONE
    }

    override fun onVideoSizeChanged(videoSize: VideoSize) {
        activity.updateResolutionBadge(videoSize.width, videoSize.height)
    }

    override fun onPlayerError(error: PlaybackException) {
        activity.binding.loadingIndicator.visibility = View.GONE
        
        // Try the other stream format once before showing the error
        if (!activity.hasAttemptedFallback && !activity.isManualOverride) {
            activity.hasAttemptedFallback = true
            // For example, HLS switches to MPEG_TS, and any other format switches to HLS.
            val fallbackFormat = if (activity.activePlayingFormat == LiveStreamFormat.HLS) {
                LiveStreamFormat.MPEG_TS
            } else {
                LiveStreamFormat.HLS
            }
            // Posting makes the reload run after this callback returns, not inside the player's
            // listener dispatch.
            activity.mainHandler.post {
                activity.loadCurrentChannel(fallbackFormat)
            }
        } else {
            activity.showPlaybackErrorNotice(error)
        }
    }
}
