package app.ui.main

import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.core.UpdateDialogContent

/**
 * The update prompt. A forced update can't be dismissed by back or an outside tap; an optional one
 * is skipped that way. PlayerUtils.updateDialog holds the same dialog in compiled form.
 */
@Composable
fun AppUpdateDialog(info: AppUpdateInfo, onInstall: () -> Unit, onSkip: () -> Unit) {
    val colors = LocalThemeTokens.current
    Dialog(
        onDismissRequest = { if (!info.isForced) onSkip() },
        properties = DialogProperties(dismissOnBackPress = !info.isForced, dismissOnClickOutside = !info.isForced),
    ) {
        Surface(Modifier.widthIn(max = 520.dp), shape = RoundedCornerShape(16.dp), color = colors.surface) {
            UpdateDialogContent(info, colors, onSkip, onInstall)
        }
    }
}
