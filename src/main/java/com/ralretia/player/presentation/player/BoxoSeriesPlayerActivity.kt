/*
 * Plays one episode of a series at a time in an ExoPlayer with its own overlay controls, reading
 * the series, season and episode from the shared MediaPlaybackState that start() fills before the
 * activity is launched. Every episode change goes through playEpisode, which saves the outgoing
 * episode's position, loads the new stream and, when a saved position exists, holds playback until
 * the resume dialog is answered. The companion's static handlers receive the activity and reach
 * its private members, so views, dialogs and posted runnables call back into it that way. A
 * Handler on the main looper drives the one-second progress refresh, the controls auto-hide timer
 * and the delayed commit of seeks built up with the D-pad on the seek bar.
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
import android.widget.Toast
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.media3.common.C
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import androidx.media3.common.Tracks
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.recyclerview.widget.LinearLayoutManager
import com.ralretia.player.core.BoxoPlaybackSnapshot
import com.ralretia.player.core.MediaPlaybackState
import com.ralretia.player.core.PlaybackProgressManager
import com.ralretia.player.core.health.NetStreamHealthMonitor
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.SeasonItem
import com.ralretia.player.databinding.ActivityBoxoSeriesPlayerBinding
import androidx.media3.common.MediaItem as ExoMediaItem

/**
 * Series player. The series, season and episode come through [MediaPlaybackState] (set by
 * [start]); previous / next and the episode carousel move through the season and on into the
 * neighbouring season. Each episode offers its own saved position and saves it when left.
 */
class BoxoSeriesPlayerActivity : ComponentActivity() {

