package app.library

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.foundation.lazy.grid.items
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.movies.card.DrawMediaCard
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.repository.ContentRepository

/**
 * The FAVORITES tab: the movies, series and live channels the active playlist has marked as
 * favourites (FavoritesManager, through the repository's isFavorite flags), laid out like the
 * search results. A card's star unmarks it. The body builds on Modifier and does not read modifier.
 */
@Composable
fun ContentScreen(repository: ContentRepository, onItemClick: (MediaItem) -> Unit, modifier: Modifier? = null) {
    val colors = LocalThemeTokens.current
    val movies = repository.movies.collectAsState()
    val series = repository.series.collectAsState()
    val channels = repository.liveChannels.collectAsState()
    val favorites = remember(movies.value, series.value, channels.value) {
        (movies.value + series.value + channels.value).filter { it.isFavorite }.distinctBy { it.id }
    }
    Column(modifier = Modifier.fillMaxSize().background(colors.background).padding(24.dp)) {
        Text(
            "Favorites", modifier = Modifier.padding(bottom = 16.dp),
            color = colors.textPrimary, fontSize = 22.sp, fontWeight = FontWeight.Bold
        )
        if (favorites.isEmpty()) {
            Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.Center) {
                Text("No favorites in this playlist yet.", color = colors.textMuted, fontSize = 14.sp)
            }
        } else {
            LazyVerticalGrid(
                columns = GridCells.Adaptive(150.dp),
                modifier = Modifier.fillMaxSize(),
                verticalArrangement = Arrangement.spacedBy(16.dp),
                horizontalArrangement = Arrangement.spacedBy(16.dp)
            ) {
                items(favorites, key = { it.id }) { item ->
                    DrawMediaCard(item, { onItemClick(item) }, onLongClick = repository::toggleFavorite, width = null, height = null)
                }
            }
        }
    }
}
