/*
 * Immutable value pairing a category id and name with its media type.
 */
package com.ralretia.player.data.models

data class CategoryItem(
    val id: String,
    val name: String,
    val type: MediaType
)
