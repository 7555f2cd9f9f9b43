package app.playlist.ui

import app.xtream.XtreamClient
import kotlinx.coroutines.CoroutineScope

class SuspendLoad(private val source: XtreamClient) : suspend (CoroutineScope) -> Any? {

    /**
     * The scope is unused. The result is whatever fetchSeries returns, as is.
     */
    override suspend fun invoke(scope: CoroutineScope): Any? = source.fetchSeries()
}
