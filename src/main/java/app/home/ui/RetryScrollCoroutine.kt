/*
 * Restores focus in a lazy list. When isVisible is false for the flag, it waits 100 ms and focuses
 * the second requester, falling back to the third. Otherwise it scrolls near the target and
 * focuses the first requester.
 */
package app.home.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class RetryScrollCoroutine(
    private val scrollTarget: Int,
    private val scroller: LazyListState,
    private val primaryCallback: FocusRequester,
    private val secondaryCallback: FocusRequester,
    private val tertiaryCallback: FocusRequester,
    private val playerHolder: MutableState<Boolean>,
) {
    suspend fun run() {
        if (!isVisible(playerHolder)) {
            delay(100)
            try {
                secondaryCallback.requestFocus()
            } catch (e: Exception) {
                // Fall back to the third target if the second cannot take focus.
                try {
                    tertiaryCallback.requestFocus()
                } catch (ignored: Exception) {
                }
            }
            return
        }
        if (scrollTarget > 0) {
            // Scrolls to two items before the target, clamped at 0: a target of 5 scrolls to item
            // 3, and a target of 1 scrolls to item 0.
            scroller.scrollToItem(maxOf(0, scrollTarget - 2))
        }
        // Any failure of the primary focus request is swallowed, with no fallback on this path.
        delay(150)
        try {
            primaryCallback.requestFocus()
        } catch (e: Exception) {
        }
    }
}
