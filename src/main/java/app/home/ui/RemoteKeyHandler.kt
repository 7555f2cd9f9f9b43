/*
 * Maps remote key events to select and back callbacks, for use as a Compose key handler. Matching
 * events are consumed on both key down and key up, but callbacks run only on key down, so one
 * press fires once.
 */
package app.home.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import app.ui.util.KeyGroups

class RemoteKeyHandler(
    private val selectEnabled: Boolean,
    private val onSelect: () -> Unit,
    private val onBack: () -> Unit
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        val ev = keyEvent.nativeKeyEvent
        val code = ev.keyCode
        // With selection disabled, select keys are not handled here.
        if (Key(code) == KeyGroups.SELECT_KEYS && selectEnabled) {
            if (keyEvent.type == KeyEventType.KeyDown) onSelect()
            return true
        }
        if (Key(code) == KeyGroups.BACK_KEYS || Key(code) == KeyGroups.ALT_BACK_KEYS || Key(code) == KeyGroups.EXTRA_KEYS) {
            if (keyEvent.type == KeyEventType.KeyDown) onBack()
            return true
        }
        return false
    }
}
