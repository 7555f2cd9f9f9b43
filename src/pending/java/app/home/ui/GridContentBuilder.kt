/*
 * Fills a lazy grid with one composable per media item, choosing between MovieGridItem for
 * caseIndex 0 and MediaItemCard for any other value. Both branches give the shared focus requester
 * to the selected or first item, flag left-edge positions, and wire remembered click and focus
 * actions to each item.
 */
package app.home.ui

import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.media3.exoplayer.ExoPlayer
import app.common.ItemTypeLookup
import app.coroutines.CacheKeyFunction
import app.movies.card.MediaItemClickAction
import app.playlist.ui.IndexedItemFunction
import app.playlist.ui.MediaItemSelectAction
import com.ralretia.player.data.models.MediaItem

class GridContentBuilder(
    private val items: List<MediaItem>,
    private val selectedId: String?,
    private val focusRequester: FocusRequester,
    private val onItemAction: (MediaItem) -> Unit,
    private val playerHolder: MutableState<ExoPlayer?>,
    private val focusHolder: MutableState<Boolean>,
    private val caseIndex: Int,
) : Function1<LazyGridScope, Unit> {
    override fun invoke(grid: LazyGridScope) {
        // Only caseIndex 0 selects the movie layout; every other value falls through to the card
        // branch.
        when (caseIndex) {
            0 -> grid.items(
                count = items.size,
                key = IndexedItemFunction(CacheKeyFunction(16), items, 9),
                contentType = ItemTypeLookup(items, 29),
            ) { index ->
                val item = items[index]
                // The selected item, or the first one when nothing is selected, takes the focus requester.
                val shouldFocus = if (selectedId != null) item.id == selectedId else index == 0
                // isLeftEdge is true at indexes 0, 7, 14 and so on, because index % 7 == 0;
                // remember without keys keeps the first StateHelpers built for this item slot.
                MovieGridItem(
                    modifier = Modifier.then(if (shouldFocus) Modifier.focusRequester(focusRequester) else Modifier),
                    item = item,
                    isLeftEdge = index % 7 == 0,
                    playerHolder = remember { StateHelpers(playerHolder, 0) },
                    onClick = remember(item, onItemAction) {
                        // Keyed on item and onItemAction, so a new click action is built only when
                        // either one changes.
                        MediaItemClickAction(item, onItemAction, 16)
                    },
                    onFocusChanged = remember(item) {
                        // Keyed on item alone, so a different focusHolder instance is not picked
                        // up until the item changes.
                        MediaItemSelectAction(
                            item = item,
                            focusHolder = focusHolder,
                            play = 2,
                        )
                    },
                )
            }

            else -> grid.items(
                count = items.size,
                key = IndexedItemFunction(CacheKeyFunction(18), items, 11),
                contentType = ItemListLambdas(items, 1),
            ) { index ->
                val item = items[index]
                // With selectedId null, only index 0 gets the requester; with an id that matches
                // no item, no card gets it at all.
                val shouldFocus = if (selectedId != null) item.id == selectedId else index == 0
                // contentType comes from ItemListLambdas case 1, which returns null for every
                // index, so all cards share the null content type.
                MediaItemCard(
                    modifier = Modifier.then(if (shouldFocus) Modifier.focusRequester(focusRequester) else Modifier),
                    item = item,
                    isLeftEdge = index % 7 == 0,
                    playerHolder = remember { StateHelpers(playerHolder, 2) },
                    onClick = remember(item, onItemAction) {
                        MediaItemClickAction(item, onItemAction, 17)
                    },
                    onFocusChanged = remember(item) {
                        MediaItemSelectAction(
                            item = item,
                            focusHolder = focusHolder,
                            play = 3,
                        )
                    },
                )
            }
        }
    }
}
