package app.playlist.ui

import app.xtream.XtreamClient
import kotlinx.coroutines.CoroutineScope

class SuspendFetch(private val source: XtreamClient) : suspend (CoroutineScope) -> Any? {

    /**
     * The scope is unused. The result is whatever fetchVodMovies returns, as is.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = source.fetchVodMovies()
}
