package app.home.ui

import androidx.compose.foundation.lazy.grid.LazyGridState

class ScrollCoroutine(
    private val scrollState: LazyGridState,
) {
    /**
     * Always targets item zero, whatever the current position.
     */
    suspend fun run() {
        // Scrolling back to the top is best-effort.
        try {
            scrollState.scrollToItem(0)
        } catch (e: Exception) {
        }
    }
}
