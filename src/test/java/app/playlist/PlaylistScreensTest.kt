/*
 * Each test runs one MainActivity in the THEME_5 layout against three local servers: the panel and
 * M3U servers start with the test instance, while the backend starts only in launch(), so a test
 * can queue server-assigned playlists for the device first. Spinners keep Compose from idling, so
 * waits use waitFor's own loop, which moves the clock, drains the main looper and sleeps so the
 * servers' threads can answer. Outcomes are read both from the screen and from app state:
 * playlistManager, FavoritesManager, PlaybackProgressManager and the playlists the backend
 * recorded for the device's MAC address.
 */
package app.playlist

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.test.SemanticsMatcher
import androidx.compose.ui.test.assert
import androidx.compose.ui.test.hasContentDescription
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performTextReplacement
import androidx.test.core.app.ApplicationProvider
import com.ralretia.player.MainActivity
import com.ralretia.player.RalreTiaApplication
import com.google.gson.JsonObject
import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.FavoritesManager
import com.ralretia.player.core.PlaybackProgressManager
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.android.controller.ActivityController
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.Shadows.shadowOf
import stubs.BackendStandIn
import stubs.M3uStandIn
import stubs.PanelStandIn

/** The playlist jobs driven from MainActivity's screens against the backend, panel and M3U stand-ins. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h1080dp")
class PlaylistScreensTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    /**
     * Not started here; launch() starts it, after any assign calls a test makes.
     */
    private val backend = BackendStandIn()
    private val panel = PanelStandIn().also { it.start(0) }
    private val m3u = M3uStandIn().also { it.start(0) }

    /**
     * Stays null in a test that fails before launch(), and the safe calls in stop() then skip it.
     */
    private var controller: ActivityController<MainActivity>? = null

    @After
    fun stop() {
        // A composition left running (its spinners) would keep the next test's Compose from idling.
        controller?.pause()?.stop()?.destroy()
        backend.stop(); panel.stop(); m3u.stop()
    }

    /**
     * Substring match, so "Playlist Expire: 2031-06-30" or "4 ✓" is found inside a longer label.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text, substring = true).fetchSemanticsNodes().isNotEmpty()

    /** Spinners keep Compose busy, so the clock is moved by hand while the stand-ins answer. */
    private fun waitFor(what: String, condition: () -> Boolean) {
        // A wall-clock limit of 30 seconds, as the servers answer on their own threads in real
        // time.
        val deadline = System.currentTimeMillis() + 30_000
        while (!condition()) {
            check(System.currentTimeMillis() < deadline) { "timed out waiting for $what" }
            // Each pass moves Compose 50 ms: a result that shows after 400 ms of animation time is
            // seen after eight passes.
            compose.mainClock.advanceTimeBy(50)
            // Runs what the main looper has queued, such as results posted back from background
            // work.
            shadowOf(Looper.getMainLooper()).idle()
            // Gives the servers' threads real time to answer before the next check.
            Thread.sleep(10)
        }
    }

    private fun click(text: String, index: Int = 0) {
        // Text or content description, so icon buttons such as "Playlist options" can be clicked
        // by label; index picks one of several equal labels in tree order. The node must already
        // exist, as nothing waits for it first.
        compose.onAllNodes(hasText(text) or hasContentDescription(text))[index].performClick()
        // Lets the click's recomposition happen before the next lookup.
        compose.mainClock.advanceTimeBy(50)
    }

    private fun launch() {
        backend.start(BackendStandIn.DEFAULT_PORT)
        val intent = Intent(app, MainActivity::class.java).putExtra("theme_override", AppTheme.THEME_5.name)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        compose.mainClock.autoAdvance = false
        // The trial device lands on a setup screen first; both start helpers leave it from there.
        waitFor("the setup screen") { shown("Free Trial Active") }
    }

    /** MainActivity in the THEME_5 layout, past the trial device's setup screen onto the playlist screen. */
    private fun startOnPlaylistSelection() {
        launch()
        click("Add Playlist")
        waitFor("the playlist screen") { shown("Select Playlist") }
    }

    /** MainActivity past the setup screen: the active playlist loads, then the THEME_5 home shows its expiry. */
    private fun startOnHome(expiry: String) {
        launch()
        click("Continue")
        // Home shows the active playlist's expiry, which is how a test tells which playlist
        // loaded.
        waitFor("the home screen") { shown("Playlist Expire: $expiry") }
    }

    /**
     * Playlists posted to and assigned by the backend are kept under this device address.
     */
    private val mac get() = app.deviceManager.macAddress

    /**
     * The order is channels, movies, series, e.g. [4, 2, 2] for family.m3u; the !! fails the test
     * when no playlist is active.
     */
    private fun counts(playlist: Playlist?) = listOf(playlist!!.channelCount, playlist.movieCount, playlist.seriesCount)

    @Test
    fun m3uPlaylistFromTheLoginCardIsCheckedLoadedPostedAndShowsItsExpiry() {
        startOnPlaylistSelection()
        click("Connect")
        // Connect with the URL field empty gives a message instead of a load.
        waitFor("the empty URL error") { shown("Please enter an M3U playlist URL.") }

        // The field is found by its placeholder text while still empty.
        compose.onNodeWithText("http://domain/player_api.php?...&type=m3u").performTextInput(m3u.playlistUrl("empty.m3u"))
        click("Connect")
        waitFor("the no-entries error") { shown("Playlist contains no usable channels or streams.") }
        // The empty list was refused, so nothing was added.
        assertTrue(app.playlistManager.playlists.value.isEmpty())

        // Once filled, the field is found by its current text.
        compose.onNodeWithText(m3u.playlistUrl("empty.m3u")).performTextReplacement(m3u.playlistUrl("family.m3u"))
        click("Connect")
        // family.m3u gives 4 channels, 2 movies and 2 series, so the two "2 ✓" rows both satisfy
        // the one check.
        waitFor("the load dialog's counts") { shown("Live TV Channels") && shown("4 \u2713") && shown("2 \u2713") }
        waitFor("the home screen with the expiry from the x-expire header") { shown("Playlist Expire: 2031-06-30") }
        val playlist = app.playlistManager.activePlaylist.value
        assertEquals("My M3U Playlist", playlist!!.name)
        assertEquals(listOf(4, 2, 2), counts(playlist))
        // The URL was posted to the backend as the device's one playlist.
        assertEquals(m3u.playlistUrl("family.m3u"), backend.playlists(mac).single()["url"].asString)
    }

    @Test
    fun xtreamLoginShowsThePanelsRefusalThenLoadsLiveMoviesAndSeries() {
        startOnPlaylistSelection()
        // STREAM switches the card to the panel login form.
        click("STREAM")
        compose.onNodeWithText("Server URL or host").performTextInput("http://127.0.0.1")
        compose.onNodeWithText("Port (optional)").performTextInput(panel.port().toString())
        compose.onNodeWithText("Username").performTextInput("demo")
        compose.onNodeWithText("Password").performTextInput("wrong")
        // The password is masked, the port is not.
        compose.onNodeWithText("Password").assert(SemanticsMatcher.keyIsDefined(SemanticsProperties.Password))
        compose.onNodeWithText("Port (optional)").assert(SemanticsMatcher.keyNotDefined(SemanticsProperties.Password))
        click("Connect")
        // The refusal comes from the panel, and the form stays so the password can be replaced.
        waitFor("the panel's refusal") { shown("Authentication failed") }

        compose.onNodeWithText("Password").performTextReplacement("demo123")
        click("Connect")
        // Six channels and six movies share the "6 ✓" check; three series give "3 ✓".
        waitFor("the load dialog's counts") { shown("6 \u2713") && shown("3 \u2713") }
        // user_info.exp_date 2082715200
        waitFor("the home screen") { shown("Playlist Expire: 2035-12-31") }
        val playlist = app.playlistManager.activePlaylist.value
        assertEquals(PlaylistType.XTREAM, playlist!!.type)
        assertEquals(panel.baseUrl(), playlist.url)
        assertEquals(listOf(6, 6, 3), counts(playlist))
        // The posted record keeps the username.
        assertEquals("demo", backend.playlists(mac).single()["username"].asString)
    }

    @Test
    fun assignedPlaylistsAreSwitchedEditedAndDeletedInTheManagerUnlessProtected() {
        // Queued for this MAC before launch; is_protected is a string flag, "1" for the panel
        // playlist and "0" for the M3U one.
        backend.assign(mac, JsonObject().apply {
            addProperty("id", "srv-p"); addProperty("name", "Operator Panel"); addProperty("is_protected", "1")
            addProperty("url", panel.baseUrl()); addProperty("username", "demo"); addProperty("password", "demo123")
            addProperty("expire_date", "2035-12-31")
        })
        backend.assign(mac, JsonObject().apply {
            addProperty("id", "srv-m"); addProperty("name", "Operator M3U"); addProperty("is_protected", "0")
            addProperty("url", m3u.playlistUrl("family.m3u"))
        })
        // The home shows 2035-12-31, the expire_date given for the protected panel playlist, which
        // is active.
        startOnHome("2035-12-31")
        val favorite = app.contentRepository.movies.value.first()
        // Marked while srv-p is active, so it is stored under that playlist's id.
        app.contentRepository.toggleFavorite(favorite)

        click("Playlist")
        click("Operator Panel")
        // Selecting a protected playlist shows a notice in place of its credentials.
        assertTrue(shown("Protected Playlist: Credentials are held securely by the server."))
        click("EDIT")
        assertTrue(shown("This playlist is protected. Credentials cannot be edited."))
        click("OK")
        click("Playlist options")
        // Deleting it is refused with its own message too.
        click("DELETE")
        assertTrue(shown("This playlist is protected and cannot be deleted from this device."))
        click("OK")

        // Switching: the other playlist loads, and favourites and history follow it
        click("Operator M3U")
        waitFor("the switched playlist") { shown("Playlist Expire: 2031-06-30") }
        // Both managers switch their active id with the playlist, so favourites and progress are
        // kept apart per playlist.
        assertEquals("srv-m", FavoritesManager.getActivePlaylistId())
        assertEquals("srv-m", PlaybackProgressManager.getActivePlaylistId())
        val favorites = FavoritesManager.getInstance(app)
        // With no argument the active playlist's set is read, empty for srv-m, while srv-p's set
        // still holds the favourite.
        assertTrue(favorites.getFavoriteIds().isEmpty())
        assertEquals(setOf(favorite.id), favorites.getFavoriteIds("srv-p"))

        click("Playlist")
        // Index 1 is the second playlist's options button, Operator M3U's.
        click("Playlist options", 1)
        click("EDIT")
        compose.onNodeWithText("Playlist Name").performTextReplacement("Family TV")
        click("SAVE")
        // The rename is posted to the backend as well as saved on the device.
        waitFor("the edit posted to the backend") { backend.playlists(mac).any { it["name"].asString == "Family TV" } }
        assertEquals("Family TV", app.playlistManager.activePlaylist.value!!.name)

        click("Playlist options", 1)
        click("DELETE")
        assertTrue(shown("Are you sure you want to remove 'Family TV'? This cannot be undone."))
        // This DELETE is the confirmation's button.
        click("DELETE")
        waitFor("the deletion") { app.playlistManager.playlists.value.size == 1 }
        // Removing the active playlist leaves the remaining one active.
        assertEquals("srv-p", app.playlistManager.activePlaylist.value!!.id)
    }

    @Test
    fun closingAFailedStartupLoadOpensThePlaylistManager() {
        // Stored before launch but never loaded, so the startup load is what meets the stopped
        // panel.
        runBlocking { app.playlistManager.addOrUpdatePlaylist(Playlist(name = "Panel", type = PlaylistType.XTREAM, url = panel.baseUrl(), username = "demo", password = "demo123")) }
        panel.stop()
        launch()
        click("Continue")
        waitFor("the load error") { shown("Retry") && shown("Close") }
        click("Close")
        // Close leads to the playlist manager with its Back button.
        waitFor("the playlist manager") { shown("Playlists") && shown("Back") }
    }

    @Test
    fun reloadTurnsACredentialLinkIntoXtreamAndAnEmptyReloadKeepsTheContent() {
        // A get.php link carrying panel credentials, stored as an M3U playlist.
        val link = panel.baseUrl() + "/get.php?username=demo&password=demo123&type=m3u_plus"
        runBlocking { app.playlistManager.addOrUpdatePlaylist(Playlist(name = "Panel link", type = PlaylistType.M3U, url = link)) }
        startOnHome("2035-12-31")
        val converted = app.playlistManager.activePlaylist.value!!
        // The startup load turns it into an Xtream playlist at the panel's base URL.
        assertEquals(PlaylistType.XTREAM, converted.type)
        assertEquals(panel.baseUrl(), converted.url)
        assertEquals(6, app.contentRepository.movies.value.size)

        // copy keeps the id, so this replaces the stored playlist's source with an empty M3U.
        runBlocking { app.playlistManager.addOrUpdatePlaylist(converted.copy(type = PlaylistType.M3U, url = m3u.playlistUrl("empty.m3u"))) }
        click("Reload")
        waitFor("the reload's refusal") { shown("No channels or media found in playlist. Previous playlist preserved.") }
        // The six movies from the panel load are still there.
        assertEquals(6, app.contentRepository.movies.value.size)
    }
}
