/*
 * Builds the settings screen's category content as lazy-list items. settingsCategoryContent
 * switches on the selected SettingsCategory and emits a header item followed by cards, built from
 * SettingsCard and the focus-aware SettingsButton. The caller owns all state and passes it in as
 * State or MutableState holders: buttons mostly set those flags or call the given callbacks, theme
 * changes launch in the given scope, and the DNS diagnostics refresh runs through a remembered
 * LaunchGuardAction. The builder reads each holder's value, so a change to it rebuilds the list.
 */
package app.playlist.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Info
import androidx.compose.material.icons.filled.Palette
import androidx.compose.material.icons.filled.PlaylistPlay
import androidx.compose.material.icons.filled.Router
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.actions.ApplyThemeCoroutine
import app.dns.DnsMode
import app.dns.DnsProviderModel
import app.dns.DnsStatus
import app.dns.SmartDnsResolver
import app.viewmodel.HomeViewModel
import app.viewmodel.syncAccount
import com.ralretia.player.core.AppTheme
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.UserAccount
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** The settings screen's categories, in the order of the list on its left. */
enum class SettingsCategory(val title: String, val description: String, val icon: ImageVector) {
    /**
     * Entries are declared in display order; title, description and icon are shown exactly as
     * written.
     */
    ACCOUNT("Account & Activation Information", "Device identifiers, subscription status, and portal credentials.", Icons.Filled.AccountCircle),
    APP_INFO("Application Information & Support", "Current version build, update checks, and engineering credits.", Icons.Filled.Info),
    /**
     * The description is fixed text, while the theme grid below shows every AppTheme entry, so the
     * two are not kept in step automatically.
     */
    THEME("Theme Selection", "Choose from the 5 application themes. Your selection persists across restarts.", Icons.Filled.Palette),
    PLAYLISTS("Playlists & Content Preferences", "Manage active playlist, reload content catalogs, adult content filtering and watch history.", Icons.Filled.PlaylistPlay),
    NETWORK("Network, Smart DNS & IP Mode", "Enterprise DNS resolution and IPv4/IPv6 socket routing. Zero VPN, zero system tampering.", Icons.Filled.Router),
}

/** A settings button that tells its label whether it has focus. */
@Composable
private fun SettingsButton(onClick: () -> Unit, label: (State<Boolean>) -> SettingsItemContent) {
    // Remembered so the same source survives recomposition and the focus state below keeps
    // tracking this button.
    val interactionSource = remember { MutableInteractionSource() }
    // Passed to label as a State, so the label reads focus itself and recomposes when it changes.
    val focused = interactionSource.collectIsFocusedAsState()
    // Focus switches the border from 1dp translucent white to 2.5dp SettingsAccent; the button
    // gets the same interaction source, so its focus events reach the state above.
    OutlinedButton(
        onClick,
        shape = RoundedCornerShape(8.dp),
        border = BorderStroke(if (focused.value) 2.5.dp else 1.dp, if (focused.value) SettingsAccent else Color(0x55FFFFFF)),
        interactionSource = interactionSource,
    ) { label(focused)(this) }
}

/**
 * A full-width card with 12dp corners, a dark fill and a faint border; its children are padded by
 * 18dp and spaced 12dp apart.
 */
@Composable
private fun SettingsCard(content: @Composable () -> Unit) {
    Card(
        Modifier.fillMaxWidth(), RoundedCornerShape(12.dp), CardDefaults.cardColors(containerColor = Color(0xFF161E2E)),
        border = BorderStroke(1.dp, Color(0x22FFFFFF)),
    ) {
        Column(Modifier.padding(18.dp), verticalArrangement = Arrangement.spacedBy(12.dp)) { content() }
    }
}

/**
 * The items of the selected category: its header, then its cards. The DNS holders and dialog flags
 * are those of SettingsScreen, so rows here open its pickers; onChangeTheme reloads the playlist,
 * onChangePlaylist opens the playlist manager and onChangeDns checks for an update.
 */
