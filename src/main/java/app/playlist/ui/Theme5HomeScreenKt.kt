/*
 * Draws a media player's home and activation screens in Jetpack Compose, plus small menu,
 * pointer-gesture and comparison helpers. renderThemeHomeScreen and renderHomeContent take
 * account, hero and section data, either as parameters or as flows collected from a CarouselState.
 * They pick one hero item to feature, show account-status badges, and leave through callback
 * lambdas. The bottom button row of renderThemeHomeScreen is built from renderAnimatedButton,
 * which paints its icon through renderIconImage. renderActivationScreen derives an activation
 * stage from a DeviceManager and runs two coupon dialogs from local MutableState holders that it
 * passes down to child composables.
 */
@file:JvmName("Theme5HomeScreenKt")

package app.playlist.ui

import android.content.Context
import androidx.compose.animation.Crossfade
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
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
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.draw.paint
import androidx.compose.ui.draw.scale
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.graphicsLayer
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.input.pointer.AwaitPointerEventScope
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerInputScope
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.layout.Layout
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.semantics.Role
import androidx.compose.ui.semantics.SemanticsPropertyReceiver
import androidx.compose.ui.semantics.contentDescription
import androidx.compose.ui.semantics.role
import androidx.compose.ui.semantics.semantics
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.round
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import androidx.compose.ui.zIndex
import app.home.hero.HeroCarousel
import app.viewmodel.CarouselState
import coil.compose.AsyncImage
import com.ralretia.player.core.CouponResultContent
import com.ralretia.player.core.DeviceManager
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.HeroItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig
import com.ralretia.player.data.repository.CouponRedemptionResult
import icons.heroEnabledIcon
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import menu.MenuGestureKey
import menu.MenuPopup
import menu.MenuPositionProvider
import menu.MenuState
import menu.OpenMenuStatus
import menu.detectMenuGestures
import rails.contentRails
import scopes.MenuItemsBlock
import vectors.heroDisabledIcon
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

@Composable
fun renderPlaylistState(
    menuState: MenuState,
    onDismiss: () -> Unit,
    modifier: Modifier = Modifier,
    itemsBlock: MenuItemsBlock,
) {
    val status = menuState.status.value
    // The popup is only shown while the menu is open
    if (status !is OpenMenuStatus) return
    // Keyed on status, so each new open status with its own offset builds a fresh provider;
    // round() turns the float offset into whole pixels for the popup position.
    val positionProvider = remember(status) { MenuPositionProvider(status.offset.round()) }
    MenuPopup(positionProvider, onDismiss, modifier, itemsBlock)
}

@Composable
fun renderBoxedPlaylistState(
    menuState: MenuState,
    onDismiss: () -> Unit,
    itemsBlock: MenuItemsBlock,
    modifier: Modifier = Modifier,
    enabled: Boolean,
    content: @Composable () -> Unit,
) {
    // Gesture detection is attached only when enabled; a disabled box gets a plain Modifier, so
    // detectMenuGestures never runs for it and the menu cannot be opened from here.
    val gestureModifier = if (enabled) {
        // MenuGestureKey is the restart key of pointerInput, so the detector coroutine keeps
        // running across recompositions while that key is unchanged.
        Modifier.pointerInput(MenuGestureKey) { detectMenuGestures(menuState) }
    } else {
        Modifier
    }
    // propagateMinConstraints passes the box's minimum size on to the content. The popup is
    // composed after the content in the same box, and renderPlaylistState emits nothing unless the
    // menu status is open.
    Box(modifier = modifier.then(gestureModifier), propagateMinConstraints = true) {
        content()
        renderPlaylistState(menuState, onDismiss, itemsBlock = itemsBlock)
    }
}

@Composable
fun renderIconImage(
    painter: Painter,
    contentDescription: String?,
    modifier: Modifier,
    alignment: Alignment = Alignment.Center,
    contentScale: ContentScale = ContentScale.Fit,
    alpha: Float = 1.0f,
    colorFilter: ColorFilter? = null,
) {
    // The semantics lambda is remembered per contentDescription, so the same lambda instance is
    // reused while the text stays the same; a null description leaves only the Image role.
    val semanticsProperties: SemanticsPropertyReceiver.() -> Unit = remember(contentDescription) {
        {
            if (contentDescription != null) {
                this.contentDescription = contentDescription
            }
            role = Role.Image
        }
    }
    // A Layout with no children that always measures to the minimum of its incoming constraints,
    // so the caller must give it a size; every caller in this file uses fillMaxSize. Example: in a
    // 300x200 slot with fillMaxSize, min equals max and it measures 300x200, while with no minimum
    // it would be 0x0 and draw nothing. The paint modifier draws the painter into that box, and
    // clipToBounds keeps a Crop-scaled image inside it.
    Layout(
        modifier = modifier
            .semantics(properties = semanticsProperties)
            .clipToBounds()
            .paint(
                painter,
                alignment = alignment,
                contentScale = contentScale,
                alpha = alpha,
                colorFilter = colorFilter,
            ),
        measurePolicy = { _, constraints -> layout(constraints.minWidth, constraints.minHeight) {} },
    )
}

