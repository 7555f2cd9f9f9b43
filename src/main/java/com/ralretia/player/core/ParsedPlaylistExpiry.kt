package com.ralretia.player.core

/**
 * One parsed expiry: its status, the text shown for it ("2025-01-05", "Unlimited", "Not Specified")
 * and the raw value it came from.
 */
data class ParsedPlaylistExpiry(
    val status: AccountStatus,
    val displayValue: String,
    val rawValue: String?
)
