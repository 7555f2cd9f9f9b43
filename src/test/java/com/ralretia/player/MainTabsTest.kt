/*
 * Reaches the main screen's Live TV tab with the panel playlist loaded and checks that choosing a
 * category and then a channel starts BoxoLivePlayerActivity on that channel's stream. openMain
 * starts both servers, saves the XTREAM playlist, loads its content and records it as loaded, all
 * before the activity exists. It then launches with the CINEMATIC theme override and clicks
 * "Continue". The servers are stopped after each test.
 */
package com.ralretia.player

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.MediaPlaybackState
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import com.ralretia.player.presentation.player.BoxoLivePlayerActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BackendStandIn
import stubs.PanelStandIn

/**
 * The main screen's tabs, reached from MainActivity with a loaded panel playlist, on a TV-sized
 * screen so the Live TV browser's three columns all have room.
 */
@Config(qualifiers = "w1280dp-h720dp-land")
@RunWith(RobolectricTestRunner::class)
class MainTabsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    private val backend = BackendStandIn()
    private val panel = PanelStandIn()

    @After
    fun stop() {
        backend.stop(); panel.stop()
    }

    // The trial device with the panel's lists loaded, past the setup screen on the home rail
    private fun openMain(): MainActivity {
        backend.start(BackendStandIn.DEFAULT_PORT)
        // Port 0 lets the panel take any free port. The playlist below learns it from baseUrl().
        panel.start(0)
        runBlocking {
            // getOrThrow makes a failed save fail the test here, not later as a missing screen.
            val playlist = app.playlistManager.addOrUpdatePlaylist(
                Playlist(name = "Panel", type = PlaylistType.XTREAM, url = panel.baseUrl(), username = "demo", password = "demo123")
            ).getOrThrow()
            // Loading the content and recording the playlist as loaded up front means the activity
            // starts with the channel lists already in the repository.
            app.playlistManager.loadPlaylistContent(playlist, app.contentRepository)
            app.contentRepository.recordPlaylistLoaded(app, playlist)
        }
        // The cinematic theme's rail leads to the tabs; the theme store outlives an earlier test's app
        val intent = Intent(app, MainActivity::class.java).putExtra("theme_override", AppTheme.CINEMATIC.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        compose.mainClock.autoAdvance = false
        // Waits until the override has actually been stored before going on to the first screen.
        compose.await("the cinematic theme") { runBlocking { app.themeManager.currentTheme.first() } == AppTheme.CINEMATIC }
        awaitText("Continue")
        compose.onNodeWithText("Continue").performClick()
        return activity
    }

    private fun awaitText(text: String) = compose.await(text) { compose.shown(text) }

    @Test
    fun liveTvCategoryThenChannelStartsTheLivePlayerOnIt() {
        val activity = openMain()
        awaitText("Live TV")
        // Of the nodes showing "Live TV", the clickable one is the tab.
        compose.onAllNodes(hasText("Live TV") and hasClickAction())[0].performClick()
        // The browser first counts all 6 channels. The Sports category narrows the count to 2.
        awaitText("6 channels")
        compose.onNodeWithText("Sports").performClick()
        awaitText("2 channels")
        compose.onNodeWithText("Football Live").performClick()

        assertEquals(BoxoLivePlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        // The stream URL is the panel's live path, built from the playlist's credentials and the
        // channel's stream id 202.
        assertEquals("${panel.baseUrl()}/live/demo/demo123/202.ts", MediaPlaybackState.currentMedia.streamUrl)
        // The pending list holds 6 channels, the same number the browser showed before a category
        // was chosen.
        assertEquals(6, MediaPlaybackState.pendingList.size)
    }
}
