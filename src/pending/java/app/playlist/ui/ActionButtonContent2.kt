package app.playlist.ui

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralretia.player.core.ThemeTokens

/**
 * Branches 0 and 1 need `ThemeTokens` plus a `MutableState<Boolean>`. Any other branch needs an
 * `ImageVector` plus a `String`.
 */
internal class ActionButtonContent2(
    private val primary: Any,
    private val secondary: Any,
    private val branch: Int,
) {

    @Suppress("UNCHECKED_CAST")
    @Composable
    fun RowScope.Content() {
        when (branch) {
            0 -> {
                val tokens = primary as ThemeTokens
                val isBusy = secondary as MutableState<Boolean>
                // The flag is read during composition, so toggling it recomposes the icon and text
                // with the new colour.
                val color = if (isBusy.value) tokens.focusBorder else tokens.textPrimary
                Icon(I2.a_2.w(), null, Modifier.size(18.dp), color)
                Spacer(Modifier.width(6.dp))
                Text("Bande annonce", fontWeight = FontWeight.Bold, color = color)
            }
            1 -> {
                val tokens = primary as ThemeTokens
                val isBusy = secondary as MutableState<Boolean>
                val color = if (isBusy.value) tokens.focusBorder else j0.t_2.c
                Icon(M2.o_2.z(), null, Modifier.size(18.dp), color)
                Spacer(Modifier.width(6.dp))
                Text("Add Playlist", fontWeight = FontWeight.Bold, color = color)
            }
            else -> {
                // Variante generique : icone et libelle fournis par l'appelant.
                Icon(primary as ImageVector, null, Modifier.size(18.dp))
                Spacer(Modifier.width(6.dp))
                Text(secondary as String, fontWeight = FontWeight.Bold, fontSize = 13.sp)
            }
        }
    }
}
