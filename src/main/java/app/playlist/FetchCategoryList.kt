package app.playlist

import app.xtream.XtreamClient

/**
 * Fetches the channel list from the Xtream source.
 */
class FetchCategoryList(private val source: XtreamClient) {
    /**
     * Returns the fetched channels, or an empty list if the request fails.
     */
    suspend operator fun invoke() = try {
        source.fetchChannels()
    } catch (e: Exception) {
        // A failed request and an empty channel list look the same to callers.
        emptyList<Any>()
    }
}
