/*
 * Builds the activation screen's card from the stage it is given. It picks a title and message for
 * that stage, shows the MAC and key from DeviceManager, then shows either a spinner or a row of
 * buttons. Presses only call the callbacks passed in, except Exit, which finishes the context when
 * that context is an Activity. The caller owns the focus requester, but the requester is attached
 * to a button only on the button path, so a focus request while the spinner shows finds no
 * attached node. ActivationState is an alias, so both names stand for the same four stages.
 */
package app.playlist.ui

import android.app.Activity
import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralretia.player.core.DeviceManager

// Where the device stands on the activation screen
enum class ActivationStage {
    /**
     * Both when blocks in ActivationCardContent name all four stages. The first is an exhaustive
     * expression, so a new stage needs both a title and a choice of buttons.
     */
    STATE_1_TRIAL_START,
    STATE_2_TRIAL_WITH_PLAYLIST,
    STATE_3_TRIAL_EXPIRED,
    STATE_4_ACTIVATED
}

// DelayedStateAction's name for it
typealias ActivationState = ActivationStage

/**
 * The activation card for a stage: its status, the device's MAC and key, and the way on. The
 * focus requester sits on the first button of every stage; while autoContinue moves on by itself
 * the buttons give way to a spinner. Until the device is activated a coupon button opens the coupon
 * dialog.
 */
@Composable
fun ActivationCardContent(
    scrollState: ScrollState,
    autoContinue: Boolean,
    stage: ActivationStage,
    focusRequester: FocusRequester,
    context: Context,
    deviceManager: DeviceManager,
    onOpenPlaylistSetup: () -> Unit,
    onContinueToApp: () -> Unit,
    onRedeemCoupon: () -> Unit,
) {
    // Read on every recomposition and for every stage, though only the two trial messages use the
    // count.
    val days = deviceManager.getTrialDaysRemaining()
    // Destructures a Pair built with to. For example, STATE_2_TRIAL_WITH_PLAYLIST with 5 days
    // gives the title Free Trial Active and the message 5 days of your free trial remain.
    val (title, message) = when (stage) {
        ActivationStage.STATE_1_TRIAL_START -> "Free Trial Active" to "$days days of your free trial remain. Add a playlist to start watching."
        ActivationStage.STATE_2_TRIAL_WITH_PLAYLIST -> "Free Trial Active" to "$days days of your free trial remain."
        ActivationStage.STATE_3_TRIAL_EXPIRED -> "Free Trial Expired" to "Give the MAC address and key below to your provider to activate this device."
        ActivationStage.STATE_4_ACTIVATED -> "Device Activated" to "This device is activated."
    }
    Column(
        Modifier.fillMaxWidth().verticalScroll(scrollState).padding(28.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
        Spacer(Modifier.height(10.dp))
        Text(message, color = Color(0xFFCBD5E1), fontSize = 14.sp, textAlign = TextAlign.Center)
        Spacer(Modifier.height(20.dp))
        // MAC and key are read from DeviceManager each time the card recomposes, so the card
        // always shows their current values.
        Text("MAC: ${deviceManager.macAddress}", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Text("Key: ${deviceManager.getDeviceKey()}", color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(24.dp))
        // The expired stage never shows the spinner, so an expired trial always gets Exit and the
        // coupon button even with autoContinue set. For the other three stages, autoContinue
        // replaces the whole button row.
        if (autoContinue && stage != ActivationStage.STATE_3_TRIAL_EXPIRED) {
            CircularProgressIndicator(Modifier.size(32.dp), color = Color(0xFFE50914))
            // Returns from the Column's lambda only, so the Row below and the focus requester
            // attachment are skipped in this composition.
            return@Column
        }
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            val primary = ButtonDefaults.buttonColors(containerColor = Color(0xFFE50914))
            // One button per stage gets this modifier, always the first one composed, so
            // focusRequester targets the leftmost button.
            val first = Modifier.focusRequester(focusRequester)
            when (stage) {
                ActivationStage.STATE_1_TRIAL_START ->
                    Button(onClick = onOpenPlaylistSetup, modifier = first, colors = primary) { Text("Add Playlist") }
                ActivationStage.STATE_2_TRIAL_WITH_PLAYLIST, ActivationStage.STATE_4_ACTIVATED -> {
                    Button(onClick = onContinueToApp, modifier = first, colors = primary) { Text("Continue") }
                    // Takes no focus requester and opens the same playlist setup as Add Playlist
                    // in the first stage.
                    OutlinedButton(onClick = onOpenPlaylistSetup) { Text("Playlists", color = Color.White) }
                }
                // The safe cast means that, when the context is not an Activity, Exit does
                // nothing.
                ActivationStage.STATE_3_TRIAL_EXPIRED ->
                    OutlinedButton(onClick = { (context as? Activity)?.finish() }, modifier = first) { Text("Exit", color = Color.White) }
            }
            // Composed after the stage buttons, so the coupon button is always last in the row.
            // The activated stage shows no coupon button.
            if (stage != ActivationStage.STATE_4_ACTIVATED) CouponButton(onRedeemCoupon)
        }
    }
}

// Opens the coupon dialog; its fill and border brighten while it has focus
@Composable
fun CouponButton(onClick: () -> Unit) {
    // Remembered so the focus flag survives recomposition. The button emits its focus interactions
    // into this same source.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    OutlinedButton(
        onClick = onClick,
        colors = ButtonDefaults.outlinedButtonColors(containerColor = if (focused) Color(0x40FFFFFF) else Color.Transparent),
        border = BorderStroke(if (focused) 2.dp else 1.dp, if (focused) Color.White else Color(0x66FFFFFF)),
        interactionSource = interactionSource,
    ) { Text("Redeem Coupon", color = Color.White) }
}
