/*
 * Holds one video's metadata, with each property mapped by Gson from the JSON key of the same
 * name.
 */
package com.ralretia.player.data.models

import com.google.gson.annotations.SerializedName
import java.io.Serializable

/**
 * Only id and title are required; the other text fields default to empty strings, and Serializable
 * lets instances go through Java serialization.
 */
data class YouTubeVideo(
    @SerializedName("id") val id: String,
    @SerializedName("title") val title: String,
    @SerializedName("description") val description: String = "",
    @SerializedName("thumbnailUrl") val thumbnailUrl: String = "",
    @SerializedName("channelTitle") val channelTitle: String = "",
    @SerializedName("publishedAt") val publishedAt: String = ""
) : Serializable
