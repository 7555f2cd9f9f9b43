/*
 * Holds which YouTube features are switched on and the section's title, mapped from snake_case
 * JSON keys by Gson and marked Serializable.
 */
package com.ralretia.player.data.models

import com.google.gson.annotations.SerializedName

import java.io.Serializable

/**
 * Because every parameter has a default, Kotlin emits a no-argument constructor, so keys missing
 * from the JSON keep these values: all flags true and the name YouTube.
 */
data class YouTubeConfig(
    @SerializedName("enabled") val enabled: Boolean = true,
    @SerializedName("show_section") val showSection: Boolean = true,
    @SerializedName("search_enabled") val searchEnabled: Boolean = true,
    @SerializedName("playback_enabled") val playbackEnabled: Boolean = true,
    @SerializedName("fullscreen_enabled") val fullscreenEnabled: Boolean = true,
    @SerializedName("open_in_youtube_enabled") val openInYouTubeEnabled: Boolean = true,
    @SerializedName("section_name") val sectionName: String = "YouTube"
) : Serializable
