/*
 * Launches MainActivity through an explicit Intent, optionally with a "theme_override" extra, and
 * follows how the app starts. Without a backend it shows the device check. After a sync it moves
 * to the setup screen. The back key holds the playlist screen until a playlist exists. The theme
 * override is stored only when it names an AppTheme. BackendStandIn is created for each test but
 * started only by syncedToSetup, so the first test runs with no backend answering.
 */
package com.ralretia.player

import android.content.Intent
import androidx.compose.runtime.snapshots.Snapshot
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralretia.player.core.AppTheme
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import stubs.BackendStandIn

/** The start: MainActivity launched as the launcher launches it, its gate screens and its back key. */
@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    private val backend = BackendStandIn()

    @After
    fun stop() = backend.stop()

    private fun launch(theme: String? = null): MainActivity {
        // The extra is added only when a theme is given, so launch() with no argument starts the
        // activity the way the launcher does.
        val intent = Intent(app, MainActivity::class.java).apply { if (theme != null) putExtra("theme_override", theme) }
        return Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
            .also { compose.mainClock.autoAdvance = false }
    }

    private fun syncedToSetup(): MainActivity {
        backend.start(BackendStandIn.DEFAULT_PORT)
        val activity = launch()
        // "Free Trial Active" marks the setup screen, which appears once the backend sync has
        // classed the device as a trial.
        compose.await("the setup screen") { compose.shown("Free Trial Active") }
        return activity
    }

    @Test
    fun newDeviceFirstShowsTheDeviceCheckWithItsAddressAndKey() {
        // No backend answers yet, so the check stays up while the sync retries
        launch()
        compose.await("the device check") { compose.shown("Verifying device authorization with secure service...") }
        compose.onNodeWithText("MAC: ${app.deviceManager.macAddress}", substring = true).assertExists()
        compose.onNodeWithText("Key: ${app.deviceManager.getDeviceKey()}", substring = true).assertExists()
    }

    @Test
    fun trialDeviceMovesOnToSetupAndThePlaylistScreenAfterTheSync() {
        syncedToSetup()
        // After the sync, the device status flow holds the trial status.
        assertEquals("TRIAL_ACTIVE", app.deviceManager.deviceStatusFlow.value)
        compose.onNodeWithText("Verifying device authorization with secure service...").assertDoesNotExist()
        compose.onNodeWithText("Add Playlist").performClick()
        compose.await("the playlist screen") { compose.shown("Select Playlist") }
    }

    @Test
    fun backKeepsThePlaylistScreenUntilAPlaylistExists() {
        val activity = syncedToSetup()
        compose.onNodeWithText("Add Playlist").performClick()
        compose.await("the playlist screen") { compose.shown("Select Playlist") }
        // With no playlist saved, back keeps the playlist screen. Five steps give the back
        // handling time to settle before the checks.
        activity.onBackPressedDispatcher.onBackPressed()
        repeat(5) { compose.step() }
        compose.onNodeWithText("Select Playlist").assertExists()
        assertFalse(activity.isFinishing)

        // The playlist is saved straight through the playlist manager, so back now has a saved
        // playlist to move on to.
        runBlocking { app.playlistManager.addOrUpdatePlaylist(Playlist(name = "Family", type = PlaylistType.M3U, url = "http://127.0.0.1:8482/playlists/family.m3u")) }
        repeat(5) { compose.step() }
        activity.onBackPressedDispatcher.onBackPressed()
        // One snapshot notification and one frame are enough for back to leave the playlist screen
        // and show the reload.
        Snapshot.sendApplyNotifications()
        compose.mainClock.advanceTimeByFrame()
        compose.onNodeWithText("Select Playlist").assertDoesNotExist()
        compose.onNodeWithText("Reloading Playlist").assertExists()
    }

    @Test
    fun themeOverrideNamingAThemeIsAppliedAndAnyOtherNameIgnored() {
        // The theme stored before the launch. An unknown name must leave it unchanged.
        val before = runBlocking { app.themeManager.currentTheme.first() }
        launch("NOT_A_THEME")
        repeat(5) { compose.step() }
        assertEquals(before, runBlocking { app.themeManager.currentTheme.first() })

        // A real AppTheme name is written to the theme store, which the await below polls.
        launch(AppTheme.THEME_5.name)
        // The write runs on the main thread, so the main looper keeps turning while this waits
        compose.await("the stored theme") { runBlocking { app.themeManager.currentTheme.first() } == AppTheme.THEME_5 }
    }
}
