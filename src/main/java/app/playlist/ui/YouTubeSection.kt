/*
 * Renders the YouTube tab from a YouTubeViewModel's state flows and loads further pages as the
 * grid nears its end. The header shows the configured name and either a search field, whose edits
 * go to a CallbackDispatcher of kind 4, or a notice. The body picks one of four states in order:
 * first-load spinner, message with Retry, empty text, or the grid. The grid and the derived
 * near-end test share one LazyGridState, and the effect keyed on that test calls appendYouTube
 * with the token it reads. VideoCard draws each result and hands its click to a YouTubePlayAction.
 */
@file:JvmName("YouTubeComposables")

package app.playlist.ui

import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.BorderStroke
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
import androidx.compose.foundation.layout.aspectRatio
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.GridItemSpan
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.foundation.lazy.grid.rememberLazyGridState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.SmartDisplay
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.lifecycle.viewModelScope
import app.actions.MultiAction
import app.viewmodel.YouTubeViewModel
import app.viewmodel.appendYouTube
import app.viewmodel.searchYouTube
import coil.compose.AsyncImage
import coil.request.ImageRequest
import com.ralretia.player.core.CallbackDispatcher
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.YouTubeConfig
import com.ralretia.player.data.models.YouTubeVideo
import kotlinx.coroutines.launch

/**
 * The YouTube section of the home tabs: header with the config's section name, the search field
 * (or the admin's notice), then the loading, message, empty or grid state. YouTubeComposables.kt
 * in src/pending/java holds the same section in compiled form; the pieces it names are
 * AutoLoadCoroutine (the effect below), SearchRefreshAction (Retry, and the clear button of
 * ConditionalSearchBar), MultiAction kind 5 (the scroll test) and VideoListClickAction (the grid).
 * The modifier is not applied: the section always fills the tab.
 */
