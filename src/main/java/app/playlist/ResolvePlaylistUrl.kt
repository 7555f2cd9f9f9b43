package app.playlist

import app.m3u.M3uParseResult
import app.m3u.M3uParser
import com.ralretia.player.data.models.Playlist

/**
 * Fetches the playlist from its URL.
 */
class ResolvePlaylistUrl(private val playlist: Playlist) {
    /**
     * Returns the parser's result for the playlist URL.
     */
    suspend operator fun invoke(): M3uParseResult {
        // Exceptions from fetching the URL are not caught here and reach the caller.
        return M3uParser.fetchPlaylist(playlist.url)
    }
}
