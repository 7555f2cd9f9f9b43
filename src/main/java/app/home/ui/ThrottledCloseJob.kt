/*
 * Restores focus by mode: outside mini-player mode a button is focused after 100 ms; in
 * mini-player mode the list scrolls near item retryCount and the nav row is focused after 150 ms.
 */
package app.home.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class ThrottledCloseJob(
    private val retryCount: Int,
    private val scrollToRow: LazyListState,
    private val navRowFocusRequester: FocusRequester,
    private val minimiseButtonFocusRequester: FocusRequester,
    private val closeButtonFocusRequester: FocusRequester,
    private val isMiniPlayer: MutableState<Boolean>
) {
    suspend fun run() {
        // Outside mini-player mode focus the minimise button, falling back to the close button
        if (!isMiniPlayer.value) {
            delay(100)
            try { minimiseButtonFocusRequester.requestFocus() } catch (_: Exception) { try { closeButtonFocusRequester.requestFocus() } catch (_: Exception) {} }
            return
        }

        // This is the standard library run, not this method; it runs the block once in place, and
        // unlike the focus request a scroll failure here is not caught.
        run {
            if (retryCount > 0) {
                // Lands two items before retryCount, clamped at 0: 5 gives 3, while 1 gives 0.
                val target = (retryCount - 2).coerceAtLeast(0)
                scrollToRow.scrollToItem(target)
            }
            delay(150)
            try { navRowFocusRequester.requestFocus() } catch (_: Exception) {}
        }
    }
}
