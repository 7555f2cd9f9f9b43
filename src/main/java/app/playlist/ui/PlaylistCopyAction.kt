/*
 * Click callback that rebuilds a playlist from four edited text states and hands it to
 * SyncPlaylistAction inside a coroutine.
 */
package app.playlist.ui

import androidx.compose.runtime.MutableState
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class PlaylistCopyAction(
    private val id: Playlist,
    private val scope: CoroutineScope,
    private val exMarks: MutableState<*>,
    private val density: MutableState<*>,
    private val interactionSource: MutableState<*>,
    private val onClick: MutableState<*>,
    private val onDismissRequest: PlaylistManager,
    private val sharedFlow: ContentRepository,
    private val mutableStateOf: MutableState<Playlist?>,
) : () -> Unit {
    override fun invoke() {
        // Each of the four states must hold a String, or the cast throws before anything is
        // launched. Every other field is kept from `id`.
        val updatedPlaylist = id.copy(
            name = exMarks.value as String,
            url = density.value as String,
            username = interactionSource.value as String,
            password = onClick.value as String,
        )
        scope.launch { SyncPlaylistAction(updatedPlaylist, onDismissRequest, sharedFlow).invoke() }
        // This is cleared right after the launch, not when the sync ends, so the selection closes
        // while the sync still runs in `scope`.
        mutableStateOf.value = null
    }
}
