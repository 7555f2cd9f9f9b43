/*
 * Watches network and playback health for one attached ExoPlayer and grades it into a
 * HealthSnapshot. Its inputs are TCP connect probes, the player's buffer and stall events, and an
 * optional bandwidth estimate. While monitoring, a main-thread runnable repeats every 3.5 s: it
 * queues a probe on a background thread, builds a snapshot and posts it to listeners, then checks
 * whether a telemetry report is due. Probe results reach the main thread through lists guarded by
 * a lock on recentPings. attachPlayer resets the per-session counters and starts the loop;
 * detachPlayer stops it and unhooks the player. Reports go out on an IO coroutine with a hashed
 * device identifier, and their outcome is ignored.
 */
package com.ralretia.player.core.health

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.wifi.WifiManager
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.media3.common.Player
import androidx.media3.common.VideoSize
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.upstream.DefaultBandwidthMeter
import com.ralretia.player.core.DeviceManager
import com.ralretia.player.data.api.StreamHealthPayload
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.xtream.ApiClient
import java.net.InetSocketAddress
import java.net.Socket
import java.nio.charset.StandardCharsets
import java.security.MessageDigest
import java.util.concurrent.Executors
import java.util.concurrent.atomic.AtomicBoolean
import kotlin.math.abs
import kotlin.math.max

class NetStreamHealthMonitor private constructor(private val context: Context) {

    companion object {
        /**
         * Each tick queues one probe, so with a history of 10 the ping and loss windows span about
         * 35 seconds.
         */
        private const val SAMPLING_INTERVAL_MS = 3500L
        /**
         * Size of both the ping list and the failed-probe window. Because the window never exceeds
         * 10 probes, a single failure already reads as at least 10% loss, above the 5% instability
         * threshold.
         */
        private const val MAX_PING_HISTORY = 10
        /**
         * Measured from attachPlayer, not from the first READY state, and checked only on sampling
         * ticks, so the first report can lag by up to one tick.
         */
        private const val INITIAL_REPORT_DELAY_MS = 10_000L
        private const val TELEMETRY_INTERVAL_MS = 60_000L
        /**
         * Minimum gap since the last report of any kind before a stall sends its own report.
         */
        private const val REBUFFER_REPORT_COOLDOWN_MS = 30_000L

        /**
         * Setting: the "host:port" addresses of the TCP probe. Unset means the public DNS servers
         * below; a test or a run without internet access points them at this machine.
         */
        const val PREFS_NAME = "ralretia_netstream_health"
        const val KEY_PROBE_PRIMARY = "probe_primary"
        const val KEY_PROBE_FALLBACK = "probe_fallback"
        
        /**
         * Volatile so that the unsynchronized first read in getInstance sees an instance fully
         * published by another thread.
         */
        @Volatile
        private var instance: NetStreamHealthMonitor? = null
        
        /**
         * Java's formatter adds 256 to a negative Byte, so -1 gives "ff" and 10 gives "0a": always
         * two lowercase digits.
         */
        @JvmStatic
        fun toHexByte(b: Byte): String = "%02x".format(b)

        /**
         * Double-checked locking. The application context is kept so the singleton holds no
         * Activity, and the context passed on later calls is ignored.
         */
        fun getInstance(context: Context): NetStreamHealthMonitor {
            return instance ?: synchronized(this) {
                instance ?: NetStreamHealthMonitor(context.applicationContext).also {
                    instance = it
                }
            }
        }
    }
    
    /**
     * Ordered best to worst. Only EXCELLENT and GOOD make a snapshot stable, and each value
     * carries a #RRGGBB color string.
     */
    enum class HealthStatus(val label: String, val colorHex: String) {
        EXCELLENT("EXCELLENT", "#00E676"),
        GOOD("GOOD", "#00E5FF"),
        FAIR("FAIR", "#FFD600"),
        POOR("POOR", "#FF9100"),
        CRITICAL("CRITICAL", "#FF1744")
    }
    
    /**
     * Telemetry sends the lowercased enum name, for example "stream_server".
     */
    enum class IssueType(val label: String) {
        NONE("No Issues Detected"),
        USER_NETWORK("Possible Network Issue"),
        STREAM_SERVER("Possible Stream/Server Issue"),
        DEVICE_CONSTRAINED("Device Performance Constraint")
    }
    
