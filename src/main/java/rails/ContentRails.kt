package rails

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import coil.compose.AsyncImage
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.YouTubeConfig

/**
 * The home rails under the hero: the YouTube row when its section is enabled, then one row per
 * section. Live channels play at once, anything else opens its detail; a focused card becomes
 * focusedMedia, which the hero shows.
 */
fun LazyListScope.contentRails(
    youTubeConfig: YouTubeConfig?,
    sections: List<ContentSection>,
    onOpenYouTube: () -> Unit,
    onOpenSection: (ContentSection) -> Unit,
    onPlayMedia: (MediaItem) -> Unit,
    onOpenDetail: (MediaItem) -> Unit,
    focusedMedia: MutableState<MediaItem?>,
) {
    if (youTubeConfig != null && youTubeConfig.enabled && youTubeConfig.showSection) {
        item(key = "youtube") {
            RailHeader(youTubeConfig.sectionName.ifBlank { "YouTube" }, "Open", onOpenYouTube)
        }
    }
    items(sections, key = { it.id }) { section ->
        Column {
            RailHeader(section.title, "See All") { onOpenSection(section) }
            LazyRow(contentPadding = PaddingValues(horizontal = 24.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
                items(section.items, key = { it.id }) { item ->
                    RailCard(item, { if (item.type == MediaType.LIVE_STREAM) onPlayMedia(item) else onOpenDetail(item) }) {
                        focusedMedia.value = item
                    }
                }
            }
        }
    }
}

@Composable
private fun RailHeader(title: String, action: String, onAction: () -> Unit) {
    val theme = LocalThemeTokens.current
    Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = theme.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        Text(action, color = theme.primaryAccent, fontSize = 13.sp, modifier = Modifier.clickable(onClick = onAction))
    }
}

@Composable
private fun RailCard(item: MediaItem, onClick: () -> Unit, onFocused: () -> Unit) {
    val theme = LocalThemeTokens.current
    Column(
        Modifier.width(130.dp).onFocusChanged { if (it.isFocused) onFocused() }.clickable(onClick = onClick)
    ) {
        AsyncImage(
            model = item.posterUrl,
            contentDescription = item.title,
            modifier = Modifier.width(130.dp).height(190.dp).clip(RoundedCornerShape(8.dp)).background(theme.cardBackground),
            contentScale = ContentScale.Crop,
        )
        Text(item.title, color = theme.textSecondary, fontSize = 12.sp, maxLines = 1, overflow = TextOverflow.Ellipsis, modifier = Modifier.padding(top = 4.dp))
    }
}
