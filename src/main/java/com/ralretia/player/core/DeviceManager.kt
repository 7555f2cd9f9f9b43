package com.ralretia.player.core

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import android.os.SystemClock
import android.provider.Settings
import keys.KeyTables
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone
import kotlin.math.ceil

class DeviceManager(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "ralretia_device_identity", Context.MODE_PRIVATE
    )

    /**
     * Canonical device MAC address, generated deterministically from SHA-256 of the hardware ID
     * (ANDROID_ID, or build properties when it is unavailable).
     * Format: XX:XX:XX:XX:XX:XX:XX:XX (uppercase hex, 8 groups).
     *
     * A valid address already stored in SharedPreferences takes precedence over the computed one.
     */
    val macAddress: String = run {
        // Retrieve Hardware ID (ANDROID_ID)
        val rawId = try {
            Settings.Secure.getString(context.contentResolver, Settings.Secure.ANDROID_ID)
        } catch (_: Exception) {
            null
        }
        val isValidId = rawId != null && rawId.isNotBlank() && rawId != "9774d56d682e549c"
        val hardwareId = if (isValidId) "ralretia_hw_${rawId!!.trim()}" else "ralretia_hw_${Build.BOARD}_${Build.BRAND}_${Build.DEVICE}_${Build.MANUFACTURER}_${Build.MODEL}_${Build.HARDWARE}"
        
        // Derive deterministic 8-byte MAC address from Hardware ID
        val digest = MessageDigest.getInstance("SHA-256").digest(hardwareId.toByteArray(Charsets.UTF_8))
        val computedMacOrCode = (0 until 8).joinToString(":") { String.format(Locale.US, "%02X", digest[it]) }

        // Compute matching 6-char activation key
        val computedKey = ActivationCodeGenerator.computeActivationCode(computedMacOrCode)

        // Load stored address, falling back to the legacy key
        val storedKey = prefs.getString("device_mac_8byte", null)

        // Prefer stored values if valid, else fall back to computed
        val validStoredKey = DeviceIdentityValidator.normalizeMacAddressOrNull(storedKey ?: prefs.getString("device_address_16", null))
        val finalKeyOrMac = validStoredKey ?: computedMacOrCode

        // Store the address under both keys
        prefs.edit()
            .putString("device_mac_8byte", finalKeyOrMac)
            .putString("device_address_16", finalKeyOrMac)
            .apply()

        finalKeyOrMac
    }

    fun getDeviceAddress(): String = macAddress

    fun getFormattedDeviceAddress(): String = macAddress

    /**
     * Get raw MAC address without colons.
     */
    fun getRawMacAddress(): String = macAddress.replace(":", "")

    /**
     * 6-Digit Activation Key Generator.
     * We use a self-correcting check: if a stale/invalid key is stored in preferences,
     * we regenerate it to ensure perfect syncing with the current macAddress.
     */
    private var _deviceKey: String = run {
        val calculatedKey = ActivationCodeGenerator.computeActivationCode(macAddress)
        val storedKey = prefs.getString(KEY_DEVICE_KEY, null)
        
        // Validation: must be 6 digits. If not, regenerate and store.
        if (storedKey == null || storedKey.length != 6 || storedKey.toIntOrNull() == null || storedKey == "136115") {
            prefs.edit().putString(KEY_DEVICE_KEY, calculatedKey).apply()
            calculatedKey
        } else {
            storedKey
        }
    }

    init {
        // Record the first launch time for the local trial fallback
        if (!prefs.contains(KEY_FIRST_LAUNCH)) {
            val now = System.currentTimeMillis()
            prefs.edit()
                .putLong(KEY_FIRST_LAUNCH, now)
                .putLong(KEY_LAST_KNOWN_TIME, now)
                .apply()
        }
    }

    fun getDeviceKey(): String = _deviceKey

    fun updateDeviceKey(newKey: String) {
        if (newKey.length == 6 && newKey.toIntOrNull() != null) {
            _deviceKey = newKey
            prefs.edit().putString(KEY_DEVICE_KEY, newKey).apply()
        }
    }

    /**
     * Default portal URL for QR code generation, decoded from the embedded tables.
     */
    private val protectedUrl: String
        get() {
            val encoded = KeyTables.encoded
            val result = ByteArray(32) { i ->
                val decoded = (encoded[i].toInt() and 0xFF) - ((i * 13 + 37) and 0xFF)
                val unmasked = (decoded and 0xFF) xor KeyTables.mask[(i + 7) % 12]
                (unmasked and 0xFF).toByte()
            }
            val s = String(result, Charsets.UTF_8)
            result.fill(0) // Clear plain-text byte array from memory immediately
            return s
        }

    fun getPortalUrl(): String {
        val stored = prefs.getString(KEY_PORTAL_URL, null)
        return if (stored.isNullOrBlank() || !stored.startsWith("https://portal.example/")) {
            protectedUrl
        } else {
            stored
        }
    }

    fun setPortalUrl(value: String) {
        prefs.edit().putString(KEY_PORTAL_URL, value).apply()
    }

    /**
     * Get the full QR code URL for this device.
     * Format: portalUrl?mac=XX:XX:XX:XX:XX:XX:XX:XX&key=123456
     */
    fun getQrCodeUrl(): String {
        val base = getPortalUrl()
        val separator = if (base.contains("?")) "&" else "?"
        return "$base${separator}mac=${getFormattedDeviceAddress()}&key=${getDeviceKey()}"
    }

    // --- Server-compatible trial enforcement ---

    private val _deviceStatusFlow = MutableStateFlow(serverDeviceStatus ?: "UNKNOWN")
    val deviceStatusFlow: StateFlow<String> = _deviceStatusFlow
    private val _isAccessBlockedFlow = MutableStateFlow(isAccessBlocked)
    val isAccessBlockedFlow: StateFlow<Boolean> = _isAccessBlockedFlow
    private val _trialDaysRemainingFlow = MutableStateFlow(getTrialDaysRemaining())
    val trialDaysRemainingFlow: StateFlow<Int> = _trialDaysRemainingFlow
    private val _isActivatedFlow = MutableStateFlow(isActivated)
    val isActivatedFlow: StateFlow<Boolean> = _isActivatedFlow


    /**
     * Store the server-provided device status.
     */
    var serverDeviceStatus: String?
        get() = prefs.getString("server_device_status", null)
        set(value) {
            prefs.edit().putString("server_device_status", value).apply()
            _deviceStatusFlow.value = value ?: "UNKNOWN"
            _isAccessBlockedFlow.value = isAccessBlocked
        }

    /**
     * Store the server-provided trial days remaining.
     */
    var serverTrialDaysRemaining: Int
        get() = prefs.getInt("server_trial_days", -1)
        set(value) { 
            prefs.edit().putInt("server_trial_days", value).apply() 
            _trialDaysRemainingFlow.value = getTrialDaysRemaining()
        }

    /**
     * Compute trial days remaining using a live countdown from server-synced timestamps,
     * falling back to the server day count and then to the local clock.
     */
    fun getTrialDaysRemaining(): Int {
        // Completely activated apps are never trial-restricted.
        if (isActivated) return 7

        // Check for terminal status responses first.
        val currentStatus = serverDeviceStatus
        if (currentStatus == "TRIAL_EXPIRED" || currentStatus == "ACTIVATION_EXPIRED" || currentStatus == "DISABLED") {
            return 0
        }

        // 1. First check if we have valid server-synced timestamps
        val endTs = prefs.getLong(KEY_SERVER_TRIAL_END_TS, 0L)
        val refTs = prefs.getLong(KEY_SERVER_TIME_REF_TS, 0L)
        val elapsedRefRealtime = prefs.getLong(KEY_SERVER_SYNC_ELAPSED_REALTIME, 0L)

        if (endTs > 0L && refTs > 0L && elapsedRefRealtime > 0L) {
            val elapsedSec = (SystemClock.elapsedRealtime() - elapsedRefRealtime) / 1000L
            val currentServerTimeNow = refTs + elapsedSec

            val remainingSeconds = endTs - currentServerTimeNow
            if (remainingSeconds <= 0L) {
                return 0
            }

            // Convert seconds to days (round up to ensure fractional days show as 1)
            return ceil(remainingSeconds / 86400.0).toInt().coerceIn(1, 7)
        }

        // 2. Fallback: Check manual integer field remaining days
        val serverDays = serverTrialDaysRemaining
        if (serverDays >= 0 && serverDays < 8) {
            return serverDays
        }

        // 3. Fallback on local system clock calculation
        var firstLaunch = prefs.getLong(KEY_FIRST_LAUNCH, 0L)
        if (firstLaunch == 0L) {
            // First launch -- store current time
            firstLaunch = System.currentTimeMillis()
            prefs.edit().putLong(KEY_FIRST_LAUNCH, firstLaunch).apply()
        }

        // Use the latest known time so that turning the clock back does not extend the trial
        var lastKnown = prefs.getLong(KEY_LAST_KNOWN_TIME, firstLaunch)
        val now = System.currentTimeMillis()
        if (now >= lastKnown) {
            prefs.edit().putLong(KEY_LAST_KNOWN_TIME, now).apply()
            lastKnown = now
        }

        val elapsed = (lastKnown - firstLaunch).coerceAtLeast(0L)
        val remaining = TRIAL_DURATION_MS - elapsed
        return if (remaining <= 0) 0 else ceil(remaining / 86_400_000.0).toInt().coerceIn(1, 7)
    }

    /**
     * Returns true if access is not blocked and the device is activated or has trial days remaining.
     */
    val isTrialActive: Boolean
        get() = if (isAccessBlocked) false else (isActivated || getTrialDaysRemaining() > 0)

    /**
     * Returns true if the user's device status is not an expired block state.
     */
    fun isAccessAllowed(): Boolean {
        return !isAccessBlocked
    }

    /**
     * Returns true if access is blocked based on server status or trial progress.
     */
    val isAccessBlocked: Boolean
        get() {
            val status = serverDeviceStatus
            if (status != null) {
                return status == "TRIAL_EXPIRED" || status == "ACTIVATION_EXPIRED" || status == "DISABLED"
            }
            // Fallback on local counters
            return if (isActivated) false else (getTrialDaysRemaining() <= 0)
        }

    /**
     * Get details about blocking status for screen rendering.
     */
    fun getBlockedDetails(): Pair<String, String> {
        return when (serverDeviceStatus) {
            "ACTIVATION_EXPIRED" -> Pair(
                "Activation Expired",
                "Your application activation has expired. Please contact a reseller to renew your activation."
            )
            "DISABLED" -> Pair(
                "Device Disabled",
                "This device is currently disabled. Please contact support."
            )
            else -> Pair(
                "Trial Expired",
                "Your 7-day trial period has expired. Please activate the application to continue. Contact a reseller for activation."
            )
        }
    }

    /**
     * Whether the device has been activated.
     */
    var isActivated: Boolean
        get() = prefs.getBoolean(KEY_IS_ACTIVATED, false)
        set(value) { 
            prefs.edit().putBoolean(KEY_IS_ACTIVATED, value).apply() 
            _isActivatedFlow.value = value
            _isAccessBlockedFlow.value = isAccessBlocked
        }

    /**
     * Check if the user has acknowledged the trial period.
     */
    var isTrialAcknowledged: Boolean
        get() = prefs.getBoolean(KEY_TRIAL_ACKNOWLEDGED, false)
        set(value) { prefs.edit().putBoolean(KEY_TRIAL_ACKNOWLEDGED, value).apply() }

    /**
     * Refresh the trial countdown in cache (e.g. on resume).
     */
    fun refreshTrialCountdown() {
        _trialDaysRemainingFlow.value = getTrialDaysRemaining()
        _isAccessBlockedFlow.value = isAccessBlocked
    }

    /**
     * Process the backend API response and update local activation states.
     */
    fun updateFromBackend(success: Boolean, message: String?) {
        if (success && message != null && !message.contains("Expired", ignoreCase = true)) {
            isActivated = true
        }
    }

    /**
     * Update local device state from the core server payload.
     * Stores the server clock reference values and trial counters, and persists the status.
     */
    fun updateFromServerStatus(
        serverStatus: String?,
        trialDaysRemaining: Int?,
        traffic: String?,
        isReseller: Boolean,
        trialRemainingSeconds: Long? = null,
        trialEndAt: String? = null,
        serverTime: String? = null
    ) {
        val status = serverStatus?.trim()?.uppercase(Locale.US) ?: "TRIAL_ACTIVE" // Default to TRIAL_ACTIVE (permissive)
        val isExpired = status == "TRIAL_EXPIRED" || status == "ACTIVATION_EXPIRED" || status == "DISABLED"
        val isActiveSubscription = status == "ACTIVE_12_MONTHS" || status == "ACTIVE_LIFETIME"

        serverDeviceStatus = status
        _deviceStatusFlow.value = status

        val editor = prefs.edit()
        val sysElapsedRealtime = SystemClock.elapsedRealtime()

        val serverTrialEndParsed = trialEndAt?.takeIf { it.isNotBlank() }?.let { parseDateToEpochSeconds(it) }
        val serverTimeRefParsed = serverTime?.takeIf { it.isNotBlank() }?.let { parseDateToEpochSeconds(it) }

        if (serverTrialEndParsed != null && serverTimeRefParsed != null) {
            // Server provided standard UTC date strings. Use them for clock-independent real-time math!
            val remaining = trialRemainingSeconds ?: (serverTrialEndParsed - serverTimeRefParsed).coerceAtLeast(0L)
            editor.putLong(KEY_SERVER_TRIAL_END_TS, serverTrialEndParsed)
            editor.putLong(KEY_SERVER_TIME_REF_TS, serverTimeRefParsed)
            editor.putLong(KEY_SERVER_SYNC_ELAPSED_REALTIME, sysElapsedRealtime)
            editor.putLong(KEY_SERVER_REMAINING_SECONDS, remaining)
        } else if (trialRemainingSeconds != null && trialRemainingSeconds > 0L) {
            // Server did NOT provide date strings. Calculate expected trial end timestamps under local clock as anchors.
            val localNowSec = System.currentTimeMillis() / 1000L
            editor.putLong(KEY_SERVER_TRIAL_END_TS, localNowSec + trialRemainingSeconds)
            editor.putLong(KEY_SERVER_TIME_REF_TS, localNowSec)
            editor.putLong(KEY_SERVER_SYNC_ELAPSED_REALTIME, sysElapsedRealtime)
            editor.putLong(KEY_SERVER_REMAINING_SECONDS, trialRemainingSeconds)
        }

        if (trialDaysRemaining != null && trialDaysRemaining > 0) {
            editor.putInt("server_trial_days", trialDaysRemaining)
        } else if (isExpired) {
            editor.putInt("server_trial_days", 0)
        }

        if (isExpired) {
            editor.putBoolean(KEY_IS_ACTIVATED, false)
            _isActivatedFlow.value = false
            _isAccessBlockedFlow.value = true
        } else if (isActiveSubscription) {
            editor.putBoolean(KEY_IS_ACTIVATED, true)
            _isActivatedFlow.value = true
            _isAccessBlockedFlow.value = false
        } else {
            editor.putBoolean(KEY_IS_ACTIVATED, false)
            _isActivatedFlow.value = false
            _isAccessBlockedFlow.value = false
        }
        editor.apply()

        _isAccessBlockedFlow.value = isAccessBlocked
        _trialDaysRemainingFlow.value = getTrialDaysRemaining()
    }

    /**
     * Safely parses formatted date strings (e.g. "2026-07-16 00:00:04", "2026-07-16") as UTC
     * and returns the Unix epoch timestamp in seconds.
     */
    private fun parseDateToEpochSeconds(dateStr: String): Long? {
        val trimmed = dateStr.trim()
        val formats = listOf(
            SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US),
            SimpleDateFormat("yyyy-MM-dd", Locale.US)
        )
        for (fmt in formats) {
            try {
                fmt.timeZone = TimeZone.getTimeZone("UTC")
                val date = fmt.parse(trimmed)
                if (date != null) {
                    return date.time / 1000L
                }
            } catch (_: Exception) {
            }
        }
        return null
    }

    companion object {
        private const val KEY_DEVICE_MAC = "device_mac_8byte"
        private const val KEY_DEVICE_KEY = "device_key_6"
        private const val KEY_LEGACY_ADDRESS = "device_address_16"
        private const val KEY_PORTAL_URL = "portal_url"
        private const val KEY_FIRST_LAUNCH = "first_launch_time_ms"
        private const val KEY_LAST_KNOWN_TIME = "last_known_time_ms"
        private const val KEY_IS_ACTIVATED = "is_device_activated"
        private const val KEY_TRIAL_ACKNOWLEDGED = "trial_acknowledged"
        private const val KEY_SERVER_TRIAL_END_TS = "server_trial_end_ts"
        private const val KEY_SERVER_TIME_REF_TS = "server_time_ref_ts"
        private const val KEY_SERVER_SYNC_ELAPSED_REALTIME = "server_sync_elapsed_realtime"
        private const val KEY_SERVER_REMAINING_SECONDS = "server_remaining_seconds"

        private const val TRIAL_DURATION_MS = 7L * 24L * 60L * 60L * 1000L
    }
}
