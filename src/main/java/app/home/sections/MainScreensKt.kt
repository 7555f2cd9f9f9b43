/*
 * Builds the home screen and its top navigation bar with Compose, plus a few standalone helpers.
 * HomeContent collects the hero, section, index and account flows from a CarouselState. It stacks
 * a fixed-height hero carousel above a lazy list of content rows, with status badges drawn over
 * the top-right corner. Focusing a row item stores it in a remembered preview, and that preview
 * replaces the carousel's own hero. NavigationSidebar builds a horizontal bar of NavigationItem
 * and SidebarButton entries, which scale and recolour on focus. renderStatefulItem and
 * renderSavedItems cross-fade between states of a Transition; coerceScrollDelta, dotProduct and
 * fitPolynomial are pure numeric functions, and fitPolynomial calls dotProduct.
 */
@file:JvmName("MainScreensKt")

package app.home.sections

import androidx.collection.mutableScatterMapOf
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.FiniteAnimationSpec
import androidx.compose.animation.core.Transition
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.animation.core.updateTransition
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.focusable
import androidx.compose.foundation.horizontalScroll
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.AccountCircle
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.zIndex
import app.home.hero.HeroCarousel
import app.viewmodel.CarouselState
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.HeroItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig

/**
 * Hero selection and hero focus go back to the same CarouselState through selectHero and
 * onHeroFocused. The current hero index is never changed here; it is only read back from the state
 * holder's flow.
 */
