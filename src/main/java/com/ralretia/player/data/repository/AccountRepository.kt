/*
 * Keeps one observable account record for this device and the stored expiry strings behind it. It
 * builds the record from local device state and shared preferences, redeems coupons against a form
 * endpoint, and syncs with the backend through `ApiClient`. `redeemCouponDetailed` marks the
 * device activated and then calls `syncWithBackend`. `syncWithBackend` retries the backend call,
 * feeds `DeviceManager` and `PlaylistManager`, and rewrites the "activation_expire_date" and
 * "playlist_expire_date" preferences. The getters and a failed sync fall back to those
 * preferences. `playlistManager` is assigned after construction, so playlist-based values read
 * "Not Connected" until it is set.
 */
package com.ralretia.player.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.util.Log
import codec.PayloadCodec
import com.ralretia.player.core.AccountStatus
import com.ralretia.player.core.DeviceIdentityValidator
import com.ralretia.player.core.DeviceManager
import com.ralretia.player.core.ExpiryParser
import com.ralretia.player.data.api.EncryptedRequest
import com.ralretia.player.data.api.GetAppUserData
import com.ralretia.player.data.api.RalreTiaApi
import com.ralretia.player.data.models.UserAccount
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import app.xtream.ApiClient
import okhttp3.FormBody
import okhttp3.Request
import org.json.JSONObject
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Properties initialise in declaration order, so `prefs` and the still-null `playlistManager`
 * already exist when the `_account` initialiser calls `getStoredPlaylistExpire`.
 */
