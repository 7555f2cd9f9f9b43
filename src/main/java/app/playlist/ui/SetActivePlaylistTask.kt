package app.playlist.ui

import androidx.compose.runtime.MutableState
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager

// Activates the playlist; the result is ignored and the caller is notified either way.
internal suspend fun setActivePlaylist(
    manager: PlaylistManager,
    playlist: Playlist,
    repository: ContentRepository,
    onDone: () -> Unit,
    inProgress: MutableState<Boolean>,
) {
    // An exception here propagates, leaving inProgress set and onDone uncalled.
    manager.setActive(playlist.id, repository)
    // Cleared before onDone, so the callback already sees the flag false.
    inProgress.value = false
    onDone()
}
