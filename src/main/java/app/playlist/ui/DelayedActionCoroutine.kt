package app.playlist.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Requests focus on [action] after a 200 ms delay; any failure is ignored.
 */
class DelayedActionCoroutine(
    private val action: FocusRequester
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            // Cancellation during the delay is caught too, so a cancelled job returns without
            // requesting focus.
            delay(200)
        } catch (ignored: Exception) {
            return
        }
        try {
            action.requestFocus()
        } catch (ignored: Exception) { }
    }
}