@Composable
fun YouTubeSection(viewModel: YouTubeViewModel, onPlayVideo: (YouTubeVideo) -> Unit, modifier: Modifier?) {
    // Captured here, outside the grid, and given to each YouTubePlayAction built per item.
    val context = LocalContext.current
    val theme = LocalThemeTokens.current
    // collectAsState is called without an initial value, so these are state flows and the first
    // frame already shows their current values.
    val configState = viewModel.config.collectAsState()
    val queryState = viewModel.query.collectAsState()
    val resultsLive = viewModel.results.collectAsState()
    val loadingState = viewModel.loading.collectAsState()
    val searchingState = viewModel.searching.collectAsState()
    val messageLive = viewModel.message.collectAsState()
    // Collected only so the effect's first check can read it; the effect rereads the flow itself
    // before using the token.
    val nextPageState = viewModel.nextPageToken.collectAsState()
    // The derived near-end test and the grid both use this one state, so the test always measures
    // the grid that is on screen.
    val listScroller = rememberLazyGridState()
    // Whether the last visible item has come within four items of the total count
    @Suppress("UNCHECKED_CAST")
    val scrollState = remember { derivedStateOf(MultiAction(5, listScroller) as () -> Boolean) }
    // The effect restarts when the derived result or a loading flag changes, not on every scroll offset.
    LaunchedEffect(scrollState.value, loadingState.value, searchingState.value) {
        // Request the next page only when auto-loading is allowed and nothing is loading yet
        if (scrollState.value && !loadingState.value && !searchingState.value && !nextPageState.value.isNullOrBlank()) {
            // The token read here is passed to the append, so a later token change does not
            // affect this request.
            val nextPageToken = viewModel.nextPageToken.value
            // This second check reads the view model's flows directly, covering the gap between
            // the collected values that started the effect and the moment it runs. For example, a
            // search that started in between makes searching true, and the append is skipped.
            if (!nextPageToken.isNullOrBlank() && !viewModel.loading.value && !viewModel.searching.value) {
                // Launched in viewModelScope rather than the effect's scope, so the append keeps
                // running if the effect restarts or the section leaves composition.
                viewModel.viewModelScope.launch { viewModel.appendYouTube(nextPageToken) }
            }
        }
    }
    // One colour serves the icon tile, the focused search border, both spinners and the focused
    // Retry button.
    val red = Color(0xFFFF0000)
    Column(Modifier.fillMaxSize().background(theme.background).padding(horizontal = 24.dp, vertical = 16.dp)) {
        Row(
            Modifier.fillMaxWidth().padding(bottom = 16.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically,
        ) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Box(Modifier.size(36.dp).clip(RoundedCornerShape(8.dp)).background(red), contentAlignment = Alignment.Center) {
                    Icon(Icons.Filled.SmartDisplay, "YouTube Icon", Modifier.size(24.dp), tint = Color.White)
                }
                Spacer(Modifier.width(12.dp))
                Column {
                    val sectionName = configState.value.sectionName
                    // A blank configured name falls back to the fixed title.
                    Text(if (sectionName.isBlank()) "YouTube" else sectionName, color = theme.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold)
                    Text("Powered by YouTube \u2022 Official Embedded Experience", color = theme.textMuted, fontSize = 11.sp, fontWeight = FontWeight.Medium)
                }
            }
            // Read from the config on each recomposition, so a config change swaps the field and
            // the notice in place.
            if (configState.value.searchEnabled) {
                OutlinedTextField(
                    value = queryState.value,
                    onValueChange = remember(viewModel) { CallbackDispatcher(4, viewModel) },
                    modifier = Modifier.width(360.dp).height(50.dp),
                    placeholder = { PlaylistDialogTexts(theme, 16)() },
                    leadingIcon = { Icon(Icons.Filled.Search, null, tint = theme.textMuted) },
                    trailingIcon = {
                        // The clear button is only shown while the query is not empty
                        if (queryState.value.isNotEmpty()) {
                            // Clearing only writes queryState; no search is started from this
                            // button.
                            IconButton(onClick = remember(viewModel) { { viewModel.queryState.value = "" } }) { PlaylistDialogTexts(theme, 17)() }
                        }
                    },
                    singleLine = true,
                    shape = RoundedCornerShape(12.dp),
                    colors = OutlinedTextFieldDefaults.colors(
                        focusedTextColor = theme.textPrimary,
                        unfocusedTextColor = theme.textPrimary,
                        focusedContainerColor = theme.surface,
                        unfocusedContainerColor = theme.surface,
                        focusedBorderColor = red,
                        unfocusedBorderColor = Color(0x33FFFFFF),
                    ),
                )
            } else {
                Box(Modifier.clip(RoundedCornerShape(8.dp)).background(Color(0x33FFFFFF)).padding(horizontal = 12.dp, vertical = 6.dp)) {
                    Text("Search disabled by Admin", color = theme.textMuted, fontSize = 11.sp)
                }
            }
        }
        // Content area: loading, error, empty or the video grid
        Box(Modifier.fillMaxSize().weight(1f)) {
            // The spinner wins only while there are no results, so loading with videos already
            // listed keeps the grid on screen.
            if (loadingState.value && resultsLive.value.isEmpty()) {
                Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
                    CircularProgressIndicator(Modifier.size(42.dp), color = red, strokeWidth = 3.dp)
                    Spacer(Modifier.height(14.dp))
                    Text("Loading YouTube videos...", color = theme.textSecondary, fontSize = 14.sp)
                }
            } else if (messageLive.value != null && resultsLive.value.isEmpty()) {
                // A message replaces the content only when there are no results; when results are
                // present the message is not shown at all.
                Column(Modifier.fillMaxSize().padding(24.dp), Arrangement.Center, Alignment.CenterHorizontally) {
                    Text(
                        messageLive.value ?: "YouTube is temporarily unavailable",
                        Modifier.padding(bottom = 16.dp),
                        color = theme.textSecondary,
                        fontSize = 15.sp,
                        fontWeight = FontWeight.Medium,
                    )
                    val interaction = remember { MutableInteractionSource() }
                    // The retry button's colours follow its own focus.
                    val focused = interaction.collectIsFocusedAsState()
                    Button(
                        // Cancel the running search and start a new one with the current query
                        onClick = remember(viewModel) {
                            {
                                // The query is read from the view model when the button is
                                // clicked, not from the collected state, so Retry uses the current
                                // text.
                                val query = viewModel.queryState.value
                                // The previous job is cancelled before the new one is stored, so
                                // repeated presses replace the search rather than stacking
                                // searches.
                                viewModel.searchJob?.cancel()
                                viewModel.searchJob = viewModel.viewModelScope.launch { viewModel.searchYouTube(query) }
                            }
                        },
                        shape = RoundedCornerShape(10.dp),
                        colors = ButtonDefaults.buttonColors(containerColor = if (focused.value) red else theme.surface),
                        border = BorderStroke(1.dp, if (!focused.value) Color(0x66FFFFFF) else Color.White),
                        interactionSource = interaction,
                    ) { SettingsButtonLambdas.RetryButton(this) }
                }
            } else if (resultsLive.value.isEmpty()) {
                Box(Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                    val queryValue = queryState.value
                    // A query that is not blank is quoted in the message.
                    val emptyText = if (queryValue.isNotBlank()) "No YouTube videos found matching \"$queryValue\"" else "No YouTube videos available."
                    Text(emptyText, color = theme.textMuted, fontSize = 14.sp)
                }
            } else {
                // This grid gets the same listScroller that the derived scroll state is built from.
                LazyVerticalGrid(
                    columns = GridCells.Adaptive(230.dp),
                    modifier = Modifier.fillMaxSize(),
                    state = listScroller,
                    verticalArrangement = Arrangement.spacedBy(16.dp),
                    horizontalArrangement = Arrangement.spacedBy(16.dp),
                ) {
                    // No key is given, so items are tracked by position. A new YouTubePlayAction
                    // is built for each item on each recomposition, and its invoke becomes the
                    // card's click.
                    items(resultsLive.value) { video ->
                        VideoCard(video, configState.value, YouTubePlayAction(onPlayVideo, video, context, configState)::invoke, Modifier)
                    }
                    // The next page is on its way
                    if (searchingState.value) {
                        // maxLineSpan makes the footer spinner fill a whole row, whatever the
                        // number of columns. For example, a 1000 dp wide grid fits floor((1000 +
                        // 16) / (230 + 16)) = 4 columns, and the spinner spans all four.
                        item(span = { GridItemSpan(maxLineSpan) }) {
                            Box(Modifier.fillMaxWidth().padding(8.dp), contentAlignment = Alignment.Center) {
                                CircularProgressIndicator(Modifier.size(28.dp), color = red, strokeWidth = 3.dp)
                            }
                        }
                    }
                }
            }
        }
    }
}

