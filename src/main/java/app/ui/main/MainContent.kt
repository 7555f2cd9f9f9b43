package app.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.currentComposer
import androidx.compose.runtime.rememberCoroutineScope
import app.actions.ScreenContent
import app.home.sections.MainTab
import app.viewmodel.AccountService
import app.viewmodel.CarouselState
import app.viewmodel.HomeViewModel
import app.viewmodel.YouTubeViewModel
import com.ralretia.player.MainActivity
import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository

/**
 * The selected tab's body: ScreenContent, which picks it by tab and, on HOME, by theme. The root's
 * flags become its state holders: the playlist manager, refresh and exit dialogs for the home
 * callbacks, activation and the trial days for the badges, the account dialog and the update for
 * settings.
 */
@Composable
fun MainContent(
    homeViewModel: HomeViewModel,
    activity: MainActivity,
    contentRepository: ContentRepository,
    mediaViewModel: CarouselState,
    youTubeConfig: State<YouTubeConfig?>,
    youTubeViewModel: YouTubeViewModel,
    viewModel: AccountService,
    accountRepository: AccountRepository,
    selectedTab: MutableState<MainTab>,
    appTheme: State<AppTheme>,
    userAccount: State<UserAccount?>,
    showPlaylistManager: MutableState<Boolean>,
    showRefreshDialog: MutableState<Boolean>,
    showExitDialog: MutableState<Boolean>,
    isActivated: MutableState<Boolean>,
    daysRemaining: MutableState<Int>,
    selectedMediaItem: MutableState<MediaItem?>,
    showAccountDialog: MutableState<Boolean>,
    updateInfo: MutableState<AppUpdateInfo?>,
) {
    val coroutineScope = rememberCoroutineScope()
    // Built on every pass: some holders (activation, trial days) are replaced when their flows change.
    // It runs in this function's composition, under its groups.
    ScreenContent(
        mediaViewModel, activity, contentRepository, youTubeViewModel, youTubeConfig, homeViewModel,
        coroutineScope, accountRepository, selectedTab, appTheme, userAccount, showPlaylistManager,
        showRefreshDialog, showExitDialog, isActivated, daysRemaining, selectedMediaItem, showAccountDialog,
        updateInfo,
    ).invoke(currentComposer, 0)
}
