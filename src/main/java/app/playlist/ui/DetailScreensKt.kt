/*
 * Renders the detail screen for one movie or series: a backdrop, the poster, title, year, rating
 * and overview, Play/Resume, Favorite and Back buttons, a row of cast names and, for a series, a
 * season picker above a list of episodes. MediaDetailScreen holds the title on show in state, and
 * most derived state is keyed on its id, so switching titles resets the details, cast, progress
 * and season data and relaunches the loading effects. Fetched metadata overrides the item's own
 * fields when present, with the item's fields and fixed text as fallbacks. EpisodeRow draws a
 * single episode from its saved playback record.
 */
@file:JvmName("DetailScreensKt")

package app.playlist.ui

import androidx.activity.compose.BackHandler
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
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material3.Button
import androidx.compose.material3.Icon
import androidx.compose.material3.LinearProgressIndicator
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateListOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.StrokeCap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.xtream.TmdbCastMember
import app.xtream.TmdbMediaInfo
import app.xtream.TmdbPersonCredit
import coil.compose.AsyncImage
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.core.PlaybackProgressManager
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository
import kotlinx.coroutines.launch

/**
 * The caller's item is only the starting point; the title shown can change through the cast
 * overlay. onPlay starts a movie or a title picked from the overlay, and onAction starts a series
 * episode with its season number.
 */