    /**
     * Result of one evaluation. Numeric fields are rounded to one decimal, and timestamp uses
     * wall-clock time, unlike the elapsedRealtime clock used for scheduling.
     */
    data class HealthSnapshot(
        val healthStatus: HealthStatus,
        val issueType: IssueType,
        val diagnosis: String,
        val recommendation: String,
        val pingMs: Double,
        val jitterMs: Double,
        val packetLossPct: Double,
        val streamThroughputMbps: Double,
        val bufferSec: Double,
        val rebufferCount: Int,
        val networkType: String,
        val streamFormat: String,
        val resolution: String,
        val isStable: Boolean,
        val timestamp: Long = System.currentTimeMillis()
    )
    
    /**
     * Callbacks are posted to the main thread, except the first onHealthUpdated from addListener,
     * which runs on the caller's thread.
     */
    interface HealthListener {
        fun onHealthUpdated(snapshot: HealthSnapshot)
        fun onPredictiveBufferingWarning(message: String) {}
    }
    
    private val listeners = mutableListOf<HealthListener>()
    /**
     * Runs the sampling loop and all listener dispatch on the main looper.
     */
    private val mainHandler = Handler(Looper.getMainLooper())
    
    // Internal Probe Executor
    private val probeExecutor = Executors.newSingleThreadExecutor()
    
    // Internal Observation Caches
    private val recentPings = mutableListOf<Long>()
    /**
     * Counts finished probes of both kinds and gives each probe a number, so failures age out by
     * position rather than by time.
     */
    private var totalProbesCount = 0
    // Numbers (totalProbesCount) of the failed probes among the last MAX_PING_HISTORY
    private val failedProbeNumbers = mutableListOf<Int>()
    
    /**
     * Counts READY-to-BUFFERING transitions since attachPlayer. It feeds the server-fault rule and
     * the three-stall CRITICAL threshold.
     */
    private var rebufferCounter = 0
    /**
     * Needed because the callback reports only the new state, not the transition.
     */
    private var previousPlaybackState: Int = Player.STATE_IDLE
    /**
     * Buffer seconds seen by the previous getLatestSnapshot call.
     */
    private var lastBufferSec = 0.0
    /**
     * Goes up by one on each snapshot where the buffer shrank below 4 s, otherwise goes down by
     * one, never below 0.
     */
    private var bufferDeclineStreak = 0
    /**
     * Starting at 0 lets the first warning through at once.
     */
    private var lastWarningTimestamp = 0L
    
    // Telemetry reporting state
    private var attachedPlayer: ExoPlayer? = null
    /**
     * Optional. Without it throughput reads 0, which meets the below-1-Mbps condition of the
     * server-fault rule.
     */
    private var bandwidthMeter: DefaultBandwidthMeter? = null
    private var activeStreamFormat: String = "Auto"
    private var activeResolution: String = "Detecting..."
    
    private var playbackStartTimeMs: Long = 0L
    /**
     * Set by every dispatch, including stall and manual ones. Those therefore also push back the
     * next periodic report, and the initial 0 lets the first stall report go out immediately.
     */
    private var lastTelemetryReportTimeMs: Long = 0L
    private var initialReportSent: Boolean = false
    
    /**
     * Read by the runnable on each tick, and flipped atomically so startMonitoring posts at most
     * one chain.
     */
    private val isMonitoring = AtomicBoolean(false)
    
    /**
     * evaluateHealth does not wait for the probe just queued, so each snapshot uses probes that
     * finished on earlier ticks.
     */
    private val samplingRunnable = object : Runnable {
        override fun run() {
            if (isMonitoring.get()) {
                probeNetworkAsync()
                evaluateHealth()
                checkTelemetryDispatch()
                // Reposting only while monitoring keeps a single self-rescheduling chain.
                // stopMonitoring both clears the flag and removes any pending post.
                mainHandler.postDelayed(this, SAMPLING_INTERVAL_MS)
            }
        }
    }
    
