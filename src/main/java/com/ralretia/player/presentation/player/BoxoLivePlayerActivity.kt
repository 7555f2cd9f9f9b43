/*
 * Plays live channels with ExoPlayer under a timed controls overlay, a channel drawer of
 * categories and channels, and an EPG drawer. onCreate builds the adapters from the shared channel
 * list, wires each view to a numbered listener, creates the player with the process-wide bandwidth
 * meter, registers for health snapshots and plays the current index. Every channel change goes
 * through playChannelAt, which resets the fallback flags and picks the channel's stored format,
 * then loadCurrentChannel, which prepares the player, refreshes the badges, reattaches the health
 * monitor and restarts the EPG fetch. Timer and focus work is posted to the main handler or the
 * RecyclerViews, and onDestroy clears the handler's posts before releasing the player.
 */
package com.ralretia.player.presentation.player

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.WindowManager
import androidx.activity.ComponentActivity
import androidx.activity.addCallback
import androidx.lifecycle.lifecycleScope
import androidx.media3.common.PlaybackException
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import androidx.recyclerview.widget.LinearLayoutManager
import app.xtream.XtreamClient
import com.ralretia.player.R
import com.ralretia.player.core.ExpiryParser
import com.ralretia.player.core.MediaPlaybackState
import com.ralretia.player.core.health.ConnectionHealthNotifier
import com.ralretia.player.core.health.NetStreamHealthMonitor
import com.ralretia.player.data.models.LiveStreamFormat
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.repository.StreamFormatPreferences
import com.ralretia.player.databinding.ActivityBoxoLivePlayerBinding
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import androidx.media3.common.MediaItem as ExoMediaItem

/**
 * Live TV player. The channel and the channel list come through [MediaPlaybackState] (set by
 * [start]): pendingList holds the channels, currentIndex the playing one, currentMedia the channel
 * that was clicked. Views are wired to the id-dispatching listener classes of this package
 * (LivePlayerClickListener, LivePlayerFunction, LivePlayerRunnable...), which call the companion's
 * static handlers.
 */
class BoxoLivePlayerActivity : ComponentActivity() {

    /**
     * Assigned first thing in onCreate, before any listener that reads it is attached.
     */
    lateinit var binding: ActivityBoxoLivePlayerBinding
    /**
     * Null until onCreate builds it and again after onDestroy releases it, so callers check it
     * before use.
     */
    var player: ExoPlayer? = null
    /**
     * Carries the hide-controls timer and the error-notice post; onDestroy removes all its pending
     * callbacks so none runs against a released player.
     */
    val mainHandler = Handler(Looper.getMainLooper())

    /** Set once the automatic format fallback has run for the current channel load. */
    var hasAttemptedFallback = false
    /** True when the channel has a user-chosen format, which the fallback must not override. */
    var isManualOverride = false
    /**
     * The format handed to the latest loadCurrentChannel call; starts as AUTO.
     */
    var activePlayingFormat = LiveStreamFormat.AUTO

    /** Panel client for the EPG, made once from the credentials in the channel's stream URL. */
    var cachedEpgClient: XtreamClient? = null
    /**
     * openEpgDrawer reads its item count and current programme position to decide where focus
     * goes.
     */
    lateinit var epgDrawerAdapter: BoxoEpgDrawerAdapter

