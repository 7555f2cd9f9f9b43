/*
 * Turns the add-playlist form state into a saved playlist when invoked as a suspend function. It
 * branches on sourceType. The M3U branch validates the URL and saves either an Xtream or an M3U
 * playlist. The Xtream branch validates the three credential fields, authenticates, fetches all
 * content and saves an Xtream playlist. Each successful path saves through playlistManager first,
 * then loads content into contentRepository, clears isLoading and calls onPlaylistAdded. Every
 * exit, including failures and cancellation, sets isLoading to false, while error is only ever
 * written, never cleared.
 */
package app.playlist.ui

import androidx.compose.runtime.MutableState
import app.m3u.M3uParser
import app.xtream.XtreamClient
import app.xtream.authenticate
import com.ralretia.player.core.ExpiryParser
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope

/**
 * Validates the add-playlist form, fetches the source content and saves it as a playlist.
 * An M3U URL that carries Xtream credentials is first tried against the Xtream API;
 * if that fails, the URL is downloaded and parsed as a plain M3U playlist.
 */
class PlaylistSaveCoroutine(
    private val accountRepository: AccountRepository?,
    private val playlistManager: PlaylistManager,
    private val contentRepository: ContentRepository,
    private val onPlaylistAdded: () -> Unit,
    private val sourceType: MutableState<SourceType>,
    private val m3uUrl: MutableState<String>,
    private val error: MutableState<String?>,
    private val isLoading: MutableState<Boolean>,
    private val playlistName: MutableState<String>,
    private val serverUrl: MutableState<String>,
    private val username: MutableState<String>,
    private val password: MutableState<String>,
    private val xtreamName: MutableState<String>,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        try {
            if (sourceType.value == SourceType.M3U) {
                if (m3uUrl.value.isBlank()) {
                    error.value = "Please enter an M3U playlist URL."
                    isLoading.value = false
                    return
                }
                val url = m3uUrl.value.trim()
                // A null result means the URL holds no credentials, and control goes straight to
                // the plain M3U download. A failed authentication also falls through to that
                // download without setting any error.
                val credentials = ExpiryParser.parseCredentials(url)
                if (credentials != null) {
                    val client = XtreamClient(credentials.serverUrl, credentials.username, credentials.password)
                    val auth = client.authenticate()
                    if (auth.isSuccess) {
                        // If user_info is missing, expDate is null and status defaults to
                        // "Active", so expiry becomes "Unlimited". For example, an exp_date of
                        // JSON null with status "Disabled" gives a null expiry.
                        val userInfo = auth.getOrNull()?.getAsJsonObject("user_info")
                        val expDate = userInfo?.get("exp_date")
                        val status = userInfo?.get("status")?.asString?.trim() ?: "Active"
                        // Active accounts without an expiry date are treated as unlimited
                        val expiry = if (expDate != null && !expDate.isJsonNull) {
                            expDate.asString
                        } else if (status.equals("Active", ignoreCase = true)) {
                            "Unlimited"
                        } else {
                            null
                        }
                        val expireDate = ExpiryParser.parseExpiryInfo(expiry).displayValue
                        // The expiry is stored before any content is fetched, so a later fetch
                        // failure leaves this update in place with no playlist saved.
                        accountRepository?.updatePlaylistExpireDate(expireDate)

                        // The three fetches run one after another, and an exception from any of
                        // them goes to the generic catch as a user-facing message.
                        val liveStreams = client.fetchChannels()
                        val movies = client.fetchVodMovies()
                        val series = client.fetchSeries()
                        val name = playlistName.value.ifBlank { "Xtream Account" }
                        // The playlist keeps only the parsed server URL and credentials, not the
                        // full M3U URL, and is typed XTREAM.
                        val playlist = Playlist(
                            name = name,
                            type = PlaylistType.XTREAM,
                            url = credentials.serverUrl,
                            username = credentials.username,
                            password = credentials.password,
                            expireDate = expireDate,
                            isActive = true,
                            channelCount = liveStreams.size,
                            movieCount = movies.size,
                            seriesCount = series.size,
                        )
                        // The playlist is saved before its content is loaded, so a failure while
                        // loading still leaves the saved entry.
                        playlistManager.addOrUpdatePlaylist(playlist)
                        contentRepository.loadXtreamContent(liveStreams, movies, series)
                        isLoading.value = false
                        onPlaylistAdded()
                        // Returning here skips the plain M3U download below.
                        return
                    }
                }

                // Plain M3U download
                val parsed = M3uParser.fetchPlaylist(url)
                val items = parsed.items
                // An empty parse result stops here, so nothing is saved and the account expiry is
                // left unchanged.
                if (items.isEmpty()) {
                    error.value = "Playlist contains no usable channels or streams."
                    isLoading.value = false
                    return
                }
                // In this branch the expiry comes from the downloaded playlist itself rather than
                // from an account query.
                val expireDate = ExpiryParser.parseExpiryInfo(parsed.expireDate).displayValue
                val name = playlistName.value.ifBlank { "My M3U Playlist" }
                val playlist = Playlist(
                    name = name,
                    type = PlaylistType.M3U,
                    url = m3uUrl.value.trim(),
                    expireDate = expireDate,
                    isActive = true,
                    channelCount = items.count { it.type == MediaType.LIVE_STREAM },
                    movieCount = items.count { it.type == MediaType.MOVIE },
                    seriesCount = items.count { it.type == MediaType.SERIES },
                )
                playlistManager.addOrUpdatePlaylist(playlist)
                contentRepository.loadDynamicPlaylist(items)
                // Unlike the Xtream paths, the expiry is written only after the playlist and its
                // content are stored.
                accountRepository?.updatePlaylistExpireDate(expireDate)
                isLoading.value = false
                onPlaylistAdded()
            } else {
                // isBlank also rejects fields that contain only whitespace, so the trimmed values
                // passed to the client below are never empty.
                if (serverUrl.value.isBlank() || username.value.isBlank() || password.value.isBlank()) {
                    error.value = "Please fill in Server URL, Username, and Password."
                    isLoading.value = false
                    return
                }
                val client = XtreamClient(
                    serverUrl.value.trim(),
                    username.value.trim(),
                    password.value.trim(),
                )
                val auth = client.authenticate()
                if (auth.isFailure) {
                    // The exception message from authentication is shown as-is, and the fixed text
                    // is used only when that message is null.
                    error.value = auth.exceptionOrNull()?.message
                        ?: "Invalid Xtream credentials or unreachable server."
                    isLoading.value = false
                    return
                }
                val userInfo = auth.getOrNull()?.getAsJsonObject("user_info")
                val expDate = userInfo?.get("exp_date")
                // Same expiry rule as the M3U branch: a present exp_date wins, an Active status
                // without one becomes "Unlimited", and anything else becomes null.
                val status = userInfo?.get("status")?.asString?.trim() ?: "Active"
                // Active accounts without an expiry date are treated as unlimited
                val expiry = if (expDate != null && !expDate.isJsonNull) {
                    expDate.asString
                } else if (status.equals("Active", ignoreCase = true)) {
                    "Unlimited"
                } else {
                    null
                }
                val expireDate = ExpiryParser.parseExpiryInfo(expiry).displayValue
                accountRepository?.updatePlaylistExpireDate(expireDate)

                val liveStreams = client.fetchChannels()
                val movies = client.fetchVodMovies()
                val series = client.fetchSeries()
                // This branch takes its name from xtreamName, not playlistName, and falls back to
                // "Xtream Account".
                val name = xtreamName.value.ifBlank { "Xtream Account" }
                val playlist = Playlist(
                    name = name,
                    type = PlaylistType.XTREAM,
                    url = serverUrl.value.trim(),
                    username = username.value.trim(),
                    password = password.value.trim(),
                    expireDate = expireDate,
                    isActive = true,
                    channelCount = liveStreams.size,
                    movieCount = movies.size,
                    seriesCount = series.size,
                )
                playlistManager.addOrUpdatePlaylist(playlist)
                contentRepository.loadXtreamContent(liveStreams, movies, series)
                isLoading.value = false
                onPlaylistAdded()
            }
        } catch (e: CancellationException) {
            // CancellationException is an Exception, so without this catch and rethrow the generic
            // handler below would swallow cancellation and show it as an error.
            isLoading.value = false
            throw e
        } catch (e: Exception) {
            // Any other exception from parsing, network calls or saving ends up here as a user-facing
            // message.
            error.value = e.message ?: "Connection error. Please check your URL and internet connection."
            isLoading.value = false
        }
    }
}
