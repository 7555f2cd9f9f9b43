package com.ralretia.player.data.api

import com.google.gson.annotations.SerializedName

/**
 * One stream health report, posted as JSON to stream_health.php. device_id is the SHA-256 of the
 * device address and mac_address only its first 8 characters.
 */
data class StreamHealthPayload(
    @SerializedName("device_id")       val deviceId: String,
    @SerializedName("mac_address")     val macAddress: String,
    @SerializedName("network_type")    val networkType: String,
    @SerializedName("ping")            val ping: Double,
    @SerializedName("jitter")          val jitter: Double,
    @SerializedName("packet_loss")     val packetLoss: Double,
    @SerializedName("throughput_kbps") val throughputKbps: Double,
    @SerializedName("buffer_seconds")  val bufferSeconds: Double,
    @SerializedName("rebuffer_count")  val rebufferCount: Int,
    @SerializedName("health_status")   val healthStatus: String,
    @SerializedName("diagnosis")       val diagnosis: String,
    @SerializedName("issue_type")      val issueType: String
)
