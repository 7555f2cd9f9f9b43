/*
 * Turns a Compose key event into the select or back callback by comparing its native key code with
 * KeyGroups constants, and returns true to consume the event whenever the key matches.
 */
package app.home.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type
import app.ui.util.KeyGroups

class KeyEventHandler(
    private val onSelect: () -> Unit,
    private val onBack: () -> Unit,
    private val caseIndex: Int,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Rebuilds a Compose Key from the platform key code so it can be compared with the
        // KeyGroups values.
        val key = Key(keyEvent.nativeKeyEvent.keyCode)
        // Handled keys are consumed on both down and up, but act only on key down.
        return when {
            key == KeyGroups.SELECT_KEYS -> {
                if (keyEvent.type == KeyEventType.KeyDown) onSelect()
                true
            }

            // Three constants share the back action; any other key returns false so the event
            // passes on.
            key == KeyGroups.BACK_KEYS || key == KeyGroups.ALT_BACK_KEYS || key == KeyGroups.EXTRA_KEYS -> {
                if (keyEvent.type == KeyEventType.KeyDown) onBack()
                true
            }

            else -> false
        }
    }
}
