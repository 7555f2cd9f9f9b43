/*
 * Wraps a status string and an optional YouTube configuration, left null when the JSON omits it.
 */
package com.ralretia.player.data.models

import com.google.gson.annotations.SerializedName

data class YouTubeConfigResponse(
    @SerializedName("status") val status: String = "",
    @SerializedName("youtube") val youtube: YouTubeConfig? = null
)
