/*
 * Builds a two-pane Compose settings screen: a fixed-width category column on the left decides
 * what the content list on the right shows, and small row, header and theme-card composables sit
 * alongside it. SettingsScreen collects the view model's flows and keeps dialog flags and DNS
 * values in remembered MutableState holders. It hands those holders to settingsCategoryContent,
 * and each dialog is composed whenever its flag holds true. The DNS holders are seeded from the
 * resolver on first composition and are reloaded through refreshDnsState after every provider
 * selection, mode change or picker dismissal. On entry, focus goes to the first category, and the
 * borders, fills and text colours follow focus state read from per-item interaction sources.
 */
@file:JvmName("SettingsComponents")

package app.playlist.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.animation.animateColorAsState
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ArrowBack
import androidx.compose.material3.AlertDialog
import androidx.compose.material3.Icon
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.LocalThemeTokens
import app.dns.DnsMode
import app.dns.DnsModeDialog
import app.dns.DnsProviderModel
import app.dns.DnsResolverHolder
import app.dns.DnsStatus
import app.dns.SmartDnsResolver
import app.ui.util.DnsModeSelector
import app.viewmodel.HomeViewModel
import kotlinx.coroutines.launch

/**
 * Used for focused borders, icons and text across the screen and in ThemeCard; SettingsAccentDim
 * below has the same RGB with a 0x33 alpha and serves as the focused background fill.
 */
val SettingsAccent = Color(0xFF00E5FF)
val SettingsAccentDim = Color(0x3300E5FF)

/** Placeholder of the coupon code field. */
val codeFieldPlaceholder: @Composable () -> Unit = { Text("Coupon code", color = Color(0x66FFFFFF)) }

