/*
 * Builds a three-pane live TV screen in Compose: a category rail, a channel list filtered by the
 * chosen category, and a preview pane that plays the current channel in an ExoPlayer.
 * renderLiveTvContent collects the channel lists from the repository as state and derives
 * favorites, per-category counts and the tab list from them. It then filters channels by the
 * selected tab name. Focusing a channel card makes it the preview channel, and clicking it hands
 * it to onSelectChannel. One player is created when the screen enters composition and released
 * when it leaves, and a stream-URL effect loads media into that player.
 */
@file:JvmName("LiveTvComponents")

package app.home.ui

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
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.lazy.rememberLazyListState
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.viewinterop.AndroidView
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.ui.PlayerView
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.repository.ContentRepository
import java.util.Locale

/**
 * Small rounded label with fixed dark colors. The preview pane uses it for its row of format tags.
 */
@Composable
fun renderTag(text: String) {
    // The clip comes before background and border so that the fill follows the 4dp rounded shape.
    Box(
        modifier = Modifier
            .clip(RoundedCornerShape(4.dp))
            .background(Color(0xFF1F2430))
            .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(4.dp))
            .padding(horizontal = 6.dp, vertical = 2.dp)
    ) {
        Text(text = text, color = Color(0xFFD1D5DB), fontSize = 10.sp, fontWeight = FontWeight.Bold)
    }
}

/**
 * Category tab showing a title and a channel count. Focus takes priority over selection for both
 * colors: a chip that is focused and selected gets a white background and dark text, not the
 * accent.
 */
@Composable
fun renderCategoryChip(title: String, count: Int, selected: Boolean, onClick: () -> Unit) {
    val roseGlow = LocalThemeTokens.current.primaryAccent
    // The same interaction source is passed to clickable below, so the focus state read here is
    // the focus of this chip's clickable row.
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()
    // Animates toward the target color whenever focus or selection changes, instead of switching
    // at once.
    val bgColor = animateColorAsState(
        if (isFocused.value) {
            Color.White
        } else if (selected) {
            roseGlow
        } else {
            Color.Transparent
        },
        label = "live_cat_bg"
    )
    val txtColor = animateColorAsState(
        if (isFocused.value) {
            Color(0xFF0B0E14)
        } else if (selected) {
            Color.White
        } else {
            Color(0xFFD1D5DB)
        },
        label = "live_cat_txt"
    )

    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(40.dp)
            .clip(RoundedCornerShape(20.dp))
            .background(bgColor.value)
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 14.dp),
        horizontalArrangement = Arrangement.SpaceBetween,
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Bold when the chip is selected or focused. Only an idle, unselected chip uses Medium.
        val weight = if (!selected && !isFocused.value) FontWeight.Medium else FontWeight.Bold

        Text(
            text = title,
            modifier = Modifier.weight(1.0f),
            color = txtColor.value,
            fontSize = 13.sp,
            fontWeight = weight,
            overflow = TextOverflow.Ellipsis,
            maxLines = 1
        )
        // The count is dimmed on the white focused background and lighter on the dark backgrounds.
        Text(
            text = count.toString(),
            color = Color(if (isFocused.value) 0xFF6B7280 else 0xFF9CA3AF),
            fontSize = 11.sp
        )
    }
}

/**
 * Row for one channel. It calls onFocused when it gains focus and onClick when it is activated.
 * The selected flag only changes the background and the border color.
 */