/** A 16:9 thumbnail with the title and channel under it; focus scales the card and lights its border. */
@Composable
fun VideoCard(video: YouTubeVideo, config: YouTubeConfig, onSelect: () -> Unit, modifier: Modifier) {
    val theme = LocalThemeTokens.current
    val interaction = remember { MutableInteractionSource() }
    // Focus drives every visual change below. The same source feeds focusable and clickable, so
    // presses on the card are also emitted into it.
    val isSelected = interaction.collectIsFocusedAsState()
    // Scales between 1.0 and 1.05, so a 230 dp wide card draws at about 241.5 dp while focused.
    // Scale does not change the laid-out size, so neighbouring cards do not move.
    val scale = animateFloatAsState(if (isSelected.value) 1.05f else 1.0f, label = "cardScale")
    // Starts from transparent, so on gaining focus the border fades in instead of appearing in
    // full colour at once.
    val borderColor = animateColorAsState(if (isSelected.value) Color(0xFFFF0000) else Color.Transparent, label = "borderColor")
    val cardShape = RoundedCornerShape(12.dp)
    // scale comes first, so the clip, background and border all grow with it. padding comes after
    // clickable, so it only spaces the content inside the clickable area.
    Column(
        Modifier.scale(scale.value).clip(cardShape).background(theme.surface)
            // The animated colour is used only while focused.
            .border(if (isSelected.value) 2.dp else 1.dp, if (isSelected.value) borderColor.value else Color(0x22FFFFFF), cardShape)
            .focusable(true, interaction)
            .clickable(interaction, null, onClick = onSelect)
            .padding(bottom = 8.dp),
    ) {
        // 16:9 thumbnail area
        Box(Modifier.fillMaxWidth().aspectRatio(1.7777778f).background(Color.Black)) {
            // crossfade fades the thumbnail in once it loads; until then the black box behind it
            // shows.
            AsyncImage(
                ImageRequest.Builder(LocalContext.current).data(video.thumbnailUrl).crossfade(true).build(),
                video.title,
                Modifier.fillMaxSize(),
                contentScale = ContentScale.Crop,
            )
            // Darkening gradient over the thumbnail
            Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color.Transparent, Color(0xCC000000)), 100.0f)))
            // Aligned to the top-right corner of the thumbnail and composed after the gradient, so
            // the badge draws above it.
            Box(
                Modifier.align(Alignment.TopEnd).padding(8.dp).clip(RoundedCornerShape(4.dp))
                    .background(Color(0xDDFF0000)).padding(horizontal = 6.dp, vertical = 2.dp),
            ) {
                Text("YouTube", color = Color.White, fontSize = 9.sp, fontWeight = FontWeight.Bold)
            }
        }
        Spacer(Modifier.height(8.dp))
        Column(Modifier.fillMaxWidth().padding(horizontal = 10.dp)) {
            // The title is white only while the card is focused.
            Text(
                video.title,
                color = if (isSelected.value) Color.White else theme.textPrimary,
                fontSize = 13.sp,
                fontWeight = FontWeight.Bold,
                lineHeight = 16.sp,
                maxLines = 2,
                overflow = TextOverflow.Ellipsis,
            )
            Spacer(Modifier.height(4.dp))
            // Kept to one line; the channel name takes a fixed accent colour while focused and the
            // theme's secondary text colour otherwise.
            Text(
                video.channelTitle,
                color = if (isSelected.value) Color(0xFFFF5252) else theme.textSecondary,
                fontSize = 11.sp,
                maxLines = 1,
                overflow = TextOverflow.Ellipsis,
            )
        }
    }
}
