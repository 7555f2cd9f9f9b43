package app.playlist.ui

import kotlinx.coroutines.delay

internal class DelayedRelease(
    private val worker: h0.o_2,
) {
    suspend fun release() {
        // Waits 120 ms; any exception from b() is swallowed.
        delay(120L)
        try {
            worker.b()
        } catch (_: Exception) {
        }
    }
}
