/*
 * Plays a single movie with ExoPlayer behind a custom overlay of on-screen controls for D-pad and
 * touch. The movie to play is handed over through MediaPlaybackState, which the companion's start
 * sets. onCreate builds the player, hooks it to the network health monitor, and either waits on a
 * resume dialog or starts playing. Every click, focus, key and delayed callback is routed through
 * small listener objects into the companion's static handlers, which act on the activity's fields.
 * The position is saved in onPause. The player is paused in onStop and released in onDestroy,
 * together with the health monitor hookup.
 */
package com.ralretia.player.presentation.player

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.TrackSelectionOverride
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.media3.ui.AspectRatioFrameLayout
import com.ralretia.player.core.BoxoPlaybackSnapshot
import com.ralretia.player.core.MediaPlaybackState
import com.ralretia.player.core.PlaybackProgressManager
import com.ralretia.player.core.health.ConnectionHealthNotifier
import com.ralretia.player.core.health.NetStreamHealthMonitor
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.databinding.ActivityBoxoMoviePlayerBinding
import java.util.Locale
import androidx.media3.common.MediaItem as ExoMediaItem

/**
 * Movie player. The movie comes through [MediaPlaybackState.currentMedia] (set by [start]); a saved
 * position is offered in the resume dialog, and the position is saved as a [BoxoPlaybackSnapshot]
 * whenever the player leaves the foreground.
 */
class BoxoMoviePlayerActivity : ComponentActivity() {

