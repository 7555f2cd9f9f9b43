@file:JvmMultifileClass
@file:JvmName("ComposeUtils")

package app.ui.util

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.grid.GridCells
import androidx.compose.foundation.lazy.grid.LazyVerticalGrid
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.unit.dp
import app.movies.card.DrawMediaCard
import app.playlist.ui.CategoryItemContent
import app.playlist.ui.ItemActionDispatcher
import app.playlist.ui.KeyEventHandler
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.repository.ContentRepository

/**
 * The SERIES tab (every theme but M3UFY_MODERN): the playlist's series laid out like the movie
 * browser, a category sidebar beside a grid of cards. A click hands the series to onSeriesClick
 * (the caller opens its details, where the seasons load).
 */
@Composable
fun SeriesBrowser(repository: ContentRepository, onSeriesClick: (MediaItem) -> Unit, modifier: Modifier? = null) {
    val theme = LocalThemeTokens.current
    val series = repository.series.collectAsState().value
    // Series per category after trimming the name, blank names under "Other", in first-seen order
    val categoryCounts = remember(series) {
        val counts = LinkedHashMap<String, Int>()
        for (item in series) {
            val category = item.categoryName.trim().ifBlank { "Other" }
            counts[category] = (counts[category] ?: 0) + 1
        }
        counts
    }
    val categories = remember(series, categoryCounts) { listOf("All" to series.size) + categoryCounts.map { it.key to it.value } }
    val selectedCategory = remember { mutableStateOf("All") }
    val filtered = remember(series, selectedCategory.value) {
        if (selectedCategory.value == "All") series
        else series.filter { it.categoryName.trim().ifBlank { "Other" }.equals(selectedCategory.value, ignoreCase = true) }
    }
    val focusRequester = remember { FocusRequester() }
    // Each sidebar row's requester by name, so D-pad left in the grid returns to the selected row
    val focusMap = remember { LinkedHashMap<String, FocusRequester>() }

    Row(modifier = (modifier ?: Modifier).fillMaxSize().background(theme.background)) {
        Column(modifier = Modifier.width(280.dp).fillMaxHeight().background(theme.surface).padding(horizontal = 14.dp, vertical = 14.dp)) {
            LazyColumn(verticalArrangement = Arrangement.spacedBy(4.dp)) {
                items(categories.size) { index ->
                    CategoryItemContent(categories, focusMap, filtered, selectedCategory, focusRequester, 2).invoke(this, index)
                }
            }
        }
        LazyVerticalGrid(
            columns = GridCells.Fixed(5),
            modifier = Modifier.weight(1f).fillMaxHeight(),
            contentPadding = PaddingValues(horizontal = 20.dp, vertical = 14.dp),
            horizontalArrangement = Arrangement.spacedBy(14.dp),
            verticalArrangement = Arrangement.spacedBy(14.dp),
        ) {
            items(filtered.size, key = { filtered[it].id }) { index ->
                val item = filtered[index]
                // The first card takes the sidebar's requester; each row's first card sends D-pad left back
                var cardModifier: Modifier = if (index == 0) Modifier.focusRequester(focusRequester) else Modifier
                if (index % 5 == 0) cardModifier = cardModifier.onKeyEvent(KeyEventHandler(focusMap, selectedCategory, 4))
                DrawMediaCard(item, { onSeriesClick(item) }, cardModifier, ItemActionDispatcher(repository, item, 1), null, null, 210.dp)
            }
        }
    }
}
