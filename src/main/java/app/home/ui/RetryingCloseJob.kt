/*
 * Scrolls the grid to item retryCount when that is positive, waits, then focuses the primary row,
 * or the notifications icon if that request throws; every failure is swallowed.
 */
package app.home.ui

import androidx.compose.foundation.lazy.grid.LazyGridState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class RetryingCloseJob(
    private val retryCount: Int,
    private val scrollToRow: LazyGridState,
    private val primaryRowFocusRequester: FocusRequester,
    private val notificationsIconFocusRequester: FocusRequester
) {
    suspend fun run() {
        if (retryCount > 0) {
            try { scrollToRow.scrollToItem(retryCount) } catch (_: Exception) {}
        }
        delay(200)
        try { primaryRowFocusRequester.requestFocus() } catch (_: Exception) { try { notificationsIconFocusRequester.requestFocus() } catch (_: Exception) {} }
    }
}
