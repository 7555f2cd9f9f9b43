package com.ralretia.player.core

/**
 * Xtream API credentials.
 */
data class XtreamCredentials(
    val serverUrl: String,
    val username: String,
    val password: String,
)
