package app.ui.util

import androidx.compose.ui.input.key.Key

// The remote keys the list key handlers act on: select, and the three that go back
object KeyGroups {
    val SELECT_KEYS = Key.DirectionCenter
    val BACK_KEYS = Key.Back
    val ALT_BACK_KEYS = Key.Escape
    val EXTRA_KEYS = Key.Backspace
}
