package keys

/**
 * Masked tables behind DeviceManager's default portal address (32 bytes, unmasked with the
 * rolling offset and the 12-entry mask). They hold this build's portal: the backend stand-in on
 * this machine (see README).
 */
object KeyTables {
    val encoded: ByteArray = byteArrayOf(
        -102, 75, -90, -88, 61, -16, -43, 123, -73, -84, -59, 63, -12, 43, 24, 5,
        -39, -97, -120, 14, 81, 64, -125, 36, -52, -125, -23, -60, -127, 115, -48, 114
    )
    val mask: IntArray = intArrayOf(165, 77, 202, 24, 37, 48, 187, 29, 109, 19, 44, 222)
}
