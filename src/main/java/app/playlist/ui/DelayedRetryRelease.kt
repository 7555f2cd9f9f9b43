/*
 * Waits 200 ms, then requests focus on the worker, ignoring any exception raised by either step.
 */
package app.playlist.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class DelayedRetryRelease(
    private val worker: FocusRequester,
) {
    suspend fun release() {
        try {
            delay(200L)
            worker.requestFocus()
        } catch (_: Exception) {
        }
    }
}
