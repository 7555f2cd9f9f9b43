/*
 * Builds a D-pad-driven home UI in Compose: a narrow navigation sidebar, and a full-screen home
 * view with a rotating featured-item backdrop, a show/hide toggle and a left menu of large
 * buttons. Each focusable element keeps its own MutableInteractionSource and turns the focused
 * state it collects into background, border, tint and scale, so focus movement is the main visual
 * feedback. The home view keeps the hero on/off flag in shared preferences and the current hero
 * index in remembered state, which a timed effect advances. The file also holds small helpers for
 * range checks, editor surrounding-text extras, starting the player activity and throwing
 * exceptions.
 */
@file:JvmName("HomeScreenKt")

package app.home.sections

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.view.inputmethod.EditorInfo
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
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
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.ExitToApp
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.Visibility
import androidx.compose.material.icons.filled.VisibilityOff
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralretia.player.R
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.HeroItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig
import com.ralretia.player.data.models.YouTubeVideo
import com.ralretia.player.presentation.youtube.YouTubePlayerActivity
import kotlinx.coroutines.delay

/**
 * Lays out a fixed 76dp column with the logo at the top, a scrollable list of destinations in the
 * middle, and two circular buttons at the bottom. The reload circle calls onReloadPlaylist and the
 * person circle calls onExitApp; navigation is reported through onNavigate with the tapped
 * destination.
 */
@Composable
internal fun Sidebar(
    currentDestination: NavDestination,
    onNavigate: (NavDestination) -> Unit,
    config: YouTubeConfig,
    onExitApp: () -> Unit,
    onReloadPlaylist: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val tokens = LocalThemeTokens.current
    val scrollState = rememberScrollState()
    Column(
        modifier = modifier
            .width(76.dp)
            .fillMaxHeight()
            .background(Color(0xEE0B0E14))
            .padding(vertical = 8.dp),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Image(
            painter = painterResource(id = R.drawable.logo),
            contentDescription = "Nova Player Logo",
            modifier = Modifier
                .size(40.dp)
                .clip(CircleShape),
        )
        Spacer(Modifier.height(8.dp))
        // weight(1f) gives this list all the height left after the logo and the bottom buttons, so
        // a long list scrolls inside it instead of pushing the two buttons off-screen.
        Column(
            modifier = Modifier
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(4.dp),
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // List order is display order, and therefore D-pad order. The extra section is
            // inserted only when both config.enabled and config.showSection are true, and its
            // label falls back to "YouTube" when sectionName is blank (for example "  ").
            val items = buildList {
                add(NavDestination.HOME to "Home")
                add(NavDestination.LIVE_TV to "Live TV")
                add(NavDestination.MOVIES to "Movies")
                add(NavDestination.SERIES to "Series")
                if (config.enabled && config.showSection) add(NavDestination.YOUTUBE to if (config.sectionName.isBlank()) "YouTube" else config.sectionName)
                add(NavDestination.SEARCH to "Search")
                add(NavDestination.FAVORITES to "Favorites")
                add(NavDestination.SETTINGS to "Settings")
            }
            // Each destination appears once in the list, so at most one item matches
            // currentDestination and gets the selected styling.
            items.forEach { (destination, label) ->
                NavigationItem(
                    destination = destination,
                    label = label,
                    selected = destination == currentDestination,
                    onClick = { onNavigate(destination) })
            }
        }
        Spacer(Modifier.height(6.dp))
        // Each bottom button has its own interaction source so that focus on one never styles the
        // other. The same source is passed to clickable, which makes the Box focusable, so its
        // focus events drive the ring and tint.
        val reloadInteraction = remember { MutableInteractionSource() }
        val reloadFocused by reloadInteraction.collectIsFocusedAsState()
        // Focus swaps the background to surfaceVariant and draws a 2dp focusBorder ring. When
        // unfocused the border is 0dp and transparent, so nothing is drawn.
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(CircleShape)
                .background(if (reloadFocused) tokens.surfaceVariant else tokens.surface)
                .border(
                    if (reloadFocused) 2.dp else 0.dp,
                    if (reloadFocused) tokens.focusBorder else Color.Transparent,
                    CircleShape
                )
                .clickable(interactionSource = reloadInteraction, indication = null, onClick = onReloadPlaylist),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Filled.Refresh,
                contentDescription = "Reload Playlist",
                modifier = Modifier.size(20.dp),
                tint = if (reloadFocused) tokens.focusBorder else tokens.textMuted,
            )
        }
        Spacer(Modifier.height(6.dp))
        val accountInteraction = remember { MutableInteractionSource() }
        val accountFocused by accountInteraction.collectIsFocusedAsState()
        Box(
            modifier = Modifier
                .size(38.dp)
                .clip(CircleShape)
                .background(if (accountFocused) tokens.surfaceVariant else tokens.surface)
                .border(
                    if (accountFocused) 2.dp else 0.dp,
                    if (accountFocused) tokens.focusBorder else Color.Transparent,
                    CircleShape
                )
                .clickable(interactionSource = accountInteraction, indication = null, onClick = onExitApp),
            contentAlignment = Alignment.Center,
        ) {
            Icon(
                imageVector = Icons.Filled.Person,
                contentDescription = "Account",
                modifier = Modifier.size(22.dp),
                tint = if (accountFocused) tokens.focusBorder else tokens.textMuted,
            )
        }
    }
}

