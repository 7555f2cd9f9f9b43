/*
 * Plays one YouTube video in a WebView page loaded from assets, with the video id inserted into
 * the page's script, and lets the page report back through a JavaScript bridge. onCreate finishes
 * at once when the video extra is missing or the config disables playback; a missing config falls
 * back to a default YouTubeConfig. Bridge calls arrive on a WebView thread and are handed to the
 * main thread as task objects, which update the public view and playback fields. Overlay
 * visibility, the auto-hide timer and the seek indicator all share one main-looper Handler, whose
 * pending tasks are cleared in onDestroy.
 */
package com.ralretia.player.presentation.youtube

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ProgressBar
import android.widget.SeekBar
import android.widget.TextView
import android.widget.Toast
import com.ralretia.player.R
import com.ralretia.player.data.models.YouTubeConfig
import com.ralretia.player.data.models.YouTubeVideo
import org.json.JSONObject
import youtube.player.callbacks.ActivityTask
import youtube.player.callbacks.ControlClickListener
import youtube.player.callbacks.FullscreenChromeClient
import youtube.player.callbacks.PlaybackStateTask
import youtube.player.callbacks.PlaybackUpdater
import youtube.player.callbacks.SeekBarListener
import youtube.player.callbacks.YouTubeWebViewClient
import java.util.Locale

/**
 * Plays one YouTube video in a WebView page (assets/youtube_player.html) with its own controls.
 * Started with the extras extra_youtube_video (YouTubeVideo) and extra_youtube_config
 * (YouTubeConfig); the config's flags decide playback, fullscreen and "Open in YouTube".
 */
class YouTubePlayerActivity : Activity() {

    /**
     * These views are assigned only after the extras pass their checks, so code that can run after
     * an early finish must check them first.
     */
    lateinit var webView: WebView
    lateinit var webViewContainer: FrameLayout
    lateinit var rootContainer: FrameLayout
    lateinit var topBar: View
    lateinit var controlsOverlay: View
    lateinit var progressBar: ProgressBar
    lateinit var centerSeekIndicator: TextView
    lateinit var btnOsdPlayPause: ImageButton
    lateinit var txtTimeProgress: TextView
    lateinit var txtTimeDuration: TextView
    lateinit var osdSeekBar: SeekBar

    // Set by FullscreenChromeClient while the page is in fullscreen.
    var customView: View? = null
    var customViewContainer: FrameLayout? = null
    var customViewCallback: WebChromeClient.CustomViewCallback? = null

    lateinit var playerSettings: YouTubeConfig
    private lateinit var video: YouTubeVideo

    // Playback state as last reported by the page, in seconds.
    var isPlaying = false
    /**
     * Position and duration are in seconds and reach the overlay only through the page's reports.
     */
    var position = 0.0
    var duration = 0.0
    var isSeeking = false

    private val handler = Handler(Looper.getMainLooper())
    private val hideControlsTask = ActivityTask(this, 0)
    private val hideSeekIndicatorTask = ActivityTask(this, 1)

    @SuppressLint("SetJavaScriptEnabled")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        @Suppress("DEPRECATION")
        val extraVideo = intent.getSerializableExtra(EXTRA_VIDEO) as? YouTubeVideo
        @Suppress("DEPRECATION")
        playerSettings = intent.getSerializableExtra(EXTRA_CONFIG) as? YouTubeConfig ?: YouTubeConfig()
        if (extraVideo == null) {
            finish()
            return
        }
        // The config flag is checked before any layout is set, so a disabled config never builds
        // the player page.
        if (!playerSettings.playbackEnabled) {
            Toast.makeText(this, "YouTube playback is disabled by administrator.", Toast.LENGTH_SHORT).show()
            finish()
            return
        }
        video = extraVideo
        setContentView(R.layout.activity_youtube_player)

        rootContainer = findViewById(R.id.rootContainer)
        webViewContainer = findViewById(R.id.webViewContainer)
        webView = findViewById(R.id.webView)
        topBar = findViewById(R.id.topBar)
        controlsOverlay = findViewById(R.id.controlsOverlay)
        progressBar = findViewById(R.id.progressBar)
        centerSeekIndicator = findViewById(R.id.centerSeekIndicator)
        btnOsdPlayPause = findViewById(R.id.btnOsdPlayPause)
        txtTimeProgress = findViewById(R.id.txtTimeProgress)
        txtTimeDuration = findViewById(R.id.txtTimeDuration)
        osdSeekBar = findViewById(R.id.osdSeekBar)

        findViewById<View>(R.id.touchLayer).setOnClickListener(ControlClickListener(this, 0))
        findViewById<View>(R.id.btnFullscreen).setOnClickListener(ControlClickListener(this, 1))
        findViewById<View>(R.id.btnBack).setOnClickListener(ControlClickListener(this, 2))
        findViewById<View>(R.id.btnOpenYouTube).setOnClickListener(ControlClickListener(this, 3))
        findViewById<View>(R.id.btnMenu).setOnClickListener(ControlClickListener(this, 4))
        btnOsdPlayPause.setOnClickListener(ControlClickListener(this, 5))
        osdSeekBar.setOnSeekBarChangeListener(SeekBarListener(this))

