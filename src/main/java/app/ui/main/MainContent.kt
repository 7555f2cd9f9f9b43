package app.ui.main

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import app.actions.CallbackAction
import app.playlist.ui.SettingsScreen
import app.actions.HomeScreenContent
import app.home.sections.MainTab
import app.library.ContentScreen
import app.playlist.ui.renderHomeContent
import app.playlist.ui.renderThemeHomeScreen
import app.ui.helpers.ComposeHelpers
import app.viewmodel.AccountService
import app.viewmodel.CarouselState
import app.viewmodel.HomeViewModel
import app.viewmodel.YouTubeViewModel
import com.ralretia.player.MainActivity
import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository

/**
 * The selected tab's body, as ScreenContent picks it by tab and, on HOME, by theme. Only the
 * bodies whose screens are in the build are routed: HOME for THEME_5 (renderThemeHomeScreen) and
 * for PREMIUM (renderHomeContent), SEARCH (ComposeHelpers.searchScreen), FAVORITES
 * (ContentScreenKt.ContentScreen) and SETTINGS (SettingsComponents.SettingsScreen). The others
 * wait with their screens: HOME for TASSILI_GLASS (HomeScreenKt.HomeScreen), CINEMATIC (MainScreensKt.HomeContent) and M3UFY_MODERN
 * (HomeContent.HomeScreen); LIVE_TV
 * (LiveTvComponents.renderLiveTvContent / ChannelComposablesKt.LiveTvScreen); MOVIES
 * (MoviesScreenKt.MoviesScreen / PlayerUtils.MovieBrowser); SERIES (SeriesScreensKt.SeriesScreen /
 * ComposeUtils.SeriesBrowser); YOUTUBE (YouTubeComposables.YouTubeSection).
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
    val onPlayMedia = { item: MediaItem -> HomeScreenContent.onMediaItemClick(activity, contentRepository, selectedMediaItem, item) }
    // Search and favourites play a live channel at once and open the detail of anything else
    val onOpenItem = { item: MediaItem ->
        if (item.type == MediaType.LIVE_STREAM) onPlayMedia(item) else selectedMediaItem.value = item
    }
    when (selectedTab.value) {
        MainTab.SEARCH -> { ComposeHelpers.searchScreen(contentRepository, onOpenItem); return }
        MainTab.FAVORITES -> { ContentScreen(contentRepository, onOpenItem); return }
        else -> {}
    }
    if (selectedTab.value == MainTab.SETTINGS) {
        // As ScreenContent's case 7: playlist manager, account dialog, refresh dialog, the update
        // check (CallbackAction case 1) and back to HOME
        val scope = rememberCoroutineScope()
        val onCheckUpdate = remember(scope, accountRepository, activity) { CallbackAction(scope, accountRepository, activity, updateInfo) }
        SettingsScreen(
            homeViewModel,
            { showPlaylistManager.value = true },
            { showAccountDialog.value = true },
            { showRefreshDialog.value = true },
            onCheckUpdate,
            { selectedTab.value = MainTab.HOME },
        )
        return
    }
    if (selectedTab.value != MainTab.HOME) return
    when (appTheme.value) {
        AppTheme.THEME_5 -> {
            val heroItems = mediaViewModel.heroItems.collectAsState()
            renderThemeHomeScreen(
                userAccount.value ?: UserAccount(),
                heroItems.value,
                { selectedTab.value = MainTab.LIVE_TV },
                { selectedTab.value = MainTab.MOVIES },
                { selectedTab.value = MainTab.SERIES },
                { showPlaylistManager.value = true },
                { selectedTab.value = MainTab.SETTINGS },
                { showRefreshDialog.value = true },
                { showExitDialog.value = true },
                !isActivated.value,
                daysRemaining.value,
            )
        }
        AppTheme.PREMIUM -> renderHomeContent(
            mediaViewModel,
            onPlayMedia,
            { item -> selectedMediaItem.value = item },
            { section ->
                selectedTab.value = when (section.type) {
                    MediaType.LIVE_STREAM -> MainTab.LIVE_TV
                    MediaType.SERIES -> MainTab.SERIES
                    else -> MainTab.MOVIES
                }
            },
            youTubeConfig.value,
            { selectedTab.value = MainTab.YOUTUBE },
            { selectedTab.value = MainTab.SEARCH },
            { selectedTab.value = MainTab.SETTINGS },
            !isActivated.value,
            daysRemaining.value,
        )
        else -> {}
    }
}
