/*
 * Adds one lazy-grid items block to the given scope, sized to the items list. Kind 0, or any other
 * value, picks between two sets of key and content-type parameters and the content variant passed
 * to MediaItemContent2.
 */
package app.playlist.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import app.common.ui.IndexedKeyFunction

class GridItemsBuilder(
    private val kind: Int,
    private val onItemClick: Function1<*, *>,
    private val items: List<*>,
) : (LazyGridScope) -> Unit {
    override fun invoke(it: LazyGridScope) {
        // Any kind other than 0 falls into the second branch, not only 1.
        when (kind) {
            0 -> {
                val list = items
                // The key, content type and item content all receive the same list, so their
                // indices line up with count.
                it.items(
                    count = list.size,
                    key = IndexedKeyFunction(3, O2.t_2(5), list),
                    contentType = J.J_2(list, 9),
                    itemContent = MediaItemContent2(list, onItemClick, 0),
                )
            }
            else -> {
                val list = items
                it.items(
                    count = list.size,
                    key = IndexedKeyFunction(6, O2.t_2(8), list),
                    contentType = J.J_2(list, 17),
                    itemContent = MediaItemContent2(list, onItemClick, 1),
                )
            }
        }
        return Unit
    }
}
