/*
 * Searches for the current item by its title and writes the match and its cast into shared Compose
 * states, raising the loading flag meanwhile. Both lookups run on the IO dispatcher, while every
 * state write happens in the caller's context.
 */
package app.playlist.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.xtream.CastLoader
import app.xtream.MediaSearchLoader
import app.xtream.TmdbClient
import app.xtream.TmdbCastMember
import app.xtream.TmdbMediaInfo
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class MediaDetailsLoader(
    private val context: Context,
    private val loadingState: MutableState<Boolean>,
    private val itemState: MutableState<MediaItem>,
    private val seasonState: MutableState<TmdbMediaInfo?>,
    private val episodesState: MutableState<List<TmdbCastMember>>,
) {
    suspend fun load() {
        // The flag is cleared only at the end, after the optional cast fetch.
        loadingState.value = true
        val client = TmdbClient.forContext(context)
        val type = itemState.value.type
        val isMovie = type == MediaType.MOVIE
        // Any type other than MOVIE is searched as a non-movie, so series and other kinds share
        // one path.
        val media = withContext(Dispatchers.IO) { MediaSearchLoader(client, itemState.value.title, isMovie).search() }
        seasonState.value = media
        // With no match, seasonState becomes null but episodesState keeps whatever list it held
        // before.
        if (media != null) {
            val tmdbId = media.tmdbId
            // The cast lookup uses the id from the search result, so it can only follow a
            // successful search.
            episodesState.value = withContext(Dispatchers.IO) { CastLoader(client, tmdbId, isMovie).fetchCast() }
        }
        loadingState.value = false
    }
}