@Composable
fun renderHomeContent(
    viewModel: CarouselState,
    onPlayMedia: (MediaItem) -> Unit,
    onOpenDetail: (MediaItem) -> Unit,
    onOpenSection: (ContentSection) -> Unit,
    youTubeConfig: YouTubeConfig?,
    onOpenYouTube: () -> Unit,
    onOpenSearch: () -> Unit,
    onOpenSettings: () -> Unit,
    isTrialMode: Boolean,
    trialDaysLeft: Int,
    modifier: Modifier = Modifier,
) {
    val themeTokens = LocalThemeTokens.current
    // The four flows are collected as Compose state, so a new emission from the view model
    // recomposes the screen with the latest value.
    val heroItems by viewModel.heroItems.collectAsState()
    val contentSections by viewModel.sections.collectAsState()
    val heroIndex by viewModel.currentHeroIndex.collectAsState()
    val userAccount by viewModel.userAccount.collectAsState()
    val listState = rememberLazyListState()

    // The same section can arrive more than once; keep the first one per id
    val sections = remember(contentSections) { contentSections.distinctBy { it.id } }

    // focusedMedia is handed to contentRails below as a MutableState, so the rails can write the
    // media item to feature; while it is null the carousel picks the hero.
    val focusedMedia = remember { mutableStateOf<MediaItem?>(null) }

    // A focused media item replaces the rotating hero
    val heroItem = remember(focusedMedia.value, heroIndex, heroItems) {
        val media = focusedMedia.value
        if (media != null) {
            // Blank fields fall back to other values. A blank or null backdrop uses the poster URL
            // and then an empty string, a blank plot uses a fixed promo sentence, and a missing
            // rating shows "4K". Example: backdropUrl "" with posterUrl "p.jpg" yields backdropUrl
            // "p.jpg".
            HeroItem(
                id = media.id,
                title = media.title,
                backdropUrl = media.backdropUrl?.takeIf { !it.isBlank() } ?: media.posterUrl ?: "",
                description = media.plot?.takeIf { !it.isBlank() }
                    ?: "Available now in 4K Ultra HD on Lumenvale.",
                releaseYear = media.releaseYear ?: "",
                genre = media.genre ?: "",
                ageRating = media.rating ?: "4K",
                durationOrEpisodes = media.duration ?: "",
                mediaType = media.type,
                streamUrl = media.streamUrl,
            )
        } else {
            // With no focused item, the carousel index picks the hero; an index past the end falls
            // back to the first item, and an empty list yields null.
            heroItems.getOrNull(heroIndex) ?: heroItems.firstOrNull()
        }
    }

    // Remembered without keys because the three gradient colors are constants.
    val backgroundBrush = remember {
        Brush.verticalGradient(listOf(Color(0xFF1D060C), Color(0xFF0D0305), Color(0xFF060103)))
    }

    Box(
        modifier = modifier.fillMaxSize().background(backgroundBrush)
    ) {

        Column(modifier = Modifier.fillMaxSize()) {
            // The hero area is fixed at 320 dp, the same height passed to HeroCarousel as its last
            // argument.
            Box(modifier = Modifier.fillMaxWidth().height(320.dp)) {
                // The lambdas are passed positionally. The first selects a hero index. The second
                // plays live streams directly and sends every other media type to the detail
                // screen. The third reports hero focus to the view model, and the fourth always
                // opens the detail screen. They are followed by the modifier, the computed
                // heroItem and the height.
                HeroCarousel(
                    heroItems,
                    heroIndex,
                    { index: Int -> viewModel.selectHero(index) },
                    { media: MediaItem ->
                        if (media.type == MediaType.LIVE_STREAM) onPlayMedia(media) else onOpenDetail(media)
                    },
                    { focused: Boolean -> viewModel.onHeroFocused(focused) },
                    { media: MediaItem -> onOpenDetail(media) },
                    Modifier.fillMaxSize(),
                    heroItem,
                    320.dp,
                )
            }

            // weight(1f) gives the list all the height left below the 320 dp hero area; the
            // padding adds 4 dp above the first rail and 36 dp after the last.
            LazyColumn(
                modifier = Modifier.fillMaxWidth().weight(1f),
                state = listState,
                contentPadding = PaddingValues(top = 4.dp, bottom = 36.dp),
            ) {
                // contentRails receives the shared focusedMedia state, which is how rail content
                // can replace the hero shown above.
                contentRails(youTubeConfig, sections, onOpenYouTube, onOpenSection, onPlayMedia, onOpenDetail, focusedMedia)
            }
        }

        // Composed after the Column inside the same Box, so the badges are drawn on top of the
        // hero at the top-right corner.
        Row(
            modifier = Modifier.align(Alignment.TopEnd).padding(top = 14.dp, end = 24.dp),
            horizontalArrangement = Arrangement.spacedBy(10.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // One shape is shared by clip and border so the outline follows the rounded corners.
            val badgeShape = RoundedCornerShape(12.dp)
            // The green activated badge needs both isTrialMode and the account's isTrial to be
            // false; if either is true, the orange trial badge is shown instead.
            if (!isTrialMode && !userAccount.isTrial) {
                val expireDate = userAccount.expireDate.trim()
                // An expire date starting with "Lifetime", or equal to the one fixed date string
                // compared here, gives the Lifetime label. Any other non-blank date without
                // "Trial" is shown after "Exp:". Blank or trial-like text gives the bare ACTIVATED
                // label.
                val label = if (!expireDate.startsWith("Lifetime") && expireDate != "2099-12-31") {
                    if (!expireDate.isBlank() && !expireDate.contains("Trial", ignoreCase = true)) {
                        "\u2713 ACTIVATED \u2014 Exp: $expireDate"
                    } else {
                        "\u2713 ACTIVATED"
                    }
                } else {
                    "\u2713 ACTIVATED \u2014 Lifetime"
                }
                Box(
                    modifier = Modifier
                        .clip(badgeShape)
                        .background(Color(0xD91B5E20))
                        .border(1.dp, Color(0xFF81C784), badgeShape)
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    Text(
                        text = label,
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 0.5.sp,
                    )
                }
            } else {
                // Days outside 1..7 (zero, negative or more than a week) fall back to 5. Example:
                // 3 shows "3 days remaining", 1 shows "1 day remaining", 0 shows "5 days
                // remaining", and 7 reaches the days >= 7 branch with the fixed 7-DAYS text.
                val days = if (trialDaysLeft in 1..7) trialDaysLeft else 5
                val daysText = if (days == 1) "1 day" else "$days days"
                val label = if (days >= 7) {
                    "\u23f3 FREE TRIAL 7-DAYS"
                } else {
                    "\u23f3 FREE TRIAL \u2014 $daysText remaining"
                }
                Box(
                    modifier = Modifier
                        .clip(badgeShape)
                        .background(Color(0xD9E65100))
                        .border(1.dp, Color(0xFFFFB74D), badgeShape)
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                ) {
                    Text(
                        text = label,
                        color = Color.White,
                        fontSize = 11.sp,
                        fontWeight = FontWeight.ExtraBold,
                        letterSpacing = 0.5.sp,
                    )
                }
            }

            // This playlist badge is composed in both branches, after whichever status badge was
            // chosen.
            Box(
                modifier = Modifier
                    .clip(badgeShape)
                    .background(Color(0x991E0911))
                    .border(1.dp, Color(0x66FF2E4D), badgeShape)
                    .padding(horizontal = 12.dp, vertical = 6.dp)
            ) {
                // A blank playlist expire date shows "Not Specified"; unlike
                // renderThemeHomeScreen, this badge does not fall back to the account expire date.
                val playlistExpireDate = userAccount.playlistExpireDate
                Text(
                    text = "Playlist Expire: " + (if (playlistExpireDate.isBlank()) "Not Specified" else playlistExpireDate),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.SemiBold,
                    letterSpacing = 0.5.sp,
                )
            }
        }
    }
}

@Composable
fun renderAnimatedButton(
    label: String,
    iconRes: Int,
    accent: Color,
    onClick: () -> Unit,
    modifier: Modifier,
    focusRequester: FocusRequester? = null,
) {
    // One interaction source is shared by clickable and the focus collector, so the focus that
    // clickable gains drives every animation in this button.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Both animations last 180 ms; lift is in dp and becomes a negative translationY, raising a
    // focused button by 10 dp.
    val scale = animateFloatAsState(if (isFocused) 1.14f else 1.0f, tween(180), label = "btn_scale")
    val lift = animateFloatAsState(if (isFocused) -10.0f else 0.0f, tween(180), label = "btn_elevation")

    // Focused buttons grow and rise above their neighbours
    Column(
        modifier = modifier
            .zIndex(if (isFocused) 10f else 1f)
            .graphicsLayer {
                // Scaling and translating inside graphicsLayer change only drawing, not layout, so
                // neighbouring buttons keep their places while the focused one overlaps them, and
                // zIndex 10 draws it above them.
                scaleX = scale.value
                scaleY = scale.value
                // toPx converts with the layer's density, so -10 dp is -20 px at density 2.
                translationY = lift.value.dp.toPx()
            },
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        val shape = RoundedCornerShape(18.dp)
        // Width is capped at 122 dp, and the aspect ratio sets height to width divided by
        // 1.1619048, about 105 dp at full width. The border is a transparent 1 dp when unfocused
        // and a 3 dp accent line when focused.
        val bordered = Modifier
            .fillMaxWidth()
            .widthIn(max = 122.dp)
            .aspectRatio(1.1619048f)
            .clip(shape)
            .border(if (isFocused) 3.dp else 1.dp, if (isFocused) accent else Color.Transparent, shape)
        // focusRequester comes before clickable so it binds to clickable's focus target.
        // indication = null drops the default ripple, leaving the border, scale and lift as the
        // only feedback.
        Box(
            modifier = (if (focusRequester != null) bordered.focusRequester(focusRequester) else bordered)
                .clickable(interactionSource = interactionSource, indication = null, onClick = onClick),
            contentAlignment = Alignment.Center,
        ) {
            // The button label doubles as the image's accessibility description.
            renderIconImage(
                painterResource(iconRes),
                label,
                Modifier.fillMaxSize(),
                contentScale = ContentScale.Fit,
            )
        }
        // A focused button gets a 3 dp spacer plus a 5 dp glow bar, matching the 8 dp spacer of
        // the unfocused state, so the column height stays the same as focus moves.
        if (isFocused) {
            Spacer(modifier = Modifier.height(3.dp))
            Box(
                modifier = Modifier
                    .fillMaxWidth(0.85f)
                    .height(5.dp)
                    .clip(RoundedCornerShape(3.dp))
                    .background(Brush.verticalGradient(listOf(accent.copy(alpha = 0.65f), Color.Transparent)))
            )
        } else {
            Spacer(modifier = Modifier.height(8.dp))
        }
    }
}

@Composable
fun renderHeroToggle(enabled: Boolean, onToggle: () -> Unit, modifier: Modifier = Modifier) {
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Uses the default animation spec, unlike the fixed 180 ms tweens in renderAnimatedButton.
    val scale by animateFloatAsState(if (isFocused) 1.08f else 1.0f, label = "hero_toggle_scale")
    // The accent color shows the on/off state; focus is shown separately by a stronger background
    // and a white 2 dp border.
    val accent = if (enabled) Color(0xFF00E5FF) else Color(0xFF94A3B8)
    // Focus takes priority over enabled: a focused toggle uses the accent at 30% alpha, otherwise
    // the fixed enabled or disabled tint is used.
    val background by animateColorAsState(
        if (isFocused) {
            accent.copy(alpha = 0.3f)
        } else if (enabled) {
            Color(0x3300E5FF)
        } else {
            Color(0x1F1E293B)
        },
        label = "hero_toggle_bg",
    )
    val shape = RoundedCornerShape(20.dp)

    // scale comes first so clip, background and border grow together. padding comes after
    // clickable, so the padded area is part of the touch target.
    Row(
        modifier = modifier
            .scale(scale)
            .clip(shape)
            .background(background)
            .border(if (isFocused) 2.dp else 1.dp, if (isFocused) Color.White else accent.copy(alpha = 0.6f), shape)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onToggle)
            .padding(horizontal = 14.dp, vertical = 8.dp),
        horizontalArrangement = Arrangement.spacedBy(8.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        Icon(
            imageVector = if (enabled) heroEnabledIcon else heroDisabledIcon,
            contentDescription = "Hero Toggle",
            modifier = Modifier.size(16.dp),
            tint = accent,
        )
        Text(
            text = if (enabled) "HERO ON" else "HERO OFF",
            color = accent,
            fontSize = 12.sp,
            fontWeight = FontWeight.ExtraBold,
            letterSpacing = 0.5.sp,
        )
    }
}

@Composable
fun renderThemeHomeScreen(
    userAccount: UserAccount,
    heroItems: List<HeroItem>,
    onNavigateLiveTv: () -> Unit,
    onNavigateMovies: () -> Unit,
    onNavigateSeries: () -> Unit,
    onChangePlaylist: () -> Unit,
    onNavigateSettings: () -> Unit,
    onReloadPlaylist: () -> Unit,
    onExitApp: () -> Unit,
    isTrialMode: Boolean,
    trialDaysLeft: Int,
    modifier: Modifier = Modifier,
) {
    val context = LocalContext.current
    // A private preferences file holds the hero on/off flag for this screen; the flag is read once
    // when the state is created and defaults to off.
    val preferences = remember { context.getSharedPreferences("theme5_arena_prefs", Context.MODE_PRIVATE) }
    val heroEnabled = remember { mutableStateOf(preferences.getBoolean("hero_enabled", false)) }
    val heroIndex = remember { mutableStateOf(0) }
    val focusRequester = remember { FocusRequester() }
    // Both strings are formatted right away so the first frame shows the time before the ticker
    // effect runs.
    val clock = remember { mutableStateOf(SimpleDateFormat("HH:mm", Locale.US).format(Date())) }
    val date = remember { mutableStateOf(SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())) }

    // Re-formats clock and date every second while the screen is composed; leaving composition
    // cancels this effect's coroutine at delay, which ends the endless loop.
    LaunchedEffect(Unit) {
        while (true) {
            clock.value = SimpleDateFormat("HH:mm", Locale.US).format(Date())
            date.value = SimpleDateFormat("dd-MM-yyyy", Locale.US).format(Date())
            delay(1_000L)
        }
    }

    // Restarts when the hero flag or the list size changes. Turning the hero off, or a list that
    // shrank to the current index or below, resets the index to 0. Example: index 4 with a new
    // 3-item list becomes 0.
    LaunchedEffect(heroEnabled.value, heroItems.size) {
        if (!heroEnabled.value || heroIndex.value >= heroItems.size) {
            heroIndex.value = 0
        }
    }

    // Runs once after the first composition, when the Live button's focusRequester modifier is
    // already attached, so initial focus lands on Live.
    LaunchedEffect(Unit) {
        focusRequester.requestFocus()
    }

    // Null only for an empty list; an out-of-range index falls back to the first item.
    val heroItem = remember(heroItems, heroIndex.value) {
        if (heroItems.isNotEmpty()) {
            heroItems.getOrNull(heroIndex.value) ?: heroItems.first()
        } else {
            null
        }
    }

    Box(
        modifier = modifier.fillMaxSize().background(Color(0xFF020408))
    ) {
        // The backdrop layers need the hero enabled, an item and a non-blank backdrop URL;
        // otherwise a full-screen static image is drawn instead.
        if (heroEnabled.value && heroItem != null && !heroItem.backdropUrl.isBlank()) {
            // Crossfade is keyed on the URL string, so switching to an item with the same backdrop
            // does not fade; each URL change fades over 700 ms.
            Crossfade(
                targetState = heroItem.backdropUrl,
                animationSpec = tween(700),
                label = "theme5_hero_backdrop",
            ) { url ->
                AsyncImage(
                    model = url,
                    contentDescription = heroItem.title,
                    modifier = Modifier.fillMaxSize(),
                    contentScale = ContentScale.Crop,
                )
            }
            // Two dark layers sit over the image: the vertical gradient darkens the top and
            // bottom, and the horizontal one darkens from the left edge to x = 1000 px, where the
            // text column sits.
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.verticalGradient(listOf(Color(0xD0020408), Color(0x60020408), Color(0xF2020408)))
                    )
            )
            Box(
                modifier = Modifier
                    .fillMaxSize()
                    .background(
                        Brush.horizontalGradient(
                            listOf(Color(0xDD020408), Color(0x80020408), Color.Transparent),
                            endX = 1000.0f,
                        )
                    )
            )

            Column(
                modifier = Modifier
                    .align(Alignment.CenterStart)
                    .padding(start = 64.dp, bottom = 60.dp)
                    .widthIn(max = 680.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                horizontalAlignment = Alignment.Start,
            ) {
                // Any media type other than live stream or series is labelled MOVIE.
                val typeLabel = when (heroItem.mediaType) {
                    MediaType.LIVE_STREAM -> "LIVE STREAM"
                    MediaType.SERIES -> "SERIES"
                    else -> "MOVIE"
                }
                val badgeShape = RoundedCornerShape(6.dp)
                Box(
                    modifier = Modifier
                        .clip(badgeShape)
                        .background(Color(0xFF00E5FF).copy(alpha = 0.2f))
                        .border(1.dp, Color(0xFF00E5FF), badgeShape)
                        .padding(horizontal = 10.dp, vertical = 4.dp)
                ) {
                    Text(
                        text = typeLabel,
                        color = Color(0xFF00E5FF),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 1.sp,
                    )
                }

                Text(
                    text = heroItem.title,
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Black,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 2,
                )

                Row(
                    horizontalArrangement = Arrangement.spacedBy(10.dp),
                    verticalAlignment = Alignment.CenterVertically,
                ) {
                    // Blank year and genre are skipped so the spaced row leaves no empty gaps; the
                    // 4K badge is always shown.
                    if (!heroItem.releaseYear.isBlank()) {
                        Text(
                            text = heroItem.releaseYear,
                            color = Color(0xFF94A3B8),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    if (!heroItem.genre.isBlank()) {
                        Text(
                            text = "\u2022  " + heroItem.genre,
                            color = Color(0xFF94A3B8),
                            fontSize = 13.sp,
                            fontWeight = FontWeight.Medium,
                        )
                    }
                    Box(
                        modifier = Modifier
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(0xFFFFB300).copy(alpha = 0.2f))
                            .padding(horizontal = 6.dp, vertical = 2.dp)
                    ) {
                        Text(
                            text = "4K ULTRA HD",
                            color = Color(0xFFFFB300),
                            fontSize = 10.sp,
                            fontWeight = FontWeight.Bold,
                        )
                    }
                }

                if (!heroItem.description.isBlank()) {
                    Text(
                        text = heroItem.description,
                        color = Color(0xFFCBD5E1),
                        fontSize = 13.sp,
                        lineHeight = 18.sp,
                        overflow = TextOverflow.Ellipsis,
                        maxLines = 3,
                    )
                }
            }
        } else {
            // Shown when the hero is off or has no backdrop; painterResource takes the number as a
            // drawable resource id.
            renderIconImage(
                painterResource(2131230799),
                "Lumenvale 3D Arena",
                Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
        }

        // SpaceBetween pushes the clock group to the left edge, and the status text and hero
        // toggle to the right.
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .padding(horizontal = 40.dp, vertical = 22.dp)
                .align(Alignment.TopCenter),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(
                horizontalArrangement = Arrangement.spacedBy(12.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Text(
                    text = clock.value,
                    color = Color.White,
                    fontSize = 32.sp,
                    fontWeight = FontWeight.Black,
                    letterSpacing = (-0.5).sp,
                )
                Text(
                    text = date.value,
                    color = Color(0xFF94A3B8),
                    fontSize = 14.sp,
                    fontWeight = FontWeight.Normal,
                )
            }

            Row(
                horizontalArrangement = Arrangement.spacedBy(16.dp),
                verticalAlignment = Alignment.CenterVertically,
            ) {
                Column(horizontalAlignment = Alignment.End) {
                    // A blank playlist expire date falls back to the account expire date; only
                    // when both are blank does "Not Specified" appear.
                    var playlistExpireDate = userAccount.playlistExpireDate
                    if (playlistExpireDate.isBlank()) {
                        playlistExpireDate = userAccount.expireDate
                    }
                    Text(
                        text = "Playlist Expire: " + (if (playlistExpireDate.isBlank()) "Not Specified" else playlistExpireDate),
                        color = Color(0xFF94A3B8),
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Medium,
                    )

                    // Activated needs both trial flags false, as in renderHomeContent. Lifetime is
                    // detected case-insensitively from either the status text or the expire date
                    // text.
                    val activated = !isTrialMode && !userAccount.isTrial
                    val lifetime = userAccount.status.contains("LIFETIME", ignoreCase = true) ||
                        userAccount.expireDate.contains("Lifetime", ignoreCase = true)
                    val statusText = if (activated) {
                        if (lifetime) "\u2713 Activated \u2014 Lifetime" else "\u2713 Activated"
                    } else {
                        // Outside 1..7 the trial count defaults to 7 here. Example: 0 gives "Free
                        // Trial (7 days remaining)", and 1 gives "Free Trial (1 day remaining)".
                        val days = if (trialDaysLeft in 1..7) trialDaysLeft else 7
                        "\u23f3 Free Trial (" + (if (days == 1) "1 day" else "$days days") + " remaining)"
                    }
                    Text(
                        text = statusText,
                        color = if (activated) {
                            if (lifetime) Color(0xFF00E5FF) else Color(0xFF4ADE80)
                        } else {
                            Color(0xFFFFB74D)
                        },
                        fontSize = 11.sp,
                        fontWeight = FontWeight.Bold,
                    )
                }

                // The toggle flips the in-memory state first, so the screen recomposes at once,
                // and then stores the new value with apply, which writes asynchronously.
                renderHeroToggle(
                    enabled = heroEnabled.value,
                    onToggle = {
                        val enabled = !heroEnabled.value
                        heroEnabled.value = enabled
                        preferences.edit().putBoolean("hero_enabled", enabled).apply()
                    },
                )
            }
        }

        // A dark fade behind the button row, composed before the row so the buttons are drawn on
        // top of it.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .height(180.dp)
                .align(Alignment.BottomCenter)
                .background(
                    Brush.verticalGradient(
                        listOf(Color.Transparent, Color(0xCC020408), Color(0xF5020408), Color(0xFF020408))
                    )
                )
        )

        // widthIn caps the row at 940 dp on wide screens; each of the seven buttons has weight 1,
        // with six 6 dp spacers between them.
        Row(
            modifier = Modifier
                .align(Alignment.BottomCenter)
                .padding(start = 12.dp, end = 12.dp, bottom = 16.dp)
                .fillMaxWidth()
                .widthIn(max = 940.dp),
            horizontalArrangement = Arrangement.Start,
            verticalAlignment = Alignment.Bottom,
        ) {
            // Only the Live button receives focusRequester, so it is the target of the initial
            // requestFocus.
            renderAnimatedButton("Live", 2131230915, Color(0xFF00E5FF), onNavigateLiveTv, Modifier.weight(1f), focusRequester)
            Spacer(modifier = Modifier.width(6.dp))
            renderAnimatedButton("Movies", 2131230916, Color(0xFFFFB300), onNavigateMovies, Modifier.weight(1f))
            Spacer(modifier = Modifier.width(6.dp))
            renderAnimatedButton("Series", 2131230919, Color(0xFFBA68C8), onNavigateSeries, Modifier.weight(1f))
            Spacer(modifier = Modifier.width(6.dp))
            renderAnimatedButton("Playlist", 2131230917, Color(0xFF26A69A), onChangePlaylist, Modifier.weight(1f))
            Spacer(modifier = Modifier.width(6.dp))
            renderAnimatedButton("Reload", 2131230918, Color(0xFF29B6F6), onReloadPlaylist, Modifier.weight(1f))
            Spacer(modifier = Modifier.width(6.dp))
            renderAnimatedButton("Settings", 2131230920, Color(0xFFECEFF1), onNavigateSettings, Modifier.weight(1f))
            Spacer(modifier = Modifier.width(6.dp))
            renderAnimatedButton("Exit", 2131230914, Color(0xFFEF5350), onExitApp, Modifier.weight(1f))
        }
    }
}

