/*
 * Immutable episode record, where the thumbnail defaults to null and the plot to an empty string.
 */
package com.ralretia.player.data.models

data class EpisodeItem(
    val id: String,
    val episodeNumber: Int,
    val title: String,
    val duration: String,
    val streamUrl: String,
    val thumbnailUrl: String? = null,
    val plot: String = ""
)
