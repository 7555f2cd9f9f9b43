/*
 * Holds the parsed playlist items together with an optional expiry date found for the playlist.
 */
package app.m3u

import com.ralretia.player.data.models.MediaItem

data class M3uParseResult(
    val items: List<MediaItem>,
    val expireDate: String?
)
