/*
 * Each test seeds a panel playlist through playlistManager and contentRepository, starts
 * MainActivity in the Theme 5 layout and clears the update offer and the trial card before
 * reaching Settings through its icon. click waits for its label, clicks the first match and steps
 * the clock once, so each action has settled before the next lookup. The DNS test reads the
 * resolver's settings from DnsResolverHolder and the queries the test application's DNS server has
 * recorded, counting only those made after a chosen point.
 */
package app.playlist.ui

import android.content.Intent
import androidx.compose.ui.test.performTouchInput
import androidx.compose.ui.test.swipeUp
import androidx.compose.ui.test.swipeDown
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onAllNodesWithContentDescription
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onLast
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import app.dns.DnsMode
import app.dns.DnsResolverHolder
import com.ralretia.player.MainActivity
import com.ralretia.player.await
import com.ralretia.player.step
import com.ralretia.player.RalreTiaApplication
import com.ralretia.player.TestRalreTiaApplication
import com.ralretia.player.core.AppTheme
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import stubs.BackendStandIn
import stubs.PanelStandIn

/** The Settings hub from MainActivity (Theme 5 home, loaded panel playlist): sections, sync, update check, themes, smart DNS, exit. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h900dp")
class SettingsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    private val backend = BackendStandIn().also { it.start(BackendStandIn.DEFAULT_PORT) }
    private val panel = PanelStandIn().also { it.start(0) }

    @After
    fun stop() {
        backend.stop(); panel.stop()
    }

    /**
     * Substring match, so a label is found inside longer text.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()
    private fun waitFor(text: String) = compose.await(text) { shown(text) }
    private fun click(text: String) {
        waitFor(text)
        // When the label appears more than once, the first node in tree order is clicked.
        compose.onAllNodesWithText(text).onFirst().performClick()
        // One clock step lets the click's result compose.
        compose.step()
    }

    /** MainActivity past the trial card and the update offer, on the Theme 5 home. */
    private fun home(): MainActivity {
        runBlocking {
            val playlist = app.playlistManager.addOrUpdatePlaylist(
                Playlist(name = "demo", type = PlaylistType.XTREAM, url = panel.baseUrl(), username = "demo", password = "demo123", isActive = true)
            ).getOrThrow()
            app.playlistManager.loadPlaylistContent(playlist, app.contentRepository)
            app.contentRepository.recordPlaylistLoaded(app, playlist)
        }
        val intent = Intent(app, MainActivity::class.java).putExtra("theme_override", AppTheme.THEME_5.name)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The update offer comes first and has to be declined before the trial card's Continue.
        waitFor("New Version Available")
        click("Not Now")
        waitFor("Continue")
        click("Continue")
        // The Settings button is an icon, so it is found by content description.
        compose.await("Settings") { compose.onAllNodesWithContentDescription("Settings").fetchSemanticsNodes().isNotEmpty() }
        return activity
    }

    /**
     * Returns the activity from home() after opening the hub.
     */
    private fun settings(): MainActivity = home().also {
        compose.onNodeWithContentDescription("Settings").performClick()
        waitFor("Preferences, appearance, playlists, smart networking & account info")
    }

    @Test
    fun sectionsOpenSyncAccountReportsTheOutcomeAndCheckForUpdatesOffersTheNewVersion() {
        settings()
        compose.onNodeWithText("Adult Filter (+18)").assertExists()

        click("Account & Activation Information")
        // The account section shows the device's MAC address.
        waitFor(app.deviceManager.macAddress)
        click("SYNC ACCOUNT")
        waitFor("Account updated successfully")

        click("Application Information & Support")
        waitFor("v1.1.8")
        click("Check for Updates")
        // Checking again brings the same offer as at startup.
        waitFor("New Version Available")

        click("Not Now")
        click("Theme Selection")
        click("Theme 2")
        // Theme 2 is stored as AppTheme.PREMIUM; first() reads the theme flow's current value.
        compose.await("the stored theme") { runBlocking { app.themeManager.currentTheme.first() } == AppTheme.PREMIUM }
    }

    @Test
    fun syncAccountWithTheBackendDownKeepsTheAccountOfTheLastSync() {
        // Down from the start, the backend would hold the app at the connection-error screen
        settings()
        // Stopped only after startup, so the app already holds an account from its first sync.
        backend.stop()
        click("Account & Activation Information")
        click("SYNC ACCOUNT")
        // The sync still starts and shows its progress.
        waitFor("Connecting to panel...")
        // The three attempts fail; the account the start-up sync got stands, with its stored expiry
        waitFor("Account updated successfully")
        // The trial account from the startup sync is still shown.
        compose.onNodeWithText("7-Day Free Trial", substring = true).assertExists()
    }

    @Test
    fun changeDnsListsTheProvidersAndTheChoiceAndIpv4OnlyGoThroughTheDnsStandIn() {
        // The startup benchmark has to be finished, so its queries don't fall into the counts
        // taken later.
        TestRalreTiaApplication.awaitStartUpBenchmark(app)
        settings()
        click("Network, Smart DNS & IP Mode")
        click("CHANGE DNS")
        waitFor("Auto Select DNS (Recommandé)")
        compose.onNodeWithText("Cloudflare DNS").assertExists()
        // The catalogue's last provider and the system resolver follow further down the list
        val list = compose.onAllNodes(hasScrollToIndexAction()).onLast()
        // Swiped a step at a time, as the clock is moved by hand
        fun scrollTo(text: String, down: Boolean = true) = compose.await(text) {
            // Swipes only while the text is not shown; await repeats the check and swipe until it
            // is.
            shown(text).also { if (!it) list.performTouchInput { if (down) swipeUp() else swipeDown() } }
        }
        scrollTo("CleanBrowsing (Security)")
        scrollTo("Résolveur Système Par Défaut")
        // Back up the list, as Google Public DNS sits above the bottom.
        scrollTo("Google Public DNS", down = false)
        click("Google Public DNS")
        compose.await("the list to close") { !shown("Auto Select DNS (Recommandé)") }
        val resolver = DnsResolverHolder.getResolver(app)
        // The choice is stored as the provider mode "google".
        assertEquals("google", resolver.settings.providerMode)

        click("IP MODE")
        click("IPV4_ONLY")
        assertEquals(DnsMode.IPV4_ONLY, resolver.settings.ipMode)
        // Queries made before this point are left out of the check below.
        val before = TestRalreTiaApplication.dns.queries().size
        assertEquals("127.0.0.1", resolver.lookup("panel.test").single().hostAddress)
        // Exactly one query, for A records: with IPv4 only, no AAAA query is made.
        assertEquals(listOf("panel.test A"), TestRalreTiaApplication.dns.queries().drop(before))

        // A benchmark is due again: DIAGNOSTICS runs it before the DNS state is reloaded
        resolver.settings.preferences.edit().putLong("key_last_benchmark_ts", 0L).commit()
        val beforeDiagnostics = TestRalreTiaApplication.dns.queries().size
        click("DIAGNOSTICS")
        waitFor("ACTIVE RESOLVER")
        compose.await("the benchmark") {
            // Done once new queries have been made and the running flag is cleared.
            TestRalreTiaApplication.dns.queries().size > beforeDiagnostics && !resolver.benchmarkRunning.get()
        }
        // The diagnostics page shows the chosen provider and its address.
        compose.onNodeWithText("google").assertExists()
        compose.onNodeWithText("8.8.8.8").assertExists()
    }

    @Test
    fun exitConfirmedFinishesTheActivity() {
        val activity = home()
        // Exit is an icon, found by content description.
        compose.onNodeWithContentDescription("Exit").performClick()
        waitFor("Are you sure you want to exit Sample Viewer?")
        compose.onNodeWithText("Cancel").assertExists()
        compose.onNodeWithText("Exit").performClick()
        // One step lets the confirmation reach the activity.
        compose.step()
        assertTrue(activity.isFinishing)
    }
}
