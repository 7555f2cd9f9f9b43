package app.config

/**
 * Masked backend base URL for ApiClient (31 bytes, unmasked with the rolling offset and the
 * 12-byte key). It holds this build's backend: the stand-in on this machine (see README).
 */
object EncodedEndpoint {
    val bytes: ByteArray = byteArrayOf(
        63, -99, -2, -75, -92, 95, 127, -54, -87, -120, -41, -61, 29, -3, -64, 16,
        64, -16, 38, 95, 71, 44, -81, -82, 123, -41, 37, -15, -87, 85, -73
    )
    val key: ByteArray = byteArrayOf(-42, 35, 123, 46, -39, 30, 63, 114, 31, -53, 25, 113)
}