/**
 * Draws one 64x44dp sidebar entry whose look is decided by two separate flags: selected, passed in
 * by the caller, and focused, collected locally.
 */
@Composable
fun NavigationItem(destination: NavDestination, label: String, selected: Boolean, onClick: () -> Unit) {
    val tokens = LocalThemeTokens.current
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    // Tint precedence is selected, then focused, then muted, and the colour animates between them.
    // A selected item that also has focus keeps the accent tint, while its background below
    // follows focus first and becomes surfaceVariant.
    val tint by animateColorAsState(
        targetValue = if (selected) tokens.primaryAccent else if (focused) tokens.textPrimary else tokens.textMuted,
        label = "nav_icon_tint",
    )
    val shape = RoundedCornerShape(10.dp)
    // The background checks focus before selection, the reverse of the tint order. The
    // selected-only fill is the accent colour at 15% alpha.
    Box(
        modifier = Modifier
            .width(64.dp)
            .height(44.dp)
            .clip(shape)
            .background(
                if (focused) tokens.surfaceVariant
                else if (selected) tokens.primaryAccent.copy(alpha = 0.15f)
                else Color.Transparent
            )
            .border(
                if (focused) 2.dp else 0.dp,
                if (focused) tokens.focusBorder else Color.Transparent,
                shape
            )
            .focusable(true, interactionSource)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center,
    ) {
        // A 3x24dp accent bar on the left edge marks the selected entry in addition to the tint.
        if (selected) {
            Box(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .width(3.dp)
                    .height(24.dp)
                    .clip(RoundedCornerShape(2.dp))
                    .background(tokens.primaryAccent)
            )
        }
        Column(
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Icon(
                imageVector = destination.icon,
                contentDescription = label,
                modifier = Modifier.size(22.dp),
                tint = tint,
            )
            Spacer(Modifier.height(2.dp))
            // At 9sp on one line, labels longer than the 64dp cell are cut with an ellipsis
            // instead of wrapping.
            Text(
                text = label,
                color = tint,
                fontSize = 9.sp,
                fontWeight = if (selected) FontWeight.Bold else FontWeight.Normal,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Stacks the backdrop layer, the gradient scrims, the hero toggle, the hero text and the left menu
 * panel in one full-size Box. Later children draw on top of earlier ones. The navigation and
 * reload/exit actions are passed straight to menu buttons.
 */
@Composable
internal fun HomeScreen(
    userAccount: UserAccount,
    heroItems: List<HeroItem>,
    onNavigateLiveTv: () -> Unit,
    onNavigateMovies: () -> Unit,
    onNavigateSeries: () -> Unit,
    onChangePlaylist: () -> Unit,
    onNavigateSettings: () -> Unit,
    onReloadPlaylist: () -> Unit,
    onExitApp: () -> Unit,
    isPaid: Boolean,
    selectedIndex: Int,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    val tokens = LocalThemeTokens.current

    // ── Hero ──────────────────────────────────────────────────────────────────
    val prefs = remember { context.getSharedPreferences("tassili_theme_prefs", android.content.Context.MODE_PRIVATE) }
    // The hero flag is read from the "hero_enabled" key once, defaulting to true. After that the
    // in-memory state is the source of truth, and the toggle writes both the state and the
    // preference.
    val heroEnabled = remember { mutableStateOf(prefs.getBoolean("hero_enabled", true)) }
    // The index is never reset when heroItems changes, so it can point past the end of a shorter
    // list. currentHero below handles that case.
    val heroIndex = remember { mutableStateOf(0) }
    val focusRequester = remember { FocusRequester() }

    // Auto-rotate
    LaunchedEffect(heroEnabled.value, heroItems.size) {
        // With rotation off, or with zero or one item, nothing changes, so the effect ends at
        // once.
        if (!heroEnabled.value || heroItems.size < 2) return@LaunchedEffect
        while (true) {
            delay(5_000)
            // The index wraps modulo the size: with 3 items it goes 0→1→2→0, one step every 5
            // seconds.
            heroIndex.value = (heroIndex.value + 1) % heroItems.size
        }
    }

    // Runs once on first composition to give initial focus to the Live TV button, which holds this
    // requester. runCatching swallows any exception from requestFocus so a failed request cannot
    // crash the screen.
    LaunchedEffect(Unit) {
        runCatching { focusRequester.requestFocus() }
    }

    // Recomputed when the index or the list changes. It is null for an empty list, and it falls
    // back to the first item when the index is out of range. For example, index 4 after the list
    // shrinks to 2 items gives heroItems.first().
    val currentHero = remember(heroIndex.value, heroItems) {
        if (heroItems.isNotEmpty()) heroItems.getOrNull(heroIndex.value) ?: heroItems.first() else null
    }

    Box(modifier = Modifier.fillMaxSize().background(Color(0xFF090D16))) {
        // Backdrop plein fond
        if (heroEnabled.value && currentHero != null && currentHero.backdropUrl.isNotBlank()) {
            // Crossfade is keyed on the URL string, so the 700ms fade runs only when the backdrop
            // URL actually changes. Two consecutive heroes sharing a URL show no transition.
            Crossfade(
                targetState = currentHero.backdropUrl,
                animationSpec = tween(700),
                label = "hero_backdrop",
            ) { url ->
                HeroBackdrop(url = url)
            }
            // Horizontal scrim that is nearly opaque on the left, where the menu panel and hero
            // text sit, and almost clear by 1200px. This keeps the text readable over any
            // backdrop.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xF2070B12),
                                Color(0xD0090D16),
                                Color(0x60090D16),
                                Color(0x20000000),
                            ),
                            endX = 1200f,
                        )
                    )
            )
            // Vertical scrim: lightly darkened at the top, clear in the middle and dark at the
            // bottom, behind the bottom-anchored hero text.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(
                            colors = listOf(
                                Color(0x40000000),
                                Color.Transparent,
                                Color(0xE6070B12),
                            )
                        )
                    )
            )
        } else {
            // Shown when the hero is off, when there are no hero items, or when the current hero
            // has a blank backdrop URL. The hero text can still be drawn over this image in the
            // last case.
            Image(
                painter = painterResource(id = 2131230799),
                contentDescription = "Nova Studio Background",
                modifier = Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // A shorter left scrim that fades out by 650px, enough to set the menu panel apart
            // from the static image.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            colors = listOf(
                                Color(0xCC070B12),
                                Color(0x80070B12),
                                Color.Transparent,
                            ),
                            endX = 650f,
                        )
                    )
            )
        }

        // Contrôle hero (toggle ON/OFF en haut à droite)
        Box(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 18.dp, end = 28.dp)
        ) {
            // Flips the flag and persists it with apply(), which writes asynchronously without
            // blocking the UI. The rotation effect restarts because the flag is one of its keys.
            HeroToggle(
                active = heroEnabled.value,
                onToggle = {
                    val enabled = !heroEnabled.value
                    heroEnabled.value = enabled
                    prefs.edit().putBoolean("hero_enabled", enabled).apply()
                })
        }

        // Contenu hero — ancré en bas à gauche
        if (heroEnabled.value && currentHero != null) {
            // The text block needs only an enabled flag and a hero, not a backdrop. The 225dp
            // start padding clears the 195dp menu panel, and widthIn caps lines at 680dp on wide
            // screens.
            Column(
                modifier = Modifier
                    .align(Alignment.BottomStart)
                    .padding(start = 225.dp, end = 40.dp, bottom = 42.dp)
                    .widthIn(max = 680.dp),
                verticalArrangement = Arrangement.Top,
                horizontalAlignment = Alignment.Start,
            ) {
                // Badge FILM / SÉRIE
                val mediaLabel = if (currentHero.mediaType == MediaType.SERIES) "SÉRIE" else "FILM"
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0x33FFD700))
                        .border(1.dp, Color(0xFFFFD700), RoundedCornerShape(6.dp))
                        .padding(horizontal = 10.dp, vertical = 3.dp)
                ) {
                    Text(
                        text = "★ $mediaLabel EN VEDETTE",
                        color = Color(0xFFFFD700),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp,
                    )
                }
                Spacer(Modifier.height(10.dp))
                // Titles are capped at two lines of 36sp line height and ellipsized, so the block
                // height stays bounded.
                Text(
                    text = currentHero.title,
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Black,
                    lineHeight = 36.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )
                Spacer(Modifier.height(8.dp))
                // Méta inline
                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Each metadata piece is shown only when non-blank, and the Row's 10dp spacing
                    // separates whichever pieces remain. Genre and duration carry their own bullet
                    // prefix, so a hero with only a year shows no stray separator before it.
                    if (currentHero.releaseYear.isNotBlank()) {
                        Text(
                            text = currentHero.releaseYear,
                            color = Color(0xFFFFD700),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                    if (currentHero.genre.isNotBlank()) {
                        Text(
                            text = "•  ${currentHero.genre}",
                            color = Color(0xFFE2E8F0),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    if (currentHero.ageRating.isNotBlank()) {
                        Box(
                            modifier = Modifier
                                .border(1.dp, Color(0x66FFFFFF), RoundedCornerShape(4.dp))
                                .padding(horizontal = 6.dp, vertical = 1.dp)
                        ) {
                            Text(
                                text = currentHero.ageRating,
                                color = Color.White,
                                fontSize = 11.sp,
                                fontWeight = FontWeight.SemiBold,
                            )
                        }
                    }
                    if (currentHero.durationOrEpisodes.isNotBlank()) {
                        Text(
                            text = "•  ${currentHero.durationOrEpisodes}",
                            color = Color(0xFFCBD5E1),
                            fontSize = 12.sp,
                        )
                    }
                }
                // The spacer sits inside the condition, so a blank description leaves no trailing
                // gap.
                if (currentHero.description.isNotBlank()) {
                    Spacer(Modifier.height(10.dp))
                    Text(
                        text = currentHero.description,
                        color = Color(0xCCFFFFFF),
                        fontSize = 13.sp,
                        lineHeight = 19.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                }
            }
        }

        // Panneau de menu à gauche
        Box(
            modifier = Modifier
                .fillMaxHeight()
                .width(195.dp)
                .background(Color(0x99050811))
                .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(topEnd = 16.dp, bottomEnd = 16.dp))
                .padding(horizontal = 10.dp, vertical = 8.dp)
        ) {
            // Button order sets the vertical D-pad order. Only the first button gets the focus
            // requester, making Live TV the initial focus target.
            Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
                MenuButton(
                    label = "Live TV",
                    icon = Icons.Filled.PlayArrow,
                    onClick = onNavigateLiveTv,
                    focusRequester = focusRequester,
                    compact = false,
                )
                MenuButton(label = "Movies", icon = Icons.Filled.Star, onClick = onNavigateMovies, compact = false)
                MenuButton(label = "Series", icon = Icons.Filled.Menu, onClick = onNavigateSeries, compact = false)
                MenuButton(label = "Change Playlist", icon = Icons.Filled.Edit, onClick = onChangePlaylist, compact = false)
                MenuButton(label = "Settings", icon = Icons.Filled.Settings, onClick = onNavigateSettings, compact = false)
                MenuButton(label = "Reload Playlist", icon = Icons.Filled.Refresh, onClick = onReloadPlaylist, compact = false)
                MenuButton(
                    label = "Exit",
                    icon = Icons.Filled.ExitToApp,
                    onClick = onExitApp,
                    isDanger = true,
                    compact = false,
                )
            }
        }
    }
}