@Composable
fun MediaDetailScreen(item: MediaItem, onPlay: (MediaItem) -> Unit, onBack: () -> Unit, onToggleFavorite: (MediaItem) -> Unit, onAction: (MediaItem, Int, EpisodeItem) -> Unit, repository: ContentRepository, playlist: Playlist?, modifier: Modifier = Modifier) {
    val theme = LocalThemeTokens.current
    val context = LocalContext.current
    val scope = rememberCoroutineScope()
    val focusRequester = remember { FocusRequester() }
    // Keyed on the caller's item id, so a new item from outside resets the screen, while items set
    // from inside the screen are not overwritten.
    val currentItem = remember(item.id) { mutableStateOf(item) }
    // Items the user navigated away from, restored on back
    val history = remember { mutableStateListOf<MediaItem>() }
    // These three are keyed on the shown id, so opening another title clears the old details and
    // cast and shows loading again.
    val details = remember(currentItem.value.id) { mutableStateOf<TmdbMediaInfo?>(null) }
    val cast = remember(currentItem.value.id) { mutableStateOf<List<TmdbCastMember>>(emptyList()) }
    val loadingDetails = remember(currentItem.value.id) { mutableStateOf(true) }
    // Not keyed on the shown id, so the overlay's person and credits outlive a title switch;
    // personCredits is typed List<*> and cast back when passed to the overlay.
    val selectedPerson = remember { mutableStateOf<TmdbCastMember?>(null) }
    val personCredits = remember { mutableStateOf<List<*>>(emptyList<TmdbPersonCredit>()) }
    val loadingCredits = remember { mutableStateOf(false) }

    // Back closes the person overlay first, then returns to the previously shown title, and only
    // then leaves the screen.
    BackHandler {
        if (selectedPerson.value != null) selectedPerson.value = null
        else if (history.isNotEmpty()) currentItem.value = history.removeAt(history.lastIndex)
        else onBack()
    }

    // Both records are read once per shown id, so progress saved while this screen stays open is
    // not reflected until the id changes.
    val latestSeriesRecord = remember(currentItem.value.id) { if (currentItem.value.type == MediaType.SERIES) PlaybackProgressManager.getInstance(context).getLatestSeriesRecord(currentItem.value.id) else null }
    val movieProgress = remember(currentItem.value.id) { if (currentItem.value.type == MediaType.MOVIE) PlaybackProgressManager.getInstance(context).getMovieProgress(currentItem.value.id) else null }
    // Seasons are fetched only for a series that arrives without them; a movie or an already
    // filled series starts as loaded.
    val loadingSeasons = remember(currentItem.value.id) { mutableStateOf(currentItem.value.type == MediaType.SERIES && currentItem.value.seasons.isEmpty()) }
    // Starts on the season of the last watched episode, else the first listed season, else 1; for
    // example with no record and seasons 2 and 4 it picks 2. The seasons key recreates it once
    // fetched seasons arrive.
    val selectedSeason = remember(currentItem.value.id, currentItem.value.seasons) { mutableStateOf(latestSeriesRecord?.seasonNumber ?: currentItem.value.seasons.firstOrNull()?.seasonNumber ?: 1) }

    // Relaunched on each change of shown id, which cancels the run for the previous title.
    LaunchedEffect(currentItem.value.id) {
        // TMDb details, then the cast of the matched title
        MediaDetailsLoader(context, loadingDetails, currentItem, details, cast).load()
    }
    LaunchedEffect(currentItem.value.id) {
        if (loadingSeasons.value) {
            // The fetched item replaces the shown one, then the starting season is worked out
            // again by the same rule now that seasons exist.
            currentItem.value = repository.loadSeriesInfo(playlist, currentItem.value)
            selectedSeason.value = latestSeriesRecord?.seasonNumber ?: currentItem.value.seasons.firstOrNull()?.seasonNumber ?: 1
            loadingSeasons.value = false
        }
    }
    LaunchedEffect(currentItem.value.id) {
        // requestFocus throws if the Play button's requester is not attached yet, so the failure
        // is swallowed rather than crashing the screen.
        runCatching { focusRequester.requestFocus() }
    }

    // Each field prefers the fetched details, then the item's own data; the images fall back to
    // each other.
    val backdrop = details.value?.backdropUrl ?: currentItem.value.backdropUrl ?: currentItem.value.posterUrl
    val poster = details.value?.posterUrl ?: currentItem.value.posterUrl ?: currentItem.value.backdropUrl
    val overview = details.value?.overview?.takeIf { it.isNotBlank() } ?: currentItem.value.plot.takeIf { it.isNotBlank() } ?: "An unforgettable cinematic journey crafted with breathtaking visual mastery and high-fidelity sound."
    // A fetched rating above zero is shown with one decimal, so 7.46 becomes "7.5"; otherwise the
    // item's rating text, or "8.0" if that is blank.
    val rating = if ((details.value?.rating ?: 0.0) > 0) "%.1f".format(details.value!!.rating) else currentItem.value.rating.takeIf { it.isNotBlank() } ?: "8.0"
    // Keeps the first four characters of the release date, so "2019-05-03" gives "2019".
    val year = details.value?.releaseDate?.take(4)?.takeIf { it.isNotBlank() } ?: currentItem.value.releaseYear

    Box(modifier = Modifier.fillMaxSize().background(theme.background)) {
        AsyncImage(model = backdrop, contentDescription = currentItem.value.title, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        // Darkens the backdrop from the top and fades it into the solid background, keeping the
        // text over it readable.
        Box(modifier = Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0x99000000), theme.background.copy(alpha = 0.88f), theme.background))))
        LazyColumn(modifier = Modifier.fillMaxSize().padding(horizontal = 32.dp, vertical = 24.dp)) {
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(24.dp)) {
                    AsyncImage(model = poster, contentDescription = currentItem.value.title, modifier = Modifier.width(180.dp).height(270.dp).clip(RoundedCornerShape(8.dp)), contentScale = ContentScale.Crop)
                    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
                        Text(text = currentItem.value.title, color = theme.textPrimary, fontSize = 32.sp, fontWeight = FontWeight.Bold)
                        Text(text = "$year  •  ★ $rating", color = theme.textSecondary, fontSize = 14.sp)
                        Text(text = overview, color = theme.textSecondary, fontSize = 14.sp, maxLines = 4, overflow = TextOverflow.Ellipsis)
                        Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                            // The label reads Resume only when a record exists and is not
                            // completed; a finished title reads Play again.
                            val resumeRecord = if (currentItem.value.type == MediaType.SERIES) latestSeriesRecord else movieProgress
                            Button(onClick = {
                                val media = currentItem.value
                                if (media.type == MediaType.SERIES) {
                                    // Plays the episode matching the last watched episode number
                                    // within the selected season, else that season's first
                                    // episode; if the season has no episodes the press does
                                    // nothing.
                                    val episodes = media.seasons.firstOrNull { it.seasonNumber == selectedSeason.value }?.episodes.orEmpty()
                                    val episode = episodes.firstOrNull { it.episodeNumber == latestSeriesRecord?.episodeNumber } ?: episodes.firstOrNull()
                                    if (episode != null) onAction(media, selectedSeason.value, episode)
                                } else {
                                    onPlay(media)
                                }
                            }, modifier = Modifier.focusRequester(focusRequester)) {
                                Text(text = if (resumeRecord != null && !resumeRecord.isCompleted) "Resume" else "Play")
                            }
                            Button(onClick = { onToggleFavorite(currentItem.value) }) { Text(text = "Favorite") }
                            Button(onClick = onBack) { Text(text = "Back") }
                        }
                    }
                }
            }
            if (cast.value.isNotEmpty()) {
                item {
                    LazyRow(modifier = Modifier.padding(vertical = 16.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                        // Tapping a name opens the overlay at once and loads that person's credits
                        // in the screen's coroutine scope, with the loading flag raised before the
                        // load begins.
                        items(cast.value) { person ->
                            Text(text = person.name, color = theme.textPrimary, fontSize = 14.sp, modifier = Modifier.clickable {
                                selectedPerson.value = person
                                scope.launch {
                                    loadingCredits.value = true
                                    loadPersonCredits(person, context, personCredits, loadingCredits)
                                }
                            })
                        }
                    }
                }
            }
            // While seasons are still loading, a placeholder replaces both the season row and the
            // episode list.
            if (currentItem.value.type == MediaType.SERIES) {
                if (loadingSeasons.value) {
                    item { Text(text = "Loading…", color = theme.textSecondary) }
                } else {
                    item {
                        LazyRow(modifier = Modifier.padding(vertical = 16.dp), horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                            items(currentItem.value.seasons) { season ->
                                Button(onClick = { selectedSeason.value = season.seasonNumber }) { Text(text = "Season ${season.seasonNumber}") }
                            }
                        }
                    }
                    // Recomputed on each composition, so picking a season button swaps the list
                    // below.
                    val episodes = currentItem.value.seasons.firstOrNull { it.seasonNumber == selectedSeason.value }?.episodes.orEmpty()
                    items(episodes) { episode ->
                        val isCurrent = latestSeriesRecord != null && latestSeriesRecord.seasonNumber == selectedSeason.value && latestSeriesRecord.episodeNumber == episode.episodeNumber
                        EpisodeRow(currentItem.value.id, selectedSeason.value, episode, isCurrent) { onAction(currentItem.value, selectedSeason.value, episode) }
                    }
                }
            }
        }
    }
    // Drawn after the main Box so the overlay sits on top of the whole screen.
    if (selectedPerson.value != null) {
        @Suppress("UNCHECKED_CAST")
        ActorDetailContent(
            selectedPerson.value!!,
            personCredits.value as List<TmdbPersonCredit>,
            repository,
            { selectedPerson.value = null },
            { media ->
                onPlay(media)
                // The overlay closes after playback is requested, so returning shows this screen
                // without it.
                selectedPerson.value = null
            },
            { media ->
                history.add(currentItem.value)
                currentItem.value = media
                selectedPerson.value = null
            },
            loadingCredits.value
        )
    }
}

