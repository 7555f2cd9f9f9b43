/*
 * One credited actor; profileUrl stays null when no photo is available.
 */
package app.xtream

data class TmdbCastMember(val id: Int, val name: String, val character: String, val profileUrl: String?)
