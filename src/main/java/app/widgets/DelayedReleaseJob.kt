/*
 * After 150 ms, requests focus from the given requester, ignoring any exception it throws.
 */
package app.widgets

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

class DelayedReleaseJob(
    private val onRelease: FocusRequester
) {
    suspend fun run() {
        delay(150)
        try {
            onRelease.requestFocus()
        } catch (_: Exception) {
        }
    }
}
