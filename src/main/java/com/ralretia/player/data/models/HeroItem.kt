/*
 * Immutable featured-title record holding display text, images and a stream URL, where the logo
 * may be null and the favorite flag defaults to false.
 */
package com.ralretia.player.data.models

data class HeroItem(
    val id: String,
    val title: String,
    val logoUrl: String? = null,
    val backdropUrl: String,
    val description: String,
    val releaseYear: String,
    val genre: String,
    val ageRating: String,
    val durationOrEpisodes: String,
    val mediaType: MediaType,
    val streamUrl: String,
    val isFavorite: Boolean = false
)