@Composable
private fun HeroBackdrop(url: String) {
    Box(
        modifier = Modifier
            .fillMaxSize()
    )
}

/**
 * Pill-shaped switch whose styling follows focused, then active, then inactive. Focus also
 * enlarges it to 105%.
 */
@Composable
fun HeroToggle(active: Boolean, onToggle: () -> Unit) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.05f else 1.0f,
        label = "hero_btn_scale",
    )
    val background by animateColorAsState(
        targetValue = if (focused) Color(0x40FFD700) else if (active) Color(0x26FFD700) else Color(0x1A000000),
        label = "hero_btn_bg",
    )
    // Unlike the background above, the border colour switches instantly without animation.
    val borderColor = if (focused) Color(0xFFFFD700) else if (active) Color(0x88FFD700) else Color(0x40FFFFFF)
    Row(
        modifier = Modifier
            .scale(scale)
            .clip(RoundedCornerShape(20.dp))
            .background(background)
            .border(if (focused) 2.dp else 1.dp, borderColor, RoundedCornerShape(20.dp))
            .clickable(interactionSource = interactionSource, indication = null, onClick = onToggle)
            .padding(horizontal = 14.dp, vertical = 7.dp),
        horizontalArrangement = Arrangement.spacedBy(7.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        Icon(
            imageVector = if (active) Icons.Filled.Visibility else Icons.Filled.VisibilityOff,
            contentDescription = "Hero Banner Toggle",
            modifier = Modifier.size(16.dp),
            tint = if (active) Color(0xFFFFD700) else Color(0xCCFFFFFF),
        )
        Text(
            text = if (active) "Hero: Activé" else "Hero: Désactivé",
            color = if (active) Color(0xFFFFD700) else Color(0xCCFFFFFF),
            fontSize = 12.sp,
            fontWeight = FontWeight.Bold
        )
    }
}

