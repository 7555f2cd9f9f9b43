/*
 * Tracks connection health across successive snapshots and tells a listener when a warning banner
 * should appear, change or disappear. onHealthSnapshot classifies each snapshot as degrading, good
 * or neither, and updates two opposing streak counters. It then advances a four-state machine:
 * STABLE, DEGRADING, WEAK, and RECOVERING, which leads back to STABLE. Every transition reports a
 * NotificationUi to the listener. The recovery banner is dismissed by a runnable posted to the
 * main looper, and every other transition cancels that runnable first. The companion object holds
 * mutable thresholds shared by all instances and a stateless classifier that does not touch the
 * state machine.
 */
package com.ralretia.player.core.health

import android.os.Handler
import android.os.Looper
import android.os.SystemClock

/**
 * Turns [NetStreamHealthMonitor.HealthSnapshot] updates into connection notifications:
 *
 *  1. **Detects** — shows "⚠ Connection Unstable" once degradation signals
 *     (rebuffer spike, buffer starvation, packet-loss spike) repeat, or a new rebuffer occurs.
 *  2. **Escalates** — upgrades to "⚠ Weak Connection" if problems persist or worsen.
 *  3. **Recovers** — shows "✓ Connection stable" when the network improves, then
 *     auto-hides after a short delay.
 *
 * This class also provides centralized thresholds and quality classification for connection health.
 */
