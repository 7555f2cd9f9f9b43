package app.ui.main

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Error
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.playlist.LoadState
import com.ralretia.player.core.ThemeTokens

/**
 * One line of the load dialog: the label on the left and the step's status on the right, a muted
 * "Waiting...", a spinner with "Loading...", a check with the message or count, or an error icon
 * with "Failed". PlayerUtils.statusRow holds the same row in compiled form.
 */
@Composable
fun SyncStepRow(label: String, state: LoadState, count: Int, tokens: ThemeTokens, customMessage: String? = null) {
    Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.SpaceBetween, verticalAlignment = Alignment.CenterVertically) {
        Text(label, color = tokens.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Normal)
        when (state) {
            LoadState.WAITING -> Text("Waiting...", color = tokens.textMuted, fontSize = 13.sp)
            LoadState.LOADING -> Row(verticalAlignment = Alignment.CenterVertically) {
                // Loading uses the theme accent for both the spinner and the text.
                CircularProgressIndicator(Modifier.size(16.dp), color = tokens.primaryAccent, strokeWidth = 2.dp)
                Spacer(Modifier.width(8.dp))
                Text("Loading...", color = tokens.primaryAccent, fontSize = 13.sp, fontWeight = FontWeight.Medium)
            }
            LoadState.LOADED -> Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.CheckCircle, "Loaded", Modifier.size(16.dp), tint = Color(4278249078L))
                Spacer(Modifier.width(6.dp))
                // A non-blank message takes precedence over the count.
                Text(
                    if (customMessage != null && !customMessage.isBlank()) "$customMessage \u2713" else "$count \u2713",
                    color = Color(4278249078L), fontSize = 13.sp, fontWeight = FontWeight.Bold,
                )
            }
            LoadState.FAILED -> Row(verticalAlignment = Alignment.CenterVertically) {
                Icon(Icons.Filled.Error, "Failed", Modifier.size(16.dp), tint = Color(4294922834L))
                Spacer(Modifier.width(6.dp))
                Text("Failed", color = Color(4294922834L), fontSize = 13.sp, fontWeight = FontWeight.Bold)
            }
        }
    }
}
