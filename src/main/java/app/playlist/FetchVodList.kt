package app.playlist

import app.xtream.XtreamClient

/**
 * Fetches the series list from the Xtream source.
 */
class FetchVodList(private val source: XtreamClient) {
    /**
     * Returns the fetched series, or an empty list if the request fails.
     */
    suspend operator fun invoke() = try {
        source.fetchSeries()
    } catch (e: Exception) {
        // Any failure returns an empty list, the same as a source with no series.
        emptyList<Any>()
    }
}
