package com.ralretia.player

import androidx.activity.compose.setContent
import androidx.lifecycle.lifecycleScope

import app.actions.HomeScreenContent
import app.ui.auth.setLightStatusBars
import app.viewmodel.CarouselState
import app.viewmodel.HomeViewModel

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View

import text.BaseActivity

import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.DeviceCapabilityHelper

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class MainActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // --- Simple Orientation Logic ---
        // TVs -> Landscape (0)
        // Phones/Tablets -> Sensor landscape (6) (Auto-flip both ways)
        try {
            // TVs are fixed to landscape. Other devices use sensor landscape, which can flip
            // either way but never turns portrait.
            if (DeviceCapabilityHelper.isTvDevice(this)) {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } else {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE
            }
        } catch (_: Throwable) {
            // If the capability check throws, plain landscape is still requested, and a failure
            // there is ignored.
            try {
                requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            } catch (_: Throwable) {}
        }

        runCatching {
            setLightStatusBars(window, false)
            val decorView = window.decorView
            
            // Build the appropriate insets controller for the API level
            val w = window
            // API 30 (R) and up use the Api30 controller; lower levels use the legacy one.
            val insetsController = if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.R) {
                app.views.InsetsControllerApi30(w, app.insets.InsetsHelper(decorView))
            } else {
                app.views.InsetsControllerLegacy(w, app.insets.InsetsHelper(decorView))
            }
            insetsController.update()
            insetsController.reset()
        }.onFailure {
            // If any step above throws, the deprecated systemUiVisibility flags request sticky
            // immersive full screen instead, and errors from that are dropped too.
            runCatching {
                @Suppress("DEPRECATION")
                window.decorView.systemUiVisibility = (View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY or View.SYSTEM_UI_FLAG_FULLSCREEN or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION)
            }.onFailure {}
        }

        // This cast throws if the application object is not a RalreTiaApplication.
        val app = application as RalreTiaApplication
        val deviceManager = app.deviceManager
        val playlistManager = app.playlistManager
        val themeManager = app.themeManager
        val contentRepository = app.contentRepository
        val accountRepository = app.accountRepository
        // These are created on every onCreate, so a recreated activity gets new instances.
        val carouselState = CarouselState(contentRepository, accountRepository)
        val homeViewModel = HomeViewModel(themeManager, accountRepository, contentRepository)

        // Check for theme override
        val themeOverride = intent.getStringExtra("theme_override")
        // Only a string that exactly matches an AppTheme constant name is applied. For any other
        // value, valueOf throws, the error is ignored and the current theme is kept.
        if (themeOverride != null) {
            try {
                val theme = AppTheme.valueOf(themeOverride)
                // This runs in lifecycleScope, so it is cancelled if the activity is destroyed
                // first.
                lifecycleScope.launch {
                    themeManager.setTheme(theme)
                }
            } catch (_: Exception) {
            }
        }

        // Setup Compose content directly
        setContent {
            HomeScreenContent(
                themeManager = themeManager,
                accountRepository = accountRepository,
                playlistManager = playlistManager,
                deviceManager = deviceManager,
                contentRepository = contentRepository,
                parentActivity = this,
                carouselState = carouselState,
                homeViewModel = homeViewModel
            )
        }
    }

    override fun onResume() {
        super.onResume()
        
        // Auto-Refresh Continue Watching & Trial when returning to the app
        val app = application as? RalreTiaApplication
        app?.contentRepository?.refreshContinueWatching(this)
        app?.deviceManager?.refreshTrialCountdown()

        val lastData = app?.accountRepository?.getLastUserData()

        if (lastData == null) {
            CoroutineScope(Dispatchers.IO).launch {
            }
        }
    }
}
