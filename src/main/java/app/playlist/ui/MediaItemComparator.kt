/*
 * Orders media items by one of several criteria picked by an integer key, for any sort that takes
 * a Comparator.
 */
package app.playlist.ui

import com.ralretia.player.data.models.MediaItem

internal class MediaItemComparator(private val sortKey: Int) : Comparator<MediaItem> {
    override fun compare(a: MediaItem, b: MediaItem): Int {
        return when (sortKey) {
            0 -> {
                // Items without a channel number compare as Int.MAX_VALUE, so they sort after
                // numbered ones: 5, null, 2 becomes 2, 5, null.
                compareValues(
                    a.channelNumber ?: Int.MAX_VALUE,
                    b.channelNumber ?: Int.MAX_VALUE
                )
            }
            // Lowercasing makes title order case-insensitive.
            1, 4 -> {
                compareValues(
                    a.title.lowercase(),
                    b.title.lowercase()
                )
            }
            2 -> compareValues(
                a.title.lowercase(),
                b.title.lowercase()
            )
            else -> {
                // Highest rating first.
                compareValues(
                    b.rating.toDoubleOrNull() ?: 0.0,
                    a.rating.toDoubleOrNull() ?: 0.0
                )
            }
        }
    }
}
