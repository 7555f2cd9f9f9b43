/*
 * Scrolls the grid back to its first item, ignoring any exception the scroll throws.
 */
package app.home.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

class ScheduledStopJob(
    private val listState: LazyGridState
) {
    suspend fun run() {
        try {
            listState.scrollToItem(0)
        } catch (e: Exception) {}
    }
}
