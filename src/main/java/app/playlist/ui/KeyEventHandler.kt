package app.playlist.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.type

class KeyEventHandler(val handlers: Map<String, FocusRequester>, val selectedKey: MutableState<*>, val kind: Int) : Function1<KeyEvent, Boolean> {

	override fun invoke(event: KeyEvent): Boolean {
		val nativeEvent: android.view.KeyEvent = event.nativeKeyEvent
		// On key down of D-pad left (key code 21), focus moves to the requester of the selected key
		return event.type == KeyEventType.KeyDown && nativeEvent.keyCode == 21 && try {
			(handlers[selectedKey.value as String] ?: null)?.requestFocus()
			true
		} catch (e: Exception) { false }
	}
}
