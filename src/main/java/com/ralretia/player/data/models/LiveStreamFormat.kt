/*
 * Lists live stream formats with an id, display name, badge text and MIME type, and parses stored
 * strings back to a constant.
 */
package com.ralretia.player.data.models

/**
 * Live stream formats.
 *
 * NOTE:
 * - No discovery/probing/fallback happens here.
 */
enum class LiveStreamFormat(
    val id: String,
    val displayName: String,
    val badgeLabel: String,
    val mimeType: String?
) {
    AUTO(
        id = "auto",
        displayName = "Auto (Recommended)",
        badgeLabel = "AUTO",
        mimeType = null
    ),
    MPEG_TS(
        id = "ts",
        displayName = "MPEG(ts)",
        badgeLabel = "MPEG-TS",
        mimeType = "video/mp2t"
    ),
    HLS(
        id = "hls",
        displayName = "HLS(m3u8)",
        badgeLabel = "HLS",
        mimeType = "application/x-mpegURL"
    );

    companion object {
        /** Unknown/malformed -> AUTO. */
        fun fromId(raw: String?): LiveStreamFormat {
            // Matching ignores case and accepts each id, display name or enum name, so "HLS(m3u8)"
            // lowercases to "hls(m3u8)" and gives HLS, while null gives AUTO.
            return when (raw?.lowercase()) {
                "ts", "mpeg(ts)", "mpeg_ts" -> MPEG_TS
                "hls", "m3u8", "hls(m3u8)" -> HLS
                else -> AUTO
            }
        }
    }
}
