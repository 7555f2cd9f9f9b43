/*
 * Builds the entries of a dropdown menu, with mode choosing the set of entries: mode 0 makes one
 * item per MediaSource constant, and any other mode makes one item per DropdownOption constant, in
 * declaration order. Each click action receives both state holders. The text and action calls also
 * get an extra number that depends on the branch: 3 for sources, 0 for mode 1 and 1 otherwise.
 */
package app.playlist.ui

import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.material3.DropdownMenuItem
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import app.actions.YouTubeTrailerAction
import com.ralretia.player.core.UiLambda

class DropdownMenuItems(
    private val primaryState: MutableState<Any?>,
    private val secondaryState: MutableState<Any?>,
    private val mode: Int
) {

    @Composable
    fun ColumnScope.menuItems() {
        when (mode) {
            0 -> {
                for (source in MediaSource.values()) {
                    // remember, keyed on the constant, builds each click action once per entry and
                    // reuses it across recompositions.
                    DropdownMenuItem(
                        text = { UiLambda(1, source) },
                        onClick = remember(source) { YouTubeTrailerAction(source, primaryState, secondaryState, 3) }
                    )
                }
            }
            1 -> {
                for (option in DropdownOption.values()) {
                    DropdownMenuItem(
                        text = { DropdownOptionText(option, 0) },
                        onClick = remember(option) { DropdownOptionAction(option, primaryState, secondaryState, 0) }
                    )
                }
            }
            else -> {
                for (option in DropdownOption.values()) {
                    DropdownMenuItem(
                        text = { DropdownOptionText(option, 1) },
                        onClick = remember(option) { DropdownOptionAction(option, primaryState, secondaryState, 1) }
                    )
                }
            }
        }
    }
}
