package app.playlist.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Clear
import androidx.compose.material.icons.filled.Search
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.helpers.ComposeHelpers
import com.ralretia.player.core.ThemeTokens

/**
 * Small composable fragments (icons, labels and placeholders) chosen by [variant].
 */
class PlaylistDialogTexts(
    val palette: ThemeTokens,
    val variant: Int,
) : @Composable () -> Unit {

    /**
     * Any variant outside 0..16 falls through to the "Clear search" icon.
     */
    @Composable
    override fun invoke() {
        when (variant) {
            0 -> Icon(ComposeHelpers.getArrowBackIcon(), "Back", tint = palette.primaryAccent)
            // Variants 9 and 10 repeat the texts of 1 and 2.
            1 -> Text("Username", color = palette.textSecondary)
            2 -> Text("Password", color = palette.textSecondary)
            3 -> Text("Playlist Name (Optional)", color = palette.textSecondary)
            4 -> Text("https://example.com/playlist.m3u", color = palette.textSecondary)
            5 -> Text("Account Name (Optional)", color = palette.textSecondary)
            6 -> Text("Server URL (e.g. http://server.com:8080)", color = palette.textSecondary)
            7 -> Text("Edit Playlist", color = palette.primaryAccent, fontWeight = FontWeight.Bold)
            8 -> Text("Playlist Name", color = palette.textSecondary)
            9 -> Text("Username", color = palette.textSecondary)
            10 -> Text("Password", color = palette.textSecondary)
            11 -> Text("Delete Playlist?", color = palette.primaryAccent, fontWeight = FontWeight.Bold)
            12 -> {
                // One size is shared by the glyph and the title so they line up at the same height
                // in the row.
                val payLabelSizeSp = 18.sp
                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The escape is a UTF-16 surrogate pair, so it draws as one glyph.
                    Text("\ud83d\udd12", fontSize = payLabelSizeSp)
                    Spacer(modifier = Modifier.size(8.dp))
                    Text(
                        "Protected Playlist",
                        color = palette.primaryAccent,
                        fontSize = payLabelSizeSp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
            13 -> Text("Search movies, TV series, or live channels...", color = palette.textSecondary)
            // A null content description leaves this icon unannounced by accessibility services.
            // It is tinted with the background colour.
            14 -> Icon(Icons.Filled.Search, null, tint = palette.background)
            // The else branch shows the same Clear icon and differs only in the spoken
            // description.
            15 -> Icon(Icons.Filled.Clear, "Clear", tint = palette.textMuted)
            16 -> Text("Search YouTube videos...", color = palette.textSecondary, fontSize = 13.sp)
            else -> Icon(Icons.Filled.Clear, "Clear search", tint = palette.textMuted)
        }
    }
}
