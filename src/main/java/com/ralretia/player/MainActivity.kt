/*
 * Sets up the landscape, full-screen home activity and routes playback requests to the player
 * activities. onCreate locks the orientation, hides the system bars, reads the shared managers and
 * repositories that RalreTiaApplication built, and creates a CarouselState and a HomeViewModel
 * from them. It applies an optional theme named in the launching intent, then hands everything to
 * HomeScreenContent for rendering. onResume refreshes the continue-watching data and the trial
 * countdown each time the activity comes back. playMedia and playStream choose the movie, live or
 * series player and start it with this activity as the context.
 */
package com.ralretia.player

import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.core.view.WindowCompat
import androidx.core.view.WindowInsetsCompat
import androidx.core.view.WindowInsetsControllerCompat
import androidx.lifecycle.lifecycleScope

import app.actions.HomeScreenContent
import app.viewmodel.CarouselState
import app.viewmodel.HomeViewModel

import android.content.Intent
import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.DeviceCapabilityHelper
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.SeasonItem
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.presentation.player.BoxoLivePlayerActivity
import com.ralretia.player.presentation.player.BoxoMoviePlayerActivity
import com.ralretia.player.presentation.player.BoxoSeriesPlayerActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // --- Simple Orientation Logic ---
        // TVs -> Landscape (0)
        // Phones/Tablets -> Sensor landscape (6) (Auto-flip both ways)
        try {
            if (DeviceCapabilityHelper.isTvDevice(this)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        } catch (_: Throwable) {
            // If the TV check throws, plain landscape is requested instead; a failure there is
            // ignored too, so onCreate still goes on.
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } catch (_: Throwable) {}
        }

        runCatching {
            WindowCompat.setDecorFitsSystemWindows(window, false)
            val decorView = window.decorView
            
            // Build the appropriate insets controller for the API level
            val w = window
            // API 30 (R) and up get the Api30 controller; lower levels get the legacy one.
            val insetsController = WindowCompat.getInsetsController(w, decorView)
            // Because of the edge-to-edge call above, content fills the area the bars leave; a
            // swipe shows the bars for a short time, after which they hide again.
            insetsController.hide(WindowInsetsCompat.Type.systemBars())
            insetsController.systemBarsBehavior = WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
        }.onFailure {
            // If the compat controller path throws anywhere, the deprecated visibility flags are
            // set instead, and any failure there is ignored.
            runCatching {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            }.onFailure {}
        }

        // This cast throws if the application object is not a RalreTiaApplication.
        val app = application as RalreTiaApplication
        // These lateinit fields are assigned in RalreTiaApplication.onCreate, which runs before
        // any activity is created.
        val deviceManager = app.deviceManager
        val playlistManager = app.playlistManager
        val themeManager = app.themeManager
        val contentRepository = app.contentRepository
        val accountRepository = app.accountRepository
        // Both objects are built again on each onCreate, so a recreated activity gets new
        // instances; they go to HomeScreenContent as homeCallbacks and searchState.
        val carouselState = CarouselState(contentRepository, accountRepository)
        val homeViewModel = HomeViewModel(themeManager, accountRepository, contentRepository)

        // Check for theme override
        val themeOverride = intent.getStringExtra("theme_override")
        if (themeOverride != null) {
            try {
                // valueOf needs the exact constant name: a name that matches no AppTheme constant
                // throws IllegalArgumentException, and the empty catch drops the override.
                // setTheme runs in a coroutine that is cancelled when the activity is destroyed.
                val theme = AppTheme.valueOf(themeOverride)
                lifecycleScope.launch {
                    themeManager.setTheme(theme)
                }
            } catch (_: Exception) {
            }
        }

        // Setup Compose content directly
        setContent {
            // HomeScreenContent is constructed with the shared objects and this activity, and the
            // trailing () invokes the result inside the composition.
            HomeScreenContent(
                themeManager = themeManager,
                accountRepository = accountRepository,
                playlistManager = playlistManager,
                deviceManager = deviceManager,
                contentRepository = contentRepository,
                activity = this,
                homeCallbacks = carouselState,
                searchState = homeViewModel
            )()
        }
    }

    override fun onResume() {
        super.onResume()
        
        // Auto-Refresh Continue Watching & Trial when returning to the app
        val app = application as? RalreTiaApplication
        // These are safe calls: if the application is not a RalreTiaApplication, the cast gives
        // null and both refreshes are skipped instead of throwing as the cast in onCreate does.
        app?.contentRepository?.refreshContinueWatching(this)
        app?.deviceManager?.refreshTrialCountdown()

        val lastData = app?.accountRepository?.lastUserData

        if (lastData == null) {
            CoroutineScope(Dispatchers.IO).launch {
            }
        }
    }

    // Series are played by episode from their detail screen (playStream)
    fun playMedia(media: MediaItem, contentRepository: ContentRepository) {
        when (media.type) {
            MediaType.MOVIE -> BoxoMoviePlayerActivity.start(this, media)
            // The live player gets the value of liveChannels at the moment of the call, not a
            // stream that keeps updating.
            MediaType.LIVE_STREAM -> BoxoLivePlayerActivity.start(this, media, contentRepository.liveChannels.value)
            MediaType.SERIES -> {}
        }
    }

    fun playStream(series: MediaItem, seasonNumber: Int, episode: EpisodeItem) {
        // When the series has no season with this number, a one-episode season is built;
        // seasonNumber 2 gives the title "Season 2", holding only this episode.
        val season = series.seasons.find { it.seasonNumber == seasonNumber }
            ?: SeasonItem(seasonNumber, "Season $seasonNumber", listOf(episode))
        BoxoSeriesPlayerActivity.start(this, series, season, episode)
    }
}