@Composable
fun HomeContent(
    section: CarouselState,
    onPlayMedia: (MediaItem) -> Unit,
    onOpenDetail: (MediaItem) -> Unit,
    onOpenSearch: (ContentSection) -> Unit,
    config: YouTubeConfig,
    onAccountClick: () -> Unit,
    onSettingsClick: () -> Unit,
    onPlaylistClick: () -> Unit,
    trialOverride: Boolean,
    trialDays: Int,
    modifier: Modifier = Modifier
) {
    val theme = LocalThemeTokens.current
    val heroItems by section.heroItems.collectAsState()
    val sections by section.sections.collectAsState()
    val currentHeroIndex by section.currentHeroIndex.collectAsState()
    val userAccount by section.userAccount.collectAsState()
    val listState = rememberLazyListState()

    // distinctBy keeps the first section for each id, in list order, so ids [a, b, a] become [a,
    // b]. The same ids are the LazyColumn item keys below, and a lazy list does not accept
    // duplicate keys.
    val sectionsList = remember(sections) {
        sections.distinctBy { it.id }
    }
    
    // Holds the last row item that gained focus. Only the row callbacks below write it, and
    // nothing in this function sets it back to null, so after the first focus the preview keeps
    // overriding the carousel index.
    val selectedPreview = remember { mutableStateOf<MediaItem?>(null) }
    
    // Recomputed when the preview, the hero list or the index changes. A focused preview always
    // wins over the carousel's indexed item.
    val currentHero = remember(selectedPreview.value, heroItems, currentHeroIndex) {
        val selected = selectedPreview.value
        if (selected != null) {
            // Turns the focused media item into a hero. A blank or missing backdrop falls back to
            // the poster URL or an empty string, a blank plot falls back to a fixed promotional
            // line, a missing rating shows "4K", and the other missing fields become empty
            // strings.
            HeroItem(
                id = selected.id,
                title = selected.title,
                backdropUrl = selected.backdropUrl?.takeIf { it.isNotBlank() } ?: selected.posterUrl.orEmpty(),
                description = selected.plot?.takeIf { it.isNotBlank() } ?: "Available now in 4K Ultra HD on Vela Screens.",
                releaseYear = selected.releaseYear ?: "",
                genre = selected.genre ?: "",
                ageRating = selected.rating ?: "4K",
                durationOrEpisodes = selected.duration ?: "",
                mediaType = selected.type,
                streamUrl = selected.streamUrl
            )
        } else {
            // Without a preview, an out-of-range index (for example 5 with three hero items) falls
            // back to the first item, and an empty hero list gives null.
            heroItems.getOrNull(currentHeroIndex)
                ?: heroItems.firstOrNull()
        }
    }

    Box(
        modifier = modifier
            .fillMaxSize()
            .background(theme.background)
    ) {
        Column(
            modifier = Modifier.fillMaxSize()
        ) {
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(330.dp)
            ) {
                // Arguments are passed by position. The play callback sends items with a null or
                // blank streamUrl to the detail screen instead of playback, and the 330.dp height
                // matches the enclosing Box.
                HeroCarousel(
                    heroItems,
                    currentHeroIndex,
                    { index -> section.selectHero(index) },
                    { item ->
                        if (item.streamUrl.isNullOrBlank()) onOpenDetail(item) else onPlayMedia(item)
                    },
                    { index -> section.onHeroFocused(index) },
                    { item -> onOpenDetail(item) },
                    Modifier.fillMaxSize(),
                    currentHero,
                    330.dp
                )
            }
            // weight(1f) gives the list all height left under the 330.dp hero, and the 48.dp
            // bottom padding lets the last row scroll clear of the edge.
            LazyColumn(
                modifier = Modifier
                    .fillMaxWidth()
                    .weight(1.0f),
                state = listState,
                contentPadding = PaddingValues(top = 8.dp, bottom = 48.dp)
            ) {
                // The YouTube row appears only when both flags are set, and its click goes to
                // onAccountClick.
                if (config.enabled && config.showSection) {
                    item(key = "youtube") {
                        YouTubeSectionRow(config = config, onClick = onAccountClick)
                    }
                }
                // Each row writes its focused item into selectedPreview, which swaps the hero
                // above. "See all" passes this row's own section to onOpenSearch.
                items(sectionsList, key = { it.id }) { contentSection ->
                    ContentSectionRow(
                        section = contentSection,
                        onItemFocused = { item -> selectedPreview.value = item },
                        onPlayMedia = onPlayMedia,
                        onOpenDetail = onOpenDetail,
                        onSeeAll = { onOpenSearch(contentSection) }
                    )
                }
            }
        }
        // Drawn after the Column inside the same Box, so the badges sit on top of the hero in the
        // top-right corner instead of taking layout space.
        Row(
            modifier = Modifier
                .align(Alignment.TopEnd)
                .padding(top = 16.dp, end = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // The activated badge shows only when neither trialOverride nor the account's trial
            // flag is set; either one switches to the trial badge.
            if (!trialOverride && !userAccount.isTrial) {
                val expireDate = userAccount.expireDate.trim()
                // There are three outcomes after trimming. Text starting with "Lifetime", or equal
                // to the one fixed date literal, gives the Lifetime badge. Blank text, or text
                // containing "trial" in any case, gives a plain activated badge. Any other text is
                // appended after "Exp: ".
                val badgeText = if (!expireDate.startsWith("Lifetime") && expireDate != "2099-12-31") {
                    if (!expireDate.isBlank() && !expireDate.contains("Trial", ignoreCase = true)) {
                        "\u2713 ACTIVATED \u2014 Exp: ".plus(expireDate)
                    } else {
                        "\u2713 ACTIVATED"
                    }
                } else {
                    "\u2713 ACTIVATED \u2014 Lifetime"
                }
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xD91B5E20))
                        .border(1.dp, Color(0xFF81C784), RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    Text(
                        text = badgeText,
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.5.sp
                    )
                }
            } else {
                // Days outside 1..7 are shown as the full 7-day trial
                val daysLeft = if (trialDays in 1..7) trialDays else 7
                // Keeps the singular for exactly one day: 1 gives "1 day", and 4 gives "4 days".
                val dayText = if (daysLeft == 1) "1 day" else "$daysLeft days"
                // daysLeft reaches 7 only when trialDays is 7 or out of range. So 3 shows "3 days
                // remaining", while 0 or 12 show the 7-day label.
                val badgeText = if (daysLeft >= 7) {
                    "\u23f3 FREE TRIAL 7-DAYS"
                } else {
                    "\u23f3 FREE TRIAL \u2014 $dayText remaining"
                }
                Box(
                    modifier = Modifier
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color(0xD9E65100))
                        .border(1.dp, Color(0xFFFFB74D), RoundedCornerShape(12.dp))
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    Text(
                        text = badgeText,
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.5.sp
                    )
                }
            }
            Box(
                modifier = Modifier
                    .clip(RoundedCornerShape(12.dp))
                    .background(Color(0x991E232E))
                    .border(1.dp, Color(0x66FFFFFF), RoundedCornerShape(12.dp))
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
                // A blank playlist expiry is shown as "Not Specified" instead of an empty label.
                val playlistExpireDate = userAccount.playlistExpireDate
                Text(
                    text = "Playlist Expire: " + (if (playlistExpireDate.isBlank()) "Not Specified" else playlistExpireDate),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.5.sp
                )
            }
        }
    }
}

