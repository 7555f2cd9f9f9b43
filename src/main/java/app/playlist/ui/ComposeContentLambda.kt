package app.playlist.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * Each kind fills a different slot. Kinds 0, 1 and 3 wrap a text field with a placeholder, and
 * kinds 2, 4 and the rest draw button content from a Boolean state.
 */
class ComposeContentLambda(val state: MutableState<*>, val kind: Int) {

	@Composable
	fun invoke(innerTextField: @Composable () -> Unit = {}) {
		when (kind) {
			0 -> {
					// Placeholder shown while the search field is empty
					if ((state.value as String).isEmpty()) {
						Text("Rechercher une chaîne...", color = Color(1728053247), fontSize = 13.sp)
					}
					// The text field is always composed after the placeholder, even when text
					// is present.
					innerTextField()
				}
			1 -> {
					// state must hold a String here, or the cast throws.
					if ((state.value as String).isEmpty()) {
						Text("Rechercher un film...", color = Color(1728053247), fontSize = 13.sp)
					}
					innerTextField()
				}
			2 -> {
					// Switching between spinner and label replaces the content.
					if (state.value as Boolean) {
						CircularProgressIndicator(Modifier.padding(20.dp), color = Color.White)
					} else {
						Text("LOGIN", fontSize = 15.sp, fontWeight = FontWeight.Medium)
					}
				}
			3 -> {
					if ((state.value as String).isEmpty()) {
						Text("Rechercher une série...", color = Color(1728053247), fontSize = 13.sp)
					}
					innerTextField()
				}
			4 -> {
					// Only the text depends on state.
					Text(if (state.value as Boolean) "TESTING..." else "Test Connection", color = Color.White, fontSize = 11.sp, fontWeight = FontWeight.Medium)
				}
			else -> {
					// Unlike kinds 2 and 4, this flag is read through readBooleanState instead of
					// a direct cast.
					if (readBooleanState(state as MutableState<Boolean>)) {
						CircularProgressIndicator(Modifier.padding(16.dp), color = Color.White, strokeWidth = 2.dp)
					} else {
						Text("Redeem", color = Color.White, fontWeight = FontWeight.Medium)
					}
				}
		}
	}
}
