/*
 * Loads a playlist's content and reports progress through three per-category load states and item
 * counts that the caller supplies and observes. A valid cache ends the load at once, with every
 * state set to LOADED and the counts taken from the repository. Otherwise an M3U URL that carries
 * credentials is rewritten as an Xtream playlist. The Xtream path updates the expiry, fetches
 * live, movies and series one after another and hands all three lists to the content loader. The
 * plain M3U path downloads once, splits the items by media type and stores them; onComplete runs
 * on success or partial success, otherwise an error message and FAILED states are set.
 */
package app.playlist.ui

import android.content.Context
import androidx.compose.runtime.MutableState
import app.playlist.FetchCategoryList
import app.playlist.LoadDynamicPlaylist
import app.playlist.LoadState
import app.xtream.XtreamClient
import com.ralretia.player.core.ExpiryParser
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The caller owns every state holder passed in; this class only writes to them and never resets
 * the counts before a load.
 */
class PlaylistLoader(
    private val context: Context,
    private val playlist: Playlist,
    private val contentRepository: ContentRepository,
    private val accountRepository: AccountRepository?,
    private val playlistManager: PlaylistManager?,
    private val errorMessage: MutableState<String?>,
    private val liveState: MutableState<LoadState>,
    private val moviesState: MutableState<LoadState>,
    private val seriesState: MutableState<LoadState>,
    private val liveCount: MutableState<Int>,
    private val movieCount: MutableState<Int>,
    private val seriesCount: MutableState<Int>,
    private val onComplete: () -> Unit,
) {
    /**
     * State writes happen on the caller's dispatcher, and only the network and storage work is
     * moved to IO with withContext.
     */
    suspend fun load() {
        // A previous error is cleared so that a retry does not show the old message.
        errorMessage.value = null

        val isValidCache = withContext(Dispatchers.IO) {
            (CacheValidityCheck(contentRepository, context, playlist, null) as suspend CoroutineScope.() -> Boolean).invoke(this)
        }
        if (isValidCache) {
            liveState.value = LoadState.LOADED
            moviesState.value = LoadState.LOADED
            seriesState.value = LoadState.LOADED
            liveCount.value = contentRepository.liveChannels.value.size
            movieCount.value = contentRepository.movies.value.size
            seriesCount.value = contentRepository.series.value.size
            onComplete()
            return
        }

        // The blank-URL check runs after the cache check, so a cached playlist with a blank URL
        // still loads; on this failure onComplete is not called.
        if (playlist.url.isBlank()) {
            errorMessage.value =
                "No playlist stream URL found. Please check playlist configuration."
            liveState.value = LoadState.FAILED
            moviesState.value = LoadState.FAILED
            seriesState.value = LoadState.FAILED
            return
        }

        try {
            // Only M3U URLs are parsed for embedded credentials; Xtream playlists use their stored
            // username and password.
            val credentials = if (playlist.type == PlaylistType.M3U) {
                ExpiryParser.parseCredentials(playlist.url)
            } else null
            // An M3U URL whose credentials parse gives a non-null value here, so it takes the
            // Xtream path, using the server URL and credentials taken from it.
            val isXtream = playlist.type == PlaylistType.XTREAM || credentials != null
            val effectivePlaylist = if (credentials != null) {
                playlist.copy(
                    type = PlaylistType.XTREAM,
                    url = credentials.serverUrl,
                    username = credentials.username,
                    password = credentials.password,
                )
            } else playlist

            if (isXtream) {
                val host = PlaylistManager.extractCleanHost(effectivePlaylist.url)
                val xtreamClient = XtreamClient(
                    serverUrl = host,
                    username = effectivePlaylist.username,
                    password = effectivePlaylist.password,
                )

                // The expiry update has no local catch, so its exception reaches the outer handler
                // before any category is fetched.
                withContext(Dispatchers.IO) {
                    PlaylistExpiryUpdater(
                        xtreamClient,
                        accountRepository,
                        playlistManager,
                        effectivePlaylist
                    ).update()
                }

                liveState.value = LoadState.LOADING
                // A failed category becomes an empty list that is still marked LOADED with a count
                // of 0, so the later categories are fetched anyway.
                val liveChannels = try {
                    withContext(Dispatchers.IO) {
                        FetchCategoryList(xtreamClient).invoke()
                    }
                } catch (e: Exception) {
                    emptyList()
                }
                liveCount.value = liveChannels.size
                liveState.value = LoadState.LOADED

                moviesState.value = LoadState.LOADING
                val movies = try {
                    withContext(Dispatchers.IO) {
                        SuspendFetch(xtreamClient).invoke(this)
                    }
                } catch (e: Exception) {
                    emptyList()
                }
                movieCount.value = movies.size
                moviesState.value = LoadState.LOADED

                seriesState.value = LoadState.LOADING
                val series = try {
                    withContext(Dispatchers.IO) {
                        SuspendLoad(xtreamClient).invoke(this)
                    }
                } catch (e: Exception) {
                    emptyList()
                }
                seriesCount.value = series.size
                seriesState.value = LoadState.LOADED

                withContext(Dispatchers.IO) {
                    // The original credentials are passed alongside the rewritten playlist.
                    PlaylistContentLoader(
                        contentRepository,
                        liveChannels,
                        movies,
                        series,
                        context,
                        effectivePlaylist,
                        credentials,
                        playlistManager,
                    ).load()
                }

                // Keeps the final LOADED states on screen for 400 ms before onComplete.
                kotlinx.coroutines.delay(400)
                onComplete()
                return
            }

            liveState.value = LoadState.LOADING

            // One download covers every category, so movies and series wait rather than load in
            // parallel.
            moviesState.value = LoadState.WAITING
            seriesState.value = LoadState.WAITING

            val m3uResult = withContext(Dispatchers.IO) {
                PlaylistUrlFetch(playlist).invoke(this)
            }
            val allItems = m3uResult.items
            // An expiry from the downloaded result takes priority over the one stored on the
            // playlist.
            val expiry = m3uResult.expireDate ?: playlist.expireDate

            // A null or blank expiry skips both updates, and a null repository or manager skips
            // its own update.
            if (!expiry.isNullOrBlank()) {
                val expiryInfo = ExpiryParser.parseExpiryInfo(expiry)
                accountRepository?.updatePlaylistExpireDate(expiryInfo.displayValue)
                playlistManager?.updatePlaylistExpiryInMemory(playlist.id, expiryInfo.displayValue)
            }

            // Items of any other media type are left out of the counts, but the full list is still
            // passed to LoadDynamicPlaylist.
            val liveItems = allItems.filter { it.type == MediaType.LIVE_STREAM }
            val movieItems = allItems.filter { it.type == MediaType.MOVIE }
            val seriesItems = allItems.filter { it.type == MediaType.SERIES }

            liveCount.value = liveItems.size
            liveState.value = LoadState.LOADED

            moviesState.value = LoadState.LOADING
            // Nothing is fetched during these pauses; they only spread the state changes over
            // time.
            kotlinx.coroutines.delay(200)
            movieCount.value = movieItems.size
            moviesState.value = LoadState.LOADED

            seriesState.value = LoadState.LOADING
            kotlinx.coroutines.delay(200)
            seriesCount.value = seriesItems.size
            seriesState.value = LoadState.LOADED

            withContext(Dispatchers.IO) {
                LoadDynamicPlaylist(contentRepository, allItems, context, playlist).invoke()
            }

            kotlinx.coroutines.delay(400)
            onComplete()
        } catch (e: Exception) {
            // Cancellation is rethrown so that a cancelled coroutine stops rather than showing a
            // connection error.
            if (e is kotlinx.coroutines.CancellationException) throw e
            // If, for example, storing fails after all three states are LOADED, this is true and
            // onComplete still runs; only live and movies are checked.
            val allDone =
                liveState.value == LoadState.LOADED || moviesState.value == LoadState.LOADED
            if (allDone) {
                onComplete()
            } else {
                errorMessage.value =
                    "Unable to connect to playlist source. Please verify connection or playlist URL."
                liveState.value = LoadState.FAILED
                moviesState.value = LoadState.FAILED
                seriesState.value = LoadState.FAILED
            }
        }
    }
}