    lateinit var binding: ActivityBoxoSeriesPlayerBinding
    var player: ExoPlayer? = null
    private lateinit var series: MediaItem
    private lateinit var season: SeasonItem
    private lateinit var episode: EpisodeItem
    private lateinit var episodeAdapter: BoxoEpisodeAdapter
    private val mainHandler = Handler(Looper.getMainLooper())
    /**
     * Both runnables are kept as fields so the same instance can be removed and posted again,
     * which restarts their delay instead of queueing a second run.
     */
    private val hideControlsRunnable = SeriesPlayerRunnable(this, 1)
    private val commitSeekRunnable = SeriesPlayerRunnable(this, 2)
    /**
     * Target of a seek built up from D-pad presses on the seek bar that has not yet been sent to
     * the player; while it is non-null, updateProgress shows it instead of the player's position.
     */
    private var pendingSeekMs: Long? = null
    /**
     * Index into RESIZE_MODES; it starts at 0 and is advanced cyclically by onAspectClick.
     */
    private var resizeModeIndex = 0
    /**
     * Reposts itself every second; it is started in onStart and removed in onStop, so the time
     * labels refresh only while the activity is visible.
     */
    private val progressUpdater = object : Runnable {
        override fun run() {
            updateProgress()
            mainHandler.postDelayed(this, 1_000L)
        }
    }
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // The spinner is shown only while buffering, and any state change, including reaching
            // READY, hides it.
            binding.loadingIndicator.visibility = if (playbackState == Player.STATE_BUFFERING) View.VISIBLE else View.GONE
            if (playbackState == Player.STATE_READY) binding.errorNotice.visibility = View.GONE
            updateProgress()
        }

        override fun onIsPlayingChanged(isPlaying: Boolean) = updatePlayPauseButton()

        override fun onPlayerError(error: PlaybackException) {
            binding.loadingIndicator.visibility = View.GONE
            binding.tvErrorMessage.text = "Unable to play this episode (${error.errorCodeName})"
            binding.errorNotice.visibility = View.VISIBLE
            mainHandler.post(SeriesPlayerRunnable(this@BoxoSeriesPlayerActivity, 0))
        }
    }

    /** The season's episodes; a season rebuilt from a progress record may list none but the one played. */
    private val episodes: List<EpisodeItem>
        get() = season.episodes.ifEmpty { listOf(episode) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing value finishes the activity and returns before the binding or player exist;
        // the later lifecycle callbacks still run, and each returns early because player stays
        // null.
        series = MediaPlaybackState.currentMedia ?: run { finish(); return }
        season = MediaPlaybackState.currentSeason ?: run { finish(); return }
        episode = MediaPlaybackState.currentEpisode ?: run { finish(); return }
        binding = ActivityBoxoSeriesPlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the display awake for as long as this window is shown.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

        binding.btnExit.setOnClickListener(SeriesPlayerClickListener(this, 0))
        binding.btnSubtitle.setOnClickListener(SeriesPlayerClickListener(this, 1))
        binding.playerView.setOnClickListener(SeriesPlayerClickListener(this, 2))
        binding.controlsOverlay.setOnClickListener(SeriesPlayerClickListener(this, 3))
        binding.btnHealth.setOnClickListener(SeriesPlayerClickListener(this, 4))
        binding.btnRetry.setOnClickListener(SeriesPlayerClickListener(this, 5))
        binding.btnClose.setOnClickListener(SeriesPlayerClickListener(this, 6))
        binding.btnPlayPause.setOnClickListener(SeriesPlayerClickListener(this, 7))
        binding.btnRewind.setOnClickListener(SeriesPlayerClickListener(this, 8))
        binding.btnForward.setOnClickListener(SeriesPlayerClickListener(this, 9))
        binding.btnPrevious.setOnClickListener(SeriesPlayerClickListener(this, 10))
        binding.btnNext.setOnClickListener(SeriesPlayerClickListener(this, 11))
        binding.btnEpisodes.setOnClickListener(SeriesPlayerClickListener(this, 12))
        binding.btnAspect.setOnClickListener(SeriesPlayerClickListener(this, 13))
        binding.btnInfo.setOnClickListener(SeriesPlayerClickListener(this, 14))
        binding.btnAudio.setOnClickListener(SeriesPlayerClickListener(this, 15))
        // All fourteen control buttons get the same kind of focus listener, so any of them taking
        // focus also pushes back the auto-hide.
        for (button in listOf(binding.btnExit, binding.btnRewind, binding.btnPlayPause, binding.btnForward, binding.btnPrevious,
                binding.btnNext, binding.btnEpisodes, binding.btnAudio, binding.btnSubtitle, binding.btnInfo, binding.btnAspect,
                binding.btnHealth, binding.btnRetry, binding.btnClose)) {
            button.onFocusChangeListener = SeriesPlayerFocusListener(this, 0)
        }
        // The seek bar runs on a fixed 0..SEEK_BAR_MAX scale, not in milliseconds; updateProgress
        // maps the playback position onto it.
        binding.seekBar.max = SEEK_BAR_MAX
        binding.seekBar.onFocusChangeListener = SeriesPlayerFocusListener(this, 1)
        binding.seekBar.setOnKeyListener(PlayerKeyListener(this, 1))
        binding.rvEpisodes.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        // Back first closes an open episode carousel and returns focus to its button; otherwise it
        // takes the same path as the exit button, which pauses and asks for confirmation instead
        // of finishing at once.
        onBackPressedDispatcher.addCallback(this) {
            if (binding.rvEpisodes.visibility == View.VISIBLE) {
                binding.rvEpisodes.visibility = View.GONE
                binding.btnEpisodes.requestFocus()
            } else {
                onExitClick(this@BoxoSeriesPlayerActivity, binding.btnExit)
            }
        }

        // The singleton meter is given both to the player and to the health monitor, so the
        // monitor reads the same bandwidth measurements the player uses.
        val bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this)
        val exo = ExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter).build()
        exo.addListener(playerListener)
        player = exo
        // The built-in controller is turned off because the activity draws its own controls
        // overlay.
        binding.playerView.useController = false
        binding.playerView.player = exo
        // Attached here and detached in onDestroy before the player is released.
        NetStreamHealthMonitor.getInstance(this).attachPlayer(exo, bandwidthMeter)

        // On this first call there is no media item yet, so the saveProgress inside playEpisode
        // writes nothing.
        playEpisode(season, episode)
    }

    override fun onStart() {
        super.onStart()
        mainHandler.post(progressUpdater)
    }

    override fun onPause() {
        super.onPause()
        // Saving on every pause stores the position whenever the activity leaves the foreground,
        // not only when it is closed.
        saveProgress()
    }

    override fun onStop() {
        super.onStop()
        mainHandler.removeCallbacks(progressUpdater)
        // The player is paused but kept, so returning to the activity continues the same episode.
        player?.pause()
    }

    override fun onDestroy() {
        // Drops every pending runnable (progress, auto-hide, seek commit) before release, so none
        // of them runs against a released player.
        mainHandler.removeCallbacksAndMessages(null)
        if (player != null) {
            NetStreamHealthMonitor.getInstance(this).detachPlayer()
            player?.release()
            player = null
        }
        // Shared state is cleared only when the activity is really finishing, not when it is
        // destroyed to be recreated.
        if (isFinishing) MediaPlaybackState.clearPlaybackState()
        super.onDestroy()
    }

    /** Saves the episode being left, then loads [newEpisode] and offers its saved position. */
    private fun playEpisode(newSeason: SeasonItem, newEpisode: EpisodeItem) {
        // Does nothing once the player has been released.
        val exo = player ?: return
        // Must run before season and episode are reassigned, because saveProgress reads those
        // fields to build the outgoing episode's snapshot.
        saveProgress()
        // The adapter is built on the first call and rebuilt when the season differs by equals();
        // within a season only the highlighted episode moves.
        val seasonChanged = !::episodeAdapter.isInitialized || newSeason != season
        season = newSeason
        episode = newEpisode
        MediaPlaybackState.currentSeason = newSeason
        MediaPlaybackState.currentEpisode = newEpisode
        if (seasonChanged) {
            episodeAdapter = BoxoEpisodeAdapter(episodes, newEpisode.id, { item, _ ->
                binding.rvEpisodes.visibility = View.GONE
                // The click handler reads the season field at click time, which is the season of
                // the adapter it belongs to.
                playEpisode(season, item)
            }, { resetHideTimer() })
            binding.rvEpisodes.adapter = episodeAdapter
        } else {
            episodeAdapter.setSelectedId(newEpisode.id)
        }
        binding.tvTitle.text = series.title
        binding.tvSubtitle.text = "S${newSeason.seasonNumber} E${newEpisode.episodeNumber} • ${newEpisode.title}"

        // Replaces whatever was loaded and prepares the new stream before the saved position is
        // looked up.
        exo.setMediaItem(ExoMediaItem.fromUri(newEpisode.streamUrl))
        exo.prepare()
        // Saved positions are keyed by series id, season number and episode number, not by episode
        // id.
        val record = PlaybackProgressManager.getInstance(this)
            .getEpisodeProgress(series.id, newSeason.seasonNumber, newEpisode.episodeNumber)
        if (record != null) {
            // With a saved position, playback waits for the dialog's choice: resume and start over
            // both go to resumeFromPosition, with the saved position or 0.
            exo.playWhenReady = false
            BoxoDialogUtils.showResumeDialog(
                this,
                subtitle = binding.tvSubtitle.text.toString(),
                positionText = "Resume from ${formatPlayerTime(record.positionMs)}",
                onResume = PlayerLongInvoker(this, record.positionMs, 1),
                onStartOver = PlayerLongInvoker(this, 0L, 1),
                onCancel = SeriesPlayerInvoker(this, 2)
            )
        } else {
            exo.playWhenReady = true
        }
        // Run after playWhenReady is set so the button shows Play while the dialog is open.
        updatePlayPauseButton()
        showControls()
    }

    /**
     * The episode [step] places away in the season; past either end, the first (next) or last
     * (previous) episode of the neighbouring season in season-number order.
     */
    private fun neighbour(step: Int): Pair<SeasonItem, EpisodeItem>? {
        // Example: episodes [e1, e2, e3] with e3 playing and step 1 gives target 3, which is past
        // the list, so the search moves on to the next season; if the current episode is not
        // found, indexOfFirst gives -1 and step 1 yields the first episode.
        val list = episodes
        val target = list.indexOfFirst { it.id == episode.id } + step
        if (target in list.indices) return season to list[target]
        // Seasons without episodes are skipped, so first() and last() below never see an empty
        // list.
        val seasons = series.seasons.filter { it.episodes.isNotEmpty() }.sortedBy { it.seasonNumber }
        val seasonIndex = seasons.indexOfFirst { it.seasonNumber == season.seasonNumber }
        // A current season that is missing from the series, or listed there without episodes, has
        // no neighbour, and null is returned.
        if (seasonIndex < 0) return null
        // Moving past the first or last season returns null, which playNeighbour reports with a
        // toast.
        val other = seasons.getOrNull(seasonIndex + step) ?: return null
        return other to if (step > 0) other.episodes.first() else other.episodes.last()
    }

    private fun saveProgress() {
        val exo = player ?: return
        // Nothing is saved before any media item has been set.
        if (exo.currentMediaItem == null) return
        // An unknown duration is stored as 0 rather than as C.TIME_UNSET.
        val duration = if (exo.duration == C.TIME_UNSET) 0L else exo.duration
        PlaybackProgressManager.getInstance(this).saveBoxoSnapshot(
            BoxoPlaybackSnapshot(
                contentId = episode.id,
                contentType = MediaType.SERIES,
                title = series.title,
                positionMs = exo.currentPosition,
                durationMs = duration,
                isPlaying = exo.isPlaying,
                streamUrl = episode.streamUrl,
                posterUrl = episode.thumbnailUrl ?: series.posterUrl,
                backdropUrl = series.backdropUrl,
                seriesId = series.id,
                seriesTitle = series.title,
                seasonNumber = season.seasonNumber,
                episodeNumber = episode.episodeNumber,
                episodeTitle = episode.title,
                episodeId = episode.id
            )
        )
    }

    private fun updatePlayPauseButton() {
        // Follows playWhenReady rather than isPlaying, so the label does not flicker while the
        // player is buffering.
        binding.btnPlayPause.text = if (player?.playWhenReady == true) "Pause" else "Play"
    }

    private fun updateProgress() {
        val exo = player ?: return
        val duration = if (exo.duration == C.TIME_UNSET) 0L else exo.duration
        // A pending D-pad seek target is shown in place of the real position until it is
        // committed.
        val position = pendingSeekMs ?: exo.currentPosition
        binding.tvPosition.text = formatPlayerTime(position)
        binding.tvDuration.text = formatPlayerTime(duration)
        // Computed in Long before toInt to avoid overflow; for example 30_000 ms of 120_000 ms
        // gives 30_000 * 1000 / 120_000 = 250; an unknown or zero duration puts the bar at 0.
        binding.seekBar.progress = if (duration > 0) (position * SEEK_BAR_MAX / duration).toInt() else 0
    }

    private fun showControls() {
        binding.controlsOverlay.visibility = View.VISIBLE
        resetHideTimer()
    }

    private fun resetHideTimer() {
        // Removing first keeps a single pending hide, so every interaction pushes the deadline a
        // full CONTROLS_TIMEOUT_MS forward.
        mainHandler.removeCallbacks(hideControlsRunnable)
        mainHandler.postDelayed(hideControlsRunnable, CONTROLS_TIMEOUT_MS)
    }

    private fun seekBy(deltaMs: Long) {
        val exo = player ?: return
        // The target is passed through clampSeek before the seek is made, then the labels are
        // refreshed at once instead of waiting for the next one-second tick.
        exo.seekTo(clampSeek(exo, exo.currentPosition + deltaMs))
        updateProgress()
        resetHideTimer()
    }

    private fun playNeighbour(step: Int) {
        val (nextSeason, nextEpisode) = neighbour(step) ?: run {
            // The message is chosen by the sign of step, since null is the only signal that no
            // neighbour exists.
            Toast.makeText(this, if (step > 0) "This is the last episode" else "This is the first episode", Toast.LENGTH_SHORT).show()
            return
        }
        playEpisode(nextSeason, nextEpisode)
    }

    companion object {
        /**
         * One rewind or forward press, and each D-pad step on the seek bar, moves 10 seconds.
         */
        private const val SEEK_STEP_MS = 10_000L
        private const val SEEK_BAR_MAX = 1000
        private const val CONTROLS_TIMEOUT_MS = 5_000L

        @JvmStatic
        fun start(activity: Activity, series: MediaItem, season: SeasonItem, episode: EpisodeItem) {
            // The shared state has to be set before the launch because onCreate reads it and
            // finishes when any of the three values is missing.
            MediaPlaybackState.currentMedia = series
            MediaPlaybackState.currentSeason = season
            MediaPlaybackState.currentEpisode = episode
            activity.startActivity(Intent(activity, BoxoSeriesPlayerActivity::class.java))
        }

        @JvmStatic
        fun onButtonFocusChanged(activity: BoxoSeriesPlayerActivity, view: View, hasFocus: Boolean) {
            // A focused button grows by 10% and shrinks back when focus leaves.
            val scale = if (hasFocus) 1.1f else 1.0f
            view.scaleX = scale
            view.scaleY = scale
            if (hasFocus) activity.resetHideTimer()
        }

        @JvmStatic
        fun onSeekBarFocusChanged(activity: BoxoSeriesPlayerActivity, view: View, hasFocus: Boolean) {
            // The seek bar is stretched only vertically so it stays the width of the overlay.
            view.scaleY = if (hasFocus) 1.4f else 1.0f
            if (hasFocus) activity.resetHideTimer()
        }

        @JvmStatic
        fun onExitClick(activity: BoxoSeriesPlayerActivity, view: View) {
            // Playback is paused while the exit dialog is open; cancelling it goes through
            // resumePlaybackIfPaused.
            activity.player?.pause()
            BoxoDialogUtils.showExitDialog(activity, onConfirm = SeriesPlayerInvoker(activity, 0), onCancel = SeriesPlayerInvoker(activity, 1))
        }

        @JvmStatic
        fun onSubtitleClick(activity: BoxoSeriesPlayerActivity, view: View) {
            val exo = activity.player ?: return
            // "Off" (null) comes first.
            val tracks = ArrayList<Pair<Tracks.Group, Int>?>(listOf(null) + exo.trackEntries(C.TRACK_TYPE_TEXT))
            // The first selected text track is preselected, or Off (index 0) when none is
            // selected.
            val selected = tracks.indexOfFirst { it != null && it.first.isTrackSelected(it.second) }.coerceAtLeast(0)
            BoxoDialogUtils.showTrackSelectionDialog(activity, "Subtitles", tracks.mapIndexed { i, t -> if (t == null) "Off" else trackLabel(t, i) },
                selected, PlayerIndexFunction(tracks, exo, 3))
        }

        @JvmStatic
        fun onScreenClick(activity: BoxoSeriesPlayerActivity, view: View) {
            // A click toggles the overlay, and showing it moves focus to play/pause so the remote
            // starts on that button.
            if (activity.binding.controlsOverlay.visibility == View.VISIBLE) {
                activity.binding.controlsOverlay.visibility = View.GONE
            } else {
                activity.showControls()
                activity.binding.btnPlayPause.requestFocus()
            }
        }

        @JvmStatic
        fun onControlsTouched(activity: BoxoSeriesPlayerActivity, view: View) = activity.resetHideTimer()

        @JvmStatic
        fun onHealthClick(activity: BoxoSeriesPlayerActivity, view: View) {
            BoxoDialogUtils.showNetStreamHealthDialog(activity)
        }

        @JvmStatic
        fun onRetryClick(activity: BoxoSeriesPlayerActivity, view: View) {
            val exo = activity.player ?: return
            activity.binding.errorNotice.visibility = View.GONE
            // Preparing again restarts loading of the current media item after an error before
            // play resumes.
            exo.prepare()
            exo.play()
        }

        @JvmStatic
        fun onCloseClick(activity: BoxoSeriesPlayerActivity, view: View) = activity.finish()

        @JvmStatic
        fun onPlayPauseClick(activity: BoxoSeriesPlayerActivity, view: View) {
            val exo = activity.player ?: return
            // Decides by playWhenReady, so a player that is buffering with play requested counts
            // as playing and is paused.
            if (exo.playWhenReady) exo.pause() else exo.play()
            activity.updatePlayPauseButton()
            activity.resetHideTimer()
        }

        @JvmStatic
        fun onRewindClick(activity: BoxoSeriesPlayerActivity, view: View) = activity.seekBy(-SEEK_STEP_MS)

        @JvmStatic
        fun onForwardClick(activity: BoxoSeriesPlayerActivity, view: View) = activity.seekBy(SEEK_STEP_MS)

        @JvmStatic
        fun onPreviousClick(activity: BoxoSeriesPlayerActivity, view: View) = activity.playNeighbour(-1)

        @JvmStatic
        fun onNextClick(activity: BoxoSeriesPlayerActivity, view: View) = activity.playNeighbour(1)

        @JvmStatic
        fun onEpisodesButtonClick(activity: BoxoSeriesPlayerActivity, view: View) {
            val carousel = activity.binding.rvEpisodes
            if (carousel.visibility == View.VISIBLE) {
                carousel.visibility = View.GONE
                return
            }
            carousel.visibility = View.VISIBLE
            // Scrolls to the playing episode, or to position 0 when it is not in the list.
            val position = activity.episodes.indexOfFirst { it.id == activity.episode.id }.coerceAtLeast(0)
            // Posted to the carousel so the scroll happens after it has been made visible.
            carousel.post(SeriesPlayerValueRunnable(activity, position, 0))
            activity.resetHideTimer()
        }

        @JvmStatic
        fun onAspectClick(activity: BoxoSeriesPlayerActivity, view: View) {
            // Cycles through the modes, for example 0, 1, …, size - 1 and back to 0.
            activity.resizeModeIndex = (activity.resizeModeIndex + 1) % RESIZE_MODES.size
            val (mode, label) = RESIZE_MODES[activity.resizeModeIndex]
            activity.binding.playerView.resizeMode = mode
            activity.binding.btnAspect.text = label
            activity.resetHideTimer()
        }

        @JvmStatic
        fun onInfoClick(activity: BoxoSeriesPlayerActivity, view: View) {
            val exo = activity.player ?: return
            val series = activity.series
            BoxoDialogUtils.showInfoDialog(
                activity, series.title, activity.binding.tvSubtitle.text.toString(), series.genre, series.rating,
                activity.episode.plot.ifBlank { series.plot }, exo.videoSize.width, exo.videoSize.height,
                exo.videoFormat?.let { it.codecs ?: it.sampleMimeType }, exo.audioFormat?.let { it.codecs ?: it.sampleMimeType }
            )
        }

        @JvmStatic
        fun onAudioClick(activity: BoxoSeriesPlayerActivity, view: View) {
            val exo = activity.player ?: return
            // Audio has no Off entry, so an empty list is reported with a toast instead of an
            // empty dialog.
            val tracks = exo.trackEntries(C.TRACK_TYPE_AUDIO)
            if (tracks.isEmpty()) {
                Toast.makeText(activity, "No audio tracks available", Toast.LENGTH_SHORT).show()
                return
            }
            BoxoDialogUtils.showTrackSelectionDialog(activity, "Audio", tracks.mapIndexed { i, t -> trackLabel(t, i + 1) },
                tracks.indexOfFirst { it.first.isTrackSelected(it.second) }, PlayerIndexFunction(tracks, exo, 2))
        }

        @JvmStatic
        fun onExitConfirmed(activity: BoxoSeriesPlayerActivity) = activity.finish()

        /** The exit dialog paused playback; cancelling it plays on. */
        @JvmStatic
        fun resumePlaybackIfPaused(activity: BoxoSeriesPlayerActivity) {
            val exo = activity.player ?: return
            // Only starts playback if it is not already requested, then brings the button label
            // back in line.
            if (!exo.playWhenReady) exo.play()
            activity.updatePlayPauseButton()
        }

        /** Back on the resume dialog leaves the player. */
        @JvmStatic
        fun onResumeCancelled(activity: BoxoSeriesPlayerActivity) = activity.finish()

        /** RESUME (saved position) and START OVER (0) of the resume dialog. */
        @JvmStatic
        fun resumeFromPosition(activity: BoxoSeriesPlayerActivity, position: Long) {
            val exo = activity.player ?: return
            // The seek comes before play, so start over (0) and resume both begin at the chosen
            // point.
            exo.seekTo(position)
            exo.play()
            activity.updatePlayPauseButton()
        }

        @JvmStatic
        fun focusRetryButton(activity: BoxoSeriesPlayerActivity) {
            activity.binding.btnRetry.requestFocus()
        }

        @JvmStatic
        fun onHideControlsTimeout(activity: BoxoSeriesPlayerActivity) {
            // Auto-hide is skipped while the error notice or the episode carousel is showing, so
            // Retry and the carousel stay reachable.
            if (activity.binding.errorNotice.visibility != View.VISIBLE && activity.binding.rvEpisodes.visibility != View.VISIBLE) {
                activity.binding.controlsOverlay.visibility = View.GONE
            }
        }

        @JvmStatic
        fun commitRemoteSeek(activity: BoxoSeriesPlayerActivity) {
            val target = activity.pendingSeekMs ?: return
            // Cleared before seeking, so updateProgress goes back to reading the player's own
            // position.
            activity.pendingSeekMs = null
            activity.player?.seekTo(target)
            activity.updateProgress()
        }

        /** Scrolls the episode carousel to [position], then focuses it once laid out. */
        @JvmStatic
        fun focusCarouselItem(activity: BoxoSeriesPlayerActivity, position: Int) {
            activity.binding.rvEpisodes.scrollToPosition(position)
            // Posted again because a view holder exists for the position only after the scroll has
            // been laid out.
            activity.binding.rvEpisodes.post(SeriesPlayerValueRunnable(activity, position, 1))
        }

        @JvmStatic
        fun requestEpisodeFocus(activity: BoxoSeriesPlayerActivity, position: Int) {
            // A holder that is still missing leaves focus where it was.
            activity.binding.rvEpisodes.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
        }

        @JvmStatic
        fun applyAudioSelection(player: ExoPlayer, tracks: ArrayList<Pair<Tracks.Group, Int>>, index: Int) =
            BoxoMoviePlayerActivity.selectAudioTrack(player, tracks, index)

        @JvmStatic
        fun applySubtitleSelection(player: ExoPlayer, tracks: ArrayList<Pair<Tracks.Group, Int>?>, index: Int) =
            BoxoMoviePlayerActivity.selectSubtitleTrack(player, tracks, index)

        /** D-pad left / right on the seek bar, as in the movie player. */
        @JvmStatic
        fun onSeekBarKey(activity: BoxoSeriesPlayerActivity, view: View, keyCode: Int, event: KeyEvent): Boolean {
            // Only left and right are handled; other keys return false so the default handling,
            // such as focus movement, goes on.
            val step = when (keyCode) {
                KeyEvent.KEYCODE_DPAD_LEFT -> -SEEK_STEP_MS
                KeyEvent.KEYCODE_DPAD_RIGHT -> SEEK_STEP_MS
                else -> return false
            }
            val exo = activity.player ?: return false
            // Only key-down moves the target, while key-up is still consumed; for example three
            // presses from 60_000 ms build up to 90_000 ms, subject to clampSeek.
            if (event.action == KeyEvent.ACTION_DOWN) {
                activity.pendingSeekMs = clampSeek(exo, (activity.pendingSeekMs ?: exo.currentPosition) + step)
                activity.updateProgress()
                // Every press restarts the commit delay, so one seek is sent after the presses
                // stop instead of one per press.
                activity.mainHandler.removeCallbacks(activity.commitSeekRunnable)
                activity.mainHandler.postDelayed(activity.commitSeekRunnable, REMOTE_SEEK_COMMIT_MS)
                activity.resetHideTimer()
            }
            return true
        }
    }
}
