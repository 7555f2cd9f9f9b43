package app.playlist.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/** Content of one lazy-list item, drawn for the item at index. */
interface ItemContent {
    @Composable
    fun invoke(scope: LazyItemScope, index: Int)
}
