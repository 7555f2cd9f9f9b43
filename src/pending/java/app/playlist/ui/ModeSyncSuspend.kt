package app.playlist.ui

import androidx.compose.runtime.MutableState

/**
 * Never suspends itself. It only copies the current value into allLabel.
 */
suspend fun ModeSyncSuspend(sourceAll: MutableState<String>) {
    val all = sourceAll.value
    allLabel = all
}
