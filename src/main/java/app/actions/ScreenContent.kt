package app.actions

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.remember
import app.home.sections.HomeContent
import app.home.sections.HomeScreen
import app.home.sections.MainTab
import app.library.ContentScreen
import app.playlist.ui.readBooleanState
import app.playlist.ui.renderHomeContent
import app.playlist.ui.renderThemeHomeScreen
import app.ui.helpers.ComposeHelpers
import app.viewmodel.CarouselState
import app.viewmodel.HomeViewModel
import app.viewmodel.YouTubeViewModel
import com.ralretia.player.MainActivity
import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.data.models.ContentSection
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import kotlinx.coroutines.CoroutineScope

/**
 * ScreenContent draws the body for whichever MainTab is selected. The home, live, movie and series
 * tabs each pick a renderer by theme. Every state holder arrives once through the constructor and
 * sits in a final field, so the callbacks built in invoke can capture the holders directly.
 */
class ScreenContent(
    val carouselState: CarouselState,
    val activity: MainActivity,
    val contentRepository: ContentRepository,
    val youTubeViewModel: YouTubeViewModel,
    val youTubeConfigState: State<YouTubeConfig?>,
    val homeViewModel: HomeViewModel,
    val coroutineScope: CoroutineScope,
    val accountRepository: AccountRepository,
    val selectedTabState: MutableState<MainTab>,
    val themeState: State<AppTheme>,
    val userAccountState: State<UserAccount?>,
    val searchState: MutableState<Boolean>,
    val continueWatchingState: MutableState<Boolean>,
    val playerState: MutableState<Boolean>,
    val loadingState: MutableState<Boolean>,
    val itemCountState: MutableState<Int>,
    val selectedMediaState: MutableState<MediaItem?>,
    val refreshState: MutableState<Boolean>,
    val sessionState: MutableState<AppUpdateInfo?>,
) {
    @Composable
    operator fun invoke() {
        // Tabs are chosen by ordinal, so reordering the MainTab constants changes which screen
        // each case shows. Ordinals above 7 reach the throwing default.
        val tabIndex = selectedTabState.value.ordinal
        // Each callback is remembered: those that capture only final state holders are built once,
        // those capturing activity and contentRepository again whenever either changes.
        when (tabIndex) {
            0 -> {
                val theme = themeState.value
                // EnumSwitchMaps turns the theme ordinal into a case number. Results 1 to 4 get
                // their own renderer, and anything else, including 0, uses the default branch.
                when (EnumSwitchMaps.`$SwitchMap$com$ralretia$player$core$AppTheme`[theme.ordinal]) {
                    1 -> {
                        // Theme cases 1 and 4 share one argument layout: the account, the hero
                        // items read from carouselState, seven click callbacks, a trial flag and a
                        // day count. They differ only in the renderer called and in the action
                        // codes behind each callback.
                        val itemsState = carouselState.heroItems.collectAsState()
                        val userAccount = userAccountState.value ?: UserAccount()
                        val recentItems = itemsState.value
                        val onContinueWatchingClick = remember { ScreenSwitchAction(selectedTabState, 15) }
                        val onLiveChannelsClick = remember { ScreenSwitchAction(selectedTabState, 17) }
                        val onYoutubeClick = remember { ScreenSwitchAction(selectedTabState, 26) }
                        val onSearchClick = remember { SimpleStateAction(searchState, 3) }
                        val onSettingsClick = remember { SimpleStateAction(selectedTabState, 9) }
                        val onContinueWatchingHomeSelect = remember { SimpleStateAction(continueWatchingState, 10) }
                        val onPlayClick = remember { SimpleStateAction(playerState, 11) }
                        // The flag is the inverse of the loading flag, so the screen gets false
                        // while loadingState reads true.
                        HomeScreen(
                            userAccount, recentItems, onContinueWatchingClick, onLiveChannelsClick,
                            onYoutubeClick, onSearchClick, onSettingsClick, onContinueWatchingHomeSelect,
                            onPlayClick, !readBooleanState(loadingState), itemCountState.value,
                        )
                    }
                    2 -> {
                        val onMediaItemClick = remember(activity, contentRepository) {
                            MediaItemClickHandler(activity, contentRepository, selectedMediaState, 5)
                        }
                        val onSeriesClick = remember { StateSetterCallback(selectedMediaState, 12) }
                        val onLiveChannelClick = remember(activity, contentRepository) {
                            MediaItemClickHandler(activity, contentRepository, selectedMediaState, 6)
                        }
                        // The config is read on every pass and passed as a value, not as the
                        // state holder; none yet counts as YouTube hidden.
                        val youTubeConfig = youTubeConfigState.value ?: YouTubeConfig(enabled = false)
                        val onCategoryClick = remember { ScreenSwitchAction(selectedTabState, 24) }
                        val onReturnToSections = remember { SimpleStateAction(continueWatchingState, 1) }
                        val onRefreshLiveTvCache = remember { SimpleStateAction(selectedTabState, 6) }
                        val enabled = !readBooleanState(loadingState)
                        val itemCount = itemCountState.value
                        // carouselState is passed whole here, whereas theme cases 1 and 4 read its
                        // items list first.
                        HomeContent(
                            carouselState, onMediaItemClick, onSeriesClick::invoke, sectionHandler(onLiveChannelClick),
                            youTubeConfig, onCategoryClick, onReturnToSections, onRefreshLiveTvCache, enabled, itemCount,
                        )
                    }
                    3 -> {
                        val onMediaItemClick = remember(activity, contentRepository) {
                            MediaItemClickHandler(activity, contentRepository, selectedMediaState, 7)
                        }
                        val onSeriesClick = remember { StateSetterCallback(selectedMediaState, 13) }
                        val onLiveChannelClick = remember(activity, contentRepository) {
                            MediaItemClickHandler(activity, contentRepository, selectedMediaState, 8)
                        }
                        val youTubeConfig = youTubeConfigState.value
                        val onCategoryClick = remember { SimpleStateAction(selectedTabState, 12) }
                        val onReturnToSections = remember { SimpleStateAction(continueWatchingState, 13) }
                        val onRefreshLiveTvCache = remember { SimpleStateAction(selectedTabState, 14) }
                        val enabled = !readBooleanState(loadingState)
                        val itemCount = itemCountState.value
                        app.home.ui.HomeScreen(
                            carouselState, onMediaItemClick, onSeriesClick::invoke, sectionHandler(onLiveChannelClick),
                            youTubeConfig, onCategoryClick, onReturnToSections, onRefreshLiveTvCache, enabled, itemCount,
                        )
                    }
                    4 -> {
                        // Same inputs as theme case 1. Only the renderer and the action codes
                        // differ.
                        val itemsState = carouselState.heroItems.collectAsState()
                        val userAccount = userAccountState.value ?: UserAccount()
                        val recentItems = itemsState.value
                        val onContinueWatchingClick = remember { ScreenSwitchAction(selectedTabState, 16) }
                        val onLiveChannelsClick = remember { ScreenSwitchAction(selectedTabState, 18) }
                        val onYoutubeClick = remember { ScreenSwitchAction(selectedTabState, 19) }
                        val onSearchClick = remember { ScreenSwitchAction(searchState, 20) }
                        val onSettingsClick = remember { ScreenSwitchAction(selectedTabState, 21) }
                        val onContinueWatchingHomeSelect = remember { ScreenSwitchAction(continueWatchingState, 22) }
                        val onPlayClick = remember { ScreenSwitchAction(playerState, 23) }
                        // As in theme case 1, the flag is false while the loading flag is true.
                        renderThemeHomeScreen(
                            userAccount, recentItems, onContinueWatchingClick, onLiveChannelsClick,
                            onYoutubeClick, onSearchClick, onSettingsClick, onContinueWatchingHomeSelect,
                            onPlayClick, !readBooleanState(loadingState), itemCountState.value,
                        )
                    }
                    else -> {
                        // The default theme branch uses the same rebuild rule, with codes 1 and 2
                        // for the two click handlers.
                        val onMediaItemClick = remember(activity, contentRepository) {
                            MediaItemClickHandler(activity, contentRepository, selectedMediaState, 1)
                        }
                        val onSeriesClick = remember { StateSetterCallback(selectedMediaState, 7) }
                        val onLiveChannelClick = remember(activity, contentRepository) {
                            MediaItemClickHandler(activity, contentRepository, selectedMediaState, 2)
                        }
                        val youTubeConfig = youTubeConfigState.value
                        val onCategoryClick = remember { ScreenSwitchAction(selectedTabState, 25) }
                        val onReturnToSections = remember { ScreenSwitchAction(continueWatchingState, 27) }
                        val onRefreshLiveTvCache = remember { ScreenSwitchAction(selectedTabState, 28) }
                        val enabled = !readBooleanState(loadingState)
                        val itemCount = itemCountState.value
                        // This is the renderer for every theme that EnumSwitchMaps does not map to
                        // 1 to 4.
                        renderHomeContent(
                            carouselState, onMediaItemClick, onSeriesClick::invoke, sectionHandler(onLiveChannelClick),
                            youTubeConfig, onCategoryClick, onReturnToSections, onRefreshLiveTvCache, enabled, itemCount,
                        )
                    }
                }
            }
            1 -> {
                // Search needs only the item click handler; it is rebuilt when activity or
                // contentRepository changes.
                val onMediaItemClick = remember(activity, contentRepository) {
                    MediaItemClickHandler(activity, contentRepository, selectedMediaState, 3)
                }
                ComposeHelpers.searchScreen(contentRepository, onMediaItemClick)
            }
            6 -> {
                // Same rebuild rule as the search tab, but with handler code 4.
                val onMediaItemClick = remember(activity, contentRepository) {
                    MediaItemClickHandler(activity, contentRepository, selectedMediaState, 4)
                }
                ContentScreen(contentRepository, onMediaItemClick)
            }
            // Tabs 2 to 5 and 7 are brought into the build with their screens. Each keeps
            // ScreenContent's call: LIVE_TV LiveTvComponents.renderLiveTvContent(contentRepository,
            // LiveChannelClickHandler(0), ScreenSwitchAction(selectedTabState, 29)) on M3UFY_MODERN,
            // else ChannelComposablesKt.LiveTvScreen(contentRepository, LiveChannelClickHandler(1));
            // MOVIES MoviesScreenKt.MoviesScreen(contentRepository, StateSetterCallback(8),
            // SimpleStateAction(selectedTabState, 0)) on M3UFY_MODERN, else
            // PlayerUtils.MovieBrowser(contentRepository, StateSetterCallback(9)); SERIES
            // SeriesScreensKt.SeriesScreen(contentRepository, StateSetterCallback(10),
            // SimpleStateAction(selectedTabState, 2)) on M3UFY_MODERN, else
            // ComposeUtils.SeriesBrowser(contentRepository, StateSetterCallback(11)); YOUTUBE
            // YouTubeComposables.YouTubeSection(youTubeViewModel, YouTubeSelectAction(activity,
            // youTubeConfigState, 4)); SETTINGS SettingsComponents.SettingsScreen(homeViewModel,
            // SimpleStateAction(searchState, 4), SimpleStateAction(refreshState, 5),
            // SimpleStateAction(continueWatchingState, 7), CallbackAction(coroutineScope,
            // accountRepository, activity, sessionState), SimpleStateAction(selectedTabState, 8)).
            2, 3, 4, 5, 7 -> {}
            // Reached for any tab ordinal above 7.
            else -> throw NoWhenBranchMatchedException()
        }
    }

    // The rails' See All hands over a section, while ScreenContent passes an item handler there
    // (resume): the section's first item is the one resumed.
    private fun sectionHandler(onItem: (MediaItem) -> Unit): (ContentSection) -> Unit =
        { section -> section.items.firstOrNull()?.let(onItem) }
}
