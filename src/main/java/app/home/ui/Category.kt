/*
 * Immutable value holding a category's id, display name and item count.
 */
package app.home.ui

data class M3ufyCategory(val id: String, val name: String, val count: Int)