class ConnectionHealthNotifier(
    private val listener: NotificationListener,
) {
    enum class ConnectionQuality(val label: String, val colorHex: String) {
        GOOD("GOOD", "#00E5FF"),
        UNSTABLE("UNSTABLE", "#FFD600"),
        WEAK("WEAK", "#FF3B5C")
    }

    interface NotificationListener {
        fun onNotificationChanged(notification: NotificationUi)
    }

    data class NotificationUi(
        val visible: Boolean,
        val text: String,
        val colorHex: String,
        val state: ConnectionState,
    )

    enum class ConnectionState {
        STABLE,
        DEGRADING,
        WEAK,
        RECOVERING,
    }

    /**
     * Bound to the main looper, so the auto-dismiss runnable always runs on the main thread,
     * whatever thread delivers snapshots.
     */
    private val mainHandler = Handler(Looper.getMainLooper())

    private var currentState = ConnectionState.STABLE
    /**
     * Counts consecutive degrading snapshots, while stableStreak counts consecutive good ones. A
     * snapshot that is neither leaves both unchanged.
     */
    private var weakStreak    = 0
    private var stableStreak  = 0
    /**
     * Baseline for spotting new rebuffers. If the count drops, no rebuffer is flagged and the
     * lower value becomes the new baseline.
     */
    private var lastRebufferCount = 0
    private var lastStateChangeMs = 0L

    /**
     * RECOVERING maps to GOOD, so the quality reads good while the "Connection stable" banner is
     * still showing.
     */
    fun getCurrentQuality(): ConnectionQuality {
        return when (currentState) {
            ConnectionState.STABLE, ConnectionState.RECOVERING -> ConnectionQuality.GOOD
            ConnectionState.DEGRADING -> ConnectionQuality.UNSTABLE
            ConnectionState.WEAK -> ConnectionQuality.WEAK
        }
    }

    fun onHealthSnapshot(snapshot: NetStreamHealthMonitor.HealthSnapshot) {
        val now = SystemClock.elapsedRealtime()

        // Updated on every snapshot, so each increase in the rebuffer count triggers
        // hasNewRebuffer only once.
        val hasNewRebuffer  = snapshot.rebufferCount > lastRebufferCount
        lastRebufferCount   = snapshot.rebufferCount
        // Zero throughput excludes the case. For example, bufferSec 2.0 with throughput 0.0 is not
        // counted as low buffer.
        val lowBuffer       = snapshot.bufferSec < 2.5 && snapshot.streamThroughputMbps > 0.0
        val highLatency     = snapshot.packetLossPct >= 5.0 ||
                              (snapshot.pingMs > 250.0 && snapshot.bufferSec < 4.0)
        val degradingSignal = hasNewRebuffer || lowBuffer || highLatency ||
                              snapshot.healthStatus == NetStreamHealthMonitor.HealthStatus.POOR ||
                              snapshot.healthStatus == NetStreamHealthMonitor.HealthStatus.CRITICAL

        // Can pass without a good health status. For example, bufferSec 5.0 with packetLossPct 1.0
        // counts as good.
        val goodSignal      = !degradingSignal &&
                              (snapshot.healthStatus == NetStreamHealthMonitor.HealthStatus.EXCELLENT ||
                               snapshot.healthStatus == NetStreamHealthMonitor.HealthStatus.GOOD ||
                               (snapshot.bufferSec >= 5.0 && snapshot.packetLossPct <= 1.0))

        if (degradingSignal) { weakStreak++;   stableStreak = 0 }
        else if (goodSignal) { stableStreak++; weakStreak   = 0 }

        when (currentState) {

            ConnectionState.STABLE -> {
                // A single new rebuffer is enough, even before weakStreak reaches 2.
                if (weakStreak >= 2 || hasNewRebuffer) {
                    currentState   = ConnectionState.DEGRADING
                    lastStateChangeMs = now
                    showWarning("⚠ Connection Unstable", "#FFD600", ConnectionState.DEGRADING)
                }
            }

            ConnectionState.RECOVERING -> {
                // Any one degrading snapshot cancels the pending dismiss and goes straight to
                // WEAK, skipping DEGRADING.
                if (degradingSignal) {
                    mainHandler.removeCallbacks(autoDismissRunnable)
                    currentState = ConnectionState.WEAK
                    showWarning("⚠ Weak Connection", "#FF1744", ConnectionState.WEAK)
                }
            }

            ConnectionState.DEGRADING -> when {
                // Escalation is checked before recovery, so a snapshot with a new rebuffer
                // escalates even if stableStreak is 3 or more.
                weakStreak >= 4 || hasNewRebuffer ||
                        snapshot.healthStatus == NetStreamHealthMonitor.HealthStatus.CRITICAL -> {
                    currentState      = ConnectionState.WEAK
                    lastStateChangeMs = now
                    showWarning("⚠ Weak Connection", "#FF1744", ConnectionState.WEAK)
                }
                stableStreak >= 3  -> { currentState = ConnectionState.STABLE; hideNotification() }
            }

            ConnectionState.WEAK -> when {
                // Needs three good snapshots in a row, and more than 6 seconds since entering
                // WEAK, which stops the banner from flapping. Otherwise the warning is sent again
                // on every snapshot.
                stableStreak >= 3 && (now - lastStateChangeMs) > 6_000L -> {
                    currentState      = ConnectionState.RECOVERING
                    lastStateChangeMs = now
                    mainHandler.removeCallbacks(autoDismissRunnable)
                    listener.onNotificationChanged(NotificationUi(true, "✓ Connection stable", "#00E676", ConnectionState.RECOVERING))
                    mainHandler.postDelayed(autoDismissRunnable, 3_500L)
                }
                else -> {
                    // The wording depends on whether the monitor blames the stream server or the
                    // local network.
                    val text = if (snapshot.issueType == NetStreamHealthMonitor.IssueType.STREAM_SERVER)
                        "⚠ Stream Slow (Source)" else "⚠ Weak Internet Connection"
                    showWarning(text, "#FF1744", ConnectionState.WEAK)
                }
            }
        }
    }

    /**
     * Cancels any pending dismiss before hiding, so a late runnable cannot fire after the reset.
     */
    fun reset() {
        mainHandler.removeCallbacks(autoDismissRunnable)
        currentState      = ConnectionState.STABLE
        weakStreak        = 0
        stableStreak      = 0
        lastRebufferCount = 0
        hideNotification()
    }

    /**
     * Cancelling the dismiss here stops a queued recovery dismiss from hiding the warning that has
     * just been shown.
     */
    private fun showWarning(text: String, colorHex: String, state: ConnectionState) {
        mainHandler.removeCallbacks(autoDismissRunnable)
        listener.onNotificationChanged(NotificationUi(true, text, colorHex, state))
    }

    private fun hideNotification() {
        mainHandler.removeCallbacks(autoDismissRunnable)
        listener.onNotificationChanged(NotificationUi(false, "", "#00E676", ConnectionState.STABLE))
    }

    /**
     * Does nothing unless the state is still RECOVERING when it runs, so a transition that happens
     * during the 3.5 second delay takes priority.
     */
    private val autoDismissRunnable = Runnable {
        if (currentState == ConnectionState.RECOVERING) {
            currentState = ConnectionState.STABLE
            listener.onNotificationChanged(NotificationUi(false, "", "#00E676", ConnectionState.STABLE))
        }
    }

    /**
     * These are mutable and shared by every instance. Only calculateQuality reads them, while
     * onHealthSnapshot uses its own fixed literals.
     */
    companion object {
        var thresholdWeakSpeedMbps = 2.5
        var thresholdWeakPingMs = 250.0
        var thresholdWeakPacketLossPct = 6.0
        var thresholdUnstablePingMs = 150.0
        var thresholdUnstableJitterMs = 25.0
        var thresholdUnstablePacketLossPct = 2.0
        var thresholdUnstableBufferSec = 3.5

        /**
         * Checks the tiers from worst to best and returns the first one that matches. For example,
         * packetLossPct 3 with pingMs 100 is not WEAK, because 3 < 6 and 100 < 250, but it is
         * UNSTABLE, because 3 ≥ 2.
         */
        fun calculateQuality(snapshot: NetStreamHealthMonitor.HealthSnapshot): ConnectionQuality {
            if (snapshot.packetLossPct >= thresholdWeakPacketLossPct
                || snapshot.pingMs >= thresholdWeakPingMs
                || (snapshot.streamThroughputMbps < thresholdWeakSpeedMbps && snapshot.bufferSec < 2.0 && snapshot.streamThroughputMbps > 0.0)
                || snapshot.healthStatus == NetStreamHealthMonitor.HealthStatus.CRITICAL
            ) {
                return ConnectionQuality.WEAK
            }

            // A bufferSec of 0.0 is excluded, so an empty buffer alone does not make the quality
            // UNSTABLE.
            if (snapshot.packetLossPct >= thresholdUnstablePacketLossPct
                || snapshot.jitterMs >= thresholdUnstableJitterMs
                || snapshot.pingMs >= thresholdUnstablePingMs
                || (snapshot.bufferSec > 0.0 && snapshot.bufferSec < thresholdUnstableBufferSec)
                || snapshot.healthStatus == NetStreamHealthMonitor.HealthStatus.POOR
            ) {
                return ConnectionQuality.UNSTABLE
            }

            return ConnectionQuality.GOOD
        }
    }
}
