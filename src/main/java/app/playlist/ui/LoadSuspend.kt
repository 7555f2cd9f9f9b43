/*
 * Scrolls the grid back to its first item, ignoring any exception the scroll throws.
 */
package app.playlist.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

suspend fun LoadSuspend(gridState: LazyGridState) {
    try {
        gridState.scrollToItem(0)
    } catch (e: Exception) {
    }
}
