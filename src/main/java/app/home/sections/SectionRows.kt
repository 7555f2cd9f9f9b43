/*
 * Draws the home screen's horizontal rails. ContentSectionRow handles a content section and
 * YouTubeSectionRow the YouTube entry, and both use the shared RowHeader with a clickable action
 * label. ContentSectionRow sends a tapped card to onPlayMedia or onOpenDetail according to its
 * media type, while YouTubeSectionRow has only the header.
 */
package app.home.sections

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyRow
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.movies.card.DrawMediaCard
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.YouTubeConfig

/**
 * One home rail: the section's title with See All, then its items as media cards. Live channels
 * play at once, anything else opens its detail; a focused card is reported to onItemFocused.
 */
@Composable
fun ContentSectionRow(
    section: ContentSection,
    onItemFocused: (MediaItem) -> Unit,
    onPlayMedia: (MediaItem) -> Unit,
    onOpenDetail: (MediaItem) -> Unit,
    onSeeAll: () -> Unit,
) {
    Column {
        RowHeader(section.title, "See All", onSeeAll)
        LazyRow(contentPadding = PaddingValues(horizontal = 24.dp), horizontalArrangement = Arrangement.spacedBy(12.dp)) {
            // Cards are keyed by item id, so ids within one section must be distinct, because a
            // lazy row rejects a repeated key.
            items(section.items, key = { it.id }) { item ->
                DrawMediaCard(
                    item = item,
                    onClick = { if (item.type == MediaType.LIVE_STREAM) onPlayMedia(item) else onOpenDetail(item) },
                    onFocus = onItemFocused,
                )
            }
        }
    }
}

// The YouTube entry of the home rails, under the section name the config gives
@Composable
fun YouTubeSectionRow(config: YouTubeConfig, onClick: () -> Unit) {
    // A blank section name falls back to YouTube, and the action label reads Open rather than See
    // All.
    RowHeader(if (config.sectionName.isBlank()) "YouTube" else config.sectionName, "Open", onClick)
}

/**
 * Title on the left, taking the free width, and the action label on the right.
 */
@Composable
private fun RowHeader(title: String, action: String, onAction: () -> Unit) {
    val theme = LocalThemeTokens.current
    Row(Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 10.dp), verticalAlignment = Alignment.CenterVertically) {
        Text(title, color = theme.textPrimary, fontSize = 17.sp, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
        // padding comes after clickable in the chain, so the whole padded label, not only its
        // text, is the click target.
        Text(
            action,
            color = theme.primaryAccent,
            fontSize = 13.sp,
            modifier = Modifier.clip(RoundedCornerShape(6.dp)).background(theme.surface).clickable(onClick = onAction)
                .padding(horizontal = 10.dp, vertical = 4.dp),
        )
    }
}
