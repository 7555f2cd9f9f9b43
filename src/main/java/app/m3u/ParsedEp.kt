package app.m3u

import com.ralretia.player.data.models.MediaItem

/**
 * Holds one series entry split into show title, season, episode and episode title, plus its
 * original item.
 */
data class ParsedEp(
            val seriesTitle: String,
            val seasonNum: Int,
            val epNum: Int,
            val epTitle: String,
            val rawItem: MediaItem
        )
