/*
 * Renders the list entry at a given index, choosing the card composable by `arity`. With 0 it
 * picks by media type, with 1 it uses poster cards, and any other value gives live-match cards.
 * Each card's clicks are forwarded to the callbacks with the item.
 */
package app.movies.card

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType

class HeroItemContent(
    val items:        List<MediaItem>,
    val onItemClick:  (MediaItem) -> Unit,
    val onPlayClick:  (MediaItem) -> Unit,
    private val arity: Int,
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        // `index` must lie within `items`, or this throws.
        val item = items[index]
        when (arity) {
            0 -> {
                if (item.type == MediaType.LIVE_STREAM) {
                    app.home.ui.LiveMatchCard(item = item, onClick = { onItemClick(item) }, onPlayClick = { onPlayClick(item) })
                } else {
                    // `onPlayClick` is passed as the long-click handler itself rather than
                    // wrapped.
                    DrawMediaCard(item = item, onClick = { onItemClick(item) }, onLongClick = onPlayClick)
                }
            }
            1 -> app.home.ui.PosterCard   (item = item, onClick = { onItemClick(item) }, onPlayClick = { onPlayClick(item) })
            else -> app.home.ui.LiveMatchCard(item = item, onClick = { onItemClick(item) }, onPlayClick = { onPlayClick(item) })
        }
    }
}
