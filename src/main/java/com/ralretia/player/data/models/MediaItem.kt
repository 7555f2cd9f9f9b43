/*
 * Immutable record for one playable entry, treated as a movie unless type says otherwise. It
 * carries optional live-channel fields, series fields with nested seasons, and per-user progress
 * and favorite state.
 */
package com.ralretia.player.data.models

/**
 * Text fields default to empty strings rather than null, so only the image URLs and the
 * live-channel fields need null checks.
 */
data class MediaItem(
    val id: String,
    val title: String,
    val streamUrl: String,
    val posterUrl: String? = null,
    val backdropUrl: String? = null,
    val categoryId: String = "",
    val categoryName: String = "",
    val type: MediaType = MediaType.MOVIE,
    val rating: String = "",
    val releaseYear: String = "",
    val duration: String = "",
    val genre: String = "",
    val plot: String = "",
    val channelNumber: Int? = null,
    val currentProgram: String? = null,
    val nextProgram: String? = null,
    val seasonsCount: Int = 0,
    val episodeCount: Int = 0,
    val seasons: List<SeasonItem> = emptyList(),
    val watchProgressPercent: Float = 0f,
    val isCompleted: Boolean = false,
    val isFavorite: Boolean = false,
    val progressLabel: String = ""
)
