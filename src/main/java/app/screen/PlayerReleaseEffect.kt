/*
 * Waits 150 ms, then asks the player focus requester for focus; any exception is swallowed, so a
 * failed request does not end the effect.
 */
package app.screen

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

suspend fun CoroutineScope.playerReleaseEffect(playerFocusRequester: FocusRequester) {
    delay(150L)
    try {
        playerFocusRequester.requestFocus()
    } catch (e: Exception) {
        // ignored
    }
}
