/*
 * Runs the content load for one playlist as a fixed sequence of suspending repository calls, then
 * optionally saves the playlist.
 */
package app.playlist.ui

import android.content.Context
import com.ralretia.player.core.XtreamCredentials
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager

internal class PlaylistContentLoader(
    private val contentRepository: ContentRepository,
    private val liveItems: List<*>,
    private val movieItems: List<*>,
    private val seriesItems: List<*>,
    private val context: Context,
    private val playlist: Playlist,
    private val listener: XtreamCredentials?,
    private val playlistManager: PlaylistManager?
) {
    /**
     * The steps run in order; if the content load throws, the playlist is neither recorded as
     * loaded nor saved.
     */
    suspend fun load() {
        contentRepository.loadXtreamContent(liveItems, movieItems, seriesItems, context, playlist.id)
        contentRepository.recordPlaylistLoaded(context, playlist)
        // The save happens only when credentials were given and a manager exists.
        if (listener != null) {
            playlistManager?.addOrUpdatePlaylist(playlist)
        }
    }
}