/**
 * seasonKey is the series id, used with the season and episode numbers to find the saved playback
 * record.
 */
@Composable
fun EpisodeRow(seasonKey: String, seasonNumber: Int, item: EpisodeItem, isCurrent: Boolean, onSelect: () -> Unit) {
    val theme = LocalThemeTokens.current
    val context = LocalContext.current
    val interactionSource = remember { MutableInteractionSource() }
    val isFocused by interactionSource.collectIsFocusedAsState()
    // Read once per episode id and not refreshed while the row stays composed.
    val record = remember(item.id) { PlaybackProgressManager.getInstance(context).getEpisodeRecord(seasonKey, seasonNumber, item.episodeNumber) }
    Row(
        modifier = Modifier.fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (isFocused) theme.surfaceVariant else if (isCurrent) theme.surfaceVariant.copy(alpha = 0.6f) else theme.surface)
            .border(
                width = if (isFocused) 3.dp else if (isCurrent) 1.5.dp else 0.dp,
                color = if (isFocused) theme.focusBorder else if (isCurrent) Color(0xFFFFD700).copy(alpha = 0.5f) else Color.Transparent,
                shape = RoundedCornerShape(8.dp)
            )
            .clickable(interactionSource = interactionSource, indication = null, onClick = onSelect)
            .padding(12.dp),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // Pads single digits with a zero, so episode 7 reads "E07" and episode 12 reads "E12".
        Text(text = "E${if (item.episodeNumber < 10) "0" else ""}${item.episodeNumber}", color = if (isFocused) theme.focusBorder else theme.primaryAccent, fontSize = 16.sp, fontWeight = FontWeight.Bold)
        Column(modifier = Modifier.weight(1f)) {
            Row(horizontalArrangement = Arrangement.spacedBy(8.dp), verticalAlignment = Alignment.CenterVertically) {
                Text(text = item.title, color = theme.textPrimary, fontSize = 14.sp, fontWeight = FontWeight.Medium, maxLines = 1, overflow = TextOverflow.Ellipsis)
                // A completed record shows Watched, which takes precedence over the Resume tag of
                // the current episode.
                if (record != null && record.isCompleted) Text(text = "✓ Watched", color = Color(0xFF00E676), fontSize = 11.sp, fontWeight = FontWeight.Normal)
                else if (isCurrent) Text(text = "▶ Resume", color = Color(0xFFFFD700), fontSize = 11.sp, fontWeight = FontWeight.Normal)
            }
            if (item.plot.isNotBlank()) Text(text = item.plot, color = theme.textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
            // The bar appears only for an episode that has been started and not finished, and its
            // progress is the record's progressPercent passed through unchanged.
            if (record != null && !record.isCompleted && record.progressPercent > 0) {
                Spacer(Modifier.height(4.dp))
                LinearProgressIndicator(
                    progress = { record.progressPercent },
                    modifier = Modifier.fillMaxWidth(0.6f).height(3.dp).clip(RoundedCornerShape(2.dp)),
                    color = theme.primaryAccent,
                    trackColor = Color(0x44FFFFFF),
                    strokeCap = StrokeCap.Butt,
                    gapSize = 0.dp,
                    drawStopIndicator = {}
                )
            }
        }
        // The duration text is shown exactly as the episode supplies it.
        Text(text = item.duration, color = theme.textSecondary, fontSize = 12.sp, fontWeight = FontWeight.Light)
        Icon(imageVector = Icons.Filled.PlayArrow, contentDescription = "Play Episode", modifier = Modifier.size(24.dp), tint = if (isFocused) theme.focusBorder else theme.primaryAccent)
    }
}
