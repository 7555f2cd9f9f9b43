package app.home.ui

import androidx.compose.runtime.MutableState

// Readers of the boolean holders that RetryScrollCoroutine and PlayerViewBinder.kt's focus setters
// are handed: whether the player reads as visible, or as expanded.
internal fun isVisible(state: MutableState<Boolean>): Boolean = state.value

internal fun isExpanded(state: MutableState<Boolean>): Boolean = state.value