/**
 * Wraps targetState in an updateTransition under the given label and cross-fades through
 * renderSavedItems. The default contentKey is the state itself, so each distinct value gets its
 * own composition slot.
 */
@Composable
fun <T> renderStatefulItem(
    targetState: T,
    modifier: Modifier,
    animationSpec: FiniteAnimationSpec<Float>,
    label: String,
    content: @Composable (T) -> Unit
) {
    val transition = updateTransition(targetState, label)
    renderSavedItems(transition, modifier, animationSpec, content = content)
}

/**
 * Keeps every state that is still fading stacked in one Box. Each state has its own alpha driven
 * by the shared transition, so the outgoing content fades out while the incoming content fades in.
 */
@Composable
fun <T> renderSavedItems(
    transition: Transition<T>,
    modifier: Modifier,
    animationSpec: FiniteAnimationSpec<Float>,
    contentKey: (T) -> Any? = { it },
    content: @Composable (T) -> Unit
) {
    // Starts with the transition's current state. List order is draw order, so later entries are
    // drawn on top of earlier ones.
    val currentlyVisible = remember { mutableStateListOf<T>().apply { add(transition.currentState) } }
    val contentMap = remember { mutableScatterMapOf<T, @Composable () -> Unit>() }
    // Cleanup runs only once the transition has settled. For example, after fading from A to B the
    // list [A, B] is cut to [B], and clearing the map forces the rebuild below.
    if (transition.currentState == transition.targetState) {
        // Once the transition has settled, drop every state except the target
        if (currentlyVisible.size != 1 || currentlyVisible[0] != transition.targetState) {
            currentlyVisible.removeAll { it != transition.targetState }
            contentMap.clear()
        }
    }
    // The lambdas are rebuilt only when the target has no cached entry, that is, when a new target
    // arrives or right after the settled cleanup.
    if (!contentMap.contains(transition.targetState)) {
        // A visible entry with the same contentKey is replaced in place, keeping its position and
        // its key slot. Otherwise the target is appended and drawn last.
        val replacementIndex = currentlyVisible.indexOfFirst {
            contentKey(it) == contentKey(transition.targetState)
        }
        if (replacementIndex == -1) {
            currentlyVisible.add(transition.targetState)
        } else {
            currentlyVisible[replacementIndex] = transition.targetState
        }
        // The whole map is rebuilt so that each lambda captures the current list entry. Without
        // this, stale lambdas could keep animating toward a replaced state.
        contentMap.clear()
        for (index in 0 until currentlyVisible.size) {
            val stateForContent = currentlyVisible[index]
            contentMap[stateForContent] = {
                val alpha by transition.animateFloat(transitionSpec = { animationSpec }) {
                    if (it == stateForContent) 1f else 0f
                }
                Box(Modifier.graphicsLayer { this.alpha = alpha }) {
                    content(stateForContent)
                }
            }
        }
    }
    Box(modifier = modifier) {
        for (index in 0 until currentlyVisible.size) {
            val state = currentlyVisible[index]
            // Keying by contentKey lets each entry keep its composition when other entries are
            // added or removed around it.
            key(contentKey(state)) {
                contentMap[state]?.invoke()
            }
        }
    }
}