@Composable
fun renderChannelCard(item: MediaItem, selected: Boolean, onFocused: () -> Unit, onClick: () -> Unit) {
    val roseGlow = LocalThemeTokens.current.primaryAccent
    val context = LocalContext.current
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused = interactionSource.collectIsFocusedAsState()

    // Report focus so the preview follows the focused channel
    LaunchedEffect(isFocused.value) {
        // The effect restarts on every change of isFocused, but it only acts on true, so losing
        // focus reports nothing.
        if (isFocused.value) {
            onFocused()
        }
    }

    // Focused cards turn white, the selected card gets a purple tint, and all others use the base
    // dark fill.
    val bgColor = animateColorAsState(
        if (isFocused.value) Color.White else if (selected) Color(0xFF221A3A) else Color(0xFF131722),
        label = "live_ch_bg"
    )
    val txtColor = animateColorAsState(
        if (isFocused.value) Color(0xFF0B0E14) else Color.White,
        label = "live_ch_text"
    )

    // The border is removed while focused. Its color still follows selection, so the selected card
    // keeps the accent outline when not focused.
    Row(
        modifier = Modifier
            .fillMaxWidth()
            .height(52.dp)
            .clip(RoundedCornerShape(10.dp))
            .background(bgColor.value)
            .border(
                if (isFocused.value) 0.dp else 1.dp,
                if (selected) roseGlow else Color(0x14FFFFFF),
                RoundedCornerShape(10.dp)
            )
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 12.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        val posterUrl = item.posterUrl

        // Shows the poster when the URL is neither null nor blank. Otherwise a numbered
        // placeholder square is shown, with the same 10dp gap after it.
        if (!posterUrl.isNullOrBlank()) {
            val impl = ImageRequest.Builder(context).data(item.posterUrl).crossfade(true).build()
            AsyncImage(
                model = impl,
                contentDescription = item.title,
                modifier = Modifier.size(32.dp).clip(RoundedCornerShape(6.dp)),
                contentScale = ContentScale.Fit
            )
            Spacer(Modifier.width(10.dp))
        } else {
            Box(
                modifier = Modifier
                    .size(32.dp)
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0xFF1F2430)),
                contentAlignment = Alignment.Center
            ) {
                // A null channel number is shown as 1. For example, a channel with no number and
                // no poster shows "1" in its square.
                val channelNumber = item.channelNumber
                Text(
                    text = (channelNumber ?: 1).toString(),
                    color = Color.White,
                    fontSize = 11.sp,
                    fontWeight = FontWeight.Bold
                )
            }
            Spacer(Modifier.width(10.dp))
        }

        Column(modifier = Modifier.weight(1.0f)) {
            Text(
                text = item.title,
                color = txtColor.value,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                overflow = TextOverflow.Ellipsis,
                maxLines = 1
            )

            // The subtitle line appears only for a non-blank program. The !! below relies on this
            // check.
            val currentProgram = item.currentProgram
            if (!currentProgram.isNullOrBlank()) {
                Text(
                    text = item.currentProgram!!,
                    color = Color(if (isFocused.value) 0xFF4B5563 else 0xFF9CA3AF),
                    fontSize = 11.sp,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }

        // Status dot: red while focused, the theme accent otherwise.
        Box(
            modifier = Modifier
                .size(7.dp)
                .clip(CircleShape)
                .background(if (isFocused.value) Color(0xFFE50914) else roseGlow)
        )
    }
}

/**
 * Full live TV screen. onSelectChannel receives a clicked channel; the tips text says OK launches
 * full screen. onBack is called on system back.
 */
