/*
 * Builds the lazy list of a media detail screen. In order, it adds a header, the item's main
 * content, a block fed by relatedItemsState when that list is non-empty, and then, for series
 * only, either a loading row or a season selector followed by that season's episodes. A trailing
 * spacer comes last. Each call reads the current values of mediaState, seasonNumberState,
 * isSeriesLoading and relatedItemsState, so which rows appear depends on those values at the time
 * the list is built.
 */
package app.playlist.ui

import android.content.Context
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.ralretia.player.core.PlaybackRecord
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.SeasonItem
import app.ui.util.ComposeUtils
import kotlinx.coroutines.CoroutineScope

class MediaDetailContent(
    private val onBack: () -> Unit,
    private val itemKey: String,
    private val item: MediaItem,
    private val playbackController: ThemeTokens,
    private val label: String,
    private val selectedState: MutableState<String>,
    private val title: String,
    private val subtitle: String,
    private val focusRequester: FocusRequester,
    private val mediaState: MutableState<MediaItem>,
    private val lastRecord: PlaybackRecord,
    private val seasonNumberState: MutableState<Int>,
    private val onSelect: (MediaItem, SeasonItem, EpisodeItem) -> Unit,
    private val onPlay: (MediaItem) -> Unit,
    private val context: Context,
    private val onOpenItem: (MediaItem) -> Unit,
    private val resumeRecord: PlaybackRecord,
    private val relatedItemsState: MutableState<List<MediaItem>>,
    private val scope: CoroutineScope,
    private val expandedState: MutableState<Boolean>,
    private val seasonsState: MutableState<Boolean>,
    private val selectionState: MutableState<Any?>,
    private val isSeriesLoading: MutableState<Boolean>
) : Function1<LazyListScope, Unit> {

    override fun invoke(p1: LazyListScope) {
        val listScope: LazyListScope = p1

        listScope?.item {
             MediaDetailHeader(onBack)
        }
        listScope?.item {
             MediaItemContent(itemKey, item, playbackController, label, selectedState, title, subtitle, focusRequester, mediaState, lastRecord, seasonNumberState, onSelect, onPlay, context, onOpenItem, resumeRecord)
        }
        // An empty related list adds no row here.
        if (relatedItemsState.value.isNotEmpty()) {
            listScope?.item {
                 SeriesLoadingFooter(relatedItemsState, expandedState, seasonsState, selectionState, scope, context, playbackController)
            }
        }
        if (mediaState.value.type == MediaType.SERIES) {
            // While loading, the season selector and episodes are left out. A series with no
            // seasons shows neither the selector nor any episodes.
            if (isSeriesLoading.value) {
                listScope?.item {
                     SeriesLoadingRow(playbackController)
                }
            } else if (mediaState.value.seasons.isNotEmpty()) {
                listScope?.item {
                     SeasonsRow(playbackController, seasonNumberState, mediaState)
                }
                // selected season, or the first one when the selection is not found
                val season = run {
                    for (candidate in mediaState.value.seasons) {
                        if (candidate.seasonNumber == seasonNumberState.value) {
                            return@run candidate
                        }
                    }
                    // first() cannot throw here, because the enclosing branch already checked that
                    // seasons is non-empty.
                    mediaState.value.seasons.first()
                }
                // drop episodes whose id (or fallback id when blank) was already seen
                val episodeList = ArrayList<EpisodeItem>()
                val seen = HashSet<String>()
                for (episode in season.episodes) {
                    var episodeId = episode.id
                    if (episodeId.isBlank()) {
                        // For example, a blank id in season 2, episode 5 becomes "ep_2_5", so a
                        // second blank-id episode with the same numbers is dropped.
                        episodeId = "ep_" + season.seasonNumber + "_" + episode.episodeNumber
                    }
                    if (seen.add(episodeId)) {
                        episodeList.add(episode)
                    }
                }
                // The key lambda repeats the fallback-id formula from the loop above, so the keys
                // match the deduplicated ids. If the two formulas diverge, two rows could share a
                // key, and lazy lists reject duplicate keys.
                listScope?.items(episodeList, key = { episode -> episode.id.ifBlank { "ep_" + season.seasonNumber + "_" + episode.episodeNumber } }) { episode ->
                     MediaEpisodeRow(episode, lastRecord, season, onSelect, mediaState, onPlay)
                }
            }
        }
        // The spacer is always appended, whatever the media type or loading state.
        listScope?.item {
             ComposeUtils.emptySpacer()
        }
    }
}
