/*
 * Waits 120 ms, then requests focus on the All filter if it is present, swallowing any exception.
 */
package app.playlist.ui

import androidx.compose.ui.focus.FocusRequester

suspend fun ClearAllAfterDelaySuspend(filterFocusRequesters: Map<String, FocusRequester>) {
    kotlinx.coroutines.delay(120L)
    try {
        val allFr = filterFocusRequesters["All"]
        allFr?.requestFocus()
    } catch (e: Exception) {
    }
}
