/*
 * Stores a preferred live stream format per channel in private SharedPreferences under a "format_"
 * plus channel ID key, with blank IDs reading as AUTO.
 */
package com.ralretia.player.data.repository

import android.content.Context
import android.content.SharedPreferences
import com.ralretia.player.data.models.LiveStreamFormat

class StreamFormatPreferences(context: Context) {

    private val prefs: SharedPreferences = context.getSharedPreferences(
        "ralretia_stream_format_prefs",
        Context.MODE_PRIVATE
    )

    fun getPreferredFormat(channelId: String): LiveStreamFormat {
        if (channelId.isBlank()) return LiveStreamFormat.AUTO
        return LiveStreamFormat.fromId(prefs.getString("format_$channelId", null))
    }

    fun setPreferredFormat(channelId: String, format: LiveStreamFormat) {
        if (channelId.isBlank()) return
        // AUTO is kept as a missing key rather than a stored value, so choosing it clears any
        // earlier choice.
        if (format == LiveStreamFormat.AUTO) {
            prefs.edit().remove("format_$channelId").apply()
            return
        }
        prefs.edit().putString("format_$channelId", format.id).apply()
    }

    fun clearPreference(channelId: String) {
        prefs.edit().remove("format_$channelId").apply()
    }
}
