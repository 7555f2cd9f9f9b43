package app.playlist.ui

import androidx.compose.runtime.MutableState
import app.xtream.XtreamClient
import app.xtream.authenticate
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Connect on the add-playlist form: an M3U link is saved as it is, an Xtream login only once the
 * panel accepts it. The new playlist becomes the active one, then onSubmit runs. The fields are read
 * when the button is pressed.
 */
class SubmitLoginAction(
    private val coroutineScope: CoroutineScope,
    private val errorState: MutableState<String?>,
    private val loadingState: MutableState<Boolean>,
    private val accountRepository: AccountRepository,
    private val playlistManager: PlaylistManager,
    private val contentRepository: ContentRepository,
    private val onSubmit: () -> Unit,
    private val sourceState: MutableState<SourceType>,
    private val epgUrlState: MutableState<String>,
    private val m3uUrlState: MutableState<String>,
    private val xtreamUsernameState: MutableState<String>,
    private val xtreamPasswordState: MutableState<String>,
    private val xtreamPortState: MutableState<String>,
    private val xtreamServerState: MutableState<String>,
) : () -> Unit {

    override fun invoke() {
        if (loadingState.value) return
        val playlist = if (sourceState.value == SourceType.M3U) {
            val url = m3uUrlState.value.trim()
            if (url.isBlank()) {
                errorState.value = "Please enter the M3U playlist URL"
                return
            }
            Playlist(name = "M3U Playlist", type = PlaylistType.M3U, url = url, isActive = true)
        } else {
            val server = xtreamServerState.value.trim()
            val username = xtreamUsernameState.value.trim()
            val password = xtreamPasswordState.value.trim()
            if (server.isBlank() || username.isBlank() || password.isBlank()) {
                errorState.value = "Please enter the server, username and password"
                return
            }
            val port = xtreamPortState.value.trim()
            val url = if (port.isBlank()) server else "${server.trimEnd('/')}:$port"
            Playlist(name = username, type = PlaylistType.XTREAM, url = url, username = username, password = password, isActive = true)
        }
        errorState.value = null
        loadingState.value = true
        coroutineScope.launch {
            val refused = if (playlist.type == PlaylistType.XTREAM) {
                XtreamClient(PlaylistManager.extractCleanHost(playlist.url), playlist.username, playlist.password)
                    .authenticate().exceptionOrNull()
            } else {
                null
            }
            if (refused != null) {
                errorState.value = "Login failed: ${refused.message}"
            } else {
                playlistManager.addOrUpdatePlaylist(playlist)
                onSubmit()
            }
            loadingState.value = false
        }
    }
}
