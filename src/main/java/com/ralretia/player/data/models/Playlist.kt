/*
 * Holds one playlist source with its credentials, sync status and content counts, and derives a
 * name fit for display.
 */
package com.ralretia.player.data.models

import java.util.UUID

/**
 * When no id is given, each new instance gets a fresh random UUID and the current time as
 * lastSyncTime.
 */
data class Playlist(
    val id: String = UUID.randomUUID().toString(),
    val name: String,
    val type: PlaylistType,
    val url: String,
    val username: String = "",
    val password: String = "",
    val expireDate: String = "",
    val status: PlaylistStatus = PlaylistStatus.OFFLINE,
    val isActive: Boolean = false,
    val channelCount: Int = 0,
    val movieCount: Int = 0,
    val seriesCount: Int = 0,
    val isProtected: Boolean = false,
    val lastSyncTime: Long = System.currentTimeMillis()
) {
    // Falls back to a generic label when the name is blank or looks like a URL.
    fun getDisplayName(): String {
        // Trimming first makes a whitespace-only name count as blank, and lets a URL with leading
        // spaces still match the prefix checks.
        val s = name.trim()
        if (s.isBlank()) return "Playlist"
        if (s.startsWith("http://", true) || s.startsWith("https://", true)) return "Playlist"
        // These two checks are case-sensitive, unlike the prefix checks above.
        if (s.contains("://")) return "Playlist"
        if (s.contains(".php")) return "Playlist"
        return s
    }
}