    lateinit var binding: ActivityBoxoMoviePlayerBinding
    /**
     * Stays null when onCreate finishes early, and is set back to null after release; every
     * handler returns early on null.
     */
    var player: ExoPlayer? = null
    private lateinit var movie: MediaItem
    private val mainHandler = Handler(Looper.getMainLooper())
    private lateinit var healthNotifier: ConnectionHealthNotifier
    /**
     * Forwards monitor snapshots to healthNotifier. That field is lateinit, so it is assigned in
     * onCreate before this listener is registered with the monitor.
     */
    private val healthListener = object : NetStreamHealthMonitor.HealthListener {
        override fun onHealthUpdated(snapshot: NetStreamHealthMonitor.HealthSnapshot) {
            healthNotifier.onHealthSnapshot(snapshot)
        }
    }
    /**
     * Both runnables are posted on mainHandler and cancelled with removeCallbacks before each
     * repost, so only the latest timer fires.
     */
    private val hideControlsRunnable = MoviePlayerRunnable(this, 1)
    private val commitSeekRunnable = MoviePlayerRunnable(this, 2)
    /**
     * Holds the D-pad seek target that has not yet been sent to the player; null when no remote
     * seek is pending. updateProgress shows it in place of the real position.
     */
    private var pendingSeekMs: Long? = null
    /**
     * Index into RESIZE_MODES. It starts at 0 (Fit), so the first aspect click switches to Zoom.
     */
    private var resizeModeIndex = 0
    /**
     * Reposts itself every second from onStart until onStop removes it.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            updateProgress()
            mainHandler.postDelayed(this, 1_000L)
        }
    }
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // The spinner shows only while buffering. Reaching READY also hides any earlier error
            // notice, for example after a retry.
            binding.loadingIndicator.visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
            if (playbackState == Player.STATE_READY) binding.errorNotice.visibility = View.GONE
            updateProgress()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) = updatePlayPauseButton()

        override fun onPlayerError(error: PlaybackException) {
            binding.loadingIndicator.visibility = View.GONE
            binding.tvErrorMessage.text = "Unable to play this movie (${error.errorCodeName})"
            binding.errorNotice.visibility = View.VISIBLE
            // Posted rather than run directly, so it executes after the current listener callback
            // returns.
            mainHandler.post(MoviePlayerRunnable(this@BoxoMoviePlayerActivity, 0))
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no movie handed over, the activity finishes before player or healthNotifier exist.
        // onDestroy relies on player being null in that case.
        movie = MediaPlaybackState.currentMedia ?: run { finish(); return }
        binding = ActivityBoxoMoviePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.tvTitle.text = movie.title
        // Blank fields are dropped, so year "2019", genre "" and duration "2h" give "2019 • 2h".
        binding.tvSubtitle.text = listOf(movie.releaseYear, movie.genre, movie.duration).filter { it.isNotBlank() }.joinToString(" • ")
        // Each view gets a listener built from the activity and an integer code, which picks the
        // handler.
        binding.btnExit.setOnClickListener(MoviePlayerClickListener(this, 0))
        binding.btnAspect.setOnClickListener(MoviePlayerClickListener(this, 1))
        binding.btnInfo.setOnClickListener(MoviePlayerClickListener(this, 2))
        binding.btnAudio.setOnClickListener(MoviePlayerClickListener(this, 3))
        binding.btnSubtitle.setOnClickListener(MoviePlayerClickListener(this, 4))
        binding.playerView.setOnClickListener(MoviePlayerClickListener(this, 5))
        binding.controlsOverlay.setOnClickListener(MoviePlayerClickListener(this, 6))
        binding.btnHealth.setOnClickListener(MoviePlayerClickListener(this, 7))
        binding.btnRetry.setOnClickListener(MoviePlayerClickListener(this, 8))
        binding.btnClose.setOnClickListener(MoviePlayerClickListener(this, 9))
        binding.btnPlayPause.setOnClickListener(MoviePlayerClickListener(this, 10))
        binding.btnRewind.setOnClickListener(MoviePlayerClickListener(this, 11))
        binding.btnForward.setOnClickListener(MoviePlayerClickListener(this, 12))
        // Every overlay button shares one focus listener, which enlarges the focused control and
        // restarts the hide timer.
        for (button in listOf(binding.btnExit, binding.btnRewind, binding.btnPlayPause, binding.btnForward, binding.btnAudio,
                binding.btnSubtitle, binding.btnInfo, binding.btnAspect, binding.btnHealth, binding.btnRetry, binding.btnClose)) {
            button.onFocusChangeListener = MovieFocusListener(this, 0)
        }
        // The seek bar works in thousandths of the duration rather than in milliseconds.
        binding.seekBar.max = SEEK_BAR_MAX
        binding.seekBar.onFocusChangeListener = MovieFocusListener(this, 1)
        binding.seekBar.setOnKeyListener(PlayerKeyListener(this, 0))
        binding.seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                val duration = player?.duration ?: 0L
                // Only user drags seek. Progress set by updateProgress also fires this callback,
                // but with fromUser false. For example, with a duration of 7,200,000 ms, progress
                // 250 seeks to 1,800,000 ms.
                if (fromUser && duration > 0) player?.seekTo(duration * progress / SEEK_BAR_MAX)
            }
            override fun onStartTrackingTouch(seekBar: SeekBar) {}
            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })
        // Back does not leave directly; it goes through the same pause-and-confirm path as the
        // exit button.
        onBackPressedDispatcher.addCallback(this) { onExitClick(this@BoxoMoviePlayerActivity, binding.btnExit) }

        // The same singleton meter is given to both the player and the health monitor, so both
        // read the same bandwidth estimates.
        val bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this)
        val exo = ExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter).build()
        exo.addListener(playerListener)
        player = exo
        binding.playerView.useController = false
        binding.playerView.player = exo
        exo.setMediaItem(ExoMediaItem.fromUri(movie.streamUrl))
        exo.prepare()

        healthNotifier = ConnectionHealthNotifier(BoxoMoviePlayerHealthListener(this))
        val monitor = NetStreamHealthMonitor.getInstance(this)
        monitor.addListener(healthListener)
        monitor.attachPlayer(exo, bandwidthMeter)

        // With a saved record, playWhenReady stays false, so the prepared player waits until the
        // dialog picks resume, start over or cancel.
        val record = PlaybackProgressManager.getInstance(this).getMovieProgress(movie.id)
        if (record != null) {
            BoxoDialogUtils.showResumeDialog(
                this,
                subtitle = movie.title,
                positionText = "Resume from ${formatPlayerTime(record.positionMs)}",
                onResume = PlayerLongInvoker(this, record.positionMs, 0),
                onStartOver = MoviePlayerInvoker(this, 2),
                onCancel = MoviePlayerInvoker(this, 3)
            )
        } else {
            exo.playWhenReady = true
        }
        // Sets the initial label and shows the overlay, which starts the hide timer.
        updatePlayPauseButton()
        showControls()
    }

    override fun onStart() {
        super.onStart()
        mainHandler.post(progressUpdater)
    }

    /**
     * Saving here covers every exit from the foreground, including finish, before onStop pauses
     * the player.
     */
    override fun onPause() {
        super.onPause()
        saveProgress()
    }

