/*
 * Chooses which full-screen view to compose from a chain of caller-owned state flags, then draws
 * the update, account, refresh and exit dialogs on top. The branches are tested in a fixed order
 * and the first true one wins: activation, device check, connection error, expired licence, setup,
 * the playlist/content flow, and finally playlist selection. Callbacks passed to each screen only
 * flip these flags, and the recomposition that follows moves the user to the next screen. The
 * content flow shows a refresh dialog, the playlist manager or a media detail view before it shows
 * the main content, which is wrapped in a layout chosen by theme and tab.
 */
package app.actions

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import app.compose.AppComposables
import app.home.sections.MainTab
import app.playlist.manager.PlaylistManagerScreen
import app.playlist.selection.PlaylistSelectionScreen
import app.playlist.ui.MediaDetailScreen
import app.playlist.ui.renderActivationScreen
import app.ui.auth.AuthScreens
import app.ui.common.ExitConfirmDialog
import app.ui.helpers.ComposeHelpers
import app.ui.main.PlayerUtils.Companion.updateDialog as AppUpdateDialog
import app.ui.main.MainContent
import app.ui.main.PlaylistRefreshDialog
import app.ui.screens.ActivationScreen
import app.ui.screens.CinematicHomeLayout
import app.ui.screens.LicenseExpiredScreen
import app.ui.screens.ModernHomeLayout
import app.ui.screens.TabNavigationLayout
import app.viewmodel.AccountService
import app.viewmodel.CarouselState
import app.viewmodel.HomeViewModel
import app.viewmodel.YouTubeViewModel
import com.ralretia.player.MainActivity
import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.AppUpdateInfo
import com.ralretia.player.core.DeviceManager
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager

/**
 * Every MutableState parameter is owned by the caller and is only read or written here, so the
 * same flags can also be changed from inside MainContent and the screens it is given to.
 */
