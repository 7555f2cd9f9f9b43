/*
 * Holds one Gson-decoded JSON object with app update details, device and activation state, trial
 * and expiry timing, and nested playlist and YouTube settings. Each SerializedName maps a
 * snake_case key to a camelCase property. The nested list and object are decoded into
 * PlaylistEntry and YouTubeConfig. Timestamps and dates stay as raw strings, so any parsing is
 * left to callers.
 */
package com.ralretia.player.data.api

import com.google.gson.annotations.SerializedName
import com.ralretia.player.data.models.YouTubeConfig

/**
 * Every property is nullable and defaults to null, so Kotlin also generates a no-argument
 * constructor, and a key missing from the JSON leaves its property null. Callers must null-check
 * each property. Flag types differ: isTrial is an Int, while isGooglePaid, updateEnabled and
 * macRegistered are Booleans. remainingSeconds is a Long, while the day counts are Ints.
 */
data class GetAppUserData(
    @SerializedName("app_name")           val appName: String? = null,
    @SerializedName("android_version_code") val androidVersionCode: String? = null,
    @SerializedName("version_name")       val versionName: String? = null,
    @SerializedName("apk_url")            val apkUrl: String? = null,
    @SerializedName("update_mode")        val updateMode: String? = null,
    @SerializedName("update_enabled")     val updateEnabled: Boolean? = null,
    @SerializedName("release_notes")      val releaseNotes: String? = null,
    @SerializedName("device_key")         val deviceKey: String? = null,
    @SerializedName("device_status")      val deviceStatus: String? = null,
    @SerializedName("activation_status")  val activationStatus: String? = null,
    @SerializedName("trial_status")       val trialStatus: String? = null,
    @SerializedName("trial_days_remaining") val trialDaysRemaining: Int? = null,
    @SerializedName("remaining_seconds")  val remainingSeconds: Long? = null,
    @SerializedName("remaining_days")     val remainingDays: Int? = null,
    @SerializedName("trial_start_at")     val trialStartAt: String? = null,
    @SerializedName("trial_end_at")       val trialEndAt: String? = null,
    @SerializedName("activation_end_at")  val activationEndAt: String? = null,
    @SerializedName("server_time")        val serverTime: String? = null,
    @SerializedName("expire_date")        val expireDate: String? = null,
    @SerializedName("activation_expire")  val activationExpire: String? = null,
    @SerializedName("playlist_expire")    val playlistExpire: String? = null,
    @SerializedName("is_google_paid")     val isGooglePaid: Boolean? = null,
    @SerializedName("is_trial")           val isTrial: Int? = null,
    @SerializedName("mac_registered")     val macRegistered: Boolean? = null,
    @SerializedName("mac_address")        val macAddress: String? = null,
    @SerializedName("pin")                val pin: String? = null,
    @SerializedName("urls")               val urls: List<PlaylistEntry>? = null,
    @SerializedName("youtube")            val youtube: YouTubeConfig? = null
)
