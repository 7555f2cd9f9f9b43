/*
 * Routes a MediaItem callback according to kind. Kinds 0 and 1 toggle the favourite state of a
 * bound item through the repository held in target. Any other kind sends series items to target
 * and all other items to fallback.
 */
package app.playlist.ui

import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.repository.ContentRepository

class ItemActionDispatcher(
    private val target: Any,
    private val fallback: Any,
    private val kind: Int
) : Function1<Any?, Unit> {

    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                // The argument is only cast-checked here; the item that gets toggled is the one
                // bound as fallback.
                p1 as MediaItem
                (target as ContentRepository).toggleFavorite(fallback as MediaItem)
            }
            1 -> {
                p1 as MediaItem
                (target as ContentRepository).toggleFavorite(fallback as MediaItem)
            }
            else -> {
                // If p1 is not a MediaItem, this cast throws ClassCastException.
                if ((p1 as MediaItem).type == MediaType.SERIES) {
                    (target as Function1<Any?, Unit>).invoke(p1)
                } else {
                    (fallback as Function1<Any?, Unit>).invoke(p1)
                }
            }
        }
    }
}
