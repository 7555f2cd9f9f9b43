/*
 * Saves the playlist through the manager, then loads its content with the given repository, but
 * only when the playlist is active. invoke suspends, so it must be called from a coroutine.
 */
package app.playlist.ui

import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager

class SyncPlaylistAction(private val playlist: Playlist, private val playlistManager: PlaylistManager, private val contentRepository: ContentRepository)
{
    suspend fun invoke()
    {
        playlistManager.addOrUpdatePlaylist(playlist)
        if (playlist.isActive)
        {
            playlistManager.loadPlaylistContent(playlist, contentRepository)
        }
    }
}
