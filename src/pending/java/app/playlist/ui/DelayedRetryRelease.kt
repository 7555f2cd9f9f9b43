package app.playlist.ui

import kotlinx.coroutines.delay

internal class DelayedRetryRelease(
    private val worker: h0.o_2,
) {
    suspend fun release() {
        // The 200 ms delay is inside the try, so cancellation is swallowed too.
        try {
            delay(200L)
            worker.b()
        } catch (_: Exception) {
        }
    }
}