    override fun onStop() {
        super.onStop()
        mainHandler.removeCallbacks(progressUpdater)
        player?.pause()
    }

    override fun onDestroy() {
        // Drops the pending hide, seek-commit and progress callbacks so none runs against a
        // released player.
        mainHandler.removeCallbacksAndMessages(null)
        // The player null check also guards healthNotifier, which is never initialized when
        // onCreate returned early.
        if (player != null) {
            val monitor = NetStreamHealthMonitor.getInstance(this)
            monitor.removeListener(healthListener)
            monitor.detachPlayer()
            healthNotifier.reset()
            player?.release()
            player = null
        }
        // Shared playback state is cleared only on a real finish, so a recreation such as rotation
        // can still read currentMedia.
        if (isFinishing) MediaPlaybackState.clearPlaybackState()
        super.onDestroy()
    }

    private fun saveProgress() {
        val exo = player ?: return
        // An unknown duration is stored as 0.
        val duration = if (exo.duration == C.TIME_UNSET) 0L else exo.duration
        PlaybackProgressManager.getInstance(this).saveBoxoSnapshot(
            BoxoPlaybackSnapshot(
                contentId = movie.id,
                contentType = MediaType.MOVIE,
                title = movie.title,
                positionMs = exo.currentPosition,
                durationMs = duration,
                isPlaying = exo.isPlaying,
                streamUrl = movie.streamUrl,
                posterUrl = movie.posterUrl,
                backdropUrl = movie.backdropUrl
            )
        )
    }

    private fun updatePlayPauseButton() {
        // Follows playWhenReady rather than isPlaying, so the button reads "Pause" while buffering
        // with play requested.
        binding.btnPlayPause.text = if (player?.playWhenReady == true) "Pause" else "Play"
    }

    private fun updateProgress() {
        val exo = player ?: return
        val duration = if (exo.duration == C.TIME_UNSET) 0L else exo.duration
        // A pending remote seek is shown ahead of the real position, so the time and bar move with
        // each key press before the seek happens.
        val position = pendingSeekMs ?: exo.currentPosition
        binding.tvPosition.text = formatPlayerTime(position)
        binding.tvDuration.text = formatPlayerTime(duration)
        // This is the inverse of the seek-bar mapping: 1,800,000 ms of 7,200,000 ms gives 250. An
        // unknown or zero duration shows 0.
        binding.seekBar.progress = if (duration > 0) (position * SEEK_BAR_MAX / duration).toInt() else 0
    }

    private fun showControls() {
        binding.controlsOverlay.visibility = View.VISIBLE
        resetHideTimer()
    }

    private fun resetHideTimer() {
        mainHandler.removeCallbacks(hideControlsRunnable)
        mainHandler.postDelayed(hideControlsRunnable, CONTROLS_TIMEOUT_MS)
    }

    private fun seekBy(deltaMs: Long) {
        val exo = player ?: return
        // The target is clamped to the bounds of the media before seeking.
        exo.seekTo(clampSeek(exo, exo.currentPosition + deltaMs))
        updateProgress()
        resetHideTimer()
    }

