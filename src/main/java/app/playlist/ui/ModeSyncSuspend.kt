package app.playlist.ui

import androidx.compose.runtime.MutableState
import app.home.ui.FilterConstants

/**
 * Never suspends itself. It only copies the current value into FilterConstants.allLabel.
 */
suspend fun ModeSyncSuspend(sourceAll: MutableState<String>) {
    val all = sourceAll.value
    FilterConstants.allLabel = all
}
