package app.playlist.ui

import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import kotlin.Function1

/**
 * D-pad RIGHT key handler.
 *
 * On a key-down of D-pad RIGHT while [items] is not empty, this handler requests
 * focus on [onRightPressed] and reports the event as handled. It reports the event
 * as not handled if requesting focus fails.
 */
class DpadRightHandler(
    private val items: List<Any>,
    private val onRightPressed: FocusRequester,
    private val mode: Int
) : Function1<KeyEvent, Boolean> {

    /**
     * Only key-down is consumed; the matching key-up always returns false and passes on.
     */
    override fun invoke(keyEventWrapper: KeyEvent): Boolean {
        val keyEvent = keyEventWrapper.nativeKeyEvent
        val isKeyDown = keyEventWrapper.type == KeyEventType.KeyDown
        return when (mode) {
            0 -> {
                // 22 is Android's KEYCODE_DPAD_RIGHT. With an empty list there is nothing to move
                // to, so the event stays unhandled.
                if (isKeyDown && keyEvent.keyCode == 22 && items.isNotEmpty()) {
                    // Any exception from requestFocus becomes false so other handlers still see
                    // the key.
                    try { onRightPressed.requestFocus(); true } catch (e: Exception) { false }
                } else false
            }
            1 -> {
                if (isKeyDown && keyEvent.keyCode == 22 && items.isNotEmpty()) {
                    try { onRightPressed.requestFocus(); true } catch (e: Exception) { false }
                } else false
            }
            else -> {
                if (isKeyDown && keyEvent.keyCode == 22 && items.isNotEmpty()) {
                    try { onRightPressed.requestFocus(); true } catch (e: Exception) { false }
                } else false
            }
        }
    }
}
