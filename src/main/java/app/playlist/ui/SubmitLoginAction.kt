package app.playlist.ui

import androidx.compose.runtime.MutableState
import androidx.compose.runtime.mutableStateOf
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Connect on the login card: clears the last error, raises the loading flag and launches
 * PlaylistSaveCoroutine, which checks the fields, loads the M3U list or logs into the Xtream panel,
 * saves the playlist and then runs onSubmit. The card has no name fields, so the saved playlist
 * takes the coroutine's default names. A port, when given, is appended to the server.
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
        val server = xtreamServerState.value.trim()
        val port = xtreamPortState.value.trim()
        val serverUrl = mutableStateOf(if (server.isBlank() || port.isBlank()) server else "${server.trimEnd('/')}:$port")
        errorState.value = null
        loadingState.value = true
        coroutineScope.launch(
            block = PlaylistSaveCoroutine(
                accountRepository, playlistManager, contentRepository, onSubmit, sourceState, m3uUrlState, errorState,
                loadingState, mutableStateOf(""), serverUrl, xtreamUsernameState, xtreamPasswordState, mutableStateOf(""),
            )
        )
    }
}