@Composable
fun renderActivationScreen(
    deviceManager: DeviceManager,
    hasPlaylist: Boolean,
    autoContinue: Boolean,
    onContinueToApp: () -> Unit,
    onOpenPlaylistSetup: () -> Unit,
    onRedeemCoupon: suspend (String) -> Result<CouponRedemptionResult>,
    modifier: Modifier = Modifier,
    openCoupon: Boolean = false,
) {
    val context = LocalContext.current
    val themeTokens = LocalThemeTokens.current
    val scrollState = rememberScrollState()
    // Open from the start when the licence-expired screen's coupon button led here
    val showCouponDialog = remember { mutableStateOf(openCoupon) }
    val couponCode = remember { mutableStateOf("") }
    val couponLoading = remember { mutableStateOf(false) }
    val couponError = remember { mutableStateOf<String?>(null) }
    val couponResult = remember { mutableStateOf<CouponRedemptionResult?>(null) }
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }

    // These two reads serve as remember keys; the when block below reads the same properties
    // again.
    val activated = deviceManager.isActivated
    val trialActive = deviceManager.isTrialActive
    // Checked in priority order: activated wins, then an ended trial, then whether a playlist
    // exists. Example: not activated, trial active and hasPlaylist true gives
    // STATE_2_TRIAL_WITH_PLAYLIST.
    val stage = remember(activated, trialActive, hasPlaylist, autoContinue) {
        when {
            deviceManager.isActivated -> ActivationStage.STATE_4_ACTIVATED
            !deviceManager.isTrialActive -> ActivationStage.STATE_3_TRIAL_EXPIRED
            hasPlaylist -> ActivationStage.STATE_2_TRIAL_WITH_PLAYLIST
            else -> ActivationStage.STATE_1_TRIAL_START
        }
    }

    // With autoContinue, the screen leaves at once for every stage except an expired trial: to the
    // app if a playlist exists, otherwise to playlist setup. An expired trial stays on this
    // screen.
    LaunchedEffect(stage, autoContinue) {
        if (autoContinue && stage != ActivationStage.STATE_3_TRIAL_EXPIRED) {
            if (hasPlaylist) onContinueToApp() else onOpenPlaylistSetup()
        }
    }

    // Focus is requested again on every stage change, aimed at whatever element
    // ActivationCardContent attaches the requester to.
    LaunchedEffect(stage) {
        focusRequester.requestFocus()
    }

    Box(
        modifier = modifier.fillMaxSize().background(Color(0xFF0A0A0E)),
        contentAlignment = Alignment.Center,
    ) {
        // Coil loads the drawable resource id as its model to fill the screen behind the radial
        // darkening layer.
        AsyncImage(
            model = 2131230799,
            contentDescription = null,
            modifier = Modifier.fillMaxSize(),
            contentScale = ContentScale.Crop,
        )
        Box(
            modifier = Modifier
                .fillMaxSize()
                .background(
                    Brush.radialGradient(listOf(Color(0xB3000000), Color(0xEE020A0E)), radius = 1200.0f)
                )
        )
        // The card takes 92% of the width, capped at 640 dp.
        Card(
            modifier = Modifier
                .widthIn(max = 640.dp)
                .fillMaxWidth(0.92f)
                .padding(16.dp)
                .border(1.dp, Color(0x33E50914), RoundedCornerShape(20.dp)),
            shape = RoundedCornerShape(20.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xCC121218)),
        ) {
            // The last argument lets the card open the coupon dialog by setting showCouponDialog.
            ActivationCardContent(
                scrollState,
                autoContinue,
                stage,
                focusRequester,
                context,
                deviceManager,
                onOpenPlaylistSetup,
                onContinueToApp,
                { showCouponDialog.value = true },
            )
        }
    }

    // While a redemption is loading, back and outside taps are ignored; closing the dialog also
    // clears any error, so a reopened dialog starts without an old message.
    if (showCouponDialog.value) {
        Dialog(
            onDismissRequest = {
                if (!couponLoading.value) {
                    showCouponDialog.value = false
                    couponError.value = null
                }
            }
        ) {
            // All coupon state holders and the composition's coroutine scope are passed down, so
            // CouponDialogContent reads and writes the same state this function reacts to,
            // including showCouponDialog and couponResult.
            CouponDialogContent(
                onRedeemCoupon,
                couponCode,
                couponError,
                couponLoading,
                showCouponDialog,
                couponResult,
                scope,
            )
        }
    }

    // A non-null couponResult shows a second dialog, separate from the input dialog. Its
    // onDismissRequest is empty, so back and outside taps do nothing; CouponResultContent is
    // handed couponResult and onContinueToApp.
    val redemption = couponResult.value
    if (redemption != null) {
        Dialog(onDismissRequest = {}) {
            CouponResultContent(redemption, context, onContinueToApp, couponResult)
        }
    }
}

