/*
 * Draws one piece of the settings screen, picked by the variant number, from a single shared
 * State. Most branches read state.value while composing, so a change to that State redraws only
 * the piece that reads it. Variants 0 and 5 wrap nested content built from the same State. Variant
 * 5 nests this class again with variant 4, so a card and its rows always show the same account.
 */
package app.playlist.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Sync
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralretia.player.core.StateContent
import com.ralretia.player.data.models.UserAccount

/** Composable content pieces of the settings screen; [variant] selects which one is drawn. */
class SettingsItemContent(state: State<*>, @JvmField val variant: Int) {
    /**
     * The State passed in is handed on unchanged to the nested content in variants 0 and 5, so the
     * outer and inner pieces read one value.
     */
    @JvmField
    val state: State<*> = state

    /**
     * scope is never read. Variants 1, 2, 3, 6 and the fallback read state.value as Boolean, and
     * variants 4 and 5 read it as UserAccount; null or another type throws.
     */
    @Composable
    operator fun invoke(scope: Any?) {
        // Each branch chains its own modifiers onto this empty Modifier, so no size or padding
        // carries over from one element to the next.
        val modifier = Modifier
        // Only 0 to 6 have their own branch; any other value, such as 7 or -1, draws the Exit
        // label.
        when (variant) {
            0 -> {
                val color = Color(352321535)
                val shape = RoundedCornerShape(10.dp)
                Surface(modifier.fillMaxWidth(), shape, color) {
                    // StateContent gets the same state, so the surface's contents recompose along
                    // with this piece.
                    StateContent(2, state)()
                }
            }

            1 -> {
                val icon = Icons.Filled.Refresh
                val iconModifier = modifier.size(16.dp)
                // The icon and the label share one colour rule, SettingsAccent when state.value is
                // true and white otherwise, so they always change colour together.
                Icon(icon, null, iconModifier, tint = if (state.value as Boolean) SettingsAccent else Color.White)
                // Icon, Spacer and Text are emitted with no Row of their own, so the caller's
                // layout decides how they line up; the spacer only adds 6 dp of width between
                // them.
                Spacer(modifier.width(6.dp))
                val fontWeight = FontWeight.Bold
                val fontSize = 12.sp
                Text(
                    "Reload", color = if (state.value as Boolean) SettingsAccent else Color.White,
                    fontSize = fontSize, fontWeight = fontWeight,
                )
            }

            2 -> {
                // For example, true gives "ACTIVE (HIDDEN)" and false gives "DISABLED (VISIBLE)".
                val text = if (state.value as Boolean) {
                    "ACTIVE (HIDDEN)"
                } else {
                    "DISABLED (VISIBLE)"
                }
                val fontWeight = FontWeight.Bold
                Text(text, fontSize = 12.sp, fontWeight = fontWeight)
            }

            3 -> {
                // Only the label text depends on state.value here; the colour stays the default in
                // both cases.
                val text = if (state.value as Boolean) {
                    "ENABLED"
                } else {
                    "DISABLED"
                }
                val fontWeight = FontWeight.Bold
                Text(text, fontSize = 12.sp, fontWeight = fontWeight)
            }

            4 -> {
                // The six rows are placed 10 dp apart inside 18 dp of padding.
                Column(modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(10.dp)) {
                    // Blank account fields fall back to sample values
                    val macAddress = (state.value as UserAccount).macAddress
                    // isBlank counts empty and whitespace-only strings as blank, so a macAddress
                    // of "   " also shows the fallback. Only the MAC and Device Key rows pass true
                    // as the third argument; the other four use TitledItem's default.
                    TitledItem(
                        "MAC Address",
                        if (macAddress.isBlank()) "00:1A:2B:3C:4D:5E:6F:70" else macAddress,
                        true
                    )
                    val deviceKey = (state.value as UserAccount).deviceKey
                    TitledItem(
                        "Device Key",
                        if (deviceKey.isBlank()) "000000" else deviceKey,
                        true
                    )
                    val status = (state.value as UserAccount).status
                    TitledItem(
                        "Subscription Status",
                        if (status.isBlank()) "Active" else status
                    )
                    val expireDate = (state.value as UserAccount).expireDate
                    TitledItem(
                        "Expiry Date",
                        if (expireDate.isBlank()) "Lifetime / 2027-05-02" else expireDate
                    )
                    val customerName = (state.value as UserAccount).customerName
                    TitledItem(
                        "Customer Name",
                        if (customerName.isBlank()) "Sample Customer" else customerName
                    )
                    val username = (state.value as UserAccount).username
                    TitledItem(
                        "Username",
                        if (username.isBlank()) "sample_user" else username
                    )
                }
            }

            5 -> {
                val shape = RoundedCornerShape(12.dp)
                // The card uses a fixed container colour and a 1 dp border, whatever the account
                // holds.
                val colors = CardDefaults.cardColors(containerColor = Color(4279639598L))
                val border = BorderStroke(1.dp, Color(587202559))
                Card(modifier.fillMaxWidth(), shape, colors, border = border) {
                    // The card draws the account rows by building a variant-4 instance on the same
                    // state. Its ColumnScope is passed as scope, which the nested call does not
                    // read.
                    SettingsItemContent(state, 4)(this)
                }
            }

            6 -> {
                // Build the sync icon once and cache it
                val icon = Icons.Filled.Sync
                // The icon is 16 dp, the same size as the reload icon in variant 1.
                val iconModifier = modifier.size(16.dp)
                // The colour follows the same rule as the reload entry in variant 1: SettingsAccent
                // when true, white otherwise.
                Icon(icon, null, iconModifier, tint = if (state.value as Boolean) SettingsAccent else Color.White)
                Spacer(modifier.width(6.dp))
                val fontWeight = FontWeight.Bold
                // This size is 11.5, the only fractional one here.
                val fontSize = 11.5.sp
                Text(
                    "SYNC ACCOUNT", color = if (state.value as Boolean) SettingsAccent else Color.White,
                    fontSize = fontSize, fontWeight = fontWeight,
                )
            }

            else -> {
                // Unlike variants 1 and 6, this branch uses a fixed colour rather than
                // SettingsAccent when state.value is true. It still falls back to white when
                // false.
                val color = if (state.value as Boolean) Color(4294956800L) else Color.White
                val fontWeight = FontWeight.Bold
                Text("Exit", color = color, fontSize = 14.sp, fontWeight = fontWeight)
            }
        }
    }
}
