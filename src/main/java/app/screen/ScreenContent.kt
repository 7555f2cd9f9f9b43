/*
 * Renders one of several composable bodies, chosen by an integer kind that also fixes what payload
 * and the argument must be. Kinds 0 and 1 draw the argument string as an image that fills the
 * space and is cropped, with the payload hero item's title as its content description. Any other
 * kind treats payload as a device manager and shows a padded panel of two label/value rows, the
 * MAC address and the device key, with a divider between them.
 */
package app.screen

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralretia.player.core.DeviceManager
import com.ralretia.player.data.models.HeroItem

class ScreenContent(
    val kind: Int,
    val payload: Any,
) {

    /**
     * The casts are not checked against kind: kind 0 or 1 with a non-String argument or a
     * non-HeroItem payload throws ClassCastException, as does any other kind whose payload is not
     * a DeviceManager.
     */
    @Composable
    operator fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                val it = p1 as String
                AsyncImage(
                    model = it,
                    contentDescription = (payload as HeroItem).title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            1 -> {
                // same as case 0
                val modifier = p1 as String
                AsyncImage(
                    model = modifier,
                    contentDescription = (payload as HeroItem).title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop
                )
            }
            else -> {
                val dm = payload as DeviceManager
                // Rows sit 10 dp apart inside 16 dp of padding, and SpaceBetween puts each label
                // at the left edge and its value at the right.
                Column(
                    modifier = Modifier.fillMaxWidth().padding(16.dp),
                    verticalArrangement = Arrangement.spacedBy(10.dp)
                ) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "MAC Address:",
                            color = Color(0xFF9CA3AF),
                            fontSize = 13.sp
                        )
                        // The address is read from the device manager on every recomposition of
                        // this body, and it is drawn in red and bold so it stands out from the
                        // grey label.
                        Text(
                            text = dm.getFormattedDeviceAddress(),
                            color = Color(0xFFE50914),
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.sp
                        )
                    }
                    // The divider is white at alpha 0x1A of 0xFF, roughly 10%, which gives a faint
                    // separator.
                    HorizontalDivider(color = Color(0x1AFFFFFF))
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        horizontalArrangement = Arrangement.SpaceBetween,
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Text(
                            text = "Device Key:",
                            color = Color(0xFF9CA3AF),
                            fontSize = 13.sp
                        )
                        // The key is drawn in white with wider letter spacing than the address,
                        // 1.5 sp against 1 sp.
                        Text(
                            text = dm.getDeviceKey(),
                            color = Color.White,
                            fontSize = 15.sp,
                            fontWeight = FontWeight.Bold,
                            letterSpacing = 1.5.sp
                        )
                    }
                }
            }
        }
    }
}
