package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.update.installedVersionName
import app.xtream.ApiClient
import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.ThemeManager
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.stateIn

class HomeViewModel(
    internal val themeManager: ThemeManager,
    internal val accountRepository: AccountRepository,
    @JvmField internal val contentRepository: ContentRepository,
) : ViewModel() {
    /**
     * The upstream stays active 5 seconds after the last collector leaves, so brief gaps like a
     * rotation skip a restart. CINEMATIC shows until the first value.
     */
    val theme: StateFlow<AppTheme> = themeManager.currentTheme
        .stateIn(viewModelScope, SharingStarted.WhileSubscribed(5_000), AppTheme.CINEMATIC)

    // Falls back to a fixed "off" state when the repository offers none.
    val hideAdultContent: StateFlow<Boolean> = contentRepository.hideAdultContent ?: MutableStateFlow(false)
    /**
     * Read once at construction, so later repository changes are not reflected here.
     */
    @JvmField internal val historyEnabledState = MutableStateFlow(contentRepository.isHistoryEnabled)
    val historyLive: StateFlow<Boolean> = historyEnabledState.asStateFlow()
    val account = accountRepository.account
    internal val activeAccountId = MutableStateFlow(ApiClient.baseUrl)
    /**
     * Null means there is no status message to show.
     */
    internal val uiState = MutableStateFlow<String?>(null)
    val uiStateLive: StateFlow<String?> = uiState.asStateFlow()

    // The playlists of the account and the one in use, as the playlist manager holds them
    val playlists: StateFlow<List<Playlist>> = accountRepository.playlistManager?.playlists ?: MutableStateFlow(emptyList())
    val activePlaylist: StateFlow<Playlist?> = accountRepository.playlistManager?.activePlaylist ?: MutableStateFlow(null)
    val appVersion: StateFlow<String> = MutableStateFlow(installedVersionName())

    // Signs the account out of the playlist in use: it is removed, and the status message cleared
    fun logout() {
        val manager = accountRepository.playlistManager
        manager?.getActive()?.let { manager.deletePlaylist(it.id) }
        uiState.value = null
    }
}
