package app.playlist.ui

import androidx.compose.runtime.State

/** Whether the state holds true; any other value, null included, reads as false without a cast. */
fun isTrue(state: State<*>): Boolean = state.value == true
