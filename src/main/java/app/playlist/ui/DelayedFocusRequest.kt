package app.playlist.ui

import androidx.compose.ui.focus.FocusRequester

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedFocusRequest(@JvmField val focusRequester: FocusRequester) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits 150 ms before calling requestFocus(); any Exception thrown by it is swallowed.
        delay(150L)
        try {
            focusRequester.requestFocus()
        } catch (e: Exception) {
        }
    }
}
