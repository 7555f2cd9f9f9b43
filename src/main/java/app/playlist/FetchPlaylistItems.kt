package app.playlist

import app.xtream.XtreamClient

/**
 * Fetches the VOD movie list from the Xtream source.
 */
class FetchPlaylistItems(private val source: XtreamClient) {
    /**
     * Returns the fetched movies, or an empty list if the request fails.
     */
    suspend operator fun invoke() = try {
        source.fetchVodMovies()
    } catch (e: Exception) {
        // A failed request and a source with no movies both return an empty list.
        emptyList<Any>()
    }
}
