/*
 * Suspending task that returns the VOD movie list from the bound XtreamClient; it ignores its
 * coroutine scope argument.
 */
package app.playlist.ui

import app.xtream.XtreamClient
import com.ralretia.player.data.models.MediaItem
import kotlinx.coroutines.CoroutineScope

class SuspendFetch(private val source: XtreamClient) : suspend (CoroutineScope) -> List<MediaItem> {

    override suspend fun invoke(scope: CoroutineScope): List<MediaItem> = source.fetchVodMovies()
}