/**
 * Returns the current value; a read during composition subscribes the caller to later changes of
 * the state.
 */
fun readBooleanState(state: MutableState<Boolean>): Boolean {
    return state.value
}

// Waits until no pointer of the current event is pressed anymore
suspend fun AwaitPointerEventScope.awaitPointersReleased() {
    // The event already being handled is checked first, so a gesture that ended on an up event
    // returns without waiting for another event.
    if (currentEvent.changes.none { it.pressed }) return
    do {
        // Listening in the Final pass sees each event after the earlier passes, and waiting does
        // not consume it.
        val event = awaitPointerEvent(PointerEventPass.Final)
    } while (event.changes.any { it.pressed })
}

suspend fun PointerInputScope.repeatEachGesture(block: suspend AwaitPointerEventScope.() -> Unit) {
    // The outer coroutine context is captured because the loop runs inside awaitPointerEventScope;
    // checking isActive on it ends the loop once the pointerInput coroutine is cancelled.
    val context = currentCoroutineContext()
    awaitPointerEventScope {
        // Each round runs block for one gesture and then waits until every pointer is up, so a
        // block that returns early does not restart during the same press.
        while (context.isActive) {
            block()
            awaitPointersReleased()
        }
    }
}

// Null sorts before any value
fun <T : Comparable<*>> compareNullable(first: T?, second: T?): Int {
    // The identity check comes first, so two nulls or the same instance compare equal. Example:
    // (null, 3) gives -1, (3, null) gives 1, and (2, 5) gives a negative number from
    // Int.compareTo.
    if (first === second) return 0
    if (first == null) return -1
    if (second == null) return 1
    // The unchecked cast lets first compare against second; if second is a type first cannot
    // compare with, the call throws ClassCastException at runtime.
    @Suppress("UNCHECKED_CAST")
    return (first as Comparable<Any>).compareTo(second)
}

/**
 * Plain value equality of two primitive Ints, with no boxing involved.
 */
fun isSameValue(first: Int, second: Int): Boolean {
    return first == second
}
