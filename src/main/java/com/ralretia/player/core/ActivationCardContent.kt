/*
 * Builds the bodies of two dialog cards in Compose: an app update prompt driven by an
 * AppUpdateInfo and the ThemeTokens palette, and a device activation success card driven by a
 * CouponRedemptionResult. Both are stateless layouts that hand clicks back through the callbacks
 * they receive. The update card switches its icon, tint, title, message and dismiss label on
 * isForced. The activation card clears the shared couponResult state before calling onDismiss, so
 * the card's source state is already null when the caller reacts.
 */
package com.ralretia.player.core

import android.content.Context
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.CheckCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Warning
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.playlist.ui.ActionButtonContent
import app.playlist.ui.CouponActions
import com.ralretia.player.data.repository.CouponRedemptionResult

/**
 * Card body content. UpdateDialogContent renders the app update card, CouponResultContent the
 * activation success card.
 */
@Composable
fun UpdateDialogContent(info: AppUpdateInfo, palette: ThemeTokens, onDismiss: () -> Unit, onConfirm: () -> Unit) {
    // Every element below starts a fresh chain from this empty Modifier, so padding or size set on
    // one element never carries over to the next.
    val modifier = Modifier
    val largeGap = 24.dp
    Column(modifier.fillMaxWidth().padding(largeGap), horizontalAlignment = Alignment.CenterHorizontally) {
        // Built once, then reused from the shared icon cache
        val icon = if (info.isForced) Icons.Filled.Warning else Icons.Filled.Info
        val forced = info.isForced
        // Forced updates use a fixed color literal instead of the theme accent, so the warning
        // tint stays the same whatever palette is active.
        val tint = if (forced) Color(4294907716L) else palette.primaryAccent
        Icon(icon, null, modifier.size(44.dp), tint = tint)
        val mediumGap = 12.dp
        Spacer(modifier.height(mediumGap))
        val title = if (info.isForced) "Mandatory Update Required" else "New Version Available"
        Text(title, color = palette.textPrimary, fontSize = 18.sp, fontWeight = FontWeight.Bold)
        val smallGap = 8.dp
        Spacer(modifier.height(smallGap))
        // The version name is inserted as given; for serverVersionName "2.1" the forced text reads
        // "...update to version 2.1 is required...".
        val message = if (info.isForced) {
            "A mandatory update to version ${info.serverVersionName} is required to continue using Lumen TV."
        } else {
            "A new version of Lumen TV (${info.serverVersionName}) is available. Would you like to update now?"
        }
        Text(message, color = palette.textSecondary, fontSize = 13.sp, lineHeight = 18.sp)
        // The notes panel, and the spacer above it, appear only when releaseNotes has some
        // non-whitespace text; an empty or all-spaces value skips both.
        if (!info.releaseNotes.isBlank()) {
            Spacer(modifier.height(mediumGap))
            Box(modifier.fillMaxWidth().background(Color(452984831), RoundedCornerShape(smallGap)).padding(10.dp)) {
                Column {
                    Text("What's New:", color = palette.textPrimary, fontSize = 12.sp, fontWeight = FontWeight.Bold)
                    Spacer(modifier.height(4.dp))
                    val releaseNotes = info.releaseNotes
                    Text(releaseNotes, color = palette.textSecondary, fontSize = 12.sp)
                }
            }
        }
        Spacer(modifier.height(largeGap))
        // Arrangement.End right-aligns the pair, and the dismiss button's 10dp end padding is the
        // gap between it and the confirm button.
        Row(modifier.fillMaxWidth(), horizontalArrangement = Arrangement.End) {
            val forcedUpdate = info.isForced
            val dismissColors = ButtonDefaults.buttonColors(containerColor = Color(872415231))
            // Both branches call onDismiss with the same shape and colors; only the label content
            // differs, so what dismissing does is left entirely to the caller.
            if (forcedUpdate) {
                Button(
                    onDismiss, modifier.padding(end = 10.dp), shape = RoundedCornerShape(smallGap), colors = dismissColors,
                    content = ComposableLambdas.defaultLambda,
                )
            } else {
                Button(
                    onDismiss, modifier.padding(end = 10.dp), shape = RoundedCornerShape(smallGap), colors = dismissColors,
                    content = ComposableLambdas.secondaryLambda,
                )
            }
            val confirmLabel = ComposableLambdas.tertiaryLambda
            // The confirm button is shown in both modes and takes the palette accent, so it stands
            // out from the translucent dismiss button.
            Button(
                onConfirm, shape = RoundedCornerShape(smallGap),
                colors = ButtonDefaults.buttonColors(containerColor = palette.primaryAccent), content = confirmLabel,
            )
        }
    }
}