    private lateinit var categoryAdapter: BoxoCategoryAdapter
    private lateinit var channelAdapter: BoxoChannelDrawerAdapter
    private lateinit var formatPreferences: StreamFormatPreferences
    /**
     * The process singleton, given both to ExoPlayer and to the health monitor's attachPlayer so
     * both work from the same bandwidth measurements.
     */
    private lateinit var bandwidthMeter: DefaultBandwidthMeter
    private lateinit var healthNotifier: ConnectionHealthNotifier
    /**
     * Kept in a field so onDestroy can remove the same instance it registered; each snapshot is
     * passed on to the notifier.
     */
    private val healthListener = object : NetStreamHealthMonitor.HealthListener {
        override fun onHealthUpdated(snapshot: NetStreamHealthMonitor.HealthSnapshot) {
            healthNotifier.onHealthSnapshot(snapshot)
        }
    }
    /**
     * One shared instance, so resetHideTimer can cancel the pending post before reposting; a new
     * instance each time would leave earlier timers to fire and hide the overlay early.
     */
    private val hideControlsRunnable = LivePlayerRunnable(this, 1)
    /**
     * Starts at "All" and survives drawer closing; only a clicked category changes it, a D-pad
     * preview does not.
     */
    private var selectedCategory = ALL_CATEGORIES
    /**
     * Index into RESIZE_MODES, advanced with wrap-around by onAspectClick.
     */
    private var resizeModeIndex = 0
    /**
     * Cancelled on each channel load, so only the latest channel's EPG fetch keeps running.
     */
    private var epgJob: Job? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityBoxoLivePlayerBinding.inflate(layoutInflater)
        setContentView(binding.root)
        // Keeps the display awake while this window is visible, since live playback gets no touch
        // input for long stretches.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        formatPreferences = StreamFormatPreferences(this)

        // Read before playChannelAt runs, so when the clicked item is not in the list (index -1)
        // this is currentMedia; it supplies the drawer's playing id and the EPG credentials.
        val playing = currentChannel()
        // Categories are "All" plus one entry per category name, each with its channel count,
        // taken from the shared list.
        categoryAdapter = BoxoCategoryAdapter(buildCategories(), selectedCategory, LivePlayerFunction(this, 1), LivePlayerFunction(this, 2))
        // An empty id stands in when no channel is known.
        channelAdapter = BoxoChannelDrawerAdapter(channelsIn(selectedCategory), playing?.id ?: "", LivePlayerFunction(this, 0))
        epgDrawerAdapter = BoxoEpgDrawerAdapter()
        binding.rvCategories.layoutManager = LinearLayoutManager(this)
        binding.rvCategories.adapter = categoryAdapter
        binding.rvChannels.layoutManager = LinearLayoutManager(this)
        binding.rvChannels.adapter = channelAdapter
        binding.rvEpgDrawer.layoutManager = LinearLayoutManager(this)
        binding.rvEpgDrawer.adapter = epgDrawerAdapter

        // The shared listener class learns which view fired only from this number, so each view
        // keeps its own distinct id.
        binding.btnExit.setOnClickListener(LivePlayerClickListener(this, 0))
        binding.playerView.setOnClickListener(LivePlayerClickListener(this, 1))
        binding.controlsOverlay.setOnClickListener(LivePlayerClickListener(this, 2))
        binding.btnRetry.setOnClickListener(LivePlayerClickListener(this, 3))
        binding.btnClose.setOnClickListener(LivePlayerClickListener(this, 4))
        binding.btnPlayPause.setOnClickListener(LivePlayerClickListener(this, 5))
        binding.btnPrevChannel.setOnClickListener(LivePlayerClickListener(this, 6))
        binding.btnNextChannel.setOnClickListener(LivePlayerClickListener(this, 7))
        binding.btnAspect.setOnClickListener(LivePlayerClickListener(this, 8))
        binding.btnHealth.setOnClickListener(LivePlayerClickListener(this, 9))
        binding.btnFormat.setOnClickListener(LivePlayerClickListener(this, 10))
        binding.tvFormatBadge.setOnClickListener(LivePlayerClickListener(this, 11))
        binding.btnChannels.setOnClickListener(LivePlayerClickListener(this, 12))
        binding.btnEpg.setOnClickListener(LivePlayerClickListener(this, 13))
        for (button in listOf(binding.btnExit, binding.btnPrevChannel, binding.btnPlayPause, binding.btnNextChannel, binding.btnChannels,
                binding.btnEpg, binding.btnFormat, binding.btnAspect, binding.btnHealth, binding.btnRetry, binding.btnClose)) {
            button.onFocusChangeListener = FocusStyleListener(this, 0)
        }
        // Clicks inside a drawer must not fall through to the player view (which toggles the controls).
        binding.channelDrawer.setOnClickListener(LivePlayerStaticClickListener(1))
        binding.epgDrawer.setOnClickListener(LivePlayerStaticClickListener(1))
        // openEpgDrawer focuses this text when the EPG list is empty.
        binding.tvEpgEmpty.setOnClickListener(LivePlayerStaticClickListener(0))
        // Back first closes an open drawer and only otherwise asks to leave.
        onBackPressedDispatcher.addCallback(this) { onBackKey() }

