package app.playlist

import android.content.Context
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.ContentRepository

/**
 * Load or sync dynamic/M3U collections.
 */
class LoadDynamicPlaylist(
    private val repository: ContentRepository,
    private val channels: List<Any?>,
    private val context: Context,
    private val playlist: Playlist
) {
    /**
     * Syncs dynamic content for the given playlist source.
     */
    suspend operator fun invoke() {
        repository.loadDynamicPlaylist(channels, context, playlist.id)
        // Runs only after the dynamic load returns; if it throws, nothing is recorded and the
        // exception reaches the caller.
        repository.recordPlaylistLoaded(context, playlist)
    }
}
