/*
 * Holds resolved addresses together with their expiry time in milliseconds.
 */
package app.dns

import java.net.InetAddress

data class CacheEntry(
    val addresses: List<InetAddress>,
    val expiresAtMs: Long
)
