/*
 * Maps an integer kind to one of thirty fixed composable bodies, each drawing a button or
 * list-item label from icons, spacers, text or a section header. Callers pass one of the prebuilt
 * companion instances as a content lambda. invoke ignores its argument and picks a body by kind.
 * The bodies keep no state and use only literal text, icons, colours and sizes, so one instance
 * can serve every place that shows the same label.
 */
package app.playlist.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.PlaylistAdd
import androidx.compose.material.icons.filled.SwapHoriz
import androidx.compose.material.icons.filled.SystemUpdate
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

// Content lambdas shared by buttons and list items; [kind] selects which body runs.
class SettingsButtonLambdas(@JvmField val kind: Int) {

    /**
     * The scope is the button's row scope, or the lazy item scope for kinds 7, 18, 19, 22, 23 and
     * 26; no body reads it.
     */
    @Composable
    operator fun invoke(p1: Any?) {
        // Kinds 0 to 28 each have their own branch. Kind 29 and every other value, negative or
        // above 29, fall to the playlist button, so an unknown kind draws that label rather than
        // failing.
        when (kind) {
            0 -> backCancelContent()
            1 -> backToDetailsContent()
            2 -> watchButtonContent()
            3 -> detailsButtonContent()
            4 -> unavailableButtonContent()
            5 -> trailerButtonContent()
            6 -> closeAppButtonContent()
            7 -> spacerItemContent()
            8 -> watchFullscreenButtonContent()
            9 -> connectPlaylistButtonContent()
            10 -> connectButtonContent()
            11 -> deleteOutlinedButtonContent()
            12 -> okButtonContent()
            13 -> saveButtonContent()
            14 -> deleteButtonContent()
            15 -> clearButtonContent()
            16 -> changeDnsButtonContent()
            17 -> ipModeButtonContent()
            18 -> accountInfoItemContent()
            19 -> appInfoItemContent()
            20 -> checkUpdatesButtonContent()
            21 -> cancelOutlinedButtonContent()
            22 -> themeItemContent()
            23 -> playlistsItemContent()
            24 -> changePlaylistButtonContent()
            25 -> clearHistoryButtonContent()
            26 -> networkItemContent()
            27 -> retryButtonContent()
            28 -> closeAppSecondaryButtonContent()
            else -> playlistButtonContent()
        }
    }

    /**
     * There is one instance for each kind from 0 to 29, created when the companion initialises.
     * The field name is the only link between a call site and its kind number, so renumbering a
     * branch in invoke without its field here changes which label appears.
     */
    companion object {
        @JvmField val BackCancel = SettingsButtonLambdas(0)
        @JvmField val BackToDetails = SettingsButtonLambdas(1)
        @JvmField val WatchButton = SettingsButtonLambdas(2)
        @JvmField val DetailsButton = SettingsButtonLambdas(3)
        @JvmField val UnavailableButton = SettingsButtonLambdas(4)
        @JvmField val TrailerButton = SettingsButtonLambdas(5)
        @JvmField val CloseAppButton = SettingsButtonLambdas(6)
        @JvmField val SpacerItem = SettingsButtonLambdas(7)
        @JvmField val WatchFullscreenButton = SettingsButtonLambdas(8)
        @JvmField val ConnectPlaylistButton = SettingsButtonLambdas(9)
        @JvmField val ConnectButton = SettingsButtonLambdas(10)
        @JvmField val DeleteOutlinedButton = SettingsButtonLambdas(11)
        @JvmField val OkButton = SettingsButtonLambdas(12)
        @JvmField val SaveButton = SettingsButtonLambdas(13)
        @JvmField val DeleteButton = SettingsButtonLambdas(14)
        @JvmField val ClearButton = SettingsButtonLambdas(15)
        @JvmField val ChangeDnsButton = SettingsButtonLambdas(16)
        @JvmField val IpModeButton = SettingsButtonLambdas(17)
        @JvmField val AccountInfoItem = SettingsButtonLambdas(18)
        @JvmField val AppInfoItem = SettingsButtonLambdas(19)
        @JvmField val CheckUpdatesButton = SettingsButtonLambdas(20)
        @JvmField val CancelOutlinedButton = SettingsButtonLambdas(21)
        @JvmField val ThemeItem = SettingsButtonLambdas(22)
        @JvmField val PlaylistsItem = SettingsButtonLambdas(23)
        @JvmField val ChangePlaylistButton = SettingsButtonLambdas(24)
        @JvmField val ClearHistoryButton = SettingsButtonLambdas(25)
        @JvmField val NetworkItem = SettingsButtonLambdas(26)
        @JvmField val RetryButton = SettingsButtonLambdas(27)
        @JvmField val CloseAppSecondaryButton = SettingsButtonLambdas(28)
        /**
         * Kind 29 is also what any unmatched kind renders, through the else branch in invoke.
         */
        @JvmField val PlaylistButton = SettingsButtonLambdas(29)
    }
}

