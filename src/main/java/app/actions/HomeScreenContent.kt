/*
 * Builds the state behind the app's root screen in Compose and hands it to AppRootContent. It
 * collects the theme, account, playlist and device flows and keeps the overlay, tab and dialog
 * flags in remembered MutableStates, which the root both reads and writes. An effect keyed on a
 * run counter syncs with the backend on first composition and on each retry, then recomputes the
 * activation and pricing flags. A BackHandler closes open overlays in a fixed order. The
 * companion's helpers send a clicked or resumed media item either to a player activity or to the
 * detail-screen state.
 */
package app.actions

import androidx.activity.compose.BackHandler
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import com.ralretia.player.MainActivity
import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.AppThemes
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.core.DeviceManager
import com.ralretia.player.core.ThemeManager
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.SeasonItem
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import com.ralretia.player.data.repository.YouTubeRepository
import app.home.sections.MainTab
import app.viewmodel.AccountService
import app.viewmodel.CarouselState
import app.viewmodel.HomeViewModel
import app.viewmodel.YouTubeViewModel
import app.actions.AppRootContent
import kotlinx.coroutines.CancellationException

/**
 * Of the injected view models, homeCallbacks goes to the root as mediaViewModel and searchState as
 * homeViewModel.
 */
class HomeScreenContent(
    private val themeManager: ThemeManager,
    private val accountRepository: AccountRepository,
    private val playlistManager: PlaylistManager,
    private val deviceManager: DeviceManager,
    private val contentRepository: ContentRepository,
    private val activity: MainActivity,
    private val homeCallbacks: CarouselState,
    private val searchState: HomeViewModel
) {
    /**
     * All state below lives in remember, so it lasts across recompositions but starts again if
     * this call leaves the composition.
     */
    @Composable
    operator fun invoke() {
        // CINEMATIC is shown until the flow emits; the State object itself is kept because the
        // root takes it rather than a value.
        val currentThemeState = themeManager.currentTheme.collectAsState(initial = AppTheme.CINEMATIC)
        val currentTheme by currentThemeState
        // Passed on as a State so that the root's reads of the account recompose when it changes.
        val accountState = accountRepository.account.collectAsState()
        val playlistsState = playlistManager.playlists.collectAsState()
        val playlists by playlistsState
        // Prefers the playlist flagged active, else the first one, e.g. [A, B(active)] gives B and
        // [A, B] with none active gives A; an empty list gives null.
        val activePlaylist = playlists.find { it.isActive } ?: playlists.firstOrNull()
        // These three collected values serve only as remember keys and seeds for the root's
        // writable copies below.
        val isAccessBlocked by deviceManager.isAccessBlockedFlow.collectAsState()
        val trialDaysRemaining by deviceManager.trialDaysRemainingFlow.collectAsState()
        val isActivated by deviceManager.isActivatedFlow.collectAsState()
        // The root screen writes these; each starts again from the device's flow when that changes
        val licenseExpired = remember(isAccessBlocked) { mutableStateOf(isAccessBlocked) }
        val isActivatedState = remember(isActivated) { mutableStateOf(isActivated) }
        val daysRemaining = remember(trialDaysRemaining) { mutableStateOf(trialDaysRemaining) }
        val coroutineScope = rememberCoroutineScope()

        // Set back to true after each successful backend sync.
        var isSidebarVisible by remember { mutableStateOf(true) }
        var showRenewalBanner by remember { mutableStateOf(false) }
        // Starts from the local activation check so the first frame doesn't wait for the backend
        // sync. The activation screen is for a device with neither activation nor a running trial.
        val showActivationState = remember { mutableStateOf(!deviceManager.isActivated && !deviceManager.isTrialActive) }
        var showActivationDialog by showActivationState
        // Unlike the activation screen, pricing is shown during a running trial too: trial active
        // and not activated gives activation false and pricing true.
        val showPricingState = remember { mutableStateOf(!deviceManager.isActivated) }
        var showPricingScreen by showPricingState
        // True until the first backend sync below has finished
        val isCheckingDevice = remember { mutableStateOf(true) }
        // Raised by a failed sync; Retry Connection lowers it and runs the check again
        val connectionError = remember { mutableStateOf(false) }
        // Only a restart key for the sync effect; its number is never read, so incrementing it is
        // what triggers a new check.
        val checkRuns = remember { mutableStateOf(0) }
        // Stays null until the refresh run fills it in.
        val updateInfo = remember { mutableStateOf<AppUpdateInfo?>(null) }
        val showRefreshDialog = remember { mutableStateOf(false) }
        // Remembered so the root keeps one AccountService across recompositions.
        val accountService = remember { AccountService() }

        // Error dialog state
        var errorDialogState by remember { mutableStateOf<ErrorDialogState?>(null) }

        val showPlaylistDialogState = remember { mutableStateOf(false) }
        var showPlaylistDialog by showPlaylistDialogState
        var showEPGScreen by remember { mutableStateOf(false) }

        // Help dialog state
        val showHelpDialogState = remember { mutableStateOf(false) }
        var showHelpDialog by showHelpDialogState

        val showSettingsState = remember { mutableStateOf(false) }
        var showSettingsScreen by showSettingsState
        val showExitState = remember { mutableStateOf(false) }
        var showExitDialog by showExitState
        // Computed once, with the playlist active at first composition; no playlist means false.
        // The effect below keeps it current afterwards.
        val hasValidCacheState = remember {
            mutableStateOf(
                activePlaylist != null && contentRepository.isCacheValidForPlaylist(
                    activity,
                    activePlaylist
                )
            )
        }
        var hasValidCache by hasValidCacheState

        // Re-verify cache validity when active playlist changes
        LaunchedEffect(activePlaylist?.id) {
            // A playlist that turns null leaves the flag at its last value.
            if (activePlaylist != null) {
                hasValidCache = contentRepository.isCacheValidForPlaylist(activity, activePlaylist)
            }
        }

        // Current tab for navigation
        val currentTabState = remember { mutableStateOf(MainTab.HOME) }
        var currentTab by currentTabState

        // Media item whose detail screen is open
        val selectedMediaState = remember { mutableStateOf<MediaItem?>(null) }
        var selectedMediaForDetail by selectedMediaState

        // Built from the application context and remembered, so the view model and the config flow
        // share one repository instance.
        val youtubeRepository = remember { YouTubeRepository(activity.applicationContext) }
        val youtubeViewModel = remember { YouTubeViewModel(youtubeRepository) }

        // Observe YouTube feature configuration
        val youtubeConfigState = youtubeRepository.config.collectAsState()
        val youtubeConfig by youtubeConfigState

        // When the YouTube section gets hidden, leave its tab
        LaunchedEffect(youtubeConfig.enabled, youtubeConfig.showSection) {
            // Both fields must be exactly true; any other value in either hides the section.
            val youtubeVisible = youtubeConfig.enabled == true && youtubeConfig.showSection == true
            // Only the YouTube tab is left; any other tab stays as it is.
            if (!youtubeVisible && currentTab == MainTab.YOUTUBE) {
                currentTab = MainTab.HOME
            }
        }

        // Sync account and activation state with the backend on first composition
        // and again on each Retry Connection
        LaunchedEffect(checkRuns.value) {
            try {
                // The sync, the YouTube config and the update check; a device the backend has
                // blocked leaves the activation screen for the licence-expired screen.
                AccountRefreshCoroutine(
                    accountRepository, deviceManager, isCheckingDevice, isCheckingDevice,
                    connectionError, youtubeRepository, updateInfo, showActivationState,
                ).invoke(this)
                // The device flags are read fresh after the refresh. Example: not activated, trial
                // over and not blocked gives activation true and pricing true; a blocked device
                // gives activation false.
                val activated = deviceManager.isActivated
                showActivationDialog = !activated && !deviceManager.isTrialActive && !deviceManager.isAccessBlocked
                showPricingScreen = !activated
                // A completed sync also brings the sidebar back and dismisses any error dialog.
                isSidebarVisible = true
                errorDialogState = null
            } catch (e: CancellationException) {
                // Rethrown so the coroutine can end when checkRuns changes or the screen leaves;
                // the Throwable branch below would otherwise swallow the cancellation.
                throw e
            } catch (t: Throwable) {
                // Keep the current state when the sync fails
            } finally {
                // Runs after success and failure alike, so the device-check screen never stays up
                // after a run ends.
                isCheckingDevice.value = false
            }
        }

        // Back is intercepted while an overlay or a non-home tab is showing
        val isOverlayActive = showExitDialog
                || showSettingsScreen
                || showHelpDialog
                || selectedMediaForDetail != null
                || showPlaylistDialog
                || showEPGScreen
                || currentTab != MainTab.HOME
                || (!showPricingScreen && hasValidCache)

        // The last term of the condition keeps the handler on even on a bare home tab once pricing
        // is passed and content is cached, so system back does not finish the activity there.
        BackHandler(enabled = isOverlayActive) {
            // Close the topmost overlay; otherwise back is consumed and the home screen stays open
            when {
                // Only the first matching branch runs per press. With settings and a detail screen
                // both open, the first back closes settings and the second closes the detail.
                showExitDialog -> showExitDialog = false
                showSettingsScreen -> showSettingsScreen = false
                showHelpDialog -> showHelpDialog = false
                selectedMediaForDetail != null -> selectedMediaForDetail = null
                // With no playlists the dialog stays open, and the later branches are not reached,
                // so the EPG and the tab stay too.
                showPlaylistDialog -> if (playlists.isNotEmpty()) showPlaylistDialog = false
                showEPGScreen -> showEPGScreen = false
                currentTab != MainTab.HOME -> currentTab = MainTab.HOME
            }
        }

        // The root takes its flags from the state above: the settings overlay is its playlist
        // manager, the help dialog its account dialog, the valid cache its loaded content, and the
        // first sync its device check.
        AppThemes.applyTheme(currentTheme) {
            // Every flag goes in as its MutableState, so the root's writes land in this screen's
            // state. The retry callback clears the error, shows the check, then bumps the counter
            // that restarts the sync effect; isCheckingDevice serves as both isCheckingDevice and
            // isSyncing.
            AppRootContent(
                deviceManager = deviceManager,
                viewModel = accountService,
                accountRepository = accountRepository,
                activity = activity,
                playlists = playlistsState,
                playlistManager = playlistManager,
                contentRepository = contentRepository,
                playlist = activePlaylist,
                updateInfo = updateInfo,
                showActivation = showActivationState,
                isCheckingDevice = isCheckingDevice,
                connectionError = connectionError,
                onRetryConnection = {
                    connectionError.value = false
                    isCheckingDevice.value = true
                    checkRuns.value++
                },
                licenseExpired = licenseExpired,
                isActivated = isActivatedState,
                daysRemaining = daysRemaining,
                showSetup = showPricingState,
                isSyncing = isCheckingDevice,
                showPlaylistSelection = showPlaylistDialogState,
                showPlaylistManager = showSettingsState,
                contentLoaded = hasValidCacheState,
                selectedMediaItem = selectedMediaState,
                homeViewModel = searchState,
                mediaViewModel = homeCallbacks,
                youTubeConfig = youtubeConfigState,
                youTubeViewModel = youtubeViewModel,
                selectedTab = currentTabState,
                appTheme = currentThemeState,
                userAccount = accountState,
                showRefreshDialog = showRefreshDialog,
                showExitDialog = showExitState,
                showAccountDialog = showHelpDialogState
            )
        }
    }

    /**
     * The helpers take the activity, repository and state as parameters because they have no
     * screen instance to read them from.
     */
    companion object {
        // The setters of the screen's delegated flags, as the action classes call them
        @JvmStatic
        fun setDialogVisible(state: MutableState<Boolean>, visible: Boolean) { state.value = visible }

        @JvmStatic
        fun setMenuVisible(state: MutableState<Boolean>, visible: Boolean) { state.value = visible }

        @JvmStatic
        fun setSectionVisible(state: MutableState<Boolean>, visible: Boolean) { state.value = visible }

        @JvmStatic
        fun setBannerVisible(state: MutableState<Boolean>, visible: Boolean) { state.value = visible }

        /**
         * Movies and live streams open their player at once; a series only sets the detail state,
         * which the root then shows.
         */
        fun onMediaItemClick(
            activity: MainActivity,
            contentRepository: ContentRepository,
            selectedMediaForDetail: MutableState<MediaItem?>,
            mediaItem: MediaItem
        ) {
            when (mediaItem.type) {
                MediaType.MOVIE -> com.ralretia.player.presentation.player.BoxoMoviePlayerActivity.start(activity, mediaItem)
                // The live player gets the channel list as it stands at the moment of the click.
                MediaType.LIVE_STREAM -> com.ralretia.player.presentation.player.BoxoLivePlayerActivity.start(activity, mediaItem, contentRepository.liveChannels.value)
                MediaType.SERIES -> {
                    // Series use the detail screen (selectedMediaForDetail)
                    selectedMediaForDetail.value = mediaItem
                }
            }
        }

        /**
         * Unlike a click, a resume tries to continue playback from known stream data and falls
         * back to the detail screen.
         */
        fun resumeMediaItem(
            activity: MainActivity,
            contentRepository: ContentRepository,
            selectedMediaForDetail: MutableState<MediaItem?>,
            mediaItem: MediaItem
        ) {
            when (mediaItem.type) {
                MediaType.MOVIE -> {
                    // Resume directly in the player when a stream URL is known, else open the detail screen
                    val resolved = (contentRepository.movies.value.find { it.id == mediaItem.id } ?: mediaItem)
                        .takeIf { it.streamUrl.isNotBlank() } ?: mediaItem
                    // The catalogue copy is used when it has a stream URL, else the passed item.
                    // Example: a catalogue copy with URL "x" plays; with both URLs blank, the
                    // detail screen opens with the passed item.
                    if (resolved.streamUrl.isNotBlank()) {
                        com.ralretia.player.presentation.player.BoxoMoviePlayerActivity.start(activity, resolved)
                    } else {
                        selectedMediaForDetail.value = resolved
                    }
                }
                MediaType.LIVE_STREAM -> {
                    com.ralretia.player.presentation.player.BoxoLivePlayerActivity.start(activity, mediaItem, contentRepository.liveChannels.value)
                }
                MediaType.SERIES -> {
                    // The latest saved progress for this series id; null when nothing has been
                    // saved.
                    val record = com.ralretia.player.core.PlaybackProgressManager.getInstance(activity)
                        .getLatestSeriesRecord(mediaItem.id)
                    // The catalogue copy is preferred so that its seasons and episodes are
                    // available for the lookups below.
                    val resolvedSeries = contentRepository.series.value.find { it.id == mediaItem.id } ?: mediaItem
                    // Playback resumes only when the record holds a non-blank stream URL;
                    // otherwise the series' detail screen opens.
                    if (record != null && record.streamUrl.isNotBlank()) {
                        // A record without season or episode numbers resumes season 1, episode 1.
                        val sNum = record.seasonNumber ?: 1
                        val eNum = record.episodeNumber ?: 1
                        // Build season manually if not found
                        val season = resolvedSeries.seasons.find { it.seasonNumber == sNum }
                            ?: SeasonItem(sNum, "Season $sNum", emptyList())
                        // An episode matches by number or by the record's episode id. If none
                        // matches, one is built from the record: season 2, episode 5 with no id
                        // and no title becomes "ep_2_5" titled "Episode 5", with an empty string
                        // field and the record's URL.
                        val episode = season.episodes.find { it.episodeNumber == eNum || (record.episodeId != null && it.id == record.episodeId) }
                            ?: EpisodeItem(
                                record.episodeId ?: "ep_${sNum}_${eNum}",
                                eNum,
                                record.episodeTitle ?: "Episode $eNum",
                                "",
                                record.streamUrl
                            )
                        // The player gets the resolved series together with the found or built
                        // season and episode.
                        com.ralretia.player.presentation.player.BoxoSeriesPlayerActivity.start(activity, resolvedSeries, season, episode)
                    } else {
                        // Without a usable record, the catalogue copy of the series opens in the
                        // detail screen.
                        selectedMediaForDetail.value = resolvedSeries
                    }
                }
            }
        }
    }
}
