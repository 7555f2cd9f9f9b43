package app.home.ui

import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

class KeyEventHandler(
    private val onSelect: () -> Unit,
    private val onBack: () -> Unit,
    private val caseIndex: Int,
) : (KeyEvent) -> Boolean {
    override fun invoke(keyEvent: KeyEvent): Boolean {
        // Keys are matched by native key code only, so modifier state is not checked.
        val key = Key(keyEvent.nativeKeyEvent.keyCode)
        // Handled keys are consumed on both down and up, but act only on key down.
        return when {
            key == Key.f -> {
                if (keyEvent.type == KeyEventType.KeyDown) onSelect()
                true
            }

            // Any of these three keys triggers onBack. Unlisted keys return false so they pass on
            // to other handlers.
            key == Key.g || key == Key.i || key == Key.m -> {
                if (keyEvent.type == KeyEventType.KeyDown) onBack()
                true
            }

            else -> false
        }
    }
}