class AccountRepository(
    private val context: Context,
    private val deviceManager: DeviceManager
) {
    private val prefs: SharedPreferences = context.getSharedPreferences("ralretia_account_prefs", Context.MODE_PRIVATE)

    var playlistManager: PlaylistManager? = null

    /**
     * Adds whole days in milliseconds to now and formats the result as yyyy-MM-dd in the default
     * locale. For example, 3 days remaining adds 259,200,000 ms.
     */
    private fun calculateTrialExpiry(): String {
        val expiryDate = Date(System.currentTimeMillis() + (deviceManager.getTrialDaysRemaining() * 86400000L))
        return SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(expiryDate)
    }

    /**
     * Returns an empty string for null, blank, "null" or "0" input, so callers can substitute
     * their own fallback with `ifBlank`. Any text containing "lifetime" short-circuits to
     * "Lifetime". Expired dates come back as the raw trimmed text rather than a display value.
     */
    fun formatExpireDate(dateStr: String?): String {
        if (dateStr.isNullOrBlank() || dateStr.equals("null", ignoreCase = true) || dateStr.trim() == "0") return ""
        val raw = dateStr.trim()
        if (raw.contains("lifetime", ignoreCase = true)) return "Lifetime"
        val info = ExpiryParser.parseExpiryInfo(raw)
        return when (info.status) {
            AccountStatus.VALID_DATE -> info.displayValue
            AccountStatus.UNLIMITED -> "Lifetime"
            AccountStatus.EXPIRED -> raw
            AccountStatus.NOT_SPECIFIED, AccountStatus.NOT_CONNECTED -> "Not Connected"
        }
    }

    /**
     * Initial record built only from local state: trial users get a computed trial end date,
     * activated ones "Lifetime". The playlist expiry comes from preferences or placeholders,
     * because no server data has been loaded yet.
     */
    private val _account = MutableStateFlow(
        UserAccount(
            username = deviceManager.getFormattedDeviceAddress(),
            customerName = "Cinema Subscriber",
            status = if (deviceManager.isActivated) "Active" else "7-Day Free Trial",
            expireDate = if(deviceManager.isActivated) "Lifetime" else calculateTrialExpiry(),
            macAddress = deviceManager.getFormattedDeviceAddress(),
            deviceKey = deviceManager.getDeviceKey(),
            macExpireDate = if(deviceManager.isActivated) "Lifetime" else calculateTrialExpiry(),
            playlistExpireDate = getStoredPlaylistExpire(),
            activeDevices = "1 / 1",
            deviceId = deviceManager.getFormattedDeviceAddress(),
            playlistName = "Connected",
            isTrial = !deviceManager.isActivated
        )
    )
    val account: StateFlow<UserAccount> = _account.asStateFlow()

    /**
     * With no stored value, falls back to activation state. A stored value passes through
     * `formatExpireDate`, which can return an empty string for "0" or "null".
     */
    fun getStoredActivationExpire(): String {
        val stored = prefs.getString("activation_expire_date", null)
        return if (stored.isNullOrBlank()) {
            if (deviceManager.isActivated) "Lifetime" else calculateTrialExpiry()
        } else formatExpireDate(stored)
    }

    /**
     * A stored value wins unless it is the "Not Connected" placeholder or parses as
     * `NOT_SPECIFIED`. Otherwise the active playlist, or the first playlist, supplies the date. A
     * playlist with a blank date yields "Not Specified", and having no playlist or no manager
     * yields "Not Connected".
     */
    fun getStoredPlaylistExpire(): String {
        val storedPrefs = prefs.getString("playlist_expire_date", null)
        if (!storedPrefs.isNullOrBlank() && storedPrefs != "Not Connected") {
            val parsedInfo = ExpiryParser.parseExpiryInfo(storedPrefs)
            if (parsedInfo.status != AccountStatus.NOT_SPECIFIED) {
                return parsedInfo.displayValue
            }
        }

        val activePlaylist = playlistManager?.activePlaylist?.value ?: playlistManager?.playlists?.value?.firstOrNull()
        return activePlaylist?.let { playlist ->
            playlist.expireDate.takeIf { it.isNotBlank() }?.let {
                ExpiryParser.parseExpiryInfo(it).displayValue
            } ?: "Not Specified"
        } ?: "Not Connected"

    }

    /**
     * Holds the last decoded backend payload across calls. A non-null value makes a later failed
     * sync still report success.
     */
    var lastUserData: GetAppUserData? = null
        private set

    /**
     * Same call as `redeemCouponDetailed`, reduced to the expiry string on success.
     */
    suspend fun redeemCoupon(couponCode: String): Result<String> {
        return redeemCouponDetailed(couponCode).map { it.expireDate }
    }

    /**
     * Posts the coupon as form fields and treats only a JSON body with status "success" as
     * redeemed. A non-JSON or empty body parses to null and fails with the default message. A JSON
     * body without "message" fails with an empty message.
     */
    suspend fun redeemCouponDetailed(couponCode: String): Result<CouponRedemptionResult> = withContext(Dispatchers.IO) {
        try {
            val mac = deviceManager.getFormattedDeviceAddress()
            val client = ApiClient.httpClient
            val baseUrl = ApiClient.baseUrl
            // Derives the customer endpoint from the Retrofit base URL: "host/a/" loses "a/" and
            // then "/" to become "host", then "/customer_trial.php" is appended.
            val customerApiUrl = baseUrl.removeSuffix("a/").removeSuffix("/")
            val requestUrl = "$customerApiUrl/customer_trial.php"

            val formBuilder = FormBody.Builder()
            formBuilder.add("redeem_coupon", "1")
            formBuilder.add("mac_address", mac)
            formBuilder.add("coupon_code", couponCode.trim())
            formBuilder.add("format", "json")

            val request = Request.Builder().url(requestUrl).post(formBuilder.build()).build()
            val response = client.newCall(request).execute()
            val responseBodyStr = response.body?.string() ?: ""
            
            val json = try { JSONObject(responseBodyStr) } catch (e: Exception) { null }

            if (json != null && json.optString("status") == "success") {
                val expireDate = json.optString("expire_date", "Lifetime")
                // Activation and the raw expiry are persisted before syncing. A successful sync
                // later overwrites "activation_expire_date" with its formatted value.
                deviceManager.isActivated = true
                prefs.edit().putString("activation_expire_date", expireDate).apply()
                
                // The sync result is ignored, so redemption reports success even if the sync
                // fails.
                syncWithBackend()
                
                // When the server omits "duration_type", it is inferred from the expiry: a fixed
                // far-future date or "Lifetime" text gives "lifetime", anything else "12_months".
                // The label default follows from that choice.
                val durationType = json.optString("duration_type", if(expireDate == "2099-12-31" || expireDate.contains("Lifetime", true)) "lifetime" else "12_months")
                val result = CouponRedemptionResult(
                    isSuccess = true,
                    expireDate = expireDate,
                    isPromotional = json.has("remaining_activations") || json.optBoolean("is_promotional", false),
                    campaignName = json.optString("campaign_name", ""),
                    couponCode = json.optString("coupon_code", couponCode.trim()),
                    durationType = durationType,
                    durationLabel = json.optString("duration_label", if(durationType == "lifetime") "Lifetime" else "12 Months"),
                    remainingActivations = json.optInt("remaining_activations", 0),
                    totalAllowedDevices = json.optInt("total_allowed_devices", 0),
                    welcomeMessage = json.optString("welcome_message", "Congratulations! Your Sample Player device has been successfully activated."),
                    reviewWebsiteUrl = json.optString("review_website_url", "https://sampleplayer.example/reviews/"),
                    message = json.optString("message", "Congratulations! Your Sample Player device has been successfully activated.")
                )
                Result.success(result)
            } else {
                val err = json?.optString("message") ?: "Invalid or used coupon code"
                Result.failure(Exception(err))
            }
        } catch (e: Exception) {
            Result.failure(e)
        }
    }

    /**
     * Optionally repoints `ApiClient` at a new panel URL, validates and encodes the device
     * identity, then tries the backend up to three times. On success it updates `DeviceManager`,
     * preferences, playlists and `_account`. If every attempt fails, it rebuilds the expiry fields
     * from preferences.
     */
    suspend fun syncWithBackend(panelUrl: String? = null): Result<UserAccount> = withContext(Dispatchers.IO) {
        if (!panelUrl.isNullOrBlank()) {
            // Only reinitialise if the URL actually changed
            if (panelUrl.isNotBlank() && panelUrl != ApiClient.baseUrl) {
                ApiClient.baseUrl = panelUrl
                // Both the base URL and the Retrofit service are replaced, so later calls in this
                // method use the new panel.
                ApiClient.api = ApiClient.createRetrofit(panelUrl).create(RalreTiaApi::class.java)
            }
        }
        val mac = deviceManager.getFormattedDeviceAddress()
        if (!DeviceIdentityValidator.isValidMacAddress(mac)) {
            // Returns before any network call, so `_account` and preferences stay unchanged for an
            // invalid address.
            return@withContext Result.failure(IllegalStateException("Invalid device MAC address: $mac"))
        }
        val normalizedMac = DeviceIdentityValidator.normalizeMacAddress(mac)
        // Each value is encoded separately and placed into a hand-built JSON string, and that
        // whole string is encoded again for the request body.
        val adapterPayload = """{"app_device_id":"${PayloadCodec.encode(normalizedMac)}","app_device_key":"${PayloadCodec.encode(deviceManager.getDeviceKey())}"}"""
        val request = EncryptedRequest(PayloadCodec.encode(adapterPayload))

        var lastError: Exception? = null
        // A non-successful response or an empty body throws nothing, so the loop simply retries
        // and `lastError` keeps any earlier exception.
        repeat(3) { attempt ->
            try {
                val response = ApiClient.api.getAppUser(request)
                val wrap = response.body()

                if (response.isSuccessful && wrap != null) {
                    val decrypted = PayloadCodec.decode(wrap.data)
                    val data = ApiClient.gson.fromJson(decrypted, GetAppUserData::class.java)
                    lastUserData = data

                    val serverStatus = data.deviceStatus
                    // The server flag equal to 1 or either status string marks a trial.
                    val isTrial = data.isTrial == 1 || serverStatus in listOf("TRIAL_ACTIVE", "NEW_DEVICE")
                    // Prefers trial-specific days and activation expiry, falling back to the
                    // generic fields.
                    val days = data.trialDaysRemaining ?: data.remainingDays
                    val serverExpire = data.activationExpire ?: data.expireDate
                    deviceManager.updateFromServerStatus(serverStatus, days, serverExpire, isTrial, data.remainingSeconds, data.trialEndAt, data.serverTime)
                    
                    val newKey = data.deviceKey
                    if (!newKey.isNullOrBlank()) deviceManager.updateDeviceKey(newKey)

                    // Despite its name this holds `isAccessBlocked`. When true, the playlist sync
                    // at the `playlistForSync` step is skipped.
                    val finalIsTrial = deviceManager.isAccessBlocked
                    val expireDate = (data.activationExpire ?: data.expireDate)?.trim()?.takeIf { it.isNotBlank() }
                    // A missing or "0" expiry formats to "", which falls back to "Lifetime" or the
                    // local trial end date.
                    val formattedExpireDate = formatExpireDate(expireDate).ifBlank { 
                        if (deviceManager.isActivated) "Lifetime" else calculateTrialExpiry() 
                    }
                    
                    data.appName?.takeIf { it.isNotBlank() }?.let {
                        prefs.edit().putString("app_name", it.trim()).apply()
                    }

                    prefs.edit().putString("activation_expire_date", formattedExpireDate).apply()

                    // Prefers the server's MAC when it normalises, otherwise the locally
                    // normalised one.
                    val responseMac = DeviceIdentityValidator.normalizeMacAddressOrNull(data.macAddress) ?: normalizedMac
                    val playlistForSync = if (!finalIsTrial) playlistManager?.syncWithBackendUrls(data.urls) else null

                    val serverPlaylistExpire = data.playlistExpire?.trim()?.takeIf { it.isNotBlank() }
                    val urlExpire = data.urls?.firstOrNull { !it.url.isNullOrBlank() }?.expireDate?.trim()?.takeIf { it.isNotBlank() }
                    val activePlaylistDate = playlistForSync?.expireDate?.trim()?.takeIf { it.isNotBlank() } ?: playlistManager?.activePlaylist?.value?.expireDate?.trim()?.takeIf { it.isNotBlank() }
                    
                    // Precedence: explicit server playlist expiry, then the first URL entry with a
                    // non-blank url, then the synced or active playlist.
                    val finalPlaylistExpire = serverPlaylistExpire ?: urlExpire ?: activePlaylistDate
                    
                    // Multi-layered check for active playlists
                    val hasPlaylists = playlistManager?.playlists?.value?.isNotEmpty() == true
                    val hasUrls = !data.urls.isNullOrEmpty()
                    
                    // With no date anywhere but playlists known to exist, the previously stored
                    // display value is kept. For example, a stored "2025-01-01" survives a sync
                    // whose fields are all null.
                    val playlistDisplayDate = when {
                        finalPlaylistExpire != null -> ExpiryParser.parseExpiryInfo(finalPlaylistExpire).displayValue
                        hasUrls || hasPlaylists -> {
                            // If active playlists exist but server returned null, preserve the existing date or show as Not Specified
                            val prevDate = prefs.getString("playlist_expire_date", null)
                            if (!prevDate.isNullOrBlank() && prevDate != "Not Connected") {
                                ExpiryParser.parseExpiryInfo(prevDate).displayValue
                            } else {
                                "Not Specified"
                            }
                        }
                        else -> "Not Connected"
                    }
                    
                    prefs.edit().putString("playlist_expire_date", playlistDisplayDate).apply()


                    // For example, 5 trial days remaining gives "7-Day Free Trial (5d left)".
                    val statusString = if (deviceManager.isActivated) "Active"
                    else "7-Day Free Trial (${deviceManager.getTrialDaysRemaining()}d left)"

                    val userAcc = UserAccount(
                        username = responseMac,
                        customerName = "Cinema Subscriber",
                        status = statusString,
                        expireDate = if (deviceManager.isActivated) formattedExpireDate else "Free Trial ($formattedExpireDate)",

                        macAddress = responseMac,
                        deviceKey = deviceManager.getDeviceKey(),
                        macExpireDate = if (!deviceManager.isActivated) "Free Trial ($formattedExpireDate)" else formattedExpireDate,
                        playlistExpireDate = playlistDisplayDate,
                        activeDevices = "1 / 1",
                        deviceId = responseMac,
                        playlistName = data.urls?.firstOrNull()?.name ?: playlistManager?.activePlaylist?.value?.name ?: "Primary Playlist",

                        isTrial = !deviceManager.isActivated,

                    )
                    _account.value = userAcc
                    return@withContext Result.success(userAcc)
                }
            } catch (e: Exception) {
                lastError = e
                Log.e("AccountRepo", "syncWithBackend attempt ${attempt + 1} failed: ${e.message}")
            }
            // Backs off 1200 ms after the first failure and 2400 ms after the second, with no wait
            // after the last attempt.
            if (attempt < 2) delay(1200L * (attempt + 1))
        }

        // On failure, refresh the expiry fields from the stored values
        val savedActivationExpire = getStoredActivationExpire()
        val savedPlaylistExpire = getStoredPlaylistExpire()
        // Only the expiry fields are refreshed; status, MAC and playlist name keep their previous
        // values.
        _account.value = _account.value.copy(
            macExpireDate = savedActivationExpire,
            expireDate = savedActivationExpire,
            playlistExpireDate = savedPlaylistExpire
        )
        // Success here means some earlier call decoded server data, not that this call did.
        if (lastUserData != null) {
            Result.success(_account.value)
        } else {
            Result.failure(lastError ?: Exception("Backend sync failed"))
        }
    }


    /**
     * Changes only the in-memory record; nothing is persisted, so the next sync or restart
     * overwrites it.
     */
    fun updateStatus(status: String) {
        _account.value = _account.value.copy(status = status)
    }

    /**
     * A blank input keeps the stored date unless it is a placeholder, in which case it becomes
     * "Not Specified". Non-blank input is parsed to its display value. The result is both
     * published and persisted.
     */
    fun updatePlaylistExpireDate(expire: String) {
        val formatted = if (expire.isBlank()) {
            val stored = prefs.getString("playlist_expire_date", null)
            if (stored.isNullOrBlank() || stored == "Not Connected" || stored == "Not Specified") "Not Specified" else stored
        } else {
            ExpiryParser.parseExpiryInfo(expire).displayValue
        }
        _account.value = _account.value.copy(playlistExpireDate = formatted)
        prefs.edit().putString("playlist_expire_date", formatted).apply()
    }
}