/** Label on the left, value on the right; [selected] highlights the value. */
@Composable
fun TitledItem(
    title: String,
    subtitle: String,
    selected: Boolean = false
) {
    // SpaceBetween over the full width pins the title to the start and the value to the end,
    // whatever their lengths.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .padding(vertical = 3.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        Text(title, color = Color(0x88FFFFFF), fontSize = 13.sp)
        // Only the value's colour depends on selected; it is bold in both cases.
        Text(
            subtitle,
            color = if (selected) Color(0xFFFFD700) else Color.White,
            fontSize = 13.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * A title over a smaller, dimmer subtitle, with a 2dp gap and 4dp of bottom padding to separate
 * the header from what follows it.
 */
@Composable
fun SectionHeader(
    title: String,
    subtitle: String
) {
    Column(
        modifier = Modifier.padding(bottom = 4.dp)
    ) {
        Text(title, color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
        Spacer(Modifier.height(2.dp))
        Text(subtitle, color = Color(0x88FFFFFF), fontSize = 12.sp)
    }
}

/**
 * Settings screen: category list on the left, the selected category's content on the right.
 */
@Composable
fun SettingsScreen(
    viewModel: HomeViewModel,
    onChangePlaylist: () -> Unit,
    onChangeSource: () -> Unit,
    onChangeTheme: () -> Unit,
    onChangeDns: () -> Unit,
    onBack: (() -> Unit)?,
    modifier: Modifier = Modifier
) {
    val themeColors = LocalThemeTokens.current
    // The State objects themselves are passed down to settingsCategoryContent, so their values are
    // read only where the content uses them.
    val activePlaylist = viewModel.activePlaylist.collectAsState()
    val playlists = viewModel.playlists.collectAsState()
    val accountInfo = viewModel.account.collectAsState()
    val serverInfo = viewModel.uiStateLive.collectAsState()
    val appVersion = viewModel.appVersion.collectAsState()
    val context: Context = LocalContext.current
    val scope = rememberCoroutineScope()

    // Remembered without keys, so the same resolver serves the screen for as long as it stays in
    // composition; every DNS holder below is seeded from it.
    val dnsResolver = remember { DnsResolverHolder.getResolver(context) }
    val selectedCategory = remember { mutableStateOf(SettingsCategory.PLAYLISTS) }
    val showLogoutDialog = remember { mutableStateOf(false) }
    val showDnsPicker = remember { mutableStateOf(false) }
    val showModePicker = remember { mutableStateOf(false) }
    val showDnsTest = remember { mutableStateOf(false) }
    // These holders take a snapshot of the resolver only on first composition and do not follow
    // later resolver changes on their own, which is why each path that changes the resolver calls
    // refreshDnsState afterwards.
    val selectedProviderId = remember { mutableStateOf(dnsResolver.settings.providerMode) }
    val dnsMode = remember { mutableStateOf(dnsResolver.settings.ipMode) }
    val providers = remember { mutableStateOf(dnsResolver.settings.cachedCatalog) }
    val dnsStatus = remember { mutableStateOf(dnsResolver.currentStatus()) }

    // Name of the provider last chosen by automatic selection
    val autoSelectedName = remember(selectedProviderId.value, providers.value) {
        // Keyed on the selected id and the provider list, so the lookup runs again when either
        // changes. If the preference is absent, or getString yields null, the id falls back to
        // "cloudflare".
        val lastAutoId = dnsResolver.settings.preferences.getString("key_last_auto_selected_id", "cloudflare")
            ?: "cloudflare"
        // Ids are compared case-insensitively: a stored "CloudFlare" matches providerId
        // "cloudflare". With no match, including an empty catalog, the name falls back to
        // "Cloudflare DNS".
        providers.value.firstOrNull { it.providerId.equals(lastAutoId, ignoreCase = true) }?.displayName ?: "Cloudflare DNS"
    }

    // remember(onBack) keeps one lambda until onBack changes. BackHandler is enabled by default,
    // so with a null onBack it still takes the system back press and does nothing.
    val handleBack: () -> Unit = remember(onBack) { { if (onBack != null) onBack() } }
    BackHandler(onBack = handleBack)

    if (showDnsPicker.value) {
        // selectProvider runs in the screen's coroutine scope, and the refresh follows it in the
        // same coroutine, so the holders are read only after the selection has completed. The
        // scope is cancelled when the screen leaves composition.
        val onProviderSelected: (String) -> Unit = remember(dnsResolver, scope) {
            { providerId ->
                scope.launch {
                    dnsResolver.selectProvider(providerId)
                    refreshDnsState(dnsResolver, selectedProviderId, dnsMode, providers, dnsStatus)
                }
            }
        }
        // Closing the picker also refreshes, so the screen picks up any resolver change made while
        // the picker was open.
        val onDismiss: () -> Unit = remember(dnsResolver) {
            {
                showDnsPicker.value = false
                refreshDnsState(dnsResolver, selectedProviderId, dnsMode, providers, dnsStatus)
            }
        }
        // Arguments are positional. The latency comes from "key_last_latency_ms" and defaults to
        // 18 when that key is absent.
        DnsModeSelector(
            selectedProviderId.value,
            providers.value,
            autoSelectedName,
            dnsResolver.settings.preferences.getLong("key_last_latency_ms", 18L),
            onProviderSelected,
            onDismiss
        )
    }

    if (showModePicker.value) {
        // setMode is called directly, not in a coroutine, so the refresh that follows already sees
        // the new mode.
        val onModeSelected: (DnsMode) -> Unit = remember(dnsResolver) {
            { mode ->
                dnsResolver.setMode(mode)
                refreshDnsState(dnsResolver, selectedProviderId, dnsMode, providers, dnsStatus)
            }
        }
        val onDismiss: () -> Unit = remember(dnsResolver) {
            {
                showModePicker.value = false
                refreshDnsState(dnsResolver, selectedProviderId, dnsMode, providers, dnsStatus)
            }
        }
        // Receives the current mode value, which refreshDnsState updates after each selection.
        DnsModeDialog(dnsMode.value, onModeSelected, onDismiss)
    }

    if (showLogoutDialog.value) {
        val onDismissRequest: () -> Unit = remember { { showLogoutDialog.value = false } }
        // Only the confirm button calls viewModel.logout(); an outside tap or back press
        // (onDismissRequest) and Cancel just clear the flag.
        AlertDialog(
            onDismissRequest = onDismissRequest,
            confirmButton = {
                TextButton(onClick = {
                    viewModel.logout()
                    showLogoutDialog.value = false
                }) {
                    Text("Log out")
                }
            },
            dismissButton = {
                TextButton(onClick = { showLogoutDialog.value = false }) {
                    Text("Cancel")
                }
            },
            title = { Text("Log out") },
            text = { Text("Are you sure you want to log out?") },
            shape = RoundedCornerShape(14.dp),
            containerColor = Color(0xFF131926)
        )
    }

    val focusRequester = remember { FocusRequester() }
    // Keyed on Unit, so focus is requested once per entry into composition. Effects run after the
    // composition is applied, so by then the requester is attached to the first category item.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // The header comes first; the two-pane row below it takes the remaining height through
    // weight(1f).
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Color(0xFF090D14))
            .padding(horizontal = 28.dp, vertical = 18.dp)
    ) {
        // Header
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(bottom = 16.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The back button exists only when onBack is given. Its focus state drives the fill,
            // border width, border colour, icon tint and text colour, and indication is null, so
            // there is no ripple.
            if (onBack != null) {
                val backInteractionSource = remember { MutableInteractionSource() }
                val backFocused = backInteractionSource.collectIsFocusedAsState()
                Row(
                    modifier = Modifier
                        .clip(RoundedCornerShape(8.dp))
                        .background(if (backFocused.value) SettingsAccentDim else Color(0x1AFFFFFF))
                        .border(
                            if (backFocused.value) 2.5.dp else 1.dp,
                            if (backFocused.value) SettingsAccent else Color(0x33FFFFFF),
                            RoundedCornerShape(8.dp)
                        )
                        .clickable(
                            interactionSource = backInteractionSource,
                            indication = null,
                            onClick = onBack
                        )
                        .padding(horizontal = 14.dp, vertical = 8.dp),
                    verticalAlignment = Alignment.CenterVertically
                ) {
                    Icon(
                        Icons.AutoMirrored.Filled.ArrowBack,
                        "Back",
                        Modifier.size(18.dp),
                        tint = if (backFocused.value) SettingsAccent else Color.White
                    )
                    Spacer(Modifier.width(8.dp))
                    Text(
                        "Back",
                        color = if (backFocused.value) SettingsAccent else Color.White,
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                // This spacer sits inside the branch, so without a back button the title starts at
                // the left padding.
                Spacer(Modifier.width(18.dp))
            }
            Column {
                Text(
                    "Settings",
                    color = Color.White,
                    fontSize = 22.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = (-0.5).sp
                )
                Text(
                    "Preferences, appearance, playlists, smart networking & account info",
                    color = Color(0x88FFFFFF),
                    fontSize = 12.sp
                )
            }
        }

        Row(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f),
            horizontalArrangement = Arrangement.spacedBy(20.dp)
        ) {
            // Category list
            Column(
                modifier = Modifier
                    .width(260.dp)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xFF0F1522))
                    .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(16.dp))
                    .padding(10.dp),
                verticalArrangement = Arrangement.spacedBy(6.dp)
            ) {
                // One row per enum value, in declaration order; index 0 is the row that gets the
                // focus requester. Because the entries are fixed, each remember inside the loop
                // keeps its own interaction source per position.
                SettingsCategory.values().forEachIndexed { index, category ->
                    val isSelected = category == selectedCategory.value
                    val interactionSource = remember { MutableInteractionSource() }
                    val focused by interactionSource.collectIsFocusedAsState()
                    // Focus outranks selection, so a focused row that is also selected shows the
                    // focus colours. Changes between the three states are animated rather than
                    // instant.
                    val background = animateColorAsState(
                        when {
                            focused -> SettingsAccentDim
                            isSelected -> Color(0x223B82F6)
                            else -> Color.Transparent
                        },
                        label = "cat_bg"
                    )
                    val borderColor = animateColorAsState(
                        when {
                            focused -> SettingsAccent
                            isSelected -> Color(0xFF3B82F6)
                            else -> Color.Transparent
                        },
                        label = "cat_border"
                    )
                    // Border width follows the same precedence: 2.5dp when focused, 1dp when only
                    // selected, 0dp otherwise. The clip comes before the background, so the fill
                    // is rounded, and the padding comes last, so the clickable area includes it.
                    var itemModifier: Modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(10.dp))
                        .background(background.value)
                        .border(
                            if (focused) 2.5.dp else if (isSelected) 1.dp else 0.dp,
                            borderColor.value,
                            RoundedCornerShape(10.dp)
                        )
                        .clickable(interactionSource = interactionSource, indication = null) {
                            // A click changes only the selected category; the content pane reads
                            // this holder and recomposes to match.
                            selectedCategory.value = category
                        }
                        .padding(horizontal = 14.dp, vertical = 12.dp)
                    // The first category receives the initial focus
                    if (index == 0) {
                        itemModifier = itemModifier.focusRequester(focusRequester)
                    }
                    Row(itemModifier, verticalAlignment = Alignment.CenterVertically) {
                        Icon(
                            category.icon,
                            null,
                            Modifier.size(20.dp),
                            tint = when {
                                focused -> SettingsAccent
                                isSelected -> Color(0xFF60A5FA)
                                else -> Color(0x88FFFFFF)
                            }
                        )
                        Spacer(Modifier.width(12.dp))
                        // weight(1f) limits the text column to the width that is left over, so the
                        // one-line description ellipsizes rather than overflowing.
                        Column(Modifier.weight(1f)) {
                            // The title is SemiBold only when the row is neither selected nor
                            // focused; every other state makes it Bold.
                            Text(
                                category.title,
                                color = if (focused) SettingsAccent else Color.White,
                                fontSize = 14.sp,
                                fontWeight = if (!isSelected && !focused) FontWeight.SemiBold else FontWeight.Bold
                            )
                            Text(
                                category.description,
                                color = if (focused) Color.White else Color(0x66FFFFFF),
                                fontSize = 11.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                        }
                    }
                }
            }

            // Content of the selected category
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .clip(RoundedCornerShape(16.dp))
                    .background(Color(0xFF0F1522))
                    .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(16.dp))
                    .padding(20.dp)
            ) {
                LazyColumn(
                    modifier = Modifier.fillMaxSize(),
                    verticalArrangement = Arrangement.spacedBy(16.dp)
                ) {
                    // The mutable holders pass the same state that the dialogs above observe, so
                    // the content shares it with them. The arguments are positional and must
                    // follow the function's parameter order.
                    settingsCategoryContent(
                        selectedCategory,
                        viewModel,
                        activePlaylist,
                        playlists,
                        onChangeTheme,
                        onChangePlaylist,
                        accountInfo,
                        serverInfo,
                        showLogoutDialog,
                        dnsResolver,
                        autoSelectedName,
                        selectedProviderId,
                        providers,
                        showDnsPicker,
                        dnsMode,
                        showModePicker,
                        scope,
                        showDnsTest,
                        dnsStatus,
                        appVersion,
                        onChangeDns
                    )
                }
            }
        }
    }
}

