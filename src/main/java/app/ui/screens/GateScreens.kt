/*
 * Full-screen gates shown in place of the app's content. ActivationScreen lists the device's MAC,
 * key and portal address. LicenseExpiredScreen shows the title and message for the blocked status,
 * with activate, coupon and exit actions. Both read the device manager through the application
 * context and render inside GateBox, a centred column on a dark radial backdrop. The screens hold
 * no state, and every button only calls back to the caller.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.playlist.ui.CouponButton
import com.ralretia.player.RalreTiaApplication

// Shown when the device is neither activated nor in its trial: the identifiers a reseller
// activates it with
@Composable
fun ActivationScreen(macAddress: String, deviceKey: String) = GateBox {
    // Fixed heading. Only the identifiers and the portal below vary per device.
    Text("Device Activation Required", color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
    Spacer(Modifier.height(12.dp))
    Text(
        "The free trial of this device has ended. Give these details to your provider to activate it.",
        color = Color(0xFFE2E8F0),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
    Spacer(Modifier.height(24.dp))
    // The clip and the border use the same rounded shape, so the translucent panel and its outline
    // follow the same corners.
    Box(
        Modifier.clip(RoundedCornerShape(12.dp))
            .background(Color(0x26FFFFFF))
            .border(1.dp, Color(0x33FFFFFF), RoundedCornerShape(12.dp))
            .padding(horizontal = 24.dp, vertical = 16.dp)
    ) {
        Column(horizontalAlignment = Alignment.CenterHorizontally) {
            // The MAC and key are shown exactly as passed in, with no formatting or masking.
            Text("MAC: $macAddress", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
            Spacer(Modifier.height(8.dp))
            Text("Key: $deviceKey", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
    }
    // The activation portal, with this device's address and key filled in
    val portal = (LocalContext.current.applicationContext as RalreTiaApplication).deviceManager.getQrCodeUrl()
    Spacer(Modifier.height(16.dp))
    // The portal address is plain text with no click action, meant to be read off the screen.
    Text("Activate at: $portal", color = Color(0xFFCBD5E1), fontSize = 13.sp, textAlign = TextAlign.Center)
}

/**
 * All of the wording comes from getBlockedDetails, destructured as a pair into title and message.
 * The buttons only invoke the callbacks they were given.
 */
@Composable
fun LicenseExpiredScreen(onActivate: () -> Unit, onExit: () -> Unit, onRedeemCoupon: () -> Unit) = GateBox {
    // The title and text the device's blocked status calls for
    val (title, message) = (LocalContext.current.applicationContext as RalreTiaApplication).deviceManager.getBlockedDetails()
    Text(title, color = Color.White, fontSize = 24.sp, fontWeight = FontWeight.ExtraBold)
    Spacer(Modifier.height(12.dp))
    Text(
        message,
        color = Color(0xFFE2E8F0),
        fontSize = 14.sp,
        textAlign = TextAlign.Center,
    )
    // The larger gap separates the message from the row of actions.
    Spacer(Modifier.height(32.dp))
    // Actions in fixed order: activate, coupon, exit, 16 dp apart.
    Row(horizontalArrangement = Arrangement.spacedBy(16.dp)) {
        Button(onClick = onActivate, colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFE50914))) {
            Text("Activate Device")
        }
        // The coupon action is drawn by CouponButton, which receives onRedeemCoupon unchanged.
        CouponButton(onRedeemCoupon)
        OutlinedButton(onClick = onExit) { Text("Exit", color = Color(0xFFCBD5E1)) }
    }
}

/**
 * Shared frame for both gates: the backdrop fills the screen with a radial gradient of radius 1600
 * px from the centre.
 */
@Composable
private fun GateBox(content: @Composable () -> Unit) = Box(
    modifier = Modifier.fillMaxSize()
        .background(Brush.radialGradient(listOf(Color(0xFF160B10), Color(0xFF07090E)), radius = 1600f)),
    contentAlignment = Alignment.Center,
) {
    // Content is capped at 560 dp wide and stacked in a centred column, so callers only emit their
    // items.
    Column(
        Modifier.widthIn(max = 560.dp).padding(32.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) { content() }
}
