/*
 * Draws the inside of an action button placed in a row: an 18 dp icon, a 6 dp gap and a bold
 * label. The constructor takes two untyped values and an int. `branch` decides how `primary` and
 * `secondary` are cast, so callers must pair them to match or the casts throw ClassCastException
 * during composition.
 */
package app.playlist.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.PlaylistAdd
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralretia.player.core.ThemeTokens

internal class ActionButtonContent2(
    private val primary: Any,
    private val secondary: Any,
    private val branch: Int,
) {

    /**
     * Branches 0 and 1 read `isBusy.value` during composition, so changing that state recomposes
     * the content with the new color.
     */
    @Suppress("UNCHECKED_CAST")
    @Composable
    fun RowScope.Content() {
        when (branch) {
            0 -> {
                val tokens = primary as ThemeTokens
                val isBusy = secondary as MutableState<Boolean>
                // While busy, the icon and the text take the focus border color; otherwise they
                // take the primary text token.
                val color = if (isBusy.value) tokens.focusBorder else tokens.textPrimary
                Icon(Icons.Filled.Movie, null, Modifier.size(18.dp), color)
                Spacer(Modifier.width(6.dp))
                Text("Bande annonce", fontWeight = FontWeight.Bold, color = color)
            }
            1 -> {
                val tokens = primary as ThemeTokens
                val isBusy = secondary as MutableState<Boolean>
                // Unlike branch 0, the idle color here is fixed white rather than a theme token.
                val color = if (isBusy.value) tokens.focusBorder else Color.White
                Icon(Icons.AutoMirrored.Filled.PlaylistAdd, null, Modifier.size(18.dp), color)
                Spacer(Modifier.width(6.dp))
                Text("Add Playlist", fontWeight = FontWeight.Bold, color = color)
            }
            else -> {
                // Variante generique : icone et libelle fournis par l'appelant.
                Icon(primary as ImageVector, null, Modifier.size(18.dp))
                Spacer(Modifier.width(6.dp))
                // No color is passed in this branch, so the icon and text use the surrounding
                // content color. The label is also set to 13 sp, while the other branches keep the
                // default size.
                Text(secondary as String, fontWeight = FontWeight.Bold, fontSize = 13.sp)
            }
        }
    }
}
