/*
 * Holds one page of YouTube search results: status, optional message, a token for the next page, a
 * total count and the videos, defaulting to an empty list.
 */
package com.ralretia.player.data.models

import com.google.gson.annotations.SerializedName

data class YouTubeSearchResponse(
    @SerializedName("status") val status: String = "",
    @SerializedName("message") val message: String? = null,
    @SerializedName("nextPageToken") val nextPageToken: String? = null,
    @SerializedName("totalResults") val totalResults: Int = 0,
    @SerializedName("items") val items: List<YouTubeVideo> = emptyList()
)
