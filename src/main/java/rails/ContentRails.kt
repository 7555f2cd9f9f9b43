package rails

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import app.home.sections.ContentSectionRow
import app.home.sections.YouTubeSectionRow
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.YouTubeConfig

/**
 * The home rails under the hero: the YouTube row when its section is enabled, then one row per
 * section. A focused card becomes focusedMedia, which the hero shows.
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
        item(key = "youtube") { YouTubeSectionRow(youTubeConfig, onOpenYouTube) }
    }
    items(sections, key = { it.id }) { section ->
        ContentSectionRow(section, { item -> focusedMedia.value = item }, onPlayMedia, onOpenDetail) { onOpenSection(section) }
    }
}