    companion object {
        private const val SEEK_STEP_MS = 10_000L
        private const val SEEK_BAR_MAX = 1000
        private const val CONTROLS_TIMEOUT_MS = 5_000L

        @JvmStatic
        fun start(activity: Activity, mediaItem: MediaItem) {
            // The movie travels through shared state rather than the Intent. onCreate reads it and
            // onDestroy clears it.
            MediaPlaybackState.currentMedia = mediaItem
            activity.startActivity(Intent(activity, BoxoMoviePlayerActivity::class.java))
        }

        @JvmStatic
        fun onControlFocusChange(activity: BoxoMoviePlayerActivity, view: View, hasFocus: Boolean) {
            // Enlarges the focused control for visibility on a TV, and keeps the overlay up while
            // the user navigates.
            val scale = if (hasFocus) 1.1f else 1.0f
            view.scaleX = scale
            view.scaleY = scale
            if (hasFocus) activity.resetHideTimer()
        }

        @JvmStatic
        fun onSeekBarFocusChange(activity: BoxoMoviePlayerActivity, view: View, hasFocus: Boolean) {
            // Only the height grows, so the seek bar thickens without widening.
            view.scaleY = if (hasFocus) 1.4f else 1.0f
            if (hasFocus) activity.resetHideTimer()
        }

        @JvmStatic
        fun onExitClick(activity: BoxoMoviePlayerActivity, view: View) {
            // Playback is paused while the dialog is open. Confirming finishes the activity;
            // cancelling resumes play.
            activity.player?.pause()
            BoxoDialogUtils.showExitDialog(activity, onConfirm = MoviePlayerInvoker(activity, 0), onCancel = MoviePlayerInvoker(activity, 1))
        }

        @JvmStatic
        fun onAspectRatioClick(activity: BoxoMoviePlayerActivity, view: View) {
            // Cycles Fit, Zoom, Stretch, then back to Fit.
            activity.resizeModeIndex = (activity.resizeModeIndex + 1) % RESIZE_MODES.size
            val (mode, label) = RESIZE_MODES[activity.resizeModeIndex]
            activity.binding.playerView.resizeMode = mode
            activity.binding.btnAspect.text = label
            activity.resetHideTimer()
        }

        @JvmStatic
        fun onInfoClick(activity: BoxoMoviePlayerActivity, view: View) {
            // Codec strings prefer the format's codecs and fall back to its MIME type. They are
            // null when no video or audio format is active yet.
            val exo = activity.player ?: return
            val movie = activity.movie
            BoxoDialogUtils.showInfoDialog(
                activity, movie.title, activity.binding.tvSubtitle.text.toString(), movie.genre, movie.rating, movie.plot,
                exo.videoSize.width, exo.videoSize.height,
                exo.videoFormat?.let { it.codecs ?: it.sampleMimeType }, exo.audioFormat?.let { it.codecs ?: it.sampleMimeType }
            )
        }

        @JvmStatic
        fun onAudioClick(activity: BoxoMoviePlayerActivity, view: View) {
            val exo = activity.player ?: return
            // An empty list means no supported audio track, so a toast is shown instead of the
            // dialog.
            val tracks = exo.trackEntries(C.TRACK_TYPE_AUDIO)
            if (tracks.isEmpty()) {
                Toast.makeText(activity, "No audio tracks available", Toast.LENGTH_SHORT).show()
                return
            }
            // Labels count from 1. The preselected index is -1 if no listed track is selected.
            BoxoDialogUtils.showTrackSelectionDialog(activity, "Audio", tracks.mapIndexed { i, t -> trackLabel(t, i + 1) },
                tracks.indexOfFirst { it.first.isTrackSelected(it.second) }, PlayerIndexFunction(tracks, exo, 0))
        }

        @JvmStatic
        fun onSubtitleClick(activity: BoxoMoviePlayerActivity, view: View) {
            val exo = activity.player ?: return
            // "Off" (null) comes first.
            val tracks = ArrayList<Pair<Tracks.Group, Int>?>(listOf(null) + exo.trackEntries(C.TRACK_TYPE_TEXT))
            // If no text track is selected, the "Off" entry at index 0 is preselected.
            val selected = tracks.indexOfFirst { it != null && it.first.isTrackSelected(it.second) }.coerceAtLeast(0)
            // Since "Off" holds index 0, the first subtitle track gets number 1 in its fallback
            // label, matching the audio numbering.
            BoxoDialogUtils.showTrackSelectionDialog(activity, "Subtitles", tracks.mapIndexed { i, t -> if (t == null) "Off" else trackLabel(t, i) },
                selected, PlayerIndexFunction(tracks, exo, 1))
        }

        @JvmStatic
        fun onToggleControlsClick(activity: BoxoMoviePlayerActivity, view: View) {
            if (activity.binding.controlsOverlay.visibility == View.VISIBLE) {
                activity.binding.controlsOverlay.visibility = View.GONE
            } else {
                // Reopening the overlay also moves focus to play/pause, so D-pad input lands on a
                // control.
                activity.showControls()
                activity.binding.btnPlayPause.requestFocus()
            }
        }

        @JvmStatic
        fun onControlsTouched(activity: BoxoMoviePlayerActivity, view: View) = activity.resetHideTimer()

        @JvmStatic
        fun onHealthClick(activity: BoxoMoviePlayerActivity, view: View) {
            BoxoDialogUtils.showNetStreamHealthDialog(activity)
        }

        @JvmStatic
        fun onRetryClick(activity: BoxoMoviePlayerActivity, view: View) {
            val exo = activity.player ?: return
            activity.binding.errorNotice.visibility = View.GONE
            // Re-preparing after an error reloads the current media item; play then sets
            // playWhenReady.
            exo.prepare()
            exo.play()
        }

        @JvmStatic
        fun onCloseClick(activity: BoxoMoviePlayerActivity, view: View) = activity.finish()

        @JvmStatic
        fun onPlayPauseClick(activity: BoxoMoviePlayerActivity, view: View) {
            val exo = activity.player ?: return
            // Toggles on playWhenReady, so a tap during buffering pauses instead of queueing
            // another play.
            if (exo.playWhenReady) exo.pause() else exo.play()
            activity.updatePlayPauseButton()
            activity.resetHideTimer()
        }

        @JvmStatic
        fun onRewindClick(activity: BoxoMoviePlayerActivity, view: View) = activity.seekBy(-SEEK_STEP_MS)

        @JvmStatic
        fun onForwardClick(activity: BoxoMoviePlayerActivity, view: View) = activity.seekBy(SEEK_STEP_MS)

        @JvmStatic
        fun onExitConfirmed(activity: BoxoMoviePlayerActivity) = activity.finish()

        @JvmStatic
        fun onExitDialogCancel(activity: BoxoMoviePlayerActivity) {
            activity.player?.play()
            activity.updatePlayPauseButton()
        }

        /** RESUME (or the countdown): continue from the saved position. */
        @JvmStatic
        fun onResumeConfirmed(activity: BoxoMoviePlayerActivity, position: Long) {
            val exo = activity.player ?: return
            // Seeking before play means playback starts at the saved point rather than at 0. Start
            // over passes 0 through this same path.
            exo.seekTo(position)
            exo.play()
            activity.updatePlayPauseButton()
        }

        /** START OVER. */
        @JvmStatic
        fun onRestartConfirmed(activity: BoxoMoviePlayerActivity) = onResumeConfirmed(activity, 0L)

        /** Back on the resume dialog leaves the player. */
        @JvmStatic
        fun onResumeCancel(activity: BoxoMoviePlayerActivity) = activity.finish()

        @JvmStatic
        fun focusRetryButton(activity: BoxoMoviePlayerActivity) {
            activity.binding.btnRetry.requestFocus()
        }

        @JvmStatic
        fun runHideControls(activity: BoxoMoviePlayerActivity) {
            // The overlay stays visible while the error notice is shown, so retry and close remain
            // reachable.
            if (activity.binding.errorNotice.visibility != View.VISIBLE) {
                activity.binding.controlsOverlay.visibility = View.GONE
            }
        }

        @JvmStatic
        fun commitRemoteSeek(activity: BoxoMoviePlayerActivity) {
            val target = activity.pendingSeekMs ?: return
            // The pending value is cleared before the seek, so updateProgress then reports the
            // player's real position.
            activity.pendingSeekMs = null
            activity.player?.seekTo(target)
            activity.updateProgress()
        }

        @JvmStatic
        fun selectAudioTrack(player: ExoPlayer, tracks: ArrayList<Pair<Tracks.Group, Int>>, index: Int) {
            val (group, track) = tracks[index]
            // Replaces any existing audio override with this group and track.
            player.trackSelectionParameters = player.trackSelectionParameters.buildUpon()
                .setOverrideForType(TrackSelectionOverride(group.mediaTrackGroup, track))
                .build()
        }

        @JvmStatic
        fun selectSubtitleTrack(player: ExoPlayer, tracks: ArrayList<Pair<Tracks.Group, Int>?>, index: Int) {
            val entry = tracks[index]
            // Choosing "Off" (null) disables the text track type. Any real track enables it again
            // and sets the override.
            val builder = player.trackSelectionParameters.buildUpon()
                .setTrackTypeDisabled(C.TRACK_TYPE_TEXT, entry == null)
            if (entry != null) builder.setOverrideForType(TrackSelectionOverride(entry.first.mediaTrackGroup, entry.second))
            player.trackSelectionParameters = builder.build()
        }

        /**
         * D-pad left / right on the seek bar move a pending position by 10 s; the seek itself is
         * committed once the keys pause, so holding the key does not seek on every step.
         */
        @JvmStatic
        fun onSeekKey(activity: BoxoMoviePlayerActivity, view: View, keyCode: Int, event: KeyEvent): Boolean {
            val step = when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> -SEEK_STEP_MS
                KeyEvent.KEYCODE_DPAD_RIGHT -> SEEK_STEP_MS
                else -> return false
            }
            val exo = activity.player ?: return false
            if (event.action == KeyEvent.ACTION_DOWN) {
                // Steps build on the pending target, not on the player's position. Three quick
                // right presses from 60,000 ms give 90,000 ms, clamped to the duration.
                activity.pendingSeekMs = clampSeek(exo, (activity.pendingSeekMs ?: exo.currentPosition) + step)
                activity.updateProgress()
                activity.mainHandler.removeCallbacks(activity.commitSeekRunnable)
                // Each press restarts the 800 ms countdown, so only the last target is committed.
                activity.mainHandler.postDelayed(activity.commitSeekRunnable, REMOTE_SEEK_COMMIT_MS)
                activity.resetHideTimer()
            }
            // Left and right are consumed on both down and up, so the seek bar's own key handling
            // never moves it.
            return true
        }
    }
}