// Each body first skips itself when the composer reports that nothing changed.

@Composable
private fun backCancelContent() {
    // Colour and weight are set here, so this label does not follow the content colour of the
    // button that holds it.
    Text("← Annuler / Retour", color = Color.White, fontWeight = FontWeight.Bold)
}

@Composable
private fun backToDetailsContent() {
    Text("← Retour aux détails", color = Color.White, fontWeight = FontWeight.Bold)
}

@Composable
private fun watchButtonContent() {
    // The icon is tinted white but the text gets no colour, so the text takes the content colour
    // of the enclosing button and may differ from the icon.
    Icon(Icons.Filled.PlayArrow, null, tint = Color.White)
    Spacer(Modifier.width(6.dp))
    Text("▶ Regarder", fontWeight = FontWeight.Bold)
}

@Composable
private fun detailsButtonContent() {
    // A null content description marks the icon as decorative, so accessibility services read only
    // the text beside it.
    Icon(Icons.Filled.Info, null, tint = Color.White)
    Spacer(Modifier.width(6.dp))
    Text("Détails", fontWeight = FontWeight.Bold)
}

@Composable
private fun unavailableButtonContent() {
    // The grey tint and medium weight make this label look unlike the bold, white-icon labels of
    // kinds 2, 3 and 5, which share its layout.
    Icon(Icons.Filled.Info, null, tint = Color(0xFF94A3B8))
    Spacer(Modifier.width(6.dp))
    Text("Non disponible dans la playlist", fontWeight = FontWeight.Medium)
}

@Composable
private fun trailerButtonContent() {
    Icon(Icons.Filled.Movie, null, tint = Color.White)
    Spacer(Modifier.width(6.dp))
    Text("Bande-annonce", fontWeight = FontWeight.Bold)
}

