package app.playlist

import android.content.Context
import com.ralretia.player.core.XtreamCredentials
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import kotlin.jvm.internal.Ref

/**
 * Fetch/import the given Xtream source.
 */
class LoadXtreamPlaylist(
    private val repository: ContentRepository,
    private val categories: List<Any?>,
    private val contentRef: Ref.ObjectRef<List<Any?>>,
    private val extraList: List<Any?>,
    private val context: Context,
    private val playlist: Playlist,
    private val progressListener: XtreamCredentials?,
    private val playlistManager: PlaylistManager?
) {
    /**
     * Loads the Xtream content, records the load and, when credentials are present, stores the playlist.
     */
    suspend operator fun invoke() {
        // The shared reference is read when the load runs, not when this object is built
        repository.loadXtreamContent(categories, contentRef.element, extraList, context, playlist.id)
        // Runs only after loadXtreamContent returns; if it throws, the load is not recorded and
        // the exception reaches the caller.
        repository.recordPlaylistLoaded(context, playlist)
        // The playlist is stored only when progressListener is non-null and a playlistManager
        // exists.
        if (progressListener != null) {
            playlistManager?.addOrUpdatePlaylist(playlist)
        }
    }
}
