package app.playlist

import app.xtream.XtreamClient

/**
 * Fetches the VOD movie list from the Xtream source.
 */
class FetchChannelList(private val source: XtreamClient) {
    /**
     * Executes movie list API calls.
     */
    suspend operator fun invoke() = try {
        source.fetchVodMovies()
    } catch (e: Exception) {
        // Failures are swallowed, and callers receive an empty list instead of an exception.
        emptyList<Any>()
    }
}
