/*
 * Runs one of two callbacks after a 400 ms wait, and only when the delay is not skipped and the
 * given state is STATE_4_ACTIVATED.
 */
package app.playlist.ui

import kotlinx.coroutines.delay

internal class DelayedStateAction(
    private val skipDelay: Boolean,
    private val playerState: ActivationState,
    private val useFirstAction: Boolean,
    private val firstAction: () -> Unit,
    private val fallbackAction: () -> Unit,
) {
    suspend fun run() {
        if (skipDelay) return
        if (playerState != ActivationState.STATE_4_ACTIVATED) return
        delay(400L)
        // The choice is fixed at construction, so no flag or state is rechecked after the wait.
        if (useFirstAction) {
            firstAction()
        } else {
            fallbackAction()
        }
    }
}
