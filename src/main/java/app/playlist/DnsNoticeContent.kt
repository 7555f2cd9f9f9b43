/*
 * Holds two reusable composable bodies chosen by an integer kind: a small close glyph, or a padded
 * row with an info icon beside a notice text. Callers use the shared companion instances and call
 * them like functions inside a composition.
 */
package app.playlist

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Info
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * kind picks the body: 0 draws the close glyph and every other value draws the DNS notice.
 */
class DnsNoticeContent(
    @JvmField val kind: Int,
) {
    /**
     * As an operator, invoke lets callers write dnsNotice() in composable scope; it keeps no
     * state, so every recomposition redraws from kind alone.
     */
    @Composable
    operator fun invoke() {
        when (kind) {
            0 -> {
                // Compose's Color(Long) reads the number as packed ARGB bits.
                Text("\u2715", color = Color(2583691263L), fontSize = 16.sp)
            }
            else -> {
                val modifierCompanion = Modifier
                // CenterVertically centres the icon against the row height, which the wrapping
                // text sets when it spans several lines.
                Row(modifierCompanion.padding(12.dp), verticalAlignment = Alignment.CenterVertically) {
                    val icon = Icons.Filled.Info
                    val iconTint = Color(4294947584L)
                    // A null content description marks the icon as decorative, so accessibility
                    // services skip it.
                    Icon(icon, null, modifierCompanion.size(18.dp), tint = iconTint)
                    Spacer(modifierCompanion.width(10.dp))
                    // The notice text is kept verbatim in French and matches the app's IPv4-only
                    // DNS cache behaviour.
                    Text(
                        "En cas de passage en IPv4 Uniquement, le cache DNS de l'application est automatiquement vid\u00e9 pour r\u00e9-interroger les adresses A imm\u00e9diates.",
                        color = Color(3439329279L), fontSize = 11.sp, lineHeight = 15.sp,
                    )
                }
            }
        }
    }

    companion object {
        @JvmField
        val closeGlyph = DnsNoticeContent(0)

        /**
         * The value 1 is simply one of the kinds that reach the else branch.
         */
        @JvmField
        val dnsNotice = DnsNoticeContent(1)
    }
}