@Composable
fun renderLiveTvContent(
    repository: ContentRepository,
    onSelectChannel: (MediaItem) -> Unit,
    onBack: () -> Unit,
    modifier: Modifier = Modifier
) {
    val roseGlow = LocalThemeTokens.current.primaryAccent
    val context = LocalContext.current
    // fullScreen holds every live channel. It is recollected from the repository, so the derived
    // values below recompute when a new list is emitted.
    val fullScreen by repository.liveChannels.collectAsState()
    val recent = repository.recentLiveChannels.collectAsState()

    // Favorites subset, recomputed only when the fullScreen list changes, keeping the repository
    // order.
    val orNull = remember(fullScreen) {
        val favorites = ArrayList<MediaItem>()
        val iterator = fullScreen.iterator()
        while (iterator.hasNext()) {
            val next = iterator.next()
            if (next.isFavorite) {
                favorites.add(next)
            }
        }
        favorites
    }

    // Intercepts system back while this screen is composed and forwards it to onBack.
    BackHandler { onBack() }

    // Counts channels per trimmed category name, with blank names grouped as "Other".
    // LinkedHashMap keeps first-seen order, so tabs appear in list order. Example: categories "
    // News", "News", "" give {"News"=2, "Other"=1}.
    val ma = remember(fullScreen) {
        val counts = LinkedHashMap<String, Int>()
        val iterator2 = fullScreen.iterator()
        while (iterator2.hasNext()) {
            val next2 = iterator2.next()
            var finalName = next2.categoryName.trim()
            if (finalName.isBlank()) {
                finalName = "Other"
            }
            val currentCount = counts[finalName] ?: 0
            counts[finalName] = currentCount + 1
        }
        counts
    }

    // Three fixed tabs come first, then one tab per category. The keys include the sizes so that
    // counts refresh when the recent or favorites lists change length.
    val tabs = remember(ma, recent.value.size, orNull.size, fullScreen.size) {
        val list = ArrayList<Pair<String, Int>>()
        list.add("All" to fullScreen.size)
        list.add("Recently Viewed" to recent.value.size)
        list.add("Favorites" to orNull.size)

        for ((key, value) in ma) {
            list.add(key to value)
        }
        list
    }

    // The selection is kept by tab name and starts at "All". It is not keyed, so it survives list
    // updates. If its category disappears, the filter below simply yields an empty list.
    val selectedCategory = remember { mutableStateOf("All") }

    // Maps the tab name to its channel list. A category whose name equals a fixed tab name, such
    // as "All", gets that fixed tab's list instead of its own channels.
    val selectedChannels: List<MediaItem> = remember(fullScreen, selectedCategory.value, recent.value, orNull) {
        when (selectedCategory.value) {
            "Recently Viewed" -> recent.value
            "All" -> fullScreen
            "Favorites" -> orNull
            "Pr\u00e9f\u00e9r\u00e9" -> orNull
            else -> {
                // Uses the same trim-and-"Other" normalization as the counts, so a category tab's
                // count equals the number of channels listed under it.
                val filtered = ArrayList<MediaItem>()
                val iteratorFilter = fullScreen.iterator()
                while (iteratorFilter.hasNext()) {
                    val ch = iteratorFilter.next()
                    val catNameTrimmed = ch.categoryName.trim()
                    val catName = if (catNameTrimmed.isBlank()) "Other" else catNameTrimmed
                    // This match is case-sensitive, like the keys of the tab counts.
                    if (catName == selectedCategory.value) {
                        filtered.add(ch)
                    }
                }
                filtered
            }
        }
    }

    // Set when a channel card gains focus. It stays null until one does, and a category switch
    // does not clear it.
    val selectedChannel = remember { mutableStateOf<MediaItem?>(null) }
    // The preview uses the focused channel, or else the first channel of the current list. Because
    // selectedChannel persists, the preview can show a channel that is not in the current
    // category.
    val currentChannel = remember(selectedChannel.value, selectedChannels) {
        selectedChannel.value ?: selectedChannels.firstOrNull()
    }
    // Held in state so that the preview pane recomposes and adds the PlayerView once the player
    // exists.
    val selectedChannelHolder = remember { mutableStateOf<ExoPlayer?>(null) }

    // Keyed on Unit, so one player is built per entry into composition. onDispose releases it and
    // clears the holder so the view no longer receives it.
    DisposableEffect(Unit) {
        val exoPlayer = ExoPlayer.Builder(context).build()
        selectedChannelHolder.value = exoPlayer
        onDispose {
            selectedChannelHolder.value?.release()
            selectedChannelHolder.value = null
        }
    }

    // Read outside the effect so it can serve as the effect key. A new stream URL restarts the
    // loading below.
    val streamUrl = currentChannel?.streamUrl

    // Each new URL replaces the media item, prepares it and starts playback. When the URL is null
    // or no player is held, nothing is loaded and any previous media is left as it was.
    LaunchedEffect(streamUrl) {
        val streamUrlNull = currentChannel?.streamUrl
        val exoPlayer2 = selectedChannelHolder.value
        if (streamUrlNull != null && exoPlayer2 != null) {
            exoPlayer2.setMediaItem(androidx.media3.common.MediaItem.fromUri(streamUrlNull))
            exoPlayer2.prepare()
            exoPlayer2.playWhenReady = true
        }
    }

    // Three panes: a fixed 260dp rail, then weights 1.3 and 1.4 that split the remaining width.
    // Example: on a 960dp-wide screen, 700dp remains, giving about 337dp for the list and 363dp
    // for the preview.
    Row(
        modifier = modifier
            .fillMaxSize()
            .background(Color(0xFF0B0E14))
    ) {
        Column(
            modifier = Modifier
                .width(260.dp)
                .fillMaxHeight()
                .background(Color(0xFF0E121B))
                .border(1.dp, Color(0x14FFFFFF))
                .padding(horizontal = 12.dp, vertical = 16.dp)
        ) {
            // Rail header with the live icon and the uppercased title. Locale.US keeps the
            // uppercasing independent of the device locale.
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 10.dp, vertical = 6.dp),
                verticalAlignment = Alignment.CenterVertically
            ) {
                Icon(Icons.Filled.LiveTv, "TV", Modifier.size(20.dp), tint = roseGlow)
                Spacer(Modifier.width(8.dp))
                Text(
                    text = "Live TV".uppercase(Locale.US),
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.ExtraBold,
                    letterSpacing = 1.sp
                )
            }
            Spacer(Modifier.height(10.dp))

            val categoryListState = rememberLazyListState()
            // Category tabs. They scroll independently of the channel list.
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = categoryListState,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Each pair is destructured into name and count. A chip is selected when its name
                // matches, and clicking it sets the selection, which refilters the channel list.
                items(tabs) { (name, count) ->
                    renderCategoryChip(name, count, selectedCategory.value == name) {
                        selectedCategory.value = name
                    }
                }
            }
        }

        Column(
            modifier = Modifier
                .weight(1.3f)
                .fillMaxHeight()
                .background(Color(0xFF0B0E14))
                .padding(horizontal = 12.dp, vertical = 16.dp)
        ) {
            Row(
                modifier = Modifier
                    .fillMaxWidth()
                    .padding(horizontal = 8.dp, vertical = 6.dp),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // Header showing the selected tab name and how many channels it lists.
                Text(
                    text = selectedCategory.value,
                    color = Color.White,
                    fontSize = 15.sp,
                    fontWeight = FontWeight.Bold,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
                Text(
                    text = "${selectedChannels.size} channels",
                    color = Color(0xFF6B7280),
                    fontSize = 12.sp
                )
            }
            Spacer(Modifier.height(8.dp))

            val channelListState = rememberLazyListState()
            LazyColumn(
                modifier = Modifier.fillMaxSize(),
                state = channelListState,
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Card selection compares each channel with currentChannel using equality. Focus
                // updates the preview channel, and a click is forwarded to onSelectChannel.
                items(selectedChannels) { channel ->
                    renderChannelCard(
                        channel,
                        channel == currentChannel,
                        { selectedChannel.value = channel },
                        { onSelectChannel(channel) }
                    )
                }
            }
        }

        Column(
            modifier = Modifier
                .weight(1.4f)
                .fillMaxHeight()
                .background(Color(0xFF0E121B))
                .border(1.dp, Color(0x14FFFFFF))
                .padding(18.dp),
            verticalArrangement = Arrangement.SpaceBetween
        ) {
            Column(modifier = Modifier.fillMaxWidth()) {
                // 16:9 video frame. The clip keeps the player surface inside the rounded corners.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .aspectRatio(16f / 9f)
                        .clip(RoundedCornerShape(12.dp))
                        .background(Color.Black)
                        .border(1.5.dp, Color(0x33AB47BC), RoundedCornerShape(12.dp))
                ) {
                    // The PlayerView is added only while a player is held, so it is never created
                    // before the effect builds the player or after disposal clears it.
                    if (selectedChannelHolder.value != null) {
                        // factory runs once for the view. update runs on recomposition and
                        // reassigns the player, so the view follows whatever the holder contains.
                        AndroidView(
                            factory = { viewContext ->
                                PlayerView(viewContext).apply {
                                    useController = true
                                    // Controls hide after 5000 ms and do not appear automatically
                                    // when playback starts.
                                    setControllerShowTimeoutMs(5000)
                                    controllerAutoShow = false
                                    setShowRewindButton(false)
                                    setShowMultiWindowTimeBar(true)
                                    player = selectedChannelHolder.value
                                }
                            },
                            modifier = Modifier.fillMaxSize(),
                            update = { view ->
                                view.player = selectedChannelHolder.value
                            }
                        )
                    }

                    // Badge declared after the video, so it is drawn on top of the video in the
                    // top-left corner.
                    Row(
                        modifier = Modifier
                            .align(Alignment.TopStart)
                            .padding(10.dp)
                            .clip(RoundedCornerShape(4.dp))
                            .background(Color(0xCC0B0E14))
                            .padding(horizontal = 6.dp, vertical = 3.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        Box(
                            modifier = Modifier
                                .size(6.dp)
                                .clip(CircleShape)
                                .background(Color(0xFFE50914))
                        )
                        Spacer(Modifier.width(5.dp))
                        Text(
                            text = "LIVE PIP",
                            color = Color.White,
                            fontSize = 10.sp,
                            fontWeight = FontWeight.ExtraBold
                        )
                    }
                }
                Spacer(Modifier.height(14.dp))

                // The details block appears only when there is a channel to preview. With an empty
                // list, only the video frame and the tips remain.
                if (currentChannel != null) {
                    Row(
                        modifier = Modifier.fillMaxWidth(),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        val logo = currentChannel.posterUrl
                        if (!logo.isNullOrBlank()) {
                            val impl = ImageRequest.Builder(context).data(currentChannel.posterUrl).crossfade(true).build()
                            AsyncImage(
                                model = impl,
                                contentDescription = currentChannel.title,
                                modifier = Modifier.size(40.dp).clip(RoundedCornerShape(8.dp)),
                                contentScale = ContentScale.Fit
                            )
                            Spacer(Modifier.width(12.dp))
                        }

                        Column(modifier = Modifier.weight(1.0f)) {
                            Text(
                                text = currentChannel.title,
                                color = Color.White,
                                fontSize = 17.sp,
                                fontWeight = FontWeight.Bold,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )
                            // A blank category is labelled "Live TV" here, while the lists group
                            // blank categories under "Other".
                            val categoryName = currentChannel.categoryName
                            Text(
                                text = if (categoryName.isBlank()) "Live TV" else categoryName,
                                color = roseGlow,
                                fontSize = 12.sp,
                                fontWeight = FontWeight.SemiBold
                            )
                        }
                    }
                    Spacer(Modifier.height(12.dp))

                    Box(
                        modifier = Modifier
                            .fillMaxWidth()
                            .clip(RoundedCornerShape(8.dp))
                            .background(Color(0xFF161A23))
                            .padding(12.dp)
                    ) {
                        Column(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                            // Only a null program falls back to the placeholder. A blank string is
                            // shown as is, unlike the card, which hides blank programs.
                            val programText = currentChannel.currentProgram ?: "Live Program"
                            Text(
                                text = programText,
                                color = Color.White,
                                fontSize = 13.sp,
                                fontWeight = FontWeight.Medium,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 1
                            )

                            // Shows "Next: " plus the next program when one exists. Otherwise a
                            // fixed quality line is shown.
                            val nextText = currentChannel.nextProgram?.let { "Next: $it" }
                                ?: "Smooth FHD video quality \u2022 High fidelity stereo audio"
                            Text(
                                text = nextText,
                                color = Color(0xFF9CA3AF),
                                fontSize = 11.sp,
                                overflow = TextOverflow.Ellipsis,
                                maxLines = 2
                            )
                        }
                    }
                    Spacer(Modifier.height(12.dp))

                    Row(
                        horizontalArrangement = Arrangement.spacedBy(8.dp),
                        verticalAlignment = Alignment.CenterVertically
                    ) {
                        // These tags are fixed text and are not read from the stream or the
                        // player.
                        renderTag("FHD 1080p")
                        renderTag("50 FPS")
                        renderTag("AAC 2.0")
                        renderTag("H.264")
                    }
                }
            }

            // Tips
            Column(
                modifier = Modifier.fillMaxWidth(),
                verticalArrangement = Arrangement.spacedBy(4.dp)
            ) {
                // Static hints for the OK and Back actions, pinned to the bottom by the
                // SpaceBetween arrangement of the preview column.
                Text(text = "\u2022 Press OK to launch full screen", color = Color(0xFF6B7280), fontSize = 11.sp)
                Text(text = "\u2022 Press Back to return to Home", color = Color(0xFF6B7280), fontSize = 11.sp)
            }
        }
    }
}
