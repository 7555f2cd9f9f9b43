package com.ralretia.player.core

import java.security.MessageDigest
import java.util.Locale

object ActivationCodeGenerator {
    /**
     * Computes a 6-digit activation code from the device MAC address, using SHA-256 of a fixed
     * prefix followed by the normalized MAC.
     */
    @JvmStatic
    fun computeActivationCode(mac: String): String {
        val cleanMac = mac.replace(":", "").replace("-", "").trim().uppercase(Locale.US)
        val input = "ACTIVATION_SALT_PLACEHOLDER_" + cleanMac
        val digest = MessageDigest.getInstance("SHA-256")
        val hashBytes = digest.digest(input.toByteArray(Charsets.UTF_8))

        // First four digest bytes as an unsigned 32-bit value
        val hashInt = ((hashBytes[0].toInt() and 0xFF).toLong() shl 24) or
                ((hashBytes[1].toInt() and 0xFF).toLong() shl 16) or
                ((hashBytes[2].toInt() and 0xFF).toLong() shl 8) or
                (hashBytes[3].toInt() and 0xFF).toLong()

        var codeVal = hashInt % 900000L
        codeVal += 100000L

        // Format to 6 digits with zero padding
        return codeVal.toString().padStart(6, '0')
    }
}