@Composable
fun AppRootContent(
    deviceManager: DeviceManager,
    viewModel: AccountService,
    accountRepository: AccountRepository,
    activity: MainActivity,
    playlists: State<List<Playlist>>,
    playlistManager: PlaylistManager,
    contentRepository: ContentRepository,
    playlist: Playlist?,
    updateInfo: MutableState<AppUpdateInfo?>,
    showActivation: MutableState<Boolean>,
    isCheckingDevice: State<Boolean>,
    connectionError: State<Boolean>,
    onRetryConnection: () -> Unit,
    licenseExpired: MutableState<Boolean>,
    isActivated: MutableState<Boolean>,
    daysRemaining: MutableState<Int>,
    showSetup: MutableState<Boolean>,
    isSyncing: MutableState<Boolean>,
    showPlaylistSelection: MutableState<Boolean>,
    showPlaylistManager: MutableState<Boolean>,
    contentLoaded: MutableState<Boolean>,
    selectedMediaItem: MutableState<MediaItem?>,
    homeViewModel: HomeViewModel,
    mediaViewModel: CarouselState,
    youTubeConfig: State<YouTubeConfig?>,
    youTubeViewModel: YouTubeViewModel,
    selectedTab: MutableState<MainTab>,
    appTheme: State<AppTheme>,
    userAccount: State<UserAccount?>,
    showRefreshDialog: MutableState<Boolean>,
    showExitDialog: MutableState<Boolean>,
    showAccountDialog: MutableState<Boolean>
) {
    // The update dialog is composed before the screen chain whenever updateInfo holds a value, so
    // it can appear alongside any screen.
    Surface(modifier = Modifier.fillMaxSize()) {
        // Reading the state once into a local lets the null check smart-cast, and both callbacks
        // capture the same non-null info.
        val info = updateInfo.value
        if (info != null) {
            // The two UpdatePromptAction calls differ only in argument order, which selects
            // different overloads; both receive the updateInfo holder.
            AppUpdateDialog(
                info,
                onConfirm = UpdatePromptAction(activity, info, updateInfo),
                onDismiss = UpdatePromptAction(info, activity, updateInfo)
            )
        }

        // Set by the licence-expired screen's coupon button: the setup card opens with the dialog
        val couponFromExpiry = remember { mutableStateOf(false) }

        // Activation is tested first, so once showActivation is set (as the expired screen's reset
        // does) it overrides every later branch, including the device check.
        if (showActivation.value) {
            ActivationScreen(deviceManager.macAddress, deviceManager.getDeviceKey())
        } else if (isCheckingDevice.value) {
            // While the device check runs, the loading screen shows the MAC address and device
            // key.
            AuthScreens.AuthGateLoadingScreen(deviceManager.macAddress, deviceManager.getDeviceKey())
        } else if (connectionError.value) {
            // A failed check holds the gate until it is retried or the app is closed
            AuthScreens.AuthConnectionErrorScreen(onRetryConnection, { activity.finish() })
        } else if (licenseExpired.value && !isActivated.value && !deviceManager.isTrialActive
            && (deviceManager.serverDeviceStatus == null || daysRemaining.value <= 0)
        ) {
            // The expired screen needs all of these: expired, not activated, no trial, and either
            // no server status or no days left. For example, with licenseExpired true, a non-null
            // server status and daysRemaining 3, this branch is skipped and the setup or content
            // branches are tested.
            LicenseExpiredScreen(
                {
                    // The account is reset before the flags change, and setting showActivation
                    // makes the first branch take over on the next composition.
                    viewModel.resetAccount(accountRepository)
                    licenseExpired.value = false
                    showActivation.value = true
                },
                { activity.finish() },
                {
                    // The setup card shows next, its expired stage offering only the coupon and Exit
                    licenseExpired.value = false
                    // isActivated was false to reach this screen, so the setup branch below is the
                    // one that matches next.
                    showSetup.value = true
                    // This flag is passed as openCoupon, so the setup card opens straight on the
                    // coupon dialog.
                    couponFromExpiry.value = true
                }
            )
        } else if (showSetup.value && !isActivated.value) {
            // The second argument tells the setup card whether any playlist exists yet.
            renderActivationScreen(
                deviceManager,
                playlists.value.isNotEmpty(),
                isSyncing.value,
                {
                    // When playlists already exist, clearing showSetup lets the content branch
                    // take over. With none, selection is forced instead.
                    showSetup.value = false
                    if (playlists.value.isEmpty()) showPlaylistSelection.value = true
                },
                {
                    // This path always goes to playlist selection, whether or not playlists exist.
                    showSetup.value = false
                    showPlaylistSelection.value = true
                },
                RedeemCouponCoroutine(accountRepository),
                openCoupon = couponFromExpiry.value,
            )
        } else if (!showPlaylistSelection.value && (playlists.value.isNotEmpty() || showSetup.value)) {
            // Until content is loaded, the refresh dialog for the current playlist is shown first.
            // It is skipped when no playlist is given or the manager is open, so the manager can
            // take the screen.
            if (!contentLoaded.value && playlist != null && !showPlaylistManager.value) {
                PlaylistRefreshDialog(
                    playlist,
                    contentRepository,
                    accountRepository,
                    playlistManager,
                    { contentLoaded.value = true },
                    { showPlaylistManager.value = true }
                )
            } else if (showPlaylistManager.value) {
                // The first callback sets showPlaylistSelection, which makes the content-branch
                // condition false, so selection is shown. The second closes the manager and clears
                // contentLoaded, so the refresh dialog runs again. The third only closes the
                // manager.
                PlaylistManagerScreen(
                    playlistManager,
                    contentRepository,
                    { showPlaylistSelection.value = true },
                    {
                        showPlaylistManager.value = false
                        contentLoaded.value = false
                    },
                    { showPlaylistManager.value = false }
                )
            } else if (selectedMediaItem.value != null) {
                // The value read here is the same one just checked in this composition.
                val item = selectedMediaItem.value!!
                MediaDetailScreen(
                    item,
                    { media: MediaItem ->
                        selectedMediaItem.value = media
                        // Playing also keeps the played item as the selected one, so the detail
                        // screen stays on it.
                        activity.playMedia(media, contentRepository)
                    },
                    { selectedMediaItem.value = null },
                    { media: MediaItem ->
                        contentRepository.toggleFavorite(media)
                        // After toggling, the item is written back so the detail screen is driven
                        // by the state again.
                        selectedMediaItem.value = media
                    },
                    { media: MediaItem, seasonNumber: Int, episode: EpisodeItem -> activity.playStream(media, seasonNumber, episode) },
                    contentRepository,
                    playlist
                )
            } else {
                // The main content is held as a lambda so each theme's layout can host it, or it
                // can be called directly.
                val mainContent: @Composable () -> Unit = {
                    MainContent(
                        homeViewModel,
                        activity,
                        contentRepository,
                        mediaViewModel,
                        youTubeConfig,
                        youTubeViewModel,
                        viewModel,
                        accountRepository,
                        selectedTab,
                        appTheme,
                        userAccount,
                        showPlaylistManager,
                        showRefreshDialog,
                        showExitDialog,
                        isActivated,
                        daysRemaining,
                        selectedMediaItem,
                        showAccountDialog,
                        updateInfo
                    )
                }
                // Each theme wraps the main content in its own navigation layout
                if (appTheme.value == AppTheme.M3UFY_MODERN) {
                    // The modern theme wraps only the home tab in its layout. Every other tab gets
                    // the main content without a wrapper.
                    if (selectedTab.value == MainTab.HOME) {
                        ModernHomeLayout(
                            selectedTab.value,
                            { tab: MainTab -> selectedTab.value = tab },
                            userAccount.value,
                            { showAccountDialog.value = true },
                            { showRefreshDialog.value = true },
                            mainContent
                        )
                    } else {
                        mainContent()
                    }
                } else if (appTheme.value == AppTheme.TASSILI_GLASS) {
                    // In this theme the live TV, movies and series tabs get tab navigation. Other
                    // tabs get the main content without a wrapper.
                    if (selectedTab.value in listOf(MainTab.LIVE_TV, MainTab.MOVIES, MainTab.SERIES)) {
                        TabNavigationLayout(
                            selectedTab.value,
                            { tab: MainTab -> selectedTab.value = tab },
                            mainContent
                        )
                    } else {
                        mainContent()
                    }
                } else if (appTheme.value == AppTheme.CINEMATIC) {
                    // Cinematic theme: the three media tabs get tab navigation, settings is shown
                    // bare, and every other tab (home, for example) uses the cinematic home layout
                    // built from the YouTube config.
                    if (selectedTab.value in listOf(MainTab.LIVE_TV, MainTab.MOVIES, MainTab.SERIES)) {
                        TabNavigationLayout(
                            selectedTab.value,
                            { tab: MainTab -> selectedTab.value = tab },
                            mainContent
                        )
                    } else if (selectedTab.value == MainTab.SETTINGS) {
                        mainContent()
                    } else {
                        CinematicHomeLayout(
                            selectedTab.value,
                            { tab: MainTab -> selectedTab.value = tab },
                            youTubeConfig.value,
                            { showAccountDialog.value = true },
                            { showRefreshDialog.value = true },
                            mainContent
                        )
                    }
                } else if (appTheme.value == AppTheme.THEME_5) {
                    // This theme follows the same tab rules as the glass theme.
                    if (selectedTab.value in listOf(MainTab.LIVE_TV, MainTab.MOVIES, MainTab.SERIES)) {
                        TabNavigationLayout(
                            selectedTab.value,
                            { tab: MainTab -> selectedTab.value = tab },
                            mainContent
                        )
                    } else {
                        mainContent()
                    }
                } else {
                    // Any theme not matched above falls back to this layout scheme, which matches
                    // the cinematic rules but uses the navigation scaffold.
                    if (selectedTab.value in listOf(MainTab.LIVE_TV, MainTab.MOVIES, MainTab.SERIES)) {
                        // The live TV, movies and series tabs use tab navigation here as well.
                        TabNavigationLayout(
                            selectedTab.value,
                            { tab: MainTab -> selectedTab.value = tab },
                            mainContent
                        )
                    } else if (selectedTab.value == MainTab.SETTINGS) {
                        mainContent()
                    } else {
                        // A missing account is replaced by a default UserAccount, so the scaffold
                        // always receives one.
                        AppComposables.NavigationScaffold(
                            selectedTab.value,
                            { tab: MainTab -> selectedTab.value = tab },
                            userAccount.value ?: UserAccount(),
                            { showAccountDialog.value = true },
                            youTubeConfig.value,
                            { showRefreshDialog.value = true },
                            mainContent
                        )
                    }
                }
            }
        } else {
            // This screen is reached when selection was requested, or when no playlist exists and
            // setup is not showing.
            PlaylistSelectionScreen(
                deviceManager,
                playlistManager,
                contentRepository,
                accountRepository,
                {
                    // Once a playlist is chosen, both flags are cleared and contentLoaded is
                    // reset, so the content branch opens on the refresh dialog to load it.
                    showPlaylistSelection.value = false
                    showPlaylistManager.value = false
                    contentLoaded.value = false
                },
                // Going back is only possible when a playlist already exists
                if (playlists.value.isNotEmpty()) {
                    { showPlaylistSelection.value = false }
                } else {
                    // With no playlists, clearing the flag alone would lead back here anyway,
                    // because the content branch needs playlists or setup.
                    null
                }
            )
        }

        // These dialogs are composed after the screen chain, so they can appear over any screen,
        // including activation and setup.
        // Without an account there is nothing to show.
        val account = userAccount.value
        if (showAccountDialog.value && account != null) {
            // Dismissing only clears the flag. The account itself is left unchanged.
            ComposeHelpers.accountDialog(account, { showAccountDialog.value = false })
        }

        if (showRefreshDialog.value) {
            // Unlike the refresh dialog in the content flow, this one is given the playlist even
            // when it is null.
            PlaylistRefreshDialog(
                playlist,
                contentRepository,
                accountRepository,
                playlistManager,
                {
                    // Clearing contentLoaded makes the content flow show its own refresh dialog
                    // next, as long as a playlist is set and the manager is closed.
                    contentLoaded.value = false
                    showRefreshDialog.value = false
                },
                { showRefreshDialog.value = false }
            )
        }

        if (showExitDialog.value) {
            ExitConfirmDialog(
                {
                    // The flag is cleared before the activity finishes, so the dialog does not
                    // stay up while the app closes.
                    showExitDialog.value = false
                    activity.finish()
                },
                { showExitDialog.value = false }
            )
        }
    }
}
