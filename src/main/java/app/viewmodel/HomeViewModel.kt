package app.viewmodel

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.xtream.ApiClient
import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.ThemeManager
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
    internal val contentRepository: ContentRepository,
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
    private val historyEnabledState = MutableStateFlow(contentRepository.isHistoryEnabled)
    val historyLive: StateFlow<Boolean> = historyEnabledState.asStateFlow()
    val account = accountRepository.account
    internal val activeAccountId = MutableStateFlow(ApiClient.baseUrl)
    /**
     * Null means there is no status message to show.
     */
    internal val uiState = MutableStateFlow<String?>(null)
    val uiStateLive: StateFlow<String?> = uiState.asStateFlow()
}
