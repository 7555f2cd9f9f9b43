/*
 * A single function object whose behaviour is picked by variant, with its three constructor slots
 * cast to different types in each branch, so callers must pass the types the chosen branch expects
 * or a cast throws. Variant 0 replaces a current media item and keeps the previous one in a list,
 * variant 1 lays out a content section as rows, and any other variant feeds state values into the
 * given scope.
 */
package app.playlist.ui

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import app.movies.card.HeroItemContent
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.MediaItem

internal class PlaylistUiLambda(
    private val factory: Any,
    private val expanded: Any,
    private val errorMessage: Any,
    private val variant: Int,
) : Function1<Any, Unit> {
    override fun invoke(p1: Any) {
        when (variant) {
            0 -> {
                // Expanded is always cleared; an item with the same id as the current one changes
                // nothing else, while a different one pushes the current item onto the list before
                // replacing it.
                p1 as MediaItem
                (expanded as MutableState<MediaItem?>).value = null
                if (p1.id != (errorMessage as MutableState<MediaItem>).value.id) {
                    (factory as MutableList<MediaItem>).add(errorMessage.value)
                    errorMessage.value = p1
                }
            }

            1 -> {
                p1 as LazyListScope
                // For example, 30 items give rows of 12, 12 and 6; chunked yields no empty rows,
                // so first() always finds an element for the key.
                val rows = (factory as ContentSection).items.chunked(12)
                p1.items(
                    rows,
                    key = { row -> row.first().id },
                ) { row ->
                    HeroItemContent(
                        items = row,
                        selectedItem = expanded as (MediaItem?) -> Unit,
                        onPlayItem = errorMessage as (MediaItem) -> Unit,
                        itemsPerRow = 12,
                    )
                }
            }

            else -> {
                // graphics layer scope of the shrunk Compose UI library
                p1 as j0.P_2
                // The first two calls receive the same factory value, and the third receives the
                // expanded value.
                p1.g((factory as State<Number>).value.toFloat())
                p1.l((factory as State<Number>).value.toFloat())
                p1.v((expanded as State<Number>).value.toFloat())
                // A true flag passes 1f, and a false flag passes 0.88f.
                p1.c(if ((errorMessage as MutableState<Boolean>).value) 1f else 0.88f)
            }
        }
    }
}
