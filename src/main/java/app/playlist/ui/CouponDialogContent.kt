/*
 * Shows the coupon entry form and wires its Redeem button to a LaunchGuardAction that runs the
 * redemption. All state comes from the caller as MutableState holders. The text field writes
 * couponCode, the error line reads couponError, and couponLoading both disables Redeem and
 * switches its label while a redemption runs. Cancel hides the dialog and clears the error but
 * keeps the typed code, so reopening the dialog shows it again.
 */
package app.playlist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralretia.player.data.repository.CouponRedemptionResult
import kotlinx.coroutines.CoroutineScope

/**
 * The coupon dialog's body. Redeem is disabled for a blank code and while a redemption runs;
 * a redeemed coupon closes the dialog and hands its result on, a refusal shows its message.
 */
@Composable
fun CouponDialogContent(
    onRedeemCoupon: suspend (String) -> Result<CouponRedemptionResult>,
    couponCode: MutableState<String>,
    couponError: MutableState<String?>,
    couponLoading: MutableState<Boolean>,
    showCouponDialog: MutableState<Boolean>,
    couponResult: MutableState<CouponRedemptionResult?>,
    scope: CoroutineScope,
) {
    Column(Modifier.clip(RoundedCornerShape(16.dp)).background(Color(0xFF121218)).padding(24.dp)) {
        Text("Redeem Activation Coupon", color = Color.White, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(8.dp))
        Text("Enter your promotional or voucher coupon code:", color = Color(0xFF94A3B8), fontSize = 13.sp)
        Spacer(Modifier.height(12.dp))
        // Each keystroke writes straight into the caller's couponCode, and that also re-evaluates
        // whether Redeem is enabled.
        OutlinedTextField(couponCode.value, { couponCode.value = it }, Modifier.fillMaxWidth(), singleLine = true)
        val error = couponError.value
        if (error != null) {
            Spacer(Modifier.height(8.dp))
            Text(error, color = Color(0xFFFF5252), fontSize = 12.sp)
        }
        Spacer(Modifier.height(16.dp))
        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            OutlinedButton(onClick = {
                showCouponDialog.value = false
                couponError.value = null
            }) { Text("Cancel", color = Color.White) }
            // LaunchGuardAction starts CouponRedeemCoroutine for a code that isn't blank while no
            // redemption runs.
            val onRedeem = remember(onRedeemCoupon, scope) {
                // The suspend function type is cast to a plain Function2 because LaunchGuardAction
                // takes it in that form. The remember keys are only onRedeemCoupon and scope, so
                // the action is rebuilt when either changes but not when the caller passes
                // different state holders.
                @Suppress("UNCHECKED_CAST")
                LaunchGuardAction(
                    onRedeemCoupon as Function2<Any?, Any?, Any?>, couponCode, couponLoading, couponError,
                    showCouponDialog, couponResult, scope,
                )
            }
            // The enabled test matches the guard's own rule. A blank code, including one of spaces
            // only, or a running redemption shows the disabled colours and ignores presses.
            Button(
                onClick = { onRedeem() },
                enabled = !couponLoading.value && couponCode.value.isNotBlank(),
                colors = ButtonDefaults.buttonColors(
                    containerColor = Color(0xFFE50914),
                    disabledContainerColor = Color(0x40E50914),
                    disabledContentColor = Color(0x99FFFFFF),
                ),
            ) { Text(if (couponLoading.value) "Redeeming..." else "Redeem") }
        }
    }
}
