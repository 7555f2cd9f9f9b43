/*
 * Runs one playlist load and mirrors its progress into Compose state. It resets the four stage
 * statuses and optionally syncs the account. It then picks a playlist: the manager's active one
 * first, then the constructor's, then the manager's first. From there it takes the Xtream path or
 * the M3U path; an M3U URL from which ExpiryParser extracts credentials is rewritten into an
 * Xtream playlist first. Each path fills the live, movie and series counts, hands the items to a
 * loader on Dispatchers.IO, pauses and calls onComplete. Any non-cancellation exception goes to
 * handleError, which sets a scrubbed message and marks unfinished stages FAILED.
 */
package app.playlist

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import com.ralretia.player.core.ExpiryParser
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import android.content.Context
import app.xtream.XtreamClient
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlinx.coroutines.Dispatchers
import java.util.regex.Pattern
import kotlin.jvm.internal.Ref

/**
 * Loads the playlist: account check, playlist resolution, Xtream or M3U loading, and status updates.
 * Failures are turned into a user-facing message by [handleError].
 */
internal class PlaylistLoadJob(
    private val playlist: Playlist?,
    private val accountRepository: AccountRepository?,
    private val playlistManager: PlaylistManager?,
    private val focusRequester: FocusRequester,
    private val onComplete: () -> Unit,
    private val errorMessage: MutableState<String?>,
    private val playlistStatus: MutableState<LoadState>,
    private val channelsStatus: MutableState<LoadState>,
    private val moviesStatus: MutableState<LoadState>,
    private val seriesStatus: MutableState<LoadState>,
    private val accountStatus: MutableState<String>,
    private val liveCount: MutableState<Int>,
    private val movieCount: MutableState<Int>,
    private val seriesCount: MutableState<Int>,
    private val contentRepository: ContentRepository,
    private val context: Context
) {
    /**
     * Must run in a coroutine. State writes happen on the caller's context, and only the backend
     * and loader calls move to Dispatchers.IO. The resets run before the try block, so a repeated
     * call starts with no message and every stage WAITING.
     */
    suspend fun execute() {
        errorMessage.value = null
        playlistStatus.value = LoadState.WAITING
        channelsStatus.value = LoadState.WAITING
        moviesStatus.value = LoadState.WAITING
        seriesStatus.value = LoadState.WAITING

        try {
            // 1. Start playlist load
            playlistStatus.value = LoadState.LOADING
            var currentPlaylist = playlist
            
            // Verify account status on backend if accountRepository is provided
            if (accountRepository != null) {
                val accountResult = withContext(Dispatchers.IO) {
                    SyncAccountWithBackend(accountRepository).invoke()
                }
                if (accountResult.isSuccess) {
                    val account = accountResult.getOrNull()
                    // A failed sync leaves accountStatus unchanged. A successful one with a null
                    // or trial account shows "Active (Verified)", and only a non-trial account
                    // shows "Active (Lifetime)".
                    accountStatus.value = if (account != null && !account.isTrial) "Active (Lifetime)" else "Active (Verified)"
                }
            }

            // Prefer the manager's active playlist when there is one
            if (playlistManager != null) {
                // A non-null active playlist replaces even a non-null constructor playlist, so the
                // constructor value is used only when the manager has no active one.
                val active = playlistManager.activePlaylist.value
                if (active != null) {
                    currentPlaylist = active
                }
            }

            if (currentPlaylist == null) {
                currentPlaylist = if (playlistManager != null) {
                    // An absent manager, a null playlists state or an empty list all give null
                    // here, which leads to the failure branch below.
                    playlistManager.playlists?.value?.firstOrNull()
                } else {
                    null
                }
            }

            if (currentPlaylist == null) {
                playlistStatus.value = LoadState.FAILED
                errorMessage.value = "No assigned playlist found on server. Please contact administrator."
                // An exception from requestFocus is swallowed so the early return still happens.
                // In this case onComplete is not called, and the channel, movie and series stages
                // stay WAITING.
                try { focusRequester.requestFocus() } catch (e: Exception) {}
                return
            }
            
            playlistStatus.value = LoadState.LOADED

            // 2. Start channels & movies load
            var active: Playlist = currentPlaylist
            // Credentials are parsed only for M3U playlists. A playlist is treated as Xtream when
            // its type is XTREAM or when an M3U URL yields credentials.
            val credentials = if (active.type == PlaylistType.M3U) ExpiryParser.parseCredentials(active.url) else null
            val isXtream = active.type == PlaylistType.XTREAM || credentials != null

            if (credentials != null) {
                // The copy leaves the constructor's playlist untouched. The server URL, username
                // and password used from here on come from the parsed credentials.
                active = active.copy(
                    type = PlaylistType.XTREAM,
                    url = credentials.serverUrl,
                    username = credentials.username,
                    password = credentials.password
                )
            }

            if (isXtream) {
                // Xtream: fetch each content type from the server
                val host = PlaylistManager.extractCleanHost(active.url)
                val xtreamClient = XtreamClient(host, active.username, active.password)
                
                // The authentication result is read only when all three fetches come back empty,
                // and then only to choose the error text.
                val isAuthenticated = withContext(Dispatchers.IO) {
                    RefreshPlaylistExpiry(
                        xtreamClient,
                        accountRepository,
                        playlistManager,
                        active
                    ).invoke()
                }

                // The stages advance strictly in order: channels LOADED, then movies LOADING, and
                // so on. A throw in any fetch leaves exactly one stage in LOADING, and handleError
                // turns it into FAILED.
                channelsStatus.value = LoadState.LOADING
                val liveChannels = withContext(Dispatchers.IO) {
                    FetchCategoryList(xtreamClient).invoke()
                }
                liveCount.value = liveChannels.size
                channelsStatus.value = LoadState.LOADED
                moviesStatus.value = LoadState.LOADING

                var movies = withContext(Dispatchers.IO) {
                    FetchPlaylistItems(xtreamClient).invoke()
                }
                // Retry the movie fetch once after a short pause when the first attempt returns nothing
                if (movies.isEmpty()) {
                    // The retry happens once. If the second attempt is also empty, movieCount
                    // becomes 0 and loading continues.
                    delay(500)
                    movies = withContext(Dispatchers.IO) {
                        FetchPlaylistItems(xtreamClient).invoke()
                    }
                }
                movieCount.value = movies.size
                moviesStatus.value = LoadState.LOADED
                seriesStatus.value = LoadState.LOADING

                val series = withContext(Dispatchers.IO) {
                    FetchVodList(xtreamClient).invoke()
                }
                seriesCount.value = series.size
                seriesStatus.value = LoadState.LOADED

                // The throw happens before LoadXtreamPlaylist, so nothing is stored. The
                // authentication result only chooses which message is shown. All stages are
                // already LOADED here, so handleError only sets the message.
                if (liveChannels.isEmpty() && movies.isEmpty() && series.isEmpty()) {
                    if (!isAuthenticated) {
                        throw Exception("Server authentication failed. Please verify Host and credentials. Previous playlist preserved.")
                    }
                    throw Exception("No playlist content returned from server. Previous playlist preserved.")
                }

                withContext(Dispatchers.IO) {
                    // The fetched movie list is passed wrapped in a Ref.ObjectRef whose element is
                    // set to it. The parsed credentials go along even when null, as they are for a
                    // plain XTREAM playlist.
                    LoadXtreamPlaylist(
                        contentRepository,
                        liveChannels,
                        Ref.ObjectRef<List<Any?>>().also { it.element = movies },
                        series,
                        context,
                        active,
                        credentials,
                        playlistManager
                    ).invoke()
                }

                // Pause briefly before completing
                delay(400)

                // onComplete runs only after the IO loader returns and the pause ends. An
                // exception from the loader skips it and goes to handleError.
                onComplete()
            } else {
                // M3U: parse the playlist and split its items by type
                channelsStatus.value = LoadState.LOADING
                val parseResult = withContext(Dispatchers.IO) {
                    ResolvePlaylistUrl(active).invoke()
                }

                val allItems = parseResult.items
                // With playlistStatus already LOADED, an empty parse leaves channelsStatus as the
                // only LOADING stage, so it alone becomes FAILED.
                if (allItems.isEmpty()) {
                    throw Exception("No channels or media found in playlist. Previous playlist preserved.")
                }

                // An expiry from the parsed playlist wins over the stored one. A blank result
                // skips both the repository update and the in-memory update.
                val expireRaw = parseResult.expireDate ?: active.expireDate
                if (!expireRaw.isBlank()) {
                    val expiry = ExpiryParser.parseExpiryInfo(expireRaw).displayValue
                    accountRepository?.updatePlaylistExpireDate(expiry)
                    playlistManager?.updatePlaylistExpiryInMemory(active.id, expiry)
                }

                // Items whose type is none of these three are counted nowhere, but they are still
                // stored because LoadDynamicPlaylist receives allItems.
                val liveChannels = allItems.filter { it.type == MediaType.LIVE_STREAM }
                val movies = allItems.filter { it.type == MediaType.MOVIE }
                val series = allItems.filter { it.type == MediaType.SERIES }

                liveCount.value = liveChannels.size
                channelsStatus.value = LoadState.LOADED
                moviesStatus.value = LoadState.LOADING
                // The counts are already known at this point, so these pauses only space out the
                // status changes on screen.
                delay(150)

                movieCount.value = movies.size
                moviesStatus.value = LoadState.LOADED
                seriesStatus.value = LoadState.LOADING
                delay(150)

                seriesCount.value = series.size
                seriesStatus.value = LoadState.LOADED

                // 3. Store the loaded content
                withContext(Dispatchers.IO) {
                    LoadDynamicPlaylist(
                        contentRepository,
                        allItems,
                        context,
                        active
                    ).invoke()
                }

                // Pause briefly before completing
                delay(400)

                onComplete()
            }
        } catch (e: CancellationException) {
            // Rethrowing keeps coroutine cancellation working; without this catch the generic
            // Exception handler would swallow it and report it as a load error.
            throw e
        } catch (e: Exception) {
            handleError(e)
        }
    }

    /**
     * Turns an exception into the shown message. It changes only stages that were in progress and
     * then moves focus back to the focus requester.
     */
    private suspend fun handleError(e: Exception) {
        // A null message becomes empty, fails every network check and the scrubbing, and ends in
        // the generic server-error text.
        val rawMessage = e.localizedMessage ?: ""
        // The network check is a case-insensitive substring test on the message text, so it
        // depends on those words appearing in the message, not on the exception's type.
        val userFriendlyMessage = if (rawMessage.contains("UnknownHostException", ignoreCase = true) ||
            rawMessage.contains("ConnectException", ignoreCase = true) ||
            rawMessage.contains("SocketTimeoutException", ignoreCase = true) ||
            rawMessage.contains("Unable to resolve host", ignoreCase = true)
        ) {
            "Unable to connect to IPTV server. Please check your internet connection."
        } else {
            var sanitized = rawMessage
            // Full URLs are replaced first, then bare host-like tokens, for example
            // "tv.example.com:8080" becomes "[server]". The username and password values are
            // masked last, so "password=abc&x" becomes "password=***&x".
            sanitized = Pattern.compile(
                "https?://[^\\s/$.?#].[^\\s]*",
                Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE
            ).matcher(sanitized).replaceAll("[server]")
            sanitized = Pattern.compile("([a-zA-Z0-9.-]+\\.[a-zA-Z]{2,6}(:[0-9]+)?)")
                .matcher(sanitized).replaceAll("[server]")
            sanitized = Pattern.compile("username=[^&\\s]+", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                .matcher(sanitized).replaceAll("username=***")
            sanitized = Pattern.compile("password=[^&\\s]+", Pattern.CASE_INSENSITIVE or Pattern.UNICODE_CASE)
                .matcher(sanitized).replaceAll("password=***")
            // If the scrubbed text is blank, the fixed server-error sentence is shown instead of
            // an empty suffix.
            if (!sanitized.isBlank()) {
                "Some playlist data could not be loaded: $sanitized"
            } else {
                "Some playlist data could not be loaded due to a server error."
            }
        }

        errorMessage.value = userFriendlyMessage
        // Only stages still LOADING become FAILED. LOADED and WAITING stages keep their value, so
        // the screen shows where loading stopped.
        if (playlistStatus.value == LoadState.LOADING) playlistStatus.value = LoadState.FAILED
        if (channelsStatus.value == LoadState.LOADING) channelsStatus.value = LoadState.FAILED
        if (moviesStatus.value == LoadState.LOADING) moviesStatus.value = LoadState.FAILED
        if (seriesStatus.value == LoadState.LOADING) seriesStatus.value = LoadState.FAILED

        try { focusRequester.requestFocus() } catch (e: Exception) {}
    }
}
