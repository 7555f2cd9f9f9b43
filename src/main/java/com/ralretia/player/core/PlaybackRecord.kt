package com.ralretia.player.core

import com.google.gson.annotations.SerializedName
import com.ralretia.player.data.models.MediaType

/** Modèle Gson d'un enregistrement de lecture. */
data class PlaybackRecord(
    @SerializedName("key")         val key          : String    = "",
    @SerializedName("mediaType")   val mediaType    : MediaType = MediaType.MOVIE,
    @SerializedName("mediaId")     val mediaId      : String    = "",
    @SerializedName("playlistId")  val playlistId   : String?   = null,
    @SerializedName("title")       val title        : String    = "",
    @SerializedName("seriesTitle") val seriesTitle  : String?   = null,
    @SerializedName("seasonNumber")  val seasonNumber  : Int?    = null,
    @SerializedName("episodeNumber") val episodeNumber : Int?    = null,
    @SerializedName("episodeTitle")  val episodeTitle  : String? = null,
    @SerializedName("episodeId")   val episodeId    : String?   = null,
    @SerializedName("posterUrl")   val posterUrl    : String?   = null,
    @SerializedName("backdropUrl") val backdropUrl  : String?   = null,
    @SerializedName("streamUrl")   val streamUrl    : String    = "",
    @SerializedName("positionMs")  val positionMs   : Long      = 0L,
    @SerializedName("durationMs")  val durationMs   : Long      = 0L,
    @SerializedName("progressPercent") val progressPercent: Float = 0f,
    @SerializedName("isCompleted") val isCompleted  : Boolean   = false,
    @SerializedName("timestamp")   val timestamp    : Long      = System.currentTimeMillis()
)