    private val playerListener = object : Player.Listener {
        override fun onPlaybackStateChanged(playbackState: Int) {
            // Only a drop from READY back to BUFFERING counts, so the initial load after attach is
            // not a stall.
            if (previousPlaybackState == Player.STATE_READY && playbackState == Player.STATE_BUFFERING) {
                rebufferCounter++
                evaluateHealth()
                
                val currentTime = android.os.SystemClock.elapsedRealtime()
                // Example: if a report went out 20 s ago, this stall only refreshes listeners; at
                // 30 s or more it also reports.
                if (currentTime - lastTelemetryReportTimeMs >= REBUFFER_REPORT_COOLDOWN_MS) {
                    dispatchTelemetryReportAsync(getLatestSnapshot())
                }
            }
            previousPlaybackState = playbackState
        }
        
        override fun onVideoSizeChanged(videoSize: VideoSize) {
            // A zero-sized report leaves the last known resolution in place.
            if (videoSize.width > 0 && videoSize.height > 0) {
                activeResolution = "${videoSize.width}x${videoSize.height}"
            }
        }
    }
    
    fun addListener(listener: HealthListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
            // The snapshot built here also advances the buffer-decline state, like any other
            // snapshot.
            listener.onHealthUpdated(getLatestSnapshot())
        }
    }
    
    fun removeListener(listener: HealthListener) {
        listeners.remove(listener)
    }
    
    /**
     * Per-session counters are reset here, while the ping and loss history carry over from earlier
     * players.
     */
    fun attachPlayer(player: ExoPlayer, bandwidthMeter: DefaultBandwidthMeter? = null, streamFormat: String = "Auto") {
        // Detaching first unhooks any previous player and stops the loop, so startMonitoring below
        // can post a fresh chain.
        detachPlayer()
        attachedPlayer = player
        this.bandwidthMeter = bandwidthMeter
        activeStreamFormat = streamFormat
        rebufferCounter = 0
        // Seeding from the current state means a player that is already READY counts its next
        // stall.
        previousPlaybackState = player.playbackState
        
        playbackStartTimeMs = android.os.SystemClock.elapsedRealtime()
        lastTelemetryReportTimeMs = 0L
        initialReportSent = false
        
        player.addListener(playerListener)
        startMonitoring()
    }
    
    fun detachPlayer() {
        stopMonitoring()
        attachedPlayer?.removeListener(playerListener)
        attachedPlayer = null
        bandwidthMeter = null
        initialReportSent = false
    }
    
    fun reportNow() {
        dispatchTelemetryReportAsync(getLatestSnapshot())
    }
    
    fun startMonitoring() {
        // A second call while monitoring is a no-op, so ticks never double up.
        if (isMonitoring.compareAndSet(false, true)) {
            mainHandler.post(samplingRunnable)
        }
    }
    
    fun stopMonitoring() {
        isMonitoring.set(false)
        mainHandler.removeCallbacks(samplingRunnable)
    }
    
    /**
     * A detached player gives a null state and fails the READY/BUFFERING check.
     */
    private fun checkTelemetryDispatch() {
        val currentTime = android.os.SystemClock.elapsedRealtime()
        val state = attachedPlayer?.playbackState
        
        // Dispatch telemetry only if session is active or buffering
        if (state != Player.STATE_READY && state != Player.STATE_BUFFERING) return
        
        if (!initialReportSent) {
            // Wait at least 10 seconds after session start
            if (currentTime - playbackStartTimeMs >= INITIAL_REPORT_DELAY_MS) {
                // Example: the first tick runs at attach and then every 3.5 s, so the tick at
                // about 10.5 s sends the initial report, provided playback is ready or buffering
                // then.
                initialReportSent = true
                dispatchTelemetryReportAsync(getLatestSnapshot())
            }
        } else {
            // Dispatch every 60s
            if (currentTime - lastTelemetryReportTimeMs >= TELEMETRY_INTERVAL_MS) {
                // The gap counts from the last dispatch of any kind.
                dispatchTelemetryReportAsync(getLatestSnapshot())
            }
        }
    }
    
    private fun probeNetworkAsync() {
        // Probes run one after another on a single thread. If both connects time out, a probe
        // takes about 3 s.
        probeExecutor.execute {
            val startNs = android.os.SystemClock.elapsedRealtime()
            var success = false
            
            // Perform lightweight TCP connect ping to a public DNS server
            try {
                // A malformed stored address makes probeAddress throw inside this try, which falls
                // through to the fallback just like a failed connect.
                val socket = Socket()
                // Use Cloudflare DNS
                socket.connect(probeAddress(KEY_PROBE_PRIMARY, "1.1.1.1:53"), 1500)
                socket.close()
                success = true
            } catch (e: Exception) {
                try {
                    val socket = Socket()
                    // Use Google DNS fallback
                    socket.connect(probeAddress(KEY_PROBE_FALLBACK, "8.8.8.8:53"), 1500)
                    socket.close()
                    success = true
                } catch (e2: Exception) {
                    success = false
                }
            }
            
            // When the fallback succeeds, the recorded time includes the failed primary attempt.
            val pingMs = android.os.SystemClock.elapsedRealtime() - startNs
            
            // Lock shared with getLatestSnapshot, so the main thread never reads the lists
            // mid-update.
            synchronized(recentPings) {
                totalProbesCount++
                if (success) {
                    recentPings.add(pingMs)
                    // Keeps only the last 10 successful times, oldest first.
                    if (recentPings.size > MAX_PING_HISTORY) {
                        recentPings.removeAt(0)
                    }
                } else {
                    failedProbeNumbers.add(totalProbesCount)
                    // Example: probe 15 fails, so numbers 5 and below are dropped, leaving
                    // failures among probes 6 to 15.
                    failedProbeNumbers.removeAll { it <= totalProbesCount - MAX_PING_HISTORY }
                }
            }
        }
    }
    
    private fun probeAddress(key: String, default: String): InetSocketAddress {
        val hostPort = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(key, null) ?: default
        // Splits at the last colon, so "host:5300" gives host "host" and port 5300. A non-numeric
        // port throws NumberFormatException.
        return InetSocketAddress(hostPort.substringBeforeLast(':'), hostPort.substringAfterLast(':').toInt())
    }

    /**
     * Checks Ethernet before Wi-Fi before cellular, so a network with several transports gets the
     * first match. Any error reports "Connected".
     */
    private fun getNetworkTypeAndQuality(): String {
        return try {
            val cm = context.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager ?: return "Disconnected"
            val active = cm.activeNetwork ?: return "Disconnected"
            val caps = cm.getNetworkCapabilities(active) ?: return "Unknown"
            
            when {
                caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> "Ethernet"
                caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> {
                    var speed = -1
                    try {
                        val wm = context.applicationContext.getSystemService(Context.WIFI_SERVICE) as? WifiManager
                        speed = wm?.connectionInfo?.linkSpeed ?: -1
                    } catch (e: Throwable) {}
                    // The "Wi-Fi" substring is what getLatestSnapshot checks to choose the Wi-Fi
                    // advice. A link speed of 0 or less drops the figure.
                    if (speed > 0) "Wi-Fi ($speed Mbps)" else "Wi-Fi"
                }
                caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> "Mobile Data"
                else -> "Connected"
            }
        } catch (e: Throwable) {
            "Connected"
        }
    }
    
    /**
     * Besides building the snapshot, every call advances the buffer-decline streak and may post a
     * predictive warning. So ticks, stalls, new listeners and reports all move that state.
     */
    fun getLatestSnapshot(): HealthSnapshot {
        val netType = getNetworkTypeAndQuality()
        
        val avgPing: Double
        val jitter: Double
        val packetLoss: Double
        
        synchronized(recentPings) {
            if (recentPings.isNotEmpty()) {
                avgPing = recentPings.average()
                if (recentPings.size > 1) {
                    var absDiffSum = 0.0
                    for (i in 1 until recentPings.size) {
                        absDiffSum += abs(recentPings[i] - recentPings[i - 1])
                    }
                    // Jitter is the mean absolute gap between consecutive successful pings: 30,
                    // 40, 35 gives (10 + 5) / 2 = 7.5 ms.
                    jitter = absDiffSum / (recentPings.size - 1)
                } else {
                    jitter = 4.0
                }
            } else {
                // With no successful probe yet, these defaults keep the grade out of the unstable
                // branch.
                avgPing = 35.0
                jitter = 4.0
            }
            
            packetLoss = if (totalProbesCount > 0) {
                val window = minOf(totalProbesCount, MAX_PING_HISTORY)
                // Example: after 4 probes with probe 2 failed, loss is 1 / 4 = 25%. The filter
                // reapplies the window because pruning runs only on failures.
                val failRatio = failedProbeNumbers.count { it > totalProbesCount - window }.toDouble() / window.toDouble()
                (failRatio * 100.0).coerceIn(0.0, 100.0)
            } else {
                0.0
            }
        }
        
        val rawBufferDuration = attachedPlayer?.totalBufferedDuration ?: 0L
        // Negative durations are treated as an empty buffer.
        val bufferSec = if (rawBufferDuration >= 0) (rawBufferDuration.toDouble() / 1000.0) else 0.0
        
        val estimateBps = bandwidthMeter?.bitrateEstimate ?: 0L
        // Converts bits per second to Mbps: 2,500,000 becomes 2.5.
        val throughput = if (estimateBps >= 0) (estimateBps.toDouble() / 1000000.0) else 0.0
        
        // Predictive buffering radar calculation
        if (bufferSec < lastBufferSec && bufferSec < 4.0 && throughput > 0) {
            // Counts only buffers that shrink below 4 s while an estimate exists, so a run without
            // a bandwidth meter never builds a streak.
            bufferDeclineStreak++
        } else {
            bufferDeclineStreak = max(0, bufferDeclineStreak - 1)
        }
        lastBufferSec = bufferSec
        
        var diagStatus: HealthStatus
        var diagMsg: String
        var diagnosisText: String
        var issue: IssueType
        
        // Checked first, so a bad network outranks the server rule. Example: 1 failure in 10
        // probes is 10% loss, giving POOR; 2 failures is 20%, which is CRITICAL.
        val isUnstable = avgPing > 220.0 || packetLoss >= 5.0 || jitter > 60.0
        // Blames the source only when the network looks good yet, after at least one stall, the
        // buffer is nearly empty and throughput is below 1 Mbps.
        val sourceFailure = rebufferCounter > 0 && bufferSec < 2.0 && throughput < 1.0 && avgPing < 80.0 && packetLoss < 2.0
        
        when {
            isUnstable -> {
                issue = IssueType.USER_NETWORK
                diagStatus = if (packetLoss >= 15.0 || avgPing > 450.0) HealthStatus.CRITICAL else HealthStatus.POOR
                diagMsg = "Your network connection appears unstable."
                diagnosisText = if (netType.contains("Wi-Fi")) {
                    "Move closer to Wi-Fi router or switch to Ethernet cable for optimal IPTV stability."
                } else {
                    "High latency or packet loss detected on your network. Check local bandwidth usage."
                }
            }
            sourceFailure -> {
                issue = IssueType.STREAM_SERVER
                diagStatus = if (rebufferCounter >= 3) HealthStatus.CRITICAL else HealthStatus.POOR
                diagMsg = "The selected stream may be experiencing server or source instability."
                diagnosisText = "Your internet connection is stable, but this stream is delivering slowly. Try another channel or stream format."
            }
            else -> {
                issue = IssueType.NONE
                // A buffer of exactly 0, as with no player attached, is accepted, so an idle
                // monitor can grade EXCELLENT. Example: ping 45, jitter 8, no loss and 12 s
                // buffered gives EXCELLENT.
                if (avgPing < 60.0 && jitter < 15.0 && packetLoss == 0.0 && (bufferSec >= 8.0 || bufferSec == 0.0)) {
                    diagStatus = HealthStatus.EXCELLENT
                    diagMsg = "Connection is fast and optimal for high definition playback."
                    diagnosisText = "No action needed. Stream is performing optimally."
                } else if (avgPing < 120.0 && packetLoss <= 1.0 && (bufferSec >= 4.0 || bufferSec == 0.0)) {
                    diagStatus = HealthStatus.GOOD
                    diagMsg = "Connection is stable with healthy buffer reserves."
                    diagnosisText = "No action needed."
                } else {
                    diagStatus = HealthStatus.FAIR
                    diagMsg = "Moderate connection latency detected."
                    diagnosisText = "Playback is operational, but minor buffering may occur during peak network times."
                }
            }
        }
        
        // 1. Predictive network detection Check
        if (bufferDeclineStreak >= 3 && bufferSec < 3.0 && diagStatus != HealthStatus.EXCELLENT) {
            val currentTime = android.os.SystemClock.elapsedRealtime()
            // At most one warning per minute, and only after three net declines with under 3 s
            // buffered and a grade below EXCELLENT.
            if (currentTime - lastWarningTimestamp > 60_000L) {
                lastWarningTimestamp = currentTime
                val pwMsg = if (issue == IssueType.STREAM_SERVER) {
                    "Stream stability is decreasing (server source responding slowly)."
                } else {
                    "Your connection may cause buffering soon."
                }
                
                // Posted so that listeners hear the warning on the main thread whichever thread
                // built the snapshot.
                mainHandler.post {
                    listeners.forEach { it.onPredictiveBufferingWarning(pwMsg) }
                }
            }
        }
        
        // 2. Stable status check
        val isStable = diagStatus == HealthStatus.EXCELLENT || diagStatus == HealthStatus.GOOD
        
        // Rounds to one decimal: 12.345 becomes 123 / 10.0 = 12.3.
        return HealthSnapshot(
            healthStatus = diagStatus,
            issueType = issue,
            diagnosis = diagMsg,
            recommendation = diagnosisText,
            pingMs = Math.round(avgPing * 10.0) / 10.0,
            jitterMs = Math.round(jitter * 10.0) / 10.0,
            packetLossPct = Math.round(packetLoss * 10.0) / 10.0,
            streamThroughputMbps = Math.round(throughput * 10.0) / 10.0,
            bufferSec = Math.round(bufferSec * 10.0) / 10.0,
            rebufferCount = rebufferCounter,
            networkType = netType,
            streamFormat = activeStreamFormat,
            resolution = activeResolution,
            isStable = isStable
        )
    }
    
    private fun evaluateHealth() {
        val snapshot = getLatestSnapshot()
        // The snapshot is built on the calling thread; only the delivery is posted.
        mainHandler.post {
            listeners.forEach { it.onHealthUpdated(snapshot) }
        }
    }
    
    fun dispatchTelemetryReportAsync(snapshot: HealthSnapshot) {
        // Stamped before the coroutine starts and regardless of its outcome. The cooldown and
        // periodic checks compare against this time.
        lastTelemetryReportTimeMs = android.os.SystemClock.elapsedRealtime()
        
        // Each call starts its own IO coroutine, keeping the network calls off the main thread.
        CoroutineScope(Dispatchers.IO).launch {
            try {
                // Retrieve unique device identification details
                val deviceIdPair = getDeviceIdentifier()
                val deviceId = deviceIdPair.first
                val macAddress = deviceIdPair.second
                
                // throughputKbps is derived from the already rounded Mbps, so it moves in steps of
                // 100 kbps.
                val payload = StreamHealthPayload(
                    deviceId = deviceId,
                    macAddress = macAddress,
                    networkType = snapshot.networkType,
                    ping = snapshot.pingMs,
                    jitter = snapshot.jitterMs,
                    packetLoss = snapshot.packetLossPct,
                    throughputKbps = snapshot.streamThroughputMbps * 1000.0,
                    bufferSeconds = snapshot.bufferSec,
                    rebufferCount = snapshot.rebufferCount,
                    healthStatus = snapshot.healthStatus.name,
                    diagnosis = snapshot.diagnosis,
                    issueType = snapshot.issueType.name.lowercase()
                )
                
                // Try the primary endpoint first
                val primaryResp = ApiClient.api.sendStreamHealth(payload)
                
                // A non-2xx primary response triggers the direct endpoint. If the primary call
                // throws instead, the catch below skips the fallback.
                if (!primaryResp.isSuccessful) {
                    // Fall back to the direct endpoint
                    ApiClient.api.sendStreamHealthDirect(payload)
                }
            } catch (e: Throwable) {
                // Failures are ignored
            }
        }
    }
    
    /**
     * Returns the SHA-256 hex of the MAC together with its first 8 characters. If DeviceManager
     * throws, it uses the hash of the build serial and a fixed second value.
     */
    private fun getDeviceIdentifier(): Pair<String, String> {
        return try {
            val dm = DeviceManager(context)
            val rawMac = dm.macAddress
            val hash = hashSha256(rawMac)
            val macPrefix = if (rawMac.length >= 8) rawMac.substring(0, 8) else rawMac
            Pair(hash, macPrefix)
        } catch (e: Throwable) {
            val fallbackInfo = "device_${Build.SERIAL}"
            val fallbackId = hashSha256(fallbackInfo)
            Pair(fallbackId, "AN:DR")
        }
    }
    
    private fun hashSha256(input: String): String {
        return try {
            val digest = MessageDigest.getInstance("SHA-256")
            val hash = digest.digest(input.toByteArray(StandardCharsets.UTF_8))
            // The 32 digest bytes become 64 hex characters.
            hash.joinToString("") { toHexByte(it) }
        } catch (e: Throwable) {
            // Falls back to the decimal String.hashCode, which is much shorter than a digest.
            input.hashCode().toString()
        }
    }
}