/** Reloads the DNS selection, mode, provider list and status from the resolver. */
fun refreshDnsState(
    dnsResolver: SmartDnsResolver,
    selectedProviderId: MutableState<String>,
    dnsMode: MutableState<DnsMode>,
    providers: MutableState<List<DnsProviderModel>>,
    dnsStatus: MutableState<DnsStatus>
) {
    // Each assignment to a MutableState recomposes its readers. With the default structural
    // equality policy, assigning a value equal to the current one causes no recomposition.
    selectedProviderId.value = dnsResolver.settings.providerMode
    val repository = dnsResolver.settings
    dnsMode.value = repository.ipMode
    providers.value = repository.cachedCatalog
    // The status is queried after the settings are read, so it follows the latest selection and
    // mode.
    dnsStatus.value = dnsResolver.currentStatus()
}

/**
 * A focusable, clickable card showing a theme's name, an accent dot, a description of up to three
 * lines and an "Active" badge when selected. The caller's modifier is applied before the clip, so
 * the caller's sizing comes first.
 */
@Composable
fun ThemeCard(
    theme: AppTheme,
    isSelected: Boolean,
    onClick: () -> Unit,
    modifier: Modifier
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused = interactionSource.collectIsFocusedAsState()
    // The selected colour literal equals SettingsAccent, so a focused card and a selected card
    // differ in border width (2.5dp against 1.5dp) but not in border colour.
    val borderColor = animateColorAsState(
        if (focused.value) SettingsAccent else if (isSelected) Color(0xFF00E5FF) else Color(0x22FFFFFF),
        label = "theme_border"
    )
    val background = animateColorAsState(
        if (focused.value) Color(0xFF242E44) else if (isSelected) Color(0xFF1E283A) else Color(0xFF161E2E),
        label = "theme_bg"
    )
    // Used as an expression with no else branch, this when must list every AppTheme case. THEME_5
    // uses the same accent value as CINEMATIC.
    val accent = when (theme) {
        AppTheme.CINEMATIC -> Color(0xFF00E5FF)
        AppTheme.PREMIUM -> Color(0xFFE50914)
        AppTheme.TASSILI_GLASS -> Color(0xFFFFD700)
        AppTheme.M3UFY_MODERN -> Color(0xFFAB47BC)
        AppTheme.THEME_5 -> Color(0xFF00E5FF)
    }
    // Precedence: focused gives 2.5dp; otherwise an unselected card gets 1dp and a selected one
    // 1.5dp.
    val borderWidth = if (focused.value) 2.5.dp else if (!isSelected) 1.dp else 1.5.dp
    // The background is drawn with RectangleShape, but the preceding clip still rounds its corners
    // to 12dp.
    Box(
        modifier = modifier
            .clip(RoundedCornerShape(12.dp))
            .background(background.value, RectangleShape)
            .border(borderWidth, borderColor.value, RoundedCornerShape(12.dp))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(14.dp)
    ) {
        Column {
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                Text(
                    theme.displayName,
                    color = if (focused.value) SettingsAccent else Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold
                )
                // A 14dp circle filled with the theme's accent; the clip to CircleShape is what
                // makes the rectangle background round.
                Box(
                    Modifier
                        .size(14.dp)
                        .clip(CircleShape)
                        .background(accent, RectangleShape)
                )
            }
            Spacer(Modifier.height(6.dp))
            Text(
                theme.description,
                color = Color(0x88FFFFFF),
                fontSize = 11.sp,
                lineHeight = 15.sp,
                overflow = TextOverflow.Ellipsis,
                maxLines = 3
            )
            Spacer(Modifier.height(10.dp))
            // Unselected cards get a 16dp spacer in place of the badge, which reserves space at
            // the bottom so that switching selection moves the layout less.
            if (isSelected) {
                Surface(
                    shape = RoundedCornerShape(4.dp),
                    color = Color(0xFF00E576).copy(alpha = 0.2f)
                ) {
                    Text(
                        "Active",
                        modifier = Modifier.padding(horizontal = 8.dp, vertical = 2.dp),
                        color = Color(0xFF00E576),
                        fontSize = 10.sp
                    )
                }
            } else {
                Spacer(Modifier.height(16.dp))
            }
        }
    }
}
