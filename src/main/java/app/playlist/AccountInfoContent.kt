/*
 * Renders an account card that lists four labeled values from a UserAccount above a full-width
 * Close button, and fills blank values with fallbacks. The caller supplies the theme tokens, the
 * click handler, an interaction source and an isHighlighted state. The card reads these during
 * composition and never writes to them, so the caller decides what Close does and when it looks
 * highlighted. The value list scrolls inside a height-capped card, which keeps the title and
 * button on screen.
 */
package app.playlist

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.helpers.ComposeHelpers
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.data.models.UserAccount

class AccountInfoContent(
    val state: ThemeTokens,
    val onClick: () -> kotlin.Unit,
    val interactionSource: MutableInteractionSource,
    val account: UserAccount,
    val isHighlighted: State<Boolean>
) {
	@Composable
	fun invoke() {
		// Width example: on a wide parent, widthIn narrows the range to 480–560dp and fillMaxWidth
		// asks for 0.85 × 560 = 476dp, which is then raised to the 480dp minimum. Clip, background
		// and border share one 16dp shape so the fill and outline meet at the same corners, and
		// padding comes last so it sits inside the border.
		Box(
            modifier = Modifier
                .widthIn(480.dp, 560.dp)
                .fillMaxWidth(0.85f)
                .heightIn(max = 440.dp)
                .clip(RoundedCornerShape(16.dp))
                .background(state.cardBackground)
                .border(1.5.dp, state.primaryAccent.copy(alpha = 0.5f), RoundedCornerShape(16.dp))
                .padding(horizontal = 24.dp, vertical = 18.dp)
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxWidth()
            ) {
                Text(
                    text = "ACCOUNT",
                    modifier = Modifier.padding(bottom = 10.dp),
                    color = state.textPrimary,
                    fontSize = 18.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 2.sp
                )
                // With fill = false, the weight lets this list take only the height it needs but
                // shrink once the 440dp cap is reached, and verticalScroll then takes over.
                // Without the weight, the list could leave no room for the spacer and the Close
                // button.
                Column(
                    verticalArrangement = Arrangement.spacedBy(8.dp),
                    modifier = Modifier.fillMaxWidth().weight(1f, fill = false).verticalScroll(rememberScrollState())
                ) {
                    // isBlank treats a whitespace-only address as missing, so such an account
                    // shows its deviceId here instead.
                    ComposeHelpers.labeledValue(
                        label = "MAC ADDRESS:",
                        value = if (account.macAddress.isBlank()) account.deviceId else account.macAddress
                    )
                    ComposeHelpers.labeledValue(
                        label = "DEVICE KEY:",
                        value = account.deviceKey
                    )
                    // This value falls back twice: the MAC expiry if set, otherwise the general
                    // expireDate, otherwise the word Lifetime. For example, a blank macExpireDate
                    // with a set expireDate shows expireDate.
                    ComposeHelpers.labeledValue(
                        label = "MAC ADDRESS EXPIRE:",
                        value = account.macExpireDate.ifBlank { account.expireDate.ifBlank { "Lifetime" } }
                    )
                    ComposeHelpers.labeledValue(
                        label = "PLAYLIST EXPIRE:",
                        value = account.playlistExpireDate.ifBlank { "Not Specified" }
                    )
                }
                Spacer(modifier = Modifier.height(12.dp))
                // Each read of isHighlighted.value ties the button to that state, so a change
                // recomposes it. When highlighted, it gets the focusBorder fill and a 2dp white
                // outline; otherwise it gets the primaryAccent fill and a zero-width transparent
                // outline. Press and focus events go to the caller's interactionSource.
                Button(
                    onClick = this@AccountInfoContent.onClick,
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (this@AccountInfoContent.isHighlighted.value) state.focusBorder else state.primaryAccent,
                        contentColor = Color.White
                    ),
                    modifier = Modifier.fillMaxWidth().height(42.dp).border(
                        if (this@AccountInfoContent.isHighlighted.value) 2.dp else 0.dp,
                        if (!this@AccountInfoContent.isHighlighted.value) Color.Transparent else Color.White,
                        RoundedCornerShape(8.dp)
                    ),
                    interactionSource = this@AccountInfoContent.interactionSource
                ) {
                    Text("Close")
                }
            }
        }
    }
}