/**
 * Each call builds a new source that shares no state with earlier calls.
 */
fun createDefaultState(): MutableInteractionSource {
    return MutableInteractionSource()
}

/**
 * Lays out a full-width, 60.dp-high horizontal bar. Below 640.dp screen width it switches to
 * compact mode, with tighter padding and spacing, smaller buttons, and the brand text hidden.
 */
@Composable
fun NavigationSidebar(
    currentDestination: NavDestination,
    onNavigate: (NavDestination) -> Unit,
    userName: UserAccount,
    onAccountClick: () -> Unit,
    playlistStatus: YouTubeConfig,
    onSettingsClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val namedTheme = LocalThemeTokens.current
    val scrollState = rememberScrollState()
    val isCompactSidebar = LocalConfiguration.current.screenWidthDp < 640
    // The background runs from 95% to 85% opacity and then to transparent, so the bar fades into
    // the content underneath.
    val sidebarGradient = Brush.verticalGradient(
        listOf(
            namedTheme.background.copy(alpha = 0.95f),
            namedTheme.background.copy(alpha = 0.85f),
            Color.Transparent
        )
    )
    Row(
        modifier = modifier
            .fillMaxWidth()
            .height(60.dp)
            .background(sidebarGradient)
            .padding(horizontal = if (isCompactSidebar) 8.dp else 16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Tapping the logo block navigates to HOME, the same as the Home item.
        Row(
            modifier = Modifier
                .clickable { onNavigate(NavDestination.HOME) }
                .padding(end = if (isCompactSidebar) 6.dp else 14.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            Image(
                painter = painterResource(2131230922),
                contentDescription = "Vela TV Logo",
                modifier = Modifier.size(32.dp)
            )
            if (!isCompactSidebar) {
                Spacer(modifier = Modifier.width(8.dp))
                Text(
                    text = "VELA TV",
                    color = namedTheme.textPrimary,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = 1.sp
                )
            }
        }
        // weight(1f) gives this row the width left after the logo, and horizontal scrolling lets
        // items that do not fit be scrolled into view instead of being cut off.
        Row(
            modifier = Modifier
                .weight(1.0f)
                .horizontalScroll(scrollState),
            horizontalArrangement = Arrangement.spacedBy(if (isCompactSidebar) 4.dp else 8.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            NavigationItem(
                title = "Home",
                selected = currentDestination == NavDestination.HOME,
                compact = isCompactSidebar,
                onClick = { onNavigate(NavDestination.HOME) }
            )
            NavigationItem(
                title = "Live TV",
                selected = currentDestination == NavDestination.LIVE_TV,
                compact = isCompactSidebar,
                onClick = { onNavigate(NavDestination.LIVE_TV) }
            )
            NavigationItem(
                title = "Movies",
                selected = currentDestination == NavDestination.MOVIES,
                compact = isCompactSidebar,
                onClick = { onNavigate(NavDestination.MOVIES) }
            )
            NavigationItem(
                title = "Series",
                selected = currentDestination == NavDestination.SERIES,
                compact = isCompactSidebar,
                onClick = { onNavigate(NavDestination.SERIES) }
            )
            // The YouTube item appears only when both flags are set, and a blank sectionName falls
            // back to the title "YouTube".
            if (playlistStatus.enabled && playlistStatus.showSection) {
                val playlistSectionTitle = playlistStatus.sectionName.let {
                    if (it.isBlank()) "YouTube" else it
                }
                NavigationItem(
                    title = playlistSectionTitle,
                    selected = currentDestination == NavDestination.YOUTUBE,
                    compact = isCompactSidebar,
                    onClick = { onNavigate(NavDestination.YOUTUBE) }
                )
            }
            NavigationItem(
                title = "Search",
                selected = currentDestination == NavDestination.SEARCH,
                compact = isCompactSidebar,
                icon = Icons.Filled.Search,
                onClick = { onNavigate(NavDestination.SEARCH) }
            )
            NavigationItem(
                title = "Favorites",
                selected = currentDestination == NavDestination.FAVORITES,
                compact = isCompactSidebar,
                icon = Icons.Filled.Favorite,
                onClick = { onNavigate(NavDestination.FAVORITES) }
            )
            // The reload button calls onSettingsClick directly. The Settings button below
            // navigates to the SETTINGS destination instead.
            SidebarButton(
                icon = Icons.Filled.Refresh,
                label = "Reload Playlist",
                buttonSize = if (isCompactSidebar) 34.dp else 38.dp,
                onClick = onSettingsClick
            )
            SidebarButton(
                icon = Icons.Filled.Settings,
                label = "Settings",
                selected = currentDestination == NavDestination.SETTINGS,
                buttonSize = if (isCompactSidebar) 34.dp else 38.dp,
                onClick = { onNavigate(NavDestination.SETTINGS) }
            )
            SidebarButton(
                icon = Icons.Filled.AccountCircle,
                label = "Account",
                buttonSize = if (isCompactSidebar) 34.dp else 38.dp,
                onClick = onAccountClick
            )
        }
    }
}

/**
 * An icon-only square button whose look depends on focus first, then on selection. For background,
 * tint and border, focus beats selected, and selected beats the default look.
 */
@Composable
fun SidebarButton(
    icon: ImageVector,
    label: String,
    selected: Boolean = false,
    buttonSize: Dp,
    onClick: () -> Unit,
    modifier: Modifier = Modifier
) {
    val theme = LocalThemeTokens.current
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Scales to 1.15 over 150ms on focus. Because the scale is applied in graphicsLayer, the
    // layout size stays buttonSize and neighbours do not move.
    val animScale by animateFloatAsState(
        targetValue = if (isFocused) 1.15f else 1.0f,
        animationSpec = tween(durationMillis = 150),
        label = "nav_action_scale"
    )
    val focusColor = Color(0xFF00E5FF)
    // Focus shows a translucent cyan fill, selection a 25% accent tint, and otherwise the surface
    // at 75% opacity.
    val backgroundColor = if (isFocused) {
        Color(0x4000E5FF)
    } else if (selected) {
        theme.primaryAccent.copy(alpha = 0.25f)
    } else {
        theme.surface.copy(alpha = 0.75f)
    }
    val iconTint = if (isFocused) {
        Color.White
    } else if (selected) {
        theme.primaryAccent
    } else {
        theme.textSecondary
    }
    // zIndex draws the focused, enlarged button above its neighbours. focusable and clickable
    // share one interactionSource, so the focus read above tracks this button. indication is null,
    // so there is no ripple; the visible feedback is the border, background and scale.
    Box(
        modifier = modifier
            .zIndex(if (isFocused) 10.0f else 1.0f)
            .graphicsLayer {
                scaleX = animScale
                scaleY = animScale
            }
            .size(buttonSize)
            .clip(RoundedCornerShape(8.dp))
            .background(backgroundColor)
            .border(
                width = if (isFocused) 2.5.dp else if (selected) 1.dp else 0.dp,
                color = if (isFocused) focusColor else if (selected) theme.primaryAccent else Color.Transparent,
                shape = RoundedCornerShape(8.dp)
            )
            .focusable(enabled = true, interactionSource = interactionSource)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
        contentAlignment = Alignment.Center
    ) {
        Icon(
            imageVector = icon,
            contentDescription = label,
            modifier = Modifier.size(20.dp),
            tint = iconTint
        )
    }
}

/**
 * Uses the same focus and scale pattern as SidebarButton, scaling to 1.1. The border appears only
 * on focus, while selection shows as a background tint, accent text and an underline.
 */
@Composable
fun NavigationItem(
    title: String,
    selected: Boolean,
    compact: Boolean,
    icon: ImageVector? = null,
    onClick: () -> Unit
) {
    val theme = LocalThemeTokens.current
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    val scale by animateFloatAsState(
        targetValue = if (isFocused) 1.1f else 1.0f,
        animationSpec = tween(durationMillis = 150),
        label = "nav_item_scale"
    )
    // The colour animates toward white on focus, the accent when selected, and secondary text
    // otherwise.
    val textColor by animateColorAsState(
        targetValue = if (isFocused) Color.White else if (selected) theme.primaryAccent else theme.textSecondary,
        label = "nav_item_text_color"
    )
    val focusColor = Color(0xFF00E5FF)
    Column(
        modifier = Modifier
            .zIndex(if (isFocused) 10.0f else 1.0f)
            .graphicsLayer {
                scaleX = scale
                scaleY = scale
            }
            .clip(RoundedCornerShape(8.dp))
            .background(
                if (isFocused) {
                    Color(0x3300E5FF)
                } else if (selected) {
                    theme.surfaceVariant.copy(alpha = 0.5f)
                } else {
                    Color.Transparent
                }
            )
            .border(
                width = if (isFocused) 2.5.dp else 0.dp,
                color = if (isFocused) focusColor else Color.Transparent,
                shape = RoundedCornerShape(8.dp)
            )
            .focusable(enabled = true, interactionSource = interactionSource)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = if (compact) 10.dp else 14.dp, vertical = 7.dp),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Row(
            horizontalArrangement = Arrangement.spacedBy(5.dp),
            verticalAlignment = Alignment.CenterVertically
        ) {
            // When focused, the optional icon uses the cyan focus colour directly instead of the
            // animated text colour.
            if (icon != null) {
                Icon(
                    imageVector = icon,
                    contentDescription = title,
                    modifier = Modifier.size(16.dp),
                    tint = if (isFocused) focusColor else textColor
                )
            }
            // The text is ExtraBold when the item is focused or selected, and Medium otherwise.
            Text(
                text = title,
                color = textColor,
                fontSize = if (compact) 12.sp else 13.sp,
                fontWeight = if (!isFocused && !selected) FontWeight.Medium else FontWeight.ExtraBold
            )
        }
        // The underline is always laid out, transparent when idle, so the item's height stays the
        // same when it changes between focused, selected and idle.
        Spacer(modifier = Modifier.height(3.dp))
        // Underline indicator below the label
        Box(
            modifier = Modifier
                .width(if (!compact) 20.dp else 14.dp)
                .height(2.5.dp)
                .background(
                    if (isFocused) {
                        focusColor
                    } else if (selected) {
                        theme.primaryAccent
                    } else {
                        Color.Transparent
                    }
                )
        )
    }
}

/**
 * Returns one of 0, maxScroll, maxScroll - deltaFloat, or delta - deltaFloat. The choice depends
 * on whether deltaFloat is below delta and on reverse. When deltaFloat >= delta, reverse gives 0;
 * otherwise the result is delta - deltaFloat, which is at most 0.
 */
fun coerceScrollDelta(maxScroll: Int, deltaFloat: Int, delta: Int, reverse: Boolean): Int {
    if (deltaFloat < delta) {
        val forward = !reverse
        // Going forward with maxScroll 100, deltaFloat 30 and delta 50: 30 <= 100, so the result
        // is 70. With maxScroll 10: 30 <= 10 fails, then 20 > 10 holds, so the result is 10. With
        // maxScroll 25, both tests fail and the result is 0.
        if (if (forward) deltaFloat <= maxScroll else delta - deltaFloat > maxScroll) {
            return if (reverse) maxScroll else maxScroll - deltaFloat
        }
        // In reverse with deltaFloat 30 and delta 50: maxScroll 10 gives 10 through the first
        // test, and maxScroll 100 gives 70 here. With maxScroll 25 both tests fail and the code
        // falls through to return 20.
        if (if (reverse) deltaFloat <= maxScroll else delta - deltaFloat > maxScroll) {
            return if (forward) maxScroll else maxScroll - deltaFloat
        }
        if (forward) {
            return 0
        }
    } else if (reverse) {
        return 0
    }
    return delta - deltaFloat
}

/**
 * Loops over a's length only, so b must be at least as long; extra elements of b are ignored, and
 * an empty a gives 0.
 */
fun dotProduct(a: FloatArray, b: FloatArray): Float {
    var sum = 0.0f
    for (i in a.indices) {
        sum += a[i] * b[i]
    }
    return sum
}

// Least-squares polynomial fit (degree at most 2) via Gram-Schmidt QR; coefficients are written into out
fun fitPolynomial(xs: FloatArray, ys: FloatArray, n: Int, out: FloatArray) {
    // The degree is capped at 2 and at n - 1: one point gives a constant and two points give a
    // line. xs and ys must hold at least n values, and out at least degree + 1.
    if (n == 0) throw IllegalArgumentException("At least one point must be provided")
    val degree = if (2 >= n) n - 1 else 2
    val d = degree + 1
    val v = Array(d) { FloatArray(n) }
    // Each row of v is a power of x over all points: v[0] is all ones, v[1] is x and v[2] is x
    // squared.
    for (i in 0 until n) {
        v[0][i] = 1.0f
        for (j in 1 until d) {
            v[j][i] = v[j - 1][i] * xs[i]
        }
    }
    val q = Array(d) { FloatArray(n) }
    val r = Array(d) { FloatArray(d) }
    // Modified Gram-Schmidt: each projection is taken from the partly reduced ej, not the original
    // column. The result is that the q rows are orthonormal and span the same space as v.
    for (j in 0 until d) {
        val ej = q[j]
        System.arraycopy(v[j], 0, ej, 0, n)
        for (k in 0 until j) {
            val qk = q[k]
            val dot = dotProduct(ej, qk)
            for (i in 0 until n) {
                ej[i] -= qk[i] * dot
            }
        }
        // A column with no component left after the projections (repeated x values) has no
        // fit and is refused; the 1e-6 floor only keeps invNorm finite.
        val norm = kotlin.math.sqrt(dotProduct(ej, ej).toDouble()).toFloat().let { if (it < 1e-6f) 1e-6f else it }
        if (norm <= 1e-6f) throw IllegalArgumentException("Columns are linearly dependent, so the x values do not determine a fit")
        val invNorm = 1.0f / norm
        for (i in 0 until n) {
            ej[i] *= invNorm
        }
        // r becomes upper triangular, with r[j][k] = q[j]·v[k] for k >= j and 0 below, so each
        // v[k] equals the sum over j of r[j][k]·q[j].
        val rj = r[j]
        for (k in 0 until d) {
            rj[k] = if (k < j) 0.0f else dotProduct(ej, v[k])
        }
    }
    // Back-substitution solves r·out = q·ys from the highest degree down, so out[0] is the
    // constant term. For the points (0,1) and (1,3), out[1] is 2 and then out[0] is (4/√2 −
    // 2/√2)/√2 = 1, giving y = 1 + 2x.
    for (k in degree downTo 0) {
        var coeff = dotProduct(q[k], ys)
        val rj = r[k]
        for (i in degree downTo k + 1) {
            coeff -= rj[i] * out[i]
        }
        out[k] = coeff / rj[k]
    }
}