        // Parsed once from the first channel's stream URL; null when the URL yields no
        // credentials, and not rebuilt here when the channel changes.
        cachedEpgClient = ExpiryParser.parseCredentials(playing?.streamUrl ?: "")?.let {
            XtreamClient(it.serverUrl, it.username, it.password)
        }

        bandwidthMeter = DefaultBandwidthMeter.getSingletonInstance(this)
        // Built with the shared meter so its bitrate estimate and the health monitor's readings
        // agree.
        val exo = ExoPlayer.Builder(this).setBandwidthMeter(bandwidthMeter).build()
        exo.addListener(BoxoLivePlayerPlayerListener(this))
        player = exo
        // PlayerView's own controller is turned off; the controls overlay and its buttons take its
        // place.
        binding.playerView.useController = false
        binding.playerView.player = exo

        healthNotifier = ConnectionHealthNotifier(BoxoLivePlayerHealthListener(this))
        // The monitor is a singleton shared beyond this activity, so the listener is removed again
        // in onDestroy.
        NetStreamHealthMonitor.getInstance(this).addListener(healthListener)

        // The index may be -1 when the started item is not in the list; playChannelAt then plays
        // currentMedia.
        playChannelAt(MediaPlaybackState.currentIndex)
    }

    override fun onStop() {
        super.onStop()
        // Paused while the activity is not visible; onStart calls play() when it returns.
        player?.pause()
    }

    override fun onStart() {
        super.onStart()
        player?.play()
    }

    override fun onDestroy() {
        // Pending timer and focus posts are dropped first so none reaches views or the player
        // after release.
        mainHandler.removeCallbacksAndMessages(null)
        val monitor = NetStreamHealthMonitor.getInstance(this)
        monitor.removeListener(healthListener)
        // The monitor lets go of the player before release, so it never polls a released instance.
        monitor.detachPlayer()
        healthNotifier.reset()
        player?.release()
        player = null
        // isFinishing is false when the activity is recreated for a configuration change, so the
        // shared channel state survives for the new instance and is cleared only when the player
        // really closes.
        if (isFinishing) MediaPlaybackState.clearPlaybackState()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        when (keyCode) {
            // Channel keys are consumed even when the list is empty; switchChannel then does
            // nothing.
            KeyEvent.KEYCODE_CHANNEL_UP -> { switchChannel(1); return true }
            KeyEvent.KEYCODE_CHANNEL_DOWN -> { switchChannel(-1); return true }
            // Centre and Enter only bring back hidden controls with no drawer open; otherwise the
            // key goes to super so the focused view handles it.
            KeyEvent.KEYCODE_DPAD_CENTER, KeyEvent.KEYCODE_ENTER -> if (binding.controlsOverlay.visibility != View.VISIBLE && !isDrawerOpen()) {
                showControls()
                return true
            }
        }
        return super.onKeyDown(keyCode, event)
    }

    /** The playing channel: the list entry at currentIndex, else the clicked channel. */
    private fun currentChannel(): MediaItem? =
        MediaPlaybackState.pendingList.getOrNull(MediaPlaybackState.currentIndex) ?: MediaPlaybackState.currentMedia

    /** Plays the list entry at [index] in the format stored for that channel. */
    private fun playChannelAt(index: Int) {
        // Out-of-range indices leave the shared state alone: onChannelPicked with an id not in the
        // list passes -1, so currentChannel still returns the entry at the old currentIndex and
        // the same channel reloads.
        val channels = MediaPlaybackState.pendingList
        if (index in channels.indices) {
            MediaPlaybackState.currentIndex = index
            MediaPlaybackState.currentMedia = channels[index]
        }
        val channel = currentChannel() ?: return
        // Each new load may fall back once again, and a stored format other than AUTO marks the
        // choice as the user's.
        hasAttemptedFallback = false
        val preferred = formatPreferences.getPreferredFormat(channel.id)
        isManualOverride = preferred != LiveStreamFormat.AUTO
        loadCurrentChannel(preferred)
    }

    /** Moves [step] channels through the list, wrapping at both ends. */
    private fun switchChannel(step: Int) {
        // An empty list has no channel to move to, and floorMod by zero would throw.
        val size = MediaPlaybackState.pendingList.size
        if (size == 0) return
        // floorMod keeps the result in 0..size-1 for negative sums: with 5 channels, index 0 and
        // step -1 give 4 where % would give -1; a start index of -1 with step 1 gives 0.
        playChannelAt(Math.floorMod(MediaPlaybackState.currentIndex + step, size))
    }

    /**
     * Hands ExoPlayer the playing channel's URL; a format other than AUTO also sets its MIME type.
     * Called on every channel change and, posted, by the player listener's one-time fallback.
     */
    fun loadCurrentChannel(format: LiveStreamFormat) {
        // Returns without loading when neither a list entry nor a clicked channel exists, or after
        // the player is released.
        val channel = currentChannel() ?: return
        val exo = player ?: return
        activePlayingFormat = format
        // With no MIME type set, ExoPlayer infers the stream type from the URI.
        val builder = ExoMediaItem.Builder().setUri(channel.streamUrl)
        format.mimeType?.let { builder.setMimeType(it) }
        // A fresh load hides any earlier error and shows the spinner until the player listener
        // reports progress.
        binding.errorNotice.visibility = View.GONE
        binding.loadingIndicator.visibility = View.VISIBLE
        // setMediaItem replaces the previous channel; prepare starts loading and playWhenReady
        // starts playback as soon as it can.
        exo.setMediaItem(builder.build())
        exo.prepare()
        exo.playWhenReady = true

        binding.tvChannelName.text = channel.title
        // A channel without its own number shows its list position plus one, so currentIndex 4
        // reads "5".
        binding.tvChannelNumber.text = (channel.channelNumber ?: (MediaPlaybackState.currentIndex + 1)).toString()
        binding.tvFormatBadge.text = format.badgeLabel
        // Hidden until updateResolutionBadge receives a size for the new stream, so the old
        // channel's resolution never shows.
        binding.tvResolutionBadge.visibility = View.GONE
        channelAdapter.setPlayingChannelId(channel.id)
        updatePlayPauseButton()
        // Both health parts start over for each load, tagged with the new format's badge label.
        healthNotifier.reset()
        NetStreamHealthMonitor.getInstance(this).attachPlayer(exo, bandwidthMeter, format.badgeLabel)

        // Xtream stream id: the last path segment without its extension (".../live/u/p/123.ts" -> "123").
        val streamId = channel.streamUrl.substringAfterLast('/').substringBefore('.')
        epgJob?.cancel()
        // lifecycleScope cancels the fetch on its own when the activity is destroyed.
        epgJob = lifecycleScope.launch { updateEpgInfo(streamId) }
        // Showing the controls on every load displays the new channel's name and number and
        // restarts the hide timer.
        showControls()
    }

    fun showPlaybackErrorNotice(error: PlaybackException) {
        // errorCodeName is the symbolic name of the player's error code.
        binding.tvErrorMessage.text = "Unable to play this channel (${error.errorCodeName})"
        binding.errorNotice.visibility = View.VISIBLE
        mainHandler.post(LivePlayerRunnable(this, 0))
    }

    fun updatePlayPauseButton() {
        // The label follows playWhenReady, not whether frames are moving, so it reads "Pause"
        // while buffering.
        binding.btnPlayPause.text = if (player?.playWhenReady == true) "Pause" else "Play"
    }

    fun updateResolutionBadge(width: Int, height: Int) {
        // A height of 0 or less means no size is known yet, and the badge stays as it is.
        if (height <= 0) return
        // Picked by height alone: 1920x1080 reads "FHD 1920x1080", 1280x720 "HD 1280x720", 720x576
        // "SD 720x576".
        binding.tvResolutionBadge.text = when {
            height >= 2160 -> "4K"
            height >= 1080 -> "FHD"
            height >= 720 -> "HD"
            else -> "SD"
        } + " ${width}x$height"
        binding.tvResolutionBadge.visibility = View.VISIBLE
    }

    /**
     * groupBy keeps first-appearance order, so 3 Sports channels followed by 2 News channels give
     * All 5, Sports 3, News 2.
     */
    private fun buildCategories(): List<Pair<String, Int>> {
        val channels = MediaPlaybackState.pendingList
        return listOf(ALL_CATEGORIES to channels.size) +
            channels.groupBy { it.categoryName }.map { (name, items) -> name to items.size }
    }

    /**
     * Names match regardless of case; "All" returns the whole shared list.
     */
    private fun channelsIn(category: String): List<MediaItem> =
        if (category == ALL_CATEGORIES) MediaPlaybackState.pendingList
        else MediaPlaybackState.pendingList.filter { it.categoryName.equals(category, ignoreCase = true) }

    private fun isDrawerOpen() =
        binding.channelDrawer.visibility == View.VISIBLE || binding.epgDrawer.visibility == View.VISIBLE

    /**
     * Both drawers are hidden together, since only one is ever shown at a time.
     */
    private fun closeDrawers() {
        binding.channelDrawer.visibility = View.GONE
        binding.epgDrawer.visibility = View.GONE
    }

    private fun showControls() {
        binding.controlsOverlay.visibility = View.VISIBLE
        resetHideTimer()
    }

    private fun resetHideTimer() {
        // Removing before posting keeps a single pending hide, CONTROLS_TIMEOUT_MS after the
        // latest activity.
        mainHandler.removeCallbacks(hideControlsRunnable)
        mainHandler.postDelayed(hideControlsRunnable, CONTROLS_TIMEOUT_MS)
    }

    private fun onBackKey() {
        when {
            // Focus goes to play/pause so the D-pad lands in the overlay that has just reappeared.
            isDrawerOpen() -> { closeDrawers(); showControls(); binding.btnPlayPause.requestFocus() }
            else -> onExitClick(this, binding.btnExit)
        }
    }

    /**
     * Only one panel shows at a time: the EPG drawer and the overlay are hidden before the channel
     * drawer opens.
     */
    private fun openChannelDrawer() {
        binding.epgDrawer.visibility = View.GONE
        binding.controlsOverlay.visibility = View.GONE
        binding.channelDrawer.visibility = View.VISIBLE
        val playingId = currentChannel()?.id ?: ""
        // Both lists are rebuilt from the shared state on every opening, keeping the selected
        // category and the playing mark current.
        categoryAdapter.setData(buildCategories(), selectedCategory)
        channelAdapter.setData(channelsIn(selectedCategory), playingId)
        binding.rvCategories.post(LivePlayerRunnable(this, 2))
        // An empty category has no channel row to focus, so the post goes to the category list
        // instead.
        if (channelAdapter.itemCount == 0) {
            binding.rvCategories.post(LivePlayerValueRunnable(this, 0, 7))
        } else {
            // getPositionForChannelId gives a negative value when the playing channel is not in
            // the shown category; maxOf clamps it to the first row.
            binding.rvChannels.post(LivePlayerValueRunnable(this, maxOf(0, channelAdapter.getPositionForChannelId(playingId)), 3))
        }
    }

    private fun openEpgDrawer() {
        binding.channelDrawer.visibility = View.GONE
        binding.controlsOverlay.visibility = View.GONE
        binding.epgDrawer.visibility = View.VISIBLE
        // With no programmes the placeholder text is shown and focused, so focus stays inside the
        // opened drawer.
        if (epgDrawerAdapter.itemCount == 0) {
            binding.tvEpgEmpty.visibility = View.VISIBLE
            binding.tvEpgEmpty.requestFocus()
            return
        }
        // A negative position, when no programme is current, is clamped to the first row.
        val position = maxOf(0, epgDrawerAdapter.getCurrentProgramPosition())
        // Rows already laid out can take focus on the next frame; a list just shown is given time to lay out.
        if (binding.rvEpgDrawer.childCount > 0) {
            binding.rvEpgDrawer.post(LivePlayerValueRunnable(this, position, 8))
        } else {
            binding.rvEpgDrawer.post(LivePlayerValueRunnable(this, position, 9))
        }
    }

    private fun showFormatDialog() {
        val channel = currentChannel() ?: return
        val formats = LiveStreamFormat.entries
        val stored = formatPreferences.getPreferredFormat(channel.id)
        // The dialog preselects the channel's stored format; formats.indexOf gives its place in
        // LiveStreamFormat.entries.
        val dialog = BoxoDialogUtils.showTrackSelectionDialog(this, "Stream Format", formats.map { it.displayName }, formats.indexOf(stored)) { index ->
            val format = formats[index]
            // The choice is saved per channel id, so later loads of this channel start with it
            // through playChannelAt.
            formatPreferences.setPreferredFormat(channel.id, format)
            // A fresh choice clears the fallback flag for this load, and choosing anything but
            // AUTO marks it as the user's.
            hasAttemptedFallback = false
            isManualOverride = format != LiveStreamFormat.AUTO
            loadCurrentChannel(format)
        }
        dialog.findViewById<View>(R.id.btnTracksClose)?.setOnClickListener(PlayerActionClickListener(dialog, this, 2))
    }

    companion object {
        private const val ALL_CATEGORIES = "All"
        private const val CONTROLS_TIMEOUT_MS = 5_000L

        /**
         * Opens the live player on [item]; [channels] is the list that next / previous channel and
         * the channel drawer go through.
         */
        @JvmStatic
        fun start(activity: Activity, item: MediaItem, channels: List<MediaItem>) {
            // The channel state lives in MediaPlaybackState rather than in intent extras; onCreate
            // reads it and onDestroy clears it once finishing.
            MediaPlaybackState.currentMedia = item
            MediaPlaybackState.pendingList = channels
            // -1 when the item is not in the list: the player then plays currentMedia.
            MediaPlaybackState.currentIndex = channels.indexOfFirst { it.id == item.id }
            activity.startActivity(Intent(activity, BoxoLivePlayerActivity::class.java))
        }

        @JvmStatic
        fun onButtonFocusChanged(activity: BoxoLivePlayerActivity, view: View, hasFocus: Boolean) {
            // The focused button grows to 1.1 times its size and shrinks back when focus leaves.
            val scale = if (hasFocus) 1.1f else 1.0f
            view.scaleX = scale
            view.scaleY = scale
            // Moving through the buttons restarts the hide timer, so the overlay stays up while
            // the user navigates.
            if (hasFocus) activity.resetHideTimer()
        }

        @JvmStatic
        fun onExitClick(activity: BoxoLivePlayerActivity, view: View) {
            // Leaving needs confirmation; the activity finishes only from the dialog's confirm
            // action.
            BoxoDialogUtils.showExitDialog(activity, onConfirm = { activity.finish() })
        }

        @JvmStatic
        fun onToggleControlsClick(activity: BoxoLivePlayerActivity, view: View) {
            // A tap with a drawer open closes it and shows the controls; otherwise it toggles the
            // overlay, focusing play/pause when the overlay appears.
            when {
                activity.isDrawerOpen() -> { activity.closeDrawers(); activity.showControls() }
                activity.binding.controlsOverlay.visibility == View.VISIBLE -> activity.binding.controlsOverlay.visibility = View.GONE
                else -> { activity.showControls(); activity.binding.btnPlayPause.requestFocus() }
            }
        }

        @JvmStatic
        fun onTimerResetClick(activity: BoxoLivePlayerActivity, view: View) = activity.resetHideTimer()

        /**
         * Retry goes through playChannelAt again, rereading the stored format and clearing the
         * fallback flag.
         */
        @JvmStatic
        fun onRetryClick(activity: BoxoLivePlayerActivity, view: View) = activity.playChannelAt(MediaPlaybackState.currentIndex)

        @JvmStatic
        fun onCloseClick(activity: BoxoLivePlayerActivity, view: View) = activity.finish()

        @JvmStatic
        fun onPlayPauseClick(activity: BoxoLivePlayerActivity, view: View) {
            val exo = activity.player ?: return
            // Decided by playWhenReady, so a channel that is still buffering counts as playing and
            // gets paused.
            if (exo.playWhenReady) exo.pause() else exo.play()
            activity.updatePlayPauseButton()
            activity.resetHideTimer()
        }

        @JvmStatic
        fun onPreviousChannelClick(activity: BoxoLivePlayerActivity, view: View) = activity.switchChannel(-1)

        @JvmStatic
        fun onNextChannelClick(activity: BoxoLivePlayerActivity, view: View) = activity.switchChannel(1)

        @JvmStatic
        fun onAspectClick(activity: BoxoLivePlayerActivity, view: View) {
            // Wraps with modulo: with n entries, the click after index n-1 returns to 0; the first
            // click moves from entry 0 to entry 1.
            activity.resizeModeIndex = (activity.resizeModeIndex + 1) % RESIZE_MODES.size
            val (mode, label) = RESIZE_MODES[activity.resizeModeIndex]
            activity.binding.playerView.resizeMode = mode
            activity.binding.btnAspect.text = label
            activity.resetHideTimer()
        }

        @JvmStatic
        fun onHealthButtonClick(activity: BoxoLivePlayerActivity, view: View) {
            BoxoDialogUtils.showNetStreamHealthDialog(activity)
        }

        @JvmStatic
        fun onFormatButtonClick(activity: BoxoLivePlayerActivity, view: View) = activity.showFormatDialog()

        @JvmStatic
        fun onFormatMenuClick(activity: BoxoLivePlayerActivity, view: View) = activity.showFormatDialog()

        @JvmStatic
        fun onFormatCancelled(dialog: Dialog, activity: BoxoLivePlayerActivity, view: View) {
            // Focus returns to the format button so the D-pad has a target after the dialog
            // closes.
            dialog.dismiss()
            activity.binding.btnFormat.requestFocus()
        }

        @JvmStatic
        fun onChannelsButtonClick(activity: BoxoLivePlayerActivity, view: View) {
            // The same button opens the channel drawer or, if it is already showing, closes both
            // drawers.
            if (activity.binding.channelDrawer.visibility == View.VISIBLE) activity.closeDrawers() else activity.openChannelDrawer()
        }

        @JvmStatic
        fun onEpgButtonClick(activity: BoxoLivePlayerActivity, view: View) {
            if (activity.binding.epgDrawer.visibility == View.VISIBLE) activity.closeDrawers() else activity.openEpgDrawer()
        }

        /** A channel clicked in the drawer: play it and close the drawer. */
        @JvmStatic
        fun onChannelPicked(activity: BoxoLivePlayerActivity, item: MediaItem) {
            activity.closeDrawers()
            // indexOfFirst gives -1 for an id not in the list, and playChannelAt then reloads the
            // current channel.
            activity.playChannelAt(MediaPlaybackState.pendingList.indexOfFirst { it.id == item.id })
        }

        /** A category clicked: show its channels and move focus to the first one. */
        @JvmStatic
        fun onCategorySelectedAndScroll(activity: BoxoLivePlayerActivity, category: String) {
            // Storing the category keeps it selected the next time the drawer opens.
            activity.selectedCategory = category
            activity.channelAdapter.setData(activity.channelsIn(category), activity.currentChannel()?.id ?: "")
            // Posted so focus moves to the first channel only after the new rows are laid out.
            activity.binding.rvChannels.post(LivePlayerValueRunnable(activity, 0, 6))
        }

        /** A category focused with the D-pad: preview its channels without moving focus. */
        @JvmStatic
        fun onCategoryPicked(activity: BoxoLivePlayerActivity, category: String) {
            // The previewed channels replace the list, but selectedCategory keeps its value, so
            // the drawer reopens on the last clicked category.
            activity.channelAdapter.setData(activity.channelsIn(category), activity.currentChannel()?.id ?: "")
            activity.binding.rvChannels.scrollToPosition(0)
        }

        @JvmStatic
        fun focusRetryButton(activity: BoxoLivePlayerActivity) {
            activity.binding.btnRetry.requestFocus()
        }

        @JvmStatic
        fun hideControlsFromRunnable(activity: BoxoLivePlayerActivity) {
            // While the error notice is visible the timer leaves the overlay up.
            if (activity.binding.errorNotice.visibility != View.VISIBLE) {
                activity.binding.controlsOverlay.visibility = View.GONE
            }
        }

        @JvmStatic
        fun scrollCategoryToTop(activity: BoxoLivePlayerActivity) {
            activity.binding.rvCategories.scrollToPosition(0)
        }

        @JvmStatic
        fun onEmptyFocus(view: View) {
            view.requestFocus()
        }

        @JvmStatic
        fun onEmptyClick(view: View) {
        }

        @JvmStatic
        fun focusEpgItem(activity: BoxoLivePlayerActivity, position: Int) {
            // findViewHolderForAdapterPosition returns null for a row not laid out, and the focus
            // request is then skipped.
            activity.binding.rvEpgDrawer.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
        }

        /**
         * Scrolls first and focuses on the next frame, once the target row has been bound.
         */
        @JvmStatic
        fun scrollChannelDrawer(activity: BoxoLivePlayerActivity, position: Int) {
            activity.binding.rvChannels.scrollToPosition(position)
            activity.binding.rvChannels.post(LivePlayerValueRunnable(activity, position, 4))
        }

        @JvmStatic
        fun focusChannelItem(activity: BoxoLivePlayerActivity, position: Int) {
            activity.binding.rvChannels.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
        }

        @JvmStatic
        fun focusEpgItemAfterScroll(activity: BoxoLivePlayerActivity, position: Int) {
            activity.binding.rvEpgDrawer.scrollToPosition(position)
            activity.binding.rvEpgDrawer.post(LivePlayerValueRunnable(activity, position, 2))
        }

        /** Focuses a laid-out channel row, else scrolls to it first. */
        @JvmStatic
        fun focusChannelDrawerItem(activity: BoxoLivePlayerActivity, position: Int) {
            // A row already on screen takes focus directly; any other is scrolled into place
            // first.
            val holder = activity.binding.rvChannels.findViewHolderForAdapterPosition(position)
            if (holder != null) holder.itemView.requestFocus() else scrollChannelDrawer(activity, position)
        }

        @JvmStatic
        fun focusCategoryItem(activity: BoxoLivePlayerActivity, position: Int) {
            activity.binding.rvCategories.findViewHolderForAdapterPosition(position)?.itemView?.requestFocus()
        }

        @JvmStatic
        fun focusEpgItemDeferred(activity: BoxoLivePlayerActivity, position: Int) {
            // Posted so the focus request runs after pending layout of the EPG list.
            activity.binding.rvEpgDrawer.post(LivePlayerValueRunnable(activity, position, 2))
        }

        @JvmStatic
        fun focusEpgItemWithDelay(activity: BoxoLivePlayerActivity, position: Int) {
            // The 150 ms delay gives a list that has just become visible time to lay out before a
            // row takes focus.
            activity.binding.rvEpgDrawer.postDelayed(LivePlayerValueRunnable(activity, position, 5), 150)
        }
    }
}
