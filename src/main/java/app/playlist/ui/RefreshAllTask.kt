/*
 * Waits 120 ms, then asks the "All" entry's focus requester for focus.
 */
package app.playlist.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RefreshAllTask(private val sources: Map<String, FocusRequester?>) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        delay(120)
        try {
            // A missing or null entry does nothing, and any exception is swallowed.
            sources.get("All")?.requestFocus()
        } catch (e: Exception) {
        }
    }
}
