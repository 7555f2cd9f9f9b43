/*
 * Shows a modal exit prompt with Exit and Cancel buttons and only reports the choice through the
 * two callbacks. A back press or a tap outside the Dialog calls onDismiss, the same callback
 * Cancel uses. Each button has its own interaction source, and its focus flag drives that button's
 * colours, border and animated scale. A single focus requester sits on Exit and is asked for focus
 * once the dialog content composes. Most colours come from LocalThemeTokens; only Cancel's white
 * text and Exit's faint unfocused border are fixed.
 */
package app.ui.common

import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import com.ralretia.player.core.LocalThemeTokens

/**
 * Asks before the app closes. Exit takes the first focus; each button grows while focused. The
 * dialog body is the one ExitDialogContent (kind 0) holds in compiled form.
 */
@Composable
fun ExitConfirmDialog(onConfirm: () -> Unit, onDismiss: () -> Unit) {
    val theme = LocalThemeTokens.current
    // Remembered outside the Dialog, so the content and its effect keep the same requester across
    // recompositions.
    val focusRequester = remember { FocusRequester() }
    val confirmInteraction = remember { MutableInteractionSource() }
    val cancelInteraction = remember { MutableInteractionSource() }
    // Read through by delegates, so each recomposition sees the current focus of each button.
    val confirmFocused by confirmInteraction.collectIsFocusedAsState()
    val cancelFocused by cancelInteraction.collectIsFocusedAsState()
    // Both scales run from 1.0 to 1.05, and only the focused button grows.
    val confirmScale by animateFloatAsState(if (confirmFocused) 1.05f else 1f, label = "exit_confirm_scale")
    val cancelScale by animateFloatAsState(if (cancelFocused) 1.05f else 1f, label = "exit_cancel_scale")
    // Dialog's first argument is its dismiss request, so back presses and outside taps go to
    // onDismiss.
    Dialog(onDismiss) {
        // Keyed on Unit, so it runs once each time the Dialog content enters composition.
        // runCatching swallows the exception requestFocus throws when the Exit button's modifier
        // is not attached yet, leaving focus where the system put it.
        LaunchedEffect(Unit) { runCatching { focusRequester.requestFocus() } }
        // One value sets both the card's corner radius and the gap between the buttons.
        val large = 16.dp
        // widthIn caps the incoming width at 440 dp before fillMaxWidth takes 88 percent of it. A
        // 400 dp window gives 352 dp, and any window wider than 440 dp gives 0.88 × 440 = 387.2
        // dp.
        Box(
            Modifier.widthIn(max = 440.dp).fillMaxWidth(0.88f).clip(RoundedCornerShape(large))
                .background(theme.surface)
                .border(1.5.dp, theme.primaryAccent.copy(alpha = 0.4f), RoundedCornerShape(large))
                .padding(24.dp),
            contentAlignment = Alignment.Center,
        ) {
            Column(Modifier.fillMaxWidth(), horizontalAlignment = Alignment.CenterHorizontally) {
                Box(
                    Modifier.size(52.dp).clip(CircleShape).background(theme.primaryAccent.copy(alpha = 0.15f))
                        .border(1.5.dp, theme.primaryAccent, CircleShape),
                    contentAlignment = Alignment.Center,
                ) {
                    Icon(Icons.AutoMirrored.Filled.ExitToApp, "Exit", Modifier.size(28.dp), tint = theme.primaryAccent)
                }
                Spacer(Modifier.height(14.dp))
                Text("Exit Application", color = theme.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, textAlign = TextAlign.Center)
                Spacer(Modifier.height(8.dp))
                Text(
                    "Are you sure you want to exit Sample Viewer?", color = theme.textSecondary, fontSize = 14.sp,
                    textAlign = TextAlign.Center, lineHeight = 20.sp,
                )
                Spacer(Modifier.height(24.dp))
                Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(large)) {
                    // Exit is the outlined button and carries the focus requester, so the first
                    // focus lands on it rather than on the filled Cancel button.
                    OutlinedButton(
                        onConfirm,
                        Modifier.weight(1f).height(44.dp).scale(confirmScale).focusRequester(focusRequester),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = if (confirmFocused) theme.surfaceVariant else Color.Transparent,
                            contentColor = if (confirmFocused) theme.focusBorder else theme.textPrimary,
                        ),
                        border = BorderStroke(if (confirmFocused) 2.5.dp else 1.dp, if (confirmFocused) theme.focusBorder else Color(0x55FFFFFF)),
                        interactionSource = confirmInteraction,
                    ) { Text("Exit") }
                    // Cancel is the filled accent button. While focused, its fill and border
                    // switch to the focus colour; unfocused, it has no border at all.
                    Button(
                        onDismiss,
                        Modifier.weight(1f).height(44.dp).scale(cancelScale),
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = if (cancelFocused) theme.focusBorder else theme.primaryAccent, contentColor = Color.White),
                        border = if (cancelFocused) BorderStroke(2.5.dp, theme.focusBorder) else null,
                        interactionSource = cancelInteraction,
                    ) { Text("Cancel") }
                }
            }
        }
    }
}