/**
 * Quiet time after the last D-pad seek key before the pending seek is applied.
 */
internal const val REMOTE_SEEK_COMMIT_MS = 800L

/**
 * Pairs of player resize mode and button label, cycled in this order by the aspect button.
 */
internal val RESIZE_MODES = listOf(
    AspectRatioFrameLayout.RESIZE_MODE_FIT to "Fit",
    AspectRatioFrameLayout.RESIZE_MODE_ZOOM to "Zoom",
    AspectRatioFrameLayout.RESIZE_MODE_FILL to "Stretch"
)

/** Every supported track of [type] in the current media, as (group, index in the group). */
internal fun ExoPlayer.trackEntries(type: Int): ArrayList<Pair<Tracks.Group, Int>> {
    val entries = ArrayList<Pair<Tracks.Group, Int>>()
    // Groups of other types are skipped. The pair holds the group and the track's index inside it,
    // which TrackSelectionOverride needs.
    for (group in currentTracks.groups) {
        if (group.type != type) continue
        for (i in 0 until group.length) if (group.isTrackSupported(i)) entries.add(group to i)
    }
    return entries
}

internal fun trackLabel(entry: Pair<Tracks.Group, Int>, number: Int): String {
    val format = entry.first.getTrackFormat(entry.second)
    // Fallback order is the format label, then the language's display name in the device locale,
    // then "Track n".
    return format.label ?: format.language?.let { Locale(it).displayLanguage } ?: "Track $number"
}

/** Keeps a seek target inside 0..duration (no upper bound while the duration is unknown). */
internal fun clampSeek(player: ExoPlayer, positionMs: Long): Long {
    val duration = player.duration
    // Negative targets become 0. For example, rewinding 10 s from 4,000 ms lands at 0.
    val floor = positionMs.coerceAtLeast(0L)
    // With a 60,000 ms duration, a target of 65,000 becomes 60,000. While the duration is
    // TIME_UNSET or 0, only the floor applies.
    return if (duration != C.TIME_UNSET && duration > 0) floor.coerceAtMost(duration) else floor
}

/** 3725000 -> "1:02:05", 65000 -> "01:05". */
internal fun formatPlayerTime(ms: Long): String {
    // Negative input prints as "00:00". Hours appear only when nonzero, and minutes are then not
    // zero-padded against the hour.
    val totalSec = ms.coerceAtLeast(0L) / 1000
    val h = totalSec / 3600
    val m = (totalSec % 3600) / 60
    val s = totalSec % 60
    return if (h > 0) String.format(Locale.US, "%d:%02d:%02d", h, m, s) else String.format(Locale.US, "%02d:%02d", m, s)
}
