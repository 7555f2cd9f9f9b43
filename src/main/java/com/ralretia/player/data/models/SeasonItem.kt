/*
 * Holds one season's number, display name and ordered episode list.
 */
package com.ralretia.player.data.models

data class SeasonItem(
    val seasonNumber: Int,
    val name: String,
    val episodes: List<EpisodeItem>
)
