package app.playlist.ui

import androidx.compose.runtime.MutableState
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * When invoked, the four form states must hold non-null Strings, or the casts throw.
 */
internal class PlaylistCopyAction(
    private val id: Playlist,
    private val scope: CoroutineScope,
    private val exMarks: MutableState<Any?>,
    private val density: MutableState<Any?>,
    private val interactionSource: MutableState<Any?>,
    private val onClick: MutableState<Any?>,
    private val onDismissRequest: PlaylistManager,
    private val sharedFlow: ContentRepository,
    private val mutableStateOf: MutableState<Any?>,
) : () -> Unit {
    override fun invoke() {
        val updatedPlaylist = id.copy(
            name = exMarks.value as String,
            serverUrl = density.value as String,
            username = interactionSource.value as String,
            password = onClick.value as String,
        )
        scope.launch(block = SyncPlaylistAction(updatedPlaylist, onDismissRequest, sharedFlow, null))
        // Cleared right after launching, without waiting for the sync to finish or succeed.
        mutableStateOf.value = null
    }
}
