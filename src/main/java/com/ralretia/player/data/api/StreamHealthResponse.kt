package com.ralretia.player.data.api

import com.google.gson.annotations.SerializedName

/**
 * The backend's answer to a stream health report.
 */
data class StreamHealthResponse(
    @SerializedName("status")  val status: String? = null,
    @SerializedName("message") val message: String? = null
)
