package app.playlist.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

internal class DelayedRelease(
    private val worker: FocusRequester,
) {
    suspend fun release() {
        // Waits 120 ms; any exception from requestFocus() is swallowed.
        delay(120L)
        try {
            worker.requestFocus()
        } catch (_: Exception) {
        }
    }
}
