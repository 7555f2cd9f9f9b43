/*
 * Draws one piece of dialog UI chosen by an integer kind: either a centred progress spinner with a
 * loading caption, or a single text label for a dialog button, coloured from the theme tokens.
 */
package app.playlist.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralretia.player.core.ThemeTokens

// Shared content for the loading row and the dialog buttons; kind selects which one is drawn.
class DialogActionContent(
    private val theme: ThemeTokens,
    private val kind: Int,
) {
    @Composable
    operator fun invoke() {
        // Kinds 1 and 4 draw the same secondary-coloured CANCEL label, while kind 2 draws CANCEL
        // in the accent colour. Any value below 0 or above 4 shows Change Playlist.
        when (kind) {
            // The box fills the width at a fixed 120dp height and centres the spinner column
            // within it.
            0 -> Box(Modifier.fillMaxWidth().height(120.dp), contentAlignment = Alignment.Center) {
                Column(horizontalAlignment = Alignment.CenterHorizontally) {
                    CircularProgressIndicator(color = theme.primaryAccent)
                    Spacer(Modifier.height(10.dp))
                    Text("Loading seasons & episodes...", color = theme.textSecondary, fontSize = 13.sp)
                }
            }
            1 -> Text("CANCEL", color = theme.textSecondary)
            2 -> Text("CANCEL", color = theme.primaryAccent)
            3 -> Text("EDIT", color = theme.primaryAccent)
            4 -> Text("CANCEL", color = theme.textSecondary)
            else -> Text("Change Playlist", color = theme.primaryAccent)
        }
        return Unit
    }
}
