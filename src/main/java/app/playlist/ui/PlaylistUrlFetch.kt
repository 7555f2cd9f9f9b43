/*
 * Suspending task that downloads and parses the M3U playlist at the bound playlist's URL; it
 * ignores its scope argument.
 */
package app.playlist.ui

import app.m3u.M3uParser
import com.ralretia.player.data.models.Playlist
import app.m3u.M3uParseResult
import kotlinx.coroutines.CoroutineScope

class PlaylistUrlFetch(private val playlist: Playlist) : suspend (CoroutineScope) -> M3uParseResult {

    override suspend fun invoke(scope: CoroutineScope): M3uParseResult {
        return M3uParser.fetchPlaylist(playlist.url)
    }
}
