package com.ralretia.player.core

import java.util.Locale

object DeviceIdentityValidator {
    // Exactly 8 bytes represented as 8 pairs of hex characters (e.g. AC:5D:6C:5B:73:4F:7D:7C)
    val CANONICAL_MAC_REGEX = "^[0-9A-Fa-f]{2}(:[0-9A-Fa-f]{2}){7}$".toRegex()
    val RAW_16_HEX_REGEX = "^[0-9A-Fa-f]{16}$".toRegex()

    /**
     * Validates if a given string is a valid 8-byte MAC address format.
     * Handles raw 16-char hex strings, or those separated by colons, hyphens, or dots.
     */
    fun isValidMacAddress(mac: String?): Boolean {
        if (mac.isNullOrBlank()) return false
        val trimmed = mac.trim()
        
        // 1. Must be exactly 8 pairs of hex (strict check)
        if (trimmed.matches(CANONICAL_MAC_REGEX)) {
            return true
        }

        // 2. Clean input for relaxed validation
        val cleaned = trimmed.replace(":", "")
            .replace("-", "")
            .replace(".", "")

        // 3. Must consist of exactly 16 hex characters and no spaces/symbols
        return cleaned.matches(RAW_16_HEX_REGEX)
    }

    /**
     * Normalizes a MAC address string matching exactly the requested canonical
     * 8-byte format (XX:XX:XX:XX:XX:XX:XX:XX in uppercase).
     * Trims surrounding whitespace and removes ':', '-' and '.' separators, then inserts colons.
     */
    fun normalizeMacAddress(mac: String): String {
        val trimmed = mac.trim().uppercase(Locale.US)
        
        // Handle already formatted string perfectly
        if (trimmed.matches("^[0-9A-F]{2}(:[0-9A-F]{2}){7}$".toRegex())) {
            return trimmed
        }

        // Clean input of separators
        val cleaned = trimmed.replace(":", "")
            .replace("-", "")
            .replace(".", "")

        // Ensure exactly 16 hex characters
        if (!cleaned.matches("^[0-9A-F]{16}$".toRegex())) {
            throw IllegalArgumentException("Invalid 8-byte MAC address format: '$mac'. Expected 16 hex characters / 8 pairs (XX:XX:XX:XX:XX:XX:XX:XX).")
        }

        // Insert colons every 2 characters
        return cleaned.chunked(2).joinToString(":")
    }

    /**
     * Normalize a MAC address string, returning null if the string is null/blank or invalid.
     */
    fun normalizeMacAddressOrNull(mac: String?): String? {
        if (mac.isNullOrBlank()) return null
        return try {
            normalizeMacAddress(mac)
        } catch (e: Exception) {
            null
        }
    }
}
