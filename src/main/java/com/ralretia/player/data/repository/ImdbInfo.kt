/*
 * Holds IMDb lookup data in which every field has a default.
 */
package com.ralretia.player.data.repository

data class ImdbInfo(
    val imdbId: String = "",
    val title: String = "",
    val rank: Int = 999999,
    val year: Int? = null,
    val imageUrl: String? = null
)
