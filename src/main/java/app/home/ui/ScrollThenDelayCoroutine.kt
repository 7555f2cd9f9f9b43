package app.home.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class ScrollThenDelayCoroutine(
    private val scrollIndex: Int,
    private val scrollState: LazyGridState,
    private val primaryCallback: FocusRequester,
    private val fallbackCallback: FocusRequester,
) {
    suspend fun run() {
        // Index zero skips the scroll, so the grid keeps its current position.
        if (scrollIndex > 0) {
            // Scrolling is best-effort; focus is still requested afterwards.
            try {
                scrollState.scrollToItem(scrollIndex)
            } catch (e: Exception) {
            }
        }
        // The 200 ms pause runs even when no scroll happened, before focus is requested.
        delay(200)
        try {
            primaryCallback.requestFocus()
        } catch (e: Exception) {
            // Fall back to the second target if the first cannot take focus.
            try {
                fallbackCallback.requestFocus()
            } catch (ignored: Exception) {
            }
        }
    }
}