@Composable
fun CouponResultContent(
    result: CouponRedemptionResult,
    context: Context,
    onDismiss: () -> Unit,
    couponResult: MutableState<CouponRedemptionResult?>,
) {
    val modifier = Modifier
    Column(modifier.fillMaxWidth().padding(20.dp), horizontalAlignment = Alignment.CenterHorizontally) {
        // A 30dp corner radius on a 60dp box is half its size, which clips the icon background to
        // a circle.
        Box(modifier.size(60.dp).clip(RoundedCornerShape(30.dp)).background(Color(572704094)), contentAlignment = Alignment.Center) {
            Icon(Icons.Filled.CheckCircle, "Success", modifier.size(42.dp), tint = Color(4280468830L))
        }
        Spacer(modifier.height(12.dp))
        Text(
            "Device Activated Successfully!", color = Color.White, fontSize = 19.sp, fontWeight = FontWeight.Bold,
            textAlign = TextAlign.Center,
        )
        Spacer(modifier.height(4.dp))
        // The match ignores case, so "lifetime", "Lifetime" and "LIFETIME" all give the permanent
        // text; any other value, including an empty one, gives the 12-month text with expireDate
        // inserted unformatted.
        Text(
            if (result.durationType.equals("lifetime", ignoreCase = true)) {
                "Permanent Lifetime Activation Granted"
            } else {
                "12 Months Free Activation (Valid until: ${result.expireDate})"
            },
            color = Color(4289222135L), fontSize = 13.5.sp, fontWeight = FontWeight.SemiBold, textAlign = TextAlign.Center,
        )
        Spacer(modifier.height(14.dp))
        // The coupon panel and sharing hint appear only for promotional results;
        // remainingActivations is shown as is, so a value of 3 reads "3 activations remaining".
        if (result.isPromotional) {
            Surface(
                shape = RoundedCornerShape(10.dp),
                color = Color(586923812),
                border = BorderStroke(1.dp, Color(1442561828)),
            ) {
                Column(modifier.padding(12.dp), horizontalAlignment = Alignment.CenterHorizontally) {
                    Text(result.couponCode, color = Color.White, fontSize = 16.sp, fontWeight = FontWeight.Bold)
                    Text("${result.remainingActivations} activations remaining", color = Color(4290822352L), fontSize = 11.5.sp)
                }
            }
            val promoGap = 8.dp
            Spacer(modifier.height(promoGap))
            Text(
                "Share this free promotional coupon with your friends so they can activate their eligible devices too.",
                color = Color(4290822352L), fontSize = 11.5.sp, textAlign = TextAlign.Center, lineHeight = 15.sp,
            )
            Spacer(modifier.height(promoGap))
        }
        Text(
            "Enjoying Lumen TV? We would appreciate it if you left an honest review and a kind comment on our website. Your feedback helps us improve.",
            color = Color(4288716976L), fontSize = 11.sp, textAlign = TextAlign.Center, lineHeight = 15.sp,
        )
        Spacer(modifier.height(18.dp))
        Column(modifier.fillMaxWidth(), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            val promotional = result.isPromotional
            // The share button also needs a non-blank code, so a promotional result with a blank
            // code still shows the panel but offers no share action.
            if (promotional && !result.couponCode.isBlank()) {
                // Keyed on result and context, so the same CouponActions instance is reused across
                // recompositions and rebuilt only when either key changes.
                val onPromoClick = remember(result, context) { CouponActions(context, result) }
                Button(
                    { onPromoClick.invoke() }, modifier.fillMaxWidth(), shape = RoundedCornerShape(10.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(4286331629L)),
                ) { ActionButtonContent.SHARE(this) }
            }
            val buttonCorner = 10.dp
            // This uses the CouponActions constructor taking (result, context), a different
            // overload from the share button's (context, result).
            val onOutlinedClick = remember(result, context) { CouponActions(result, context) }
            OutlinedButton(
                { onOutlinedClick.invoke() }, modifier.fillMaxWidth(), shape = RoundedCornerShape(buttonCorner),
                colors = ButtonDefaults.outlinedButtonColors(contentColor = Color(4294688548L)),
                border = BorderStroke(1.dp, Color(4294688548L)),
            ) { ActionButtonContent.REVIEW(this) }
            Button(
                {
                    // The state is cleared before onDismiss runs, so the callback already sees no
                    // pending result.
                    couponResult.value = null
                    onDismiss()
                },
                modifier.fillMaxWidth(), shape = RoundedCornerShape(buttonCorner),
                colors = ButtonDefaults.buttonColors(containerColor = Color(4280468830L)),
            ) { ActionButtonContent.CONTINUE(this) }
        }
    }
}
