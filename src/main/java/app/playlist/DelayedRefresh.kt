package app.playlist

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Waits briefly, then moves focus to the requester; focus failures are ignored.
suspend fun DelayedRefresh(focusRequester: FocusRequester) {
	delay(100L)
	// requestFocus throws if the requester is not attached to a node.
	try {
		focusRequester.requestFocus()
	} catch (e: Exception) {
	}
}
