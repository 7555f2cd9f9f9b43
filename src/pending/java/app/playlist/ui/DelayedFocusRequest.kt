package app.playlist.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class DelayedFocusRequest(@JvmField val focusRequester: h0.o_2) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        // Waits 150 ms before calling b(); any Exception thrown by b() is swallowed.
        delay(150L)
        try {
            focusRequester.b()
        } catch (e: Exception) {
        }
    }
}