/**
 * Full-width menu row whose size depends on compact, and whose colours depend on focus and on the
 * danger flag. Clicks go directly to onClick.
 */
@Composable
fun MenuButton(
    label: String,
    icon: ImageVector,
    onClick: () -> Unit,
    modifier: Modifier = Modifier,
    focusRequester: FocusRequester? = null,
    isSelected: Boolean = false,
    isDanger: Boolean = false,
    compact: Boolean,
) {
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    val scale by animateFloatAsState(
        targetValue = if (focused) 1.04f else 1.0f,
        label = "scale",
    )
    val background by animateColorAsState(
        targetValue = if (focused) Color(0x44FFD700) else Color(0x12FFFFFF),
        label = "bg",
    )
    val borderColor = if (focused) Color(0xFFFFD700) else Color.Transparent
    // Focus overrides the danger styling: a focused danger button turns gold and white like any
    // other. When unfocused it uses red tones.
    val iconTint = if (focused) Color(0xFFFFD700) else if (isDanger) Color(0xFFFF5252) else Color(0xFFFFD700)
    val textColor = if (focused) Color.White else if (isDanger) Color(0xFFFF8A80) else Color(0xFFF1F5F9)
    // Non-compact rows are 42dp tall with 19dp icons and 13sp text; compact rows are 32dp, 16dp
    // and 11.5sp.
    val height = if (!compact) 42.dp else 32.dp
    val iconSize = if (!compact) 19.dp else 16.dp
    val fontSize = if (compact) 11.5.sp else 13.sp
    val shape = RoundedCornerShape(8.dp)
    Box(
        modifier = Modifier
            .fillMaxWidth()
            .height(height)
            .scale(scale)
            .clip(shape)
            .background(background)
            .border(if (focused) 2.dp else 0.dp, borderColor, shape)
            .let { if (focusRequester != null) it.focusRequester(focusRequester) else it }
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = if (compact) 8.dp else 12.dp),
        contentAlignment = Alignment.CenterStart,
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(if (compact) 8.dp else 10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Icon(
                imageVector = icon,
                contentDescription = label,
                modifier = Modifier.size(iconSize),
                tint = iconTint,
            )
            Text(
                text = label,
                color = textColor,
                fontSize = fontSize,
                fontWeight = if (focused) FontWeight.Bold else FontWeight.Medium,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1,
            )
        }
    }
}