fun LazyListScope.settingsCategoryContent(
    selectedCategory: MutableState<SettingsCategory>,
    viewModel: HomeViewModel,
    activePlaylist: State<Playlist?>,
    playlists: State<List<Playlist>>,
    onChangeTheme: () -> Unit,
    onChangePlaylist: () -> Unit,
    accountInfo: State<UserAccount>,
    serverInfo: State<String?>,
    showLogoutDialog: MutableState<Boolean>,
    dnsResolver: SmartDnsResolver,
    autoSelectedName: String,
    selectedProviderId: MutableState<String>,
    providers: MutableState<List<DnsProviderModel>>,
    showDnsPicker: MutableState<Boolean>,
    dnsMode: MutableState<DnsMode>,
    showModePicker: MutableState<Boolean>,
    scope: CoroutineScope,
    showDnsTest: MutableState<Boolean>,
    dnsStatus: MutableState<DnsStatus>,
    appVersion: State<String>,
    onChangeDns: () -> Unit,
) {
    // There is one branch per category, and each starts with the category's header item.
    when (selectedCategory.value) {
        SettingsCategory.ACCOUNT -> {
            item { SettingsButtonLambdas.AccountInfoItem(this) }
            item { SettingsItemContent(accountInfo, 5)(this) }
            // The server row is added only while serverInfo is non-null, so the list gains or
            // loses an item when that value changes.
            if (serverInfo.value != null) {
                item { SettingsItemContent(serverInfo, 0)(this) }
            }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    // The sync runs in the ViewModel's own scope, not the passed scope, so it is
                    // tied to the ViewModel's lifetime rather than to this screen.
                    SettingsButton({ viewModel.viewModelScope.launch { viewModel.syncAccount() } }) { SettingsItemContent(it, 6) }
                    // This only raises the flag; the logout dialog belongs to whoever holds
                    // showLogoutDialog.
                    SettingsButton({ showLogoutDialog.value = true }) { SettingsItemContent(it, 7) }
                }
            }
        }
        SettingsCategory.APP_INFO -> {
            item { SettingsButtonLambdas.AppInfoItem(this) }
            item {
                SettingsCard {
                    // The version value is shown with a "v" prefix.
                    TitledItem("App Version", "v${appVersion.value}", true)
                    // The update-check button calls onChangeDns, as the parameter stands.
                    Button(onChangeDns, colors = ButtonDefaults.buttonColors(containerColor = SettingsAccent)) {
                        SettingsButtonLambdas.CheckUpdatesButton(this)
                    }
                }
            }
        }
        SettingsCategory.THEME -> {
            item { SettingsButtonLambdas.ThemeItem(this) }
            item {
                // The theme is collected inside this item, so only this item recomposes when it
                // changes.
                val current = viewModel.theme.collectAsState()
                Column(verticalArrangement = Arrangement.spacedBy(12.dp)) {
                    // Themes are laid out three per row; with five entries, for example, chunked
                    // gives rows of 3 and 2. Each card has weight 1f, so cards in a shorter row
                    // share its full width and come out wider.
                    AppTheme.entries.chunked(3).forEach { row ->
                        Row(Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // A card is marked selected when its theme equals the collected
                            // current theme; a click launches ApplyThemeCoroutine in the passed
                            // scope with the view model's themeManager.
                            row.forEach { theme ->
                                ThemeCard(
                                    theme, theme == current.value,
                                    { scope.launch(block = ApplyThemeCoroutine(viewModel.themeManager, theme)) },
                                    Modifier.weight(1f),
                                )
                            }
                        }
                    }
                }
            }
        }
        SettingsCategory.PLAYLISTS -> {
            item { SettingsButtonLambdas.PlaylistsItem(this) }
            item {
                SettingsCard {
                    // With no active playlist, "-" is shown.
                    TitledItem("Active Playlist", activePlaylist.value?.name ?: "-", true)
                    // Shows the number of entries in the playlists list.
                    TitledItem("Playlists", playlists.value.size.toString())
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        Button(onChangePlaylist, colors = ButtonDefaults.buttonColors(containerColor = SettingsAccent)) {
                            SettingsButtonLambdas.ChangePlaylistButton(this)
                        }
                        // This outlined button runs onChangeTheme.
                        SettingsButton(onChangeTheme) { SettingsItemContent(it, 1) }
                    }
                }
            }
            item {
                val hideAdults = viewModel.hideAdultContent.collectAsState()
                val historyEnabled = viewModel.historyLive.collectAsState()
                // The dialog flag is remembered in this item, so it lives only while the item is
                // composed.
                val showClearHistory = remember { mutableStateOf(false) }
                // ContentFilterLambda gets the collected filter and history states plus the dialog
                // flag, which lets it open the clear-history dialog.
                ContentFilterLambda(viewModel, hideAdults, historyEnabled, showClearHistory)(this)
                if (showClearHistory.value) {
                    AlertDialog(
                        onDismissRequest = { showClearHistory.value = false },
                        confirmButton = {
                            Button({
                                // The history is cleared on the click itself, and only then is the
                                // dialog closed.
                                viewModel.contentRepository.clearWatchHistory()
                                showClearHistory.value = false
                            }) { SettingsButtonLambdas.ClearButton(this) }
                        },
                        dismissButton = {
                            OutlinedButton({ showClearHistory.value = false }) { SettingsButtonLambdas.CancelOutlinedButton(this) }
                        },
                        title = { Text("Clear History") },
                        text = { Text("Remove all playback progress and recently viewed items from this device?") },
                        containerColor = Color(0xFF131926),
                    )
                }
            }
        }
        SettingsCategory.NETWORK -> {
            item { SettingsButtonLambdas.NetworkItem(this) }
            item {
                // The diagnostics refresh goes through LaunchGuardAction: none starts while one
                // runs, and ResetStateCoroutine benchmarks when one is due before reloading the
                // four DNS states.
                val refreshing = remember { mutableStateOf(false) }
                // Keyed on scope and dnsResolver, so a new action is built only when one of them
                // changes. The other holders are captured when it is built and are read through
                // their values when it runs.
                val refreshDns = remember(scope, dnsResolver) {
                    LaunchGuardAction(scope, refreshing, selectedProviderId, dnsMode, providers, dnsStatus, dnsResolver)
                }
                SettingsCard {
                    // "auto" becomes "Auto (autoSelectedName)" and "system" becomes "System". Any
                    // other id is looked up among the providers by providerId; an id with no
                    // match, say "x", is shown as "x".
                    val provider = when (selectedProviderId.value) {
                        "auto" -> "Auto ($autoSelectedName)"
                        "system" -> "System"
                        else -> providers.value.firstOrNull { it.providerId == selectedProviderId.value }?.displayName
                            ?: selectedProviderId.value
                    }
                    TitledItem("DNS Provider", provider, true)
                    // The raw enum constant name of the current DNS mode is shown.
                    TitledItem("IP Mode", dnsMode.value.name)
                    Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Both buttons only raise the caller's picker flags.
                        Button({ showDnsPicker.value = true }) { SettingsButtonLambdas.ChangeDnsButton(this) }
                        Button({ showModePicker.value = true }) { SettingsButtonLambdas.IpModeButton(this) }
                        // Opens the real-time diagnostics with the resolver's current status
                        Button({
                            // The refresh is started first, then the panel is shown; the panel
                            // reads dnsStatus, which is the holder the refresh reloads.
                            refreshDns()
                            showDnsTest.value = true
                        }) { Text("DIAGNOSTICS", fontSize = 12.sp, fontWeight = FontWeight.Bold) }
                    }
                }
            }
            // The diagnostics item exists only while showDnsTest is true.
            if (showDnsTest.value) {
                item {
                    // Remembered inside the item, so the layout starts again at GRID each time the
                    // item is recreated.
                    val viewMode = remember { mutableStateOf(ViewMode.GRID) }
                    // The callback writes the chosen mode back into viewMode, which
                    // DiagnosticsContent reads.
                    DiagnosticsContent(dnsStatus, viewMode, { viewMode.value = it }, showDnsTest)
                }
            }
        }
    }
}
