/*
 * Holds an immutable record of one content item's playback: position and duration in milliseconds,
 * play and completion flags, and optional artwork and series details.
 */
package com.ralretia.player.core

import com.ralretia.player.data.models.MediaType

/**
 * Episode and series fields default to null and the stream URL to empty, so a snapshot built
 * without them carries none.
 */
data class BoxoPlaybackSnapshot(
    val contentId: String,
    val contentType: MediaType,
    val title: String,
    val positionMs: Long,
    val durationMs: Long,
    val isPlaying: Boolean,
    val isCompleted: Boolean = false,
    val streamUrl: String = "",
    val posterUrl: String? = null,
    val backdropUrl: String? = null,
    val seriesId: String? = null,
    val seriesTitle: String? = null,
    val seasonNumber: Int? = null,
    val episodeNumber: Int? = null,
    val episodeTitle: String? = null,
    val episodeId: String? = null,
)
