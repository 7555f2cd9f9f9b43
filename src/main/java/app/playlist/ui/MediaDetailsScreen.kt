package app.playlist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository

/**
 * An item's details over its backdrop: Play (an episode, for series), Favorite and Back; a series
 * without seasons loads them from the playlist first. DetailScreensKt.MediaDetailScreen is the
 * fuller screen (TMDB details, cast, filmography) that takes this place once it is in the build.
 */
@Composable
fun MediaDetailsScreen(
    item: MediaItem,
    onPlay: (MediaItem) -> Unit,
    onBack: () -> Unit,
    onToggleFavorite: (MediaItem) -> Unit,
    onPlayEpisode: (MediaItem, Int, EpisodeItem) -> Unit,
    repository: ContentRepository,
    playlist: Playlist?,
) {
    val theme = LocalThemeTokens.current
    val currentItem = remember(item.id) { mutableStateOf(item) }
    val selectedSeason = remember(item.id) { mutableStateOf(item.seasons.firstOrNull()?.seasonNumber ?: 1) }
    LaunchedEffect(item.id) {
        if (item.type == MediaType.SERIES && item.seasons.isEmpty()) {
            currentItem.value = repository.loadSeriesInfo(playlist, item)
            selectedSeason.value = currentItem.value.seasons.firstOrNull()?.seasonNumber ?: 1
        }
    }
    val media = currentItem.value
    val episodes = media.seasons.firstOrNull { it.seasonNumber == selectedSeason.value }?.episodes.orEmpty()
    Box(Modifier.fillMaxSize().background(theme.background)) {
        AsyncImage(model = media.backdropUrl ?: media.posterUrl, contentDescription = media.title, modifier = Modifier.fillMaxSize(), contentScale = ContentScale.Crop)
        Box(Modifier.fillMaxSize().background(Brush.verticalGradient(listOf(Color(0x99000000), theme.background))))
        LazyColumn(Modifier.fillMaxSize().padding(horizontal = 32.dp, vertical = 24.dp), verticalArrangement = Arrangement.spacedBy(8.dp)) {
            item { Text(media.title, color = theme.textPrimary, fontSize = 32.sp, fontWeight = FontWeight.Bold) }
            item { Text(listOf(media.releaseYear, media.genre, media.rating).filter { it.isNotBlank() }.joinToString("  \u2022  "), color = theme.textSecondary, fontSize = 14.sp) }
            if (media.plot.isNotBlank()) item { Text(media.plot, color = theme.textSecondary, fontSize = 14.sp) }
            item {
                Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                    Button(onClick = {
                        // A series plays the selected season's first episode; without episodes Play does nothing
                        if (media.type == MediaType.SERIES) episodes.firstOrNull()?.let { onPlayEpisode(media, selectedSeason.value, it) } else onPlay(media)
                    }) { Text("Play") }
                    Button(onClick = { onToggleFavorite(media) }) { Text("Favorite") }
                    Button(onClick = onBack) { Text("Back") }
                }
            }
            if (media.type == MediaType.SERIES) {
                item {
                    LazyRow(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
                        items(media.seasons) { season -> Button(onClick = { selectedSeason.value = season.seasonNumber }) { Text("Season ${season.seasonNumber}") } }
                    }
                }
                items(episodes) { episode ->
                    Text(
                        "E${episode.episodeNumber}  ${episode.title}", color = theme.textPrimary, fontSize = 14.sp,
                        modifier = Modifier.fillMaxWidth().clickable { onPlayEpisode(media, selectedSeason.value, episode) }.padding(vertical = 8.dp),
                    )
                }
            }
        }
    }
}
