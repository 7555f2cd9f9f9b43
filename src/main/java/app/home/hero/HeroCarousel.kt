/*
 * Renders one hero banner for the home screen and maps a hero to the MediaItem that its callbacks
 * take. HeroCarousel does not hold the selected index: it draws whichever item it is given, and
 * the dots only report a tapped index through onIndexChange, so the caller must pass the new
 * currentIndex back in. Play and More Info both hand over the MediaItem built by toMediaItem,
 * which carries the hero's id, title, stream, backdrop, type, rating, year, genre and plot.
 */
package app.home.hero

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.movies.card.HeroBackdrop
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.HeroItem
import com.ralretia.player.data.models.MediaItem

/**
 * The home screen's hero: heroItem (or the item at currentIndex) over its backdrop, with Play and
 * More Info, and one dot per item that selects it. Focus inside reports through onFocusChanged.
 */
@Composable
fun HeroCarousel(
    items: List<HeroItem>,
    currentIndex: Int,
    onIndexChange: (Int) -> Unit,
    onPlay: (MediaItem) -> Unit,
    onFocusChanged: (Boolean) -> Unit,
    onInfo: (MediaItem) -> Unit,
    modifier: Modifier,
    heroItem: HeroItem?,
    height: Dp,
) {
    val theme = LocalThemeTokens.current
    // An explicit heroItem wins over currentIndex. With neither, for example an empty list or an
    // index past its end, nothing is drawn at all. The dots still mark currentIndex even while
    // heroItem is shown.
    val hero = heroItem ?: items.getOrNull(currentIndex) ?: return
    // Built here so that both buttons pass the same MediaItem.
    val media = hero.toMediaItem()
    // hasFocus stays true while this box or any child, such as either button, holds focus, so
    // moving between Play and More Info does not read as leaving the hero.
    Box(modifier.height(height).onFocusChanged { onFocusChanged(it.hasFocus) }) {
        // The Box stacks its children in order, so the backdrop is drawn first and the text and
        // dots lie on top of it.
        HeroBackdrop(theme)(hero)
        Column(
            Modifier.align(Alignment.BottomStart).padding(start = 48.dp, bottom = 28.dp).widthIn(max = 620.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Text(hero.title, color = theme.textPrimary, fontSize = 30.sp, fontWeight = FontWeight.Black, maxLines = 2, overflow = TextOverflow.Ellipsis)
            // Blank parts are dropped before joining. Year 2021, a blank genre and 1h 50m give
            // "2021 • 1h 50m", and an all-blank line is not shown.
            val meta = listOf(hero.releaseYear, hero.genre, hero.durationOrEpisodes).filter { it.isNotBlank() }
            if (meta.isNotEmpty()) Text(meta.joinToString("  \u2022  "), color = theme.textSecondary, fontSize = 13.sp)
            if (hero.description.isNotBlank()) {
                Text(hero.description, color = theme.textSecondary, fontSize = 13.sp, maxLines = 3, overflow = TextOverflow.Ellipsis)
            }
            Row(horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                Button(onClick = { onPlay(media) }, colors = ButtonDefaults.buttonColors(containerColor = theme.primaryAccent)) { Text("Play") }
                OutlinedButton(onClick = { onInfo(media) }) { Text("More Info", color = theme.textPrimary) }
            }
        }
        // A single item gets no dots, since there is nothing to switch to.
        if (items.size > 1) {
            Row(Modifier.align(Alignment.BottomEnd).padding(end = 32.dp, bottom = 32.dp), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
                // A tap only reports the index; the highlight moves once the caller passes it back
                // as currentIndex.
                items.indices.forEach { index ->
                    Box(
                        Modifier.size(8.dp).clip(CircleShape)
                            .background(if (index == currentIndex) theme.primaryAccent else Color(0x66FFFFFF))
                            .clickable { onIndexChange(index) }
                    )
                }
            }
        }
    }
}

// The media item a hero stands for, as the play and detail callbacks take it
fun HeroItem.toMediaItem() = MediaItem(
    id = id,
    title = title,
    streamUrl = streamUrl,
    backdropUrl = backdropUrl,
    type = mediaType,
    rating = ageRating,
    releaseYear = releaseYear,
    genre = genre,
    plot = description,
)