        // JavaScript is needed for the page script and the bridge; turning off the user-gesture
        // requirement lets the page start playback without a tap.
        webView.settings.javaScriptEnabled = true
        webView.settings.domStorageEnabled = true
        webView.settings.mediaPlaybackRequiresUserGesture = false
        webView.webViewClient = YouTubeWebViewClient(this)
        webView.webChromeClient = FullscreenChromeClient(this)
        // The page reaches PlayerBridge under the name AndroidBridge.
        webView.addJavascriptInterface(PlayerBridge(), "AndroidBridge")

        val page = assets.open(PLAYER_PAGE).bufferedReader().use { it.readText() }
            .replace("\"%VIDEO_ID%\"", JSONObject.quote(video.id))
        // The HTML is loaded with an https base URL rather than from a file URL, so the page runs
        // under that origin.
        webView.loadDataWithBaseURL(PLAYER_BASE_URL, page, "text/html", "utf-8", null)
        // The auto-hide timer starts as soon as the page begins loading.
        resetControlsTimer()
    }

    override fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
        // Guarded because an early finish in onCreate leaves webView unassigned.
        if (::webView.isInitialized) webView.destroy()
        super.onDestroy()
    }

    /** The page is ready: show the controls with the play/pause button focused. */
    fun onPlaybackReady() {
        showControls()
        btnOsdPlayPause.requestFocus()
        resetControlsTimer()
    }

    fun resetControlsTimer() {
        // Removing first keeps a single pending hide, so each call pushes the deadline a full
        // CONTROLS_TIMEOUT_MS forward.
        handler.removeCallbacks(hideControlsTask)
        handler.postDelayed(hideControlsTask, CONTROLS_TIMEOUT_MS)
    }

    fun hideControls() {
        topBar.visibility = View.GONE
        controlsOverlay.visibility = View.GONE
    }

    private fun showControls() {
        topBar.visibility = View.VISIBLE
        controlsOverlay.visibility = View.VISIBLE
    }

    fun toggleControls() {
        if (controlsOverlay.visibility == View.VISIBLE) hideControls() else showControls()
    }

    /** Brings up the controls and moves the focus to them (remote-control use). */
    fun showControlsMenu() {
        showControls()
        btnOsdPlayPause.requestFocus()
    }

    fun openInYouTube() {
        // Does nothing unless the config allows opening the video outside the app.
        if (!playerSettings.openInYouTubeEnabled) return
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=" + video.id)))
    }

    /** Seeks the page's player and shows the target time in the centre for a moment. */
    fun seekTo(seconds: Double) {
        // The seconds are put into the script as a Double literal, so 75.0 becomes seekTo(75.0);.
        webView.evaluateJavascript("seekTo($seconds);", null)
        centerSeekIndicator.text = formatTime(seconds)
        centerSeekIndicator.visibility = View.VISIBLE
        // Each seek restarts the indicator's one-second timer, so quick repeated seeks keep it on
        // screen.
        handler.removeCallbacks(hideSeekIndicatorTask)
        handler.postDelayed(hideSeekIndicatorTask, SEEK_INDICATOR_MS)
    }

    /** Called by the page on a WebView thread; every report is applied on the main thread. */
    private inner class PlayerBridge {
        @JavascriptInterface
        fun onReady() = runOnUiThread(ActivityTask(this@YouTubePlayerActivity, 2))

        @JavascriptInterface
        fun onStateChange(state: Int) = runOnUiThread(PlaybackStateTask(state, this@YouTubePlayerActivity))

        /**
         * The argument order selects a different PlaybackStateTask constructor from the one
         * onStateChange uses, which keeps error codes apart from state changes.
         */
        @JavascriptInterface
        fun onError(code: Int) = runOnUiThread(PlaybackStateTask(this@YouTubePlayerActivity, code))

        @JavascriptInterface
        fun onProgress(position: Double, duration: Double, state: Int) =
            runOnUiThread(PlaybackUpdater(this@YouTubePlayerActivity, position, duration, state))
    }

    companion object {
        const val DEFAULT_FLAG = 0
        const val EXTRA_VIDEO = "extra_youtube_video"
        const val EXTRA_CONFIG = "extra_youtube_config"
        private const val PLAYER_PAGE = "youtube_player.html"
        // The page is given an https origin, which the YouTube embed expects of its host page.
        private const val PLAYER_BASE_URL = "https://www.youtube.com"
        private const val CONTROLS_TIMEOUT_MS = 5000L
        private const val SEEK_INDICATOR_MS = 1000L

        /** Seconds as m:ss, or h:mm:ss from one hour on. */
        fun formatTime(seconds: Double): String {
            // Fractions are truncated: 3725.9 becomes 3725, which formats as 1:02:05, while 65.0
            // gives 1:05.
            val total = seconds.toLong()
            val hours = total / 3600
            val minutes = (total % 3600) / 60
            val secs = total % 60
            // Locale.US keeps ASCII digits whatever the device locale is.
            return if (hours > 0) String.format(Locale.US, "%d:%02d:%02d", hours, minutes, secs)
            else String.format(Locale.US, "%d:%02d", minutes, secs)
        }
    }
}