/**
 * Validates a half-open range [fromIndex, toIndex) against size. fromIndex == toIndex is accepted
 * as an empty range. Bounds are checked first: from=2, to=5, size=4 throws
 * IndexOutOfBoundsException, and from=3, to=1, size=4 throws IllegalArgumentException.
 */
fun checkRangeBounds(fromIndex: Int, toIndex: Int, size: Int) {
    if (fromIndex < 0 || toIndex > size) {
        throw IndexOutOfBoundsException("fromIndex: $fromIndex, toIndex: $toIndex, size: $size")
    }
    if (fromIndex > toIndex) {
        throw IllegalArgumentException("fromIndex: $fromIndex > toIndex: $toIndex")
    }
}

/**
 * Stores the surrounding text and selection under the key names used by androidx EditorInfoCompat,
 * so input methods reading through that class can see them. A Bundle is created and attached if
 * the EditorInfo has none. The text is copied into a SpannableStringBuilder, and a null text is
 * stored as null. The selection values are stored without any range check.
 */
fun setSurroundingTextExtras(info: EditorInfo, text: CharSequence?, selHead: Int, selTail: Int) {
    val extras = info.extras ?: Bundle().also { info.extras = it }
    extras.putCharSequence(
        "androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SURROUNDING_TEXT",
        if (text != null) SpannableStringBuilder(text) else null
    )
    extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_HEAD", selHead)
    extras.putInt("androidx.core.view.inputmethod.EditorInfoCompat.CONTENT_SELECTION_END", selTail)
}

/**
 * Starts the player activity with the video and config attached as intent extras under fixed keys,
 * which the activity must read back with the same names. No FLAG_ACTIVITY_NEW_TASK is added, so
 * callers should pass an Activity context.
 */
fun launchYouTubePlayer(context: Context, video: YouTubeVideo, config: YouTubeConfig) {
    val intent = Intent(context, YouTubePlayerActivity::class.java).apply {
        putExtra("extra_youtube_video", video)
        putExtra("extra_youtube_config", config)
    }
    context.startActivity(intent)
}

/**
 * Always throws IllegalArgumentException carrying the given message, which may be null. It is
 * declared as returning Unit rather than Nothing, so the compiler does not treat code after a call
 * as unreachable.
 */
fun throwIllegalArgument(message: String?) {
    throw IllegalArgumentException(message)
}

/**
 * Always throws IllegalStateException with the given, possibly null, message. The Unit return type
 * means callers cannot use it where an expression value is needed.
 */
fun throwIllegalState(message: String?) {
    throw IllegalStateException(message)
}

/**
 * Always throws IllegalStateException with the given, possibly null, message, and is declared to
 * return Unit.
 */
fun throwIllegalStateError(message: String?) {
    throw IllegalStateException(message)
}
