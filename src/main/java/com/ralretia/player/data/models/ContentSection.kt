/*
 * Immutable titled group of media items, tagged with one media type.
 */
package com.ralretia.player.data.models

data class ContentSection(
    val id: String,
    val title: String,
    val items: List<MediaItem>,
    val type: MediaType
)
