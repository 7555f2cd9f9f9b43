/*
 * Builds the player's modal dialogs: exit confirmation, playback info, track picker, live
 * network-health report, and a resume prompt with an auto-resume countdown. Each public function
 * follows the same sequence. It creates a title-less Dialog, sets its layout and clears the window
 * background. It then looks up views with null-tolerant calls, fills in the text and binds click
 * handlers. Finally it shows the dialog, requests focus on a default control and returns the
 * Dialog so the caller can also dismiss it. Results go back through caller-supplied lambdas. The
 * health dialog stays subscribed to NetStreamHealthMonitor only while it exists, and the resume
 * dialog uses one AtomicBoolean so that only one of its outcomes ever fires.
 */
package com.ralretia.player.presentation.player

import android.app.Activity
import android.app.Dialog
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Handler
import android.os.Looper
import android.view.View
import android.view.Window
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.ralretia.player.R
import com.ralretia.player.core.health.NetStreamHealthMonitor
import java.util.concurrent.atomic.AtomicBoolean

object BoxoDialogUtils {

    /**
     * Two paths call onCancel: the Cancel button, and a back press or outside touch through the
     * OnCancelListener. On Android, dismiss() does not fire the cancel listener, so pressing
     * either button runs exactly one callback.
     */
    fun showExitDialog(
        activity: Activity,
        title: String = "Exit Player",
        message: String = "Are you sure you want to exit playback?",
        onConfirm: () -> Unit,
        onCancel: () -> Unit = {}
    ): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_exit_confirmation)
        // Clears the default window frame so only the inflated layout's own drawing is visible.
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvTitle = dialog.findViewById<TextView>(R.id.tvDialogTitle)
        val tvMessage = dialog.findViewById<TextView>(R.id.tvDialogMessage)
        val btnCancel = dialog.findViewById<Button>(R.id.btnDialogCancel)
        val btnConfirm = dialog.findViewById<Button>(R.id.btnDialogConfirm)

        // The safe calls mean a layout missing one of these ids silently skips that view instead
        // of throwing.
        tvTitle?.text = title
        tvMessage?.text = message

        btnCancel?.setOnClickListener {
            dialog.dismiss()
            onCancel()
        }

        btnConfirm?.setOnClickListener {
            dialog.dismiss()
            onConfirm()
        }

        dialog.setOnCancelListener {
            onCancel()
        }

        dialog.show()
        // Focus is requested after show() so the initial key focus lands on Cancel, the choice
        // that keeps playback going.
        btnCancel?.requestFocus()
        return dialog
    }

    fun showInfoDialog(
        activity: Activity,
        title: String,
        subtitle: String = "",
        genre: String = "",
        rating: String = "",
        plot: String = "",
        width: Int = 0,
        height: Int = 0,
        codec: String? = null,
        audio: String? = null
    ): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_playback_info)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvTitle = dialog.findViewById<TextView>(R.id.tvInfoTitle)
        val tvSubtitle = dialog.findViewById<TextView>(R.id.tvInfoSubtitle)
        val tvGenre = dialog.findViewById<TextView>(R.id.tvInfoGenre)
        val tvRating = dialog.findViewById<TextView>(R.id.tvInfoRating)
        val tvPlot = dialog.findViewById<TextView>(R.id.tvInfoPlot)
        val tvQuality = dialog.findViewById<TextView>(R.id.tvInfoQuality)
        val tvResolution = dialog.findViewById<TextView>(R.id.tvInfoResolution)
        val tvCodec = dialog.findViewById<TextView>(R.id.tvInfoCodec)
        val tvAudio = dialog.findViewById<TextView>(R.id.tvInfoAudio)
        val btnClose = dialog.findViewById<Button>(R.id.btnInfoClose)

        tvTitle?.text = title
        tvSubtitle?.text = subtitle
        // Blank inputs are replaced with fixed placeholder text. For example, an empty rating
        // displays "★ 8.5".
        tvGenre?.text = if (genre.isNotBlank()) genre else "Streaming"
        tvRating?.text = if (rating.isNotBlank()) "★ $rating" else "★ 8.5"
        tvPlot?.text = if (plot.isNotBlank()) plot else "High-fidelity content streaming on Example Streams."

        // Returns the quality label first and the "w × h" text second.
        val resInfo = mapResolution(width, height)
        val quality = resInfo.first
        val res = resInfo.second

        tvQuality?.text = quality
        tvResolution?.text = res

        // Map Codec Video
        val vCodec = when {
            // The checks are case-insensitive substring matches, tested top to bottom. For
            // example, "avc1.64001F" hits the avc branch and shows "H.264 / AVC". An unrecognised
            // value such as "mpeg2/main" shows "mpeg2". Null or blank shows "H.264".
            codec?.contains("hevc", ignoreCase = true) == true || codec?.contains("h265", ignoreCase = true) == true -> "H.265 / HEVC"
            codec?.contains("avc", ignoreCase = true) == true || codec?.contains("h264", ignoreCase = true) == true -> "H.264 / AVC"
            codec?.contains("vp9", ignoreCase = true) == true -> "VP9"
            codec?.contains("av01", ignoreCase = true) == true || codec?.contains("av1", ignoreCase = true) == true -> "AV1"
            codec != null && codec.isNotBlank() -> codec.substringBefore("/")
            else -> "H.264"
        }
        tvCodec?.text = vCodec

        // Map Audio Codec
        val aCodec = when {
            // The eac3 check must precede the ac3 check because "eac3" contains "ac3". Swapping
            // them would label every E-AC-3 track as AC-3.
            audio?.contains("eac3", ignoreCase = true) == true -> "Dolby Digital Plus (E-AC-3)"
            audio?.contains("ac3", ignoreCase = true) == true -> "Dolby Digital (AC-3)"
            audio?.contains("mp4a", ignoreCase = true) == true || audio?.contains("aac", ignoreCase = true) == true -> "AAC Stereo"
            audio?.contains("opus", ignoreCase = true) == true -> "Opus"
            // An unmatched audio string keeps only its text before the first "/". Null or blank
            // falls back to "AAC Stereo".
            audio != null && audio.isNotBlank() -> audio.substringBefore("/")
            else -> "AAC Stereo"
        }
        tvAudio?.text = aCodec

        btnClose?.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
        btnClose?.requestFocus()
        return dialog
    }

    /**
     * A missing dimension is derived from the other using 16:9 with integer division. For example,
     * width 0 and height 720 gives w = 1280. Tiers are tested from highest to lowest, and either
     * dimension reaching a threshold is enough, so 1920 × 800 rates "FHD / 1080p". When both
     * inputs are zero or negative, the result falls back to "FHD / 1080p" and "1920 × 1080".
     */
    private fun mapResolution(width: Int, height: Int): Pair<String, String> {
        val w = if (width > 0) width else if (height > 0) height * 16 / 9 else 0
        val h = if (height > 0) height else if (width > 0) width * 9 / 16 else 0
        
        val quality: String
        if (w >= 3800 || h >= 2000) {
            quality = "4K"
        } else if (w >= 2500 || h >= 1400) {
            quality = "QHD"
        } else if (w >= 1900 || h >= 1000) {
            quality = "FHD / 1080p"
        } else if (w >= 1200 || h >= 700) {
            quality = "HD / 720p"
        } else if (w >= 800 || h >= 450) {
            quality = "SD / 480p"
        } else {
            // Anything below 800 wide and 450 high but still non-zero, such as 640 × 360, is
            // labelled plain "SD".
            quality = if (w > 0 || h > 0) "SD" else "FHD / 1080p"
        }

        val resStr = if (w > 0 && h > 0) "$w × $h" else "1920 × 1080"
        return Pair(quality, resStr)
    }

    /**
     * Rows are keyed by position, so duplicate track names still report distinct indices. A
     * selectedIndex outside 0 until tracks.size, such as -1, marks no row, and focus then falls to
     * the Close button.
     */
    fun showTrackSelectionDialog(
        activity: Activity,
        title: String,
        tracks: List<String>,
        selectedIndex: Int,
        onTrackSelected: (Int) -> Unit
    ): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_track_selection)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvTitle = dialog.findViewById<TextView>(R.id.tvTracksTitle)
        val llTracks = dialog.findViewById<LinearLayout>(R.id.llTracksList)
        val btnClose = dialog.findViewById<Button>(R.id.btnTracksClose)

        tvTitle?.text = title

        val inflater = activity.layoutInflater
        var focusedView: View? = null

        // Each row is inflated against llTracks with attachToRoot false so it gets the parent's
        // layout params. It is added explicitly at the end of the loop, and if llTracks is null
        // the row is never shown.
        tracks.forEachIndexed { index, trackName ->
            val itemView = inflater.inflate(R.layout.item_track, llTracks, false)
            val radioBtn = itemView.findViewById<TextView>(R.id.tvRadioBtn)
            val trackTv = itemView.findViewById<TextView>(R.id.tvTrackName)
            val badgeTv = itemView.findViewById<TextView>(R.id.tvSelectedBadge)

            val isSelected = (index == selectedIndex)
            trackTv.text = trackName
            
            if (isSelected) {
                radioBtn.text = "●"
                radioBtn.setTextColor(Color.parseColor("#FFD700")) // Amber Yellow
                badgeTv.visibility = View.VISIBLE
                // Remembers the selected row so it, rather than Close, receives focus once the
                // dialog is visible.
                focusedView = itemView
            } else {
                radioBtn.text = "○"
                radioBtn.setTextColor(Color.parseColor("#718096")) // Gray
                badgeTv.visibility = View.GONE
            }

            itemView.setOnClickListener {
                // Selecting a row reports the index before dismissing, unlike the exit dialog,
                // which dismisses first.
                onTrackSelected(index)
                dialog.dismiss()
            }
            llTracks?.addView(itemView)
        }

        btnClose?.setOnClickListener {
            dialog.dismiss()
        }

        dialog.show()
        (focusedView ?: btnClose)?.requestFocus()
        return dialog
    }

    /**
     * The dialog first paints the monitor's latest snapshot, then asks the monitor to report
     * immediately. It stays registered as a listener so later snapshots repaint it live. The
     * dismiss listener unregisters it, and that listener also runs on a back-press cancel because
     * cancel() dismisses.
     */
    fun showNetStreamHealthDialog(activity: Activity): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_netstream_health)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        // Find views
        val txtBadge = dialog.findViewById<TextView>(R.id.tvHealthBadge)
        val txtDiagnosis = dialog.findViewById<TextView>(R.id.tvDiagnosis)
        val txtRecommendation = dialog.findViewById<TextView>(R.id.tvRecommendation)
        
        val valPing = dialog.findViewById<TextView>(R.id.tvMetricPing)
        val valJitter = dialog.findViewById<TextView>(R.id.tvMetricJitter)
        val valPacketLoss = dialog.findViewById<TextView>(R.id.tvMetricLoss)
        val valThroughput = dialog.findViewById<TextView>(R.id.tvMetricThroughput)
        
        val valBuffer = dialog.findViewById<TextView>(R.id.tvMetricBuffer)
        val valRebuffers = dialog.findViewById<TextView>(R.id.tvMetricRebuffers)
        val valNetwork = dialog.findViewById<TextView>(R.id.tvMetricNetwork)
        val valFormatRes = dialog.findViewById<TextView>(R.id.tvMetricFormatRes)
        
        val btnClose = dialog.findViewById<Button>(R.id.btnHealthClose)

        val monitor = NetStreamHealthMonitor.getInstance(activity)

        // Helper to apply snapshot to views
        fun updateUi(snapshot: NetStreamHealthMonitor.HealthSnapshot) {
            txtBadge?.apply {
                text = snapshot.healthStatus.label
                // An unparsable colorHex throws IllegalArgumentException from parseColor. It is
                // swallowed, so the badge keeps its previous background while the label still
                // updates.
                try {
                    setBackgroundColor(Color.parseColor(snapshot.healthStatus.colorHex))
                } catch (e: Exception) {}
            }

            txtDiagnosis?.text = snapshot.diagnosis
            txtRecommendation?.text = snapshot.recommendation

            valPing?.text = "${snapshot.pingMs} ms"
            valJitter?.text = "${snapshot.jitterMs} ms"
            valPacketLoss?.text = "${snapshot.packetLossPct}%"
            valThroughput?.text = "${snapshot.streamThroughputMbps} Mbps"
            
            valBuffer?.text = "${snapshot.bufferSec} sec"
            valRebuffers?.text = "${snapshot.rebufferCount}"
            valNetwork?.text = snapshot.networkType
            valFormatRes?.text = "${snapshot.streamFormat} (${snapshot.resolution})"
        }

        // Apply initial value
        updateUi(monitor.getLatestSnapshot())

        // Force update report immediately
        monitor.reportNow()

        // Create listener
        val liveListener = object : NetStreamHealthMonitor.HealthListener {
            // runOnUiThread moves the view updates onto the main thread whatever thread delivers
            // the snapshot. The isShowing check skips updates once the dialog is closed.
            override fun onHealthUpdated(snapshot: NetStreamHealthMonitor.HealthSnapshot) {
                if (dialog.isShowing) {
                    activity.runOnUiThread {
                        updateUi(snapshot)
                    }
                }
            }
        }

        // Subscribe
        monitor.addListener(liveListener)

        // Click listener to close
        btnClose?.setOnClickListener {
            dialog.dismiss()
        }

        // Dismiss listener to unsubscribe
        dialog.setOnDismissListener {
            monitor.removeListener(liveListener)
        }

        dialog.show()
        btnClose?.requestFocus()

        return dialog
    }

    /**
     * Four outcomes compete: Resume, Start Over, a back-press cancel, and the countdown reaching
     * zero. hasDecided.compareAndSet lets only the first one act. If the caller dismisses the
     * returned Dialog directly, the countdown stops and none of the callbacks run.
     */
    fun showResumeDialog(
        activity: Activity,
        title: String = "Continue Watching?",
        subtitle: String = "",
        positionText: String = "",
        onResume: () -> Unit,
        onStartOver: () -> Unit,
        onCancel: (() -> Unit)? = null
    ): Dialog {
        val dialog = Dialog(activity)
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE)
        dialog.setContentView(R.layout.dialog_resume_playback)
        dialog.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

        val tvTitle = dialog.findViewById<TextView>(R.id.tvResumeTitle)
        val tvSubtitle = dialog.findViewById<TextView>(R.id.tvResumeSubtitle)
        val tvPosition = dialog.findViewById<TextView>(R.id.tvResumePosition)
        val txtCountdown = dialog.findViewById<TextView>(R.id.tvResumeCountdown)
        val btnStartOver = dialog.findViewById<Button>(R.id.btnResumeStartOver)
        val btnResume = dialog.findViewById<Button>(R.id.btnResumeContinue)

        tvTitle?.text = title
        tvSubtitle?.text = subtitle
        tvPosition?.text = positionText
        btnResume?.text = "RESUME"
        btnStartOver?.text = "START OVER"
        txtCountdown?.text = "Auto-resuming in 5..."

        // The AtomicBoolean makes the check-and-set a single step, so a tap arriving just as the
        // timer fires cannot run two callbacks.
        val hasDecided = AtomicBoolean(false)
        val countdownHandler = Handler(Looper.getMainLooper())
        // Declared as a nullable var before the helpers so they can cancel it. It is only assigned
        // further down, before the first post.
        var countdownRunnable: Runnable? = null

        fun executeResume(fromTimer: Boolean = false) {
            if (hasDecided.compareAndSet(false, true)) {
                countdownRunnable?.let { countdownHandler.removeCallbacks(it) }
                // This Handler is created per dialog, so clearing all of its callbacks only
                // removes this dialog's pending countdown ticks.
                countdownHandler.removeCallbacksAndMessages(null)
                try {
                    // Any exception from dismiss is swallowed so the resume callback still runs.
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                } catch (e: Exception) {}
                onResume()
            }
        }

        fun executeStartOver() {
            if (hasDecided.compareAndSet(false, true)) {
                countdownRunnable?.let { countdownHandler.removeCallbacks(it) }
                countdownHandler.removeCallbacksAndMessages(null)
                try {
                    if (dialog.isShowing) {
                        dialog.dismiss()
                    }
                } catch (e: Exception) {}
                onStartOver()
            }
        }

        btnResume?.setOnClickListener {
            executeResume()
        }

        btnStartOver?.setOnClickListener {
            executeStartOver()
        }

        dialog.setOnCancelListener {
            // A cancel with no onCancel supplied falls back to onResume. The flag set here also
            // stops the pending countdown tick from acting.
            if (hasDecided.compareAndSet(false, true)) {
                countdownRunnable?.let { countdownHandler.removeCallbacks(it) }
                countdownHandler.removeCallbacksAndMessages(null)
                if (onCancel != null) {
                    onCancel()
                } else {
                    // The decision flag is already set, so resume directly
                    onResume()
                }
            }
        }

        // Stops the countdown on every dismissal, including one made by the caller through the
        // returned Dialog.
        dialog.setOnDismissListener {
            countdownRunnable?.let { countdownHandler.removeCallbacks(it) }
            countdownHandler.removeCallbacksAndMessages(null)
        }

        // Shown as 5 when the dialog opens. Each tick subtracts one: after 1 s the text reads 4,
        // and so on down to 1. The fifth tick reaches 0 and resumes, about 5 s after show().
        var secondsRemaining = 5
        countdownRunnable = object : Runnable {
            override fun run() {
                // Stops ticking without rescheduling once a choice is made, the dialog is gone, or
                // the activity is finishing or destroyed.
                if (hasDecided.get() || !dialog.isShowing || activity.isFinishing || activity.isDestroyed) return
                secondsRemaining--
                if (secondsRemaining > 0) {
                    txtCountdown?.text = "Auto-resuming in $secondsRemaining..."
                    countdownHandler.postDelayed(this, 1000)
                } else {
                    executeResume(fromTimer = true)
                }
            }
        }

        dialog.show()
        btnResume?.requestFocus()
        // The first tick is posted one second after show(), so "5" stays on screen for a full
        // second.
        countdownHandler.postDelayed(countdownRunnable, 1000)

        return dialog
    }
}
