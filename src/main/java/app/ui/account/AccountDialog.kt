package app.ui.account

import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.window.DialogProperties
import app.playlist.AccountInfoContent
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.UserAccount

/**
 * The account card in a dialog; its Close button is highlighted while focused. ComposeHelpers
 * .accountDialog holds the same dialog in compiled form. Without an account there is nothing to
 * show.
 */
@Composable
fun AccountDialog(userAccount: UserAccount?, onDismiss: () -> Unit) {
    if (userAccount == null) return
    val colors = LocalThemeTokens.current
    val interactionSource = remember { MutableInteractionSource() }
    val focusState = interactionSource.collectIsFocusedAsState()
    Dialog(onDismiss, DialogProperties(usePlatformDefaultWidth = false)) {
        AccountInfoContent(colors, onDismiss, interactionSource, userAccount, focusState).invoke()
    }
}
