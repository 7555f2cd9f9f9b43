/*
 * Fills in the season list of a series item that has none by loading it from the repository, then
 * preselects the playback record's season if the loaded series contains it. The item, the loading
 * flag and the selected season are all written through shared Compose states.
 */
package app.playlist.ui

import com.ralretia.player.core.PlaybackRecord
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository
import androidx.compose.runtime.MutableState

internal class SeasonResolver(
    private val contentRepository: ContentRepository?,
    private val playlist: Playlist,
    private val playbackRecord: PlaybackRecord?,
    private val itemState: MutableState<MediaItem>,
    private val loadingState: MutableState<Boolean>,
    private val seasonState: MutableState<Int?>,
) {
    suspend fun resolve() {
        // Only series with no seasons yet are loaded; movies and already resolved series return
        // untouched.
        if (itemState.value.type != MediaType.SERIES || itemState.value.seasons.isNotEmpty()) {
            return
        }

        // Without a repository nothing happens and the loading flag is never raised.
        val repository = contentRepository ?: return
        loadingState.value = true
        val resolved = repository.loadSeriesInfo(playlist, itemState.value)
        itemState.value = resolved
        loadingState.value = false
        val targetSeason = playbackRecord?.seasonNumber
        // For example, a record at season 3 selects 3 only if the loaded series lists a season 3;
        // otherwise seasonState keeps its value.
        if (targetSeason != null && resolved.seasons.any { it.seasonNumber == targetSeason }) {
            seasonState.value = targetSeason
        }
    }
}