@Composable
private fun closeAppButtonContent() {
    // No tint is passed, so the icon follows the ambient content colour. Kind 28 shows the same
    // icon and text but forces both to white.
    Icon(Icons.AutoMirrored.Filled.ExitToApp, null, Modifier.size(18.dp))
    Spacer(Modifier.width(8.dp))
    Text("Close App", fontSize = 15.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun spacerItemContent() {
    // Draws nothing but 48 dp of height, giving a list a fixed blank row wherever this item is
    // placed.
    Spacer(Modifier.height(48.dp))
}

@Composable
private fun watchFullscreenButtonContent() {
    Icon(Icons.Filled.PlayArrow, null, tint = Color.White)
    Spacer(Modifier.width(6.dp))
    Text("Regarder en plein écran", fontWeight = FontWeight.Bold)
}

@Composable
private fun connectPlaylistButtonContent() {
    // Kinds 9 and 10 differ only in their text, and neither sets a colour, so both follow the
    // button's content colour.
    Text("Connect Playlist", fontWeight = FontWeight.Bold)
}

@Composable
private fun connectButtonContent() {
    Text("CONNECT", fontWeight = FontWeight.Bold)
}

@Composable
private fun deleteOutlinedButtonContent() {
    // This shows the same "DELETE" text as deleteButtonContent, but in its own colour and normal
    // weight. The two are not interchangeable.
    Text("DELETE", color = Color(0xFFFF5252))
}

@Composable
private fun okButtonContent() {
    Text("OK", fontWeight = FontWeight.Bold)
}

@Composable
private fun saveButtonContent() {
    Text("SAVE", fontWeight = FontWeight.Bold)
}

@Composable
private fun deleteButtonContent() {
    // This and kind 11 must stay distinct kinds because callers choose between them by number.
    Text("DELETE", color = Color.White, fontWeight = FontWeight.Bold)
}

@Composable
private fun clearButtonContent() {
    Text("CLEAR", fontWeight = FontWeight.Bold)
}

@Composable
private fun changeDnsButtonContent() {
    // Kinds 16 and 17 share the same 12 sp bold styling, so a change to one usually belongs in the
    // other.
    Text("CHANGE DNS", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun ipModeButtonContent() {
    Text("IP MODE", fontSize = 12.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun accountInfoItemContent() {
    // Every SectionHeader call passes two string literals.
    SectionHeader("Account & Activation Information", "Device identifiers, subscription status, and portal credentials.")
}

@Composable
private fun appInfoItemContent() {
    SectionHeader("Application Information & Support", "Current version build, update checks, and engineering credits.")
}

@Composable
private fun checkUpdatesButtonContent() {
    // The system-update icon is built once and cached
    val icon = Icons.Filled.SystemUpdate
    // Black tint and black text are set explicitly, so the label stays black whatever content
    // colour the button provides. The 16 dp icon is smaller than the 18 dp icons used by kinds 6,
    // 24, 28 and 29.
    Icon(icon, null, Modifier.size(16.dp), tint = Color.Black)
    Spacer(Modifier.width(6.dp))
    Text("Check for Updates", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun cancelOutlinedButtonContent() {
    // This passes only text, with no colour, size or weight.
    Text("CANCEL")
}

@Composable
private fun themeItemContent() {
    // The count of five themes is fixed text and is not read from any theme list, so it must be
    // edited by hand if the number of themes changes.
    SectionHeader("Theme Selection", "Choose from the 5 application themes. Your selection persists across restarts.")
}

@Composable
private fun playlistsItemContent() {
    SectionHeader("Playlists & Content Preferences", "Manage active playlist, reload content catalogs, adult content filtering and watch history.")
}

@Composable
private fun changePlaylistButtonContent() {
    // This uses the same black styling as kind 20 but an 18 dp icon, so the two labels are not the
    // same size.
    Icon(Icons.Filled.SwapHoriz, null, Modifier.size(18.dp), tint = Color.Black)
    Spacer(Modifier.width(6.dp))
    Text("Change Playlist", color = Color.Black, fontSize = 12.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun clearHistoryButtonContent() {
    // The size 11.5 is a Double, which sp accepts as given, so the text is a fraction smaller than
    // the 12 sp labels.
    Text("Clear History", fontSize = 11.5.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun networkItemContent() {
    SectionHeader("Network, Smart DNS & IP Mode", "Enterprise DNS resolution and IPv4/IPv6 socket routing. Zero VPN, zero system tampering.")
}

@Composable
private fun retryButtonContent() {
    // Only the text and weight are set, so colour and size come from the surrounding button.
    Text("Retry", fontWeight = FontWeight.Bold)
}

@Composable
private fun closeAppSecondaryButtonContent() {
    // Unlike kind 6, the white tint is held in one local and passed to both the icon and the text,
    // so changing it recolours the whole label at once.
    val icon = Icons.AutoMirrored.Filled.ExitToApp
    val tint = Color.White
    Icon(icon, null, Modifier.size(18.dp), tint = tint)
    Spacer(Modifier.width(8.dp))
    Text("Close App", color = tint, fontSize = 15.sp, fontWeight = FontWeight.Bold)
}

@Composable
private fun playlistButtonContent() {
    // This follows the pattern of kind 28 but with a 6 dp gap and 14 sp text. Kind 29 and every
    // kind that invoke does not match render this body.
    val icon = Icons.Filled.PlaylistAdd
    val tint = Color.White
    Icon(icon, null, Modifier.size(18.dp), tint = tint)
    Spacer(Modifier.width(6.dp))
    Text("Playlist", color = tint, fontSize = 14.sp, fontWeight = FontWeight.Bold)
}
