/*
 * Each test seeds a panel playlist straight through playlistManager and contentRepository, then
 * starts MainActivity on it with a theme override and walks past the update offer and the trial
 * card before it checks anything. Once the Compose clock stops advancing on its own, every wait
 * goes through await and step, which move it forward. Direct calls on the repository and
 * PlaybackProgressManager do what other screens would do, and each test then checks that the home,
 * search or dialog UI follows. The backend and panel servers start as the test instance is built
 * and stop after each test.
 */
package app.library

import android.content.Intent
import android.widget.TextView
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import com.ralretia.player.MainActivity
import com.ralretia.player.R
import com.ralretia.player.await
import com.ralretia.player.step
import com.ralretia.player.RalreTiaApplication
import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.BoxoPlaybackSnapshot
import com.ralretia.player.core.PlaybackProgressManager
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import com.ralretia.player.presentation.player.BoxoLivePlayerActivity
import com.ralretia.player.presentation.player.BoxoMoviePlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import stubs.BackendStandIn
import stubs.PanelStandIn

/**
 * The user's own library from MainActivity with a loaded panel playlist (PREMIUM theme, whose home
 * shows the rails): continue watching and history, favourites per playlist, search, the adult
 * filter and the account dialog.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class LibraryTest {
    /**
     * An empty rule: it finds the composition of whatever activity Robolectric starts, here the
     * one home() builds.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    /**
     * A getter, so each use reads the application's current repository.
     */
    private val repo get() = app.contentRepository
    /**
     * The backend is always started on its fixed default port, so stop() has to release it before
     * the next test's instance starts it again.
     */
    private val backend = BackendStandIn().also { it.start(BackendStandIn.DEFAULT_PORT) }
    /**
     * The panel is only reached through baseUrl(), so the port number given here never appears in
     * a test.
     */
    private val panel = PanelStandIn().also { it.start(0) }
    /**
     * Set by home(); playPartWay uses it, so it must only run after home().
     */
    private lateinit var controller: ActivityController<MainActivity>

    @After
    fun stop() {
        backend.stop(); panel.stop()
    }

    /** A panel playlist added and loaded the way the playlist screen does it; it becomes the active one. */
    private fun loadPlaylist(user: String, password: String): Playlist = runBlocking {
        // getOrThrow fails the test right here on a rejected playlist; isActive makes each added
        // playlist the active one, so a second call switches away from the first.
        val playlist = app.playlistManager.addOrUpdatePlaylist(
            Playlist(name = user, type = PlaylistType.XTREAM, url = panel.baseUrl(), username = user, password = password, isActive = true)
        ).getOrThrow()
        // Loading before the activity exists means the home rails have content from the first
        // frame.
        app.playlistManager.loadPlaylistContent(playlist, repo)
        repo.recordPlaylistLoaded(app, playlist)
        playlist
    }

    /**
     * Exact match, so a "Continue Watching" heading does not count as "Continue" being shown.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** MainActivity past the trial card, on the home rails. */
    private fun home(): MainActivity {
        loadPlaylist("demo", "demo123")
        val intent = Intent(app, MainActivity::class.java).putExtra("theme_override", AppTheme.PREMIUM.name)
        controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        // From here the clock only moves when await or step moves it.
        compose.mainClock.autoAdvance = false
        // The stand-in offers a newer version after the sync; the prompt is declined
        compose.await("Not Now") { shown("Not Now") }
        compose.onNodeWithText("Not Now").performClick()
        compose.await("Continue") { shown("Continue") }
        compose.onNodeWithText("Continue").performClick()
        // "See All" marks the home rails as drawn.
        compose.await("See All") { shown("See All") }
        return controller.get()
    }

    /** What the movie player saves when it is left part-way (its onPause). */
    private fun playPartWay(id: String, title: String, positionMs: Long) {
        // The snapshot is written while MainActivity is paused, as when a player covers it, and
        // the resume afterwards is when the rail is expected to pick it up.
        controller.pause()
        // 40_000 ms into a 6_000_000 ms (100 minute) film is far from the end, so it counts as
        // part-played.
        PlaybackProgressManager.getInstance(app).saveBoxoSnapshot(
            BoxoPlaybackSnapshot(id, MediaType.MOVIE, title, positionMs, 6_000_000L, isPlaying = true)
        )
        controller.resume()
    }

    @Test
    fun partPlayedMovieIsInContinueWatchingAndResumesThereUntilHistoryIsClearedOrOff() {
        val activity = home()
        // Nothing has been played yet, so the rail starts absent.
        compose.onNodeWithText("Continue Watching").assertDoesNotExist()
        val movie = repo.movies.value.first { it.title == "Steel Horizon" }
        playPartWay(movie.id, movie.title, 40_000L)
        compose.await("Continue Watching") { shown("Continue Watching") }

        // The first card of that title is the continue-watching one (movies have no hero backdrop)
        compose.onAllNodesWithText("Steel Horizon").onFirst().performClick()
        compose.await("Resume") { shown("Resume") }
        compose.onNodeWithText("Resume").performClick()
        // Resume starts the player through an intent, which Robolectric records instead of
        // launching.
        compose.await("the player") { shadowOf(activity).peekNextStartedActivity() != null }
        // The recorded intent is built into a real player activity so that its resume dialog can
        // be read.
        val player = Robolectric.buildActivity(BoxoMoviePlayerActivity::class.java, shadowOf(activity).nextStartedActivity).setup()
        // 40_000 ms is 40 seconds, shown as minutes and seconds: 00:40.
        assertEquals("Resume from 00:40", ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tvResumePosition)!!.text.toString())
        // The player is torn down before the details screen is left, so it does not outlive the
        // test.
        player.pause().stop().destroy()
        compose.onNodeWithText("Back").performClick()

        repo.clearWatchHistory()
        // Clearing history alone removes the rail; the test waits for it to go.
        compose.await("Continue Watching") { !shown("Continue Watching") }

        // With history off, the next snapshot must not bring the rail back.
        repo.isHistoryEnabled = false
        playPartWay(movie.id, movie.title, 50_000L)
        // Absence can't be awaited, so ten clock steps give the UI the time it would need to show
        // the rail if it were going to.
        repeat(10) { compose.step() }
        compose.onNodeWithText("Continue Watching").assertDoesNotExist()
    }

    @Test
    fun favouriteShowsUnderFavoritesOfItsPlaylistOnly() {
        home()
        // Captured now, before loading the second playlist makes that one active.
        val first = app.playlistManager.activePlaylist.value!!
        // What the detail screen's Favorite button does
        repo.toggleFavorite(repo.movies.value.first { it.title == "Ocean Depths" })
        compose.onNodeWithText("Favorites").performClick()
        compose.await("Ocean Depths") { shown("Ocean Depths") }

        // Another playlist of the same panel: the same movie is no favourite there
        loadPlaylist("family", "family2024")
        compose.await("No favorites in this playlist yet.") { shown("No favorites in this playlist yet.") }
        // Switching back by id brings that playlist's favourites back.
        runBlocking { app.playlistManager.setActive(first.id, repo) }
        compose.await("Ocean Depths") { shown("Ocean Depths") }

        // The card's star unmarks it
        compose.onNodeWithText("★").performClick()
        compose.await("No favorites in this playlist yet.") { shown("No favorites in this playlist yet.") }
    }

    @Test
    fun searchFindsMoviesSeriesAndChannelsAndPlaysOnlyChannels() {
        val activity = home()
        compose.onNodeWithText("Search").performClick()
        compose.await("the search field") { compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isNotEmpty() }
        compose.onNode(hasSetTextAction()).performTextInput("OU")
        // "OU" matches all three titles only through their lower-case "ou" (Hours, Lounge), so the
        // count shows the search ignores case.
        compose.await("3 results found") { shown("3 results found") }
        for (title in listOf("After Hours XXX", "Office Hours", "Night Lounge XXX")) compose.onNodeWithText(title).assertExists()

        compose.onNodeWithText("Night Lounge XXX").performClick()
        // A channel result starts the live player straight away; the recorded intent is read
        // instead of a real launch.
        assertEquals(BoxoLivePlayerActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        compose.onNodeWithText("Office Hours").performClick()
        // The other kind of result opens its details instead, where Play appears.
        compose.await("Play") { shown("Play") }
        // The search screen has gone once the details are open.
        compose.onNodeWithText("Search Catalog & Channels").assertDoesNotExist()
    }

    @Test
    fun adultFilterTakesAdultTitlesOffTheRails() {
        home()
        compose.await("After Hours XXX") { shown("After Hours XXX") }
        // What Settings' Adult Filter (+18) toggle does
        repo.setHideAdultContent(true)
        // Turning the filter on removes both adult titles, while the non-adult one stays.
        compose.await("After Hours XXX") { !shown("After Hours XXX") }
        compose.onNodeWithText("Night Lounge XXX").assertDoesNotExist()
        compose.onNodeWithText("Steel Horizon").assertExists()
    }

    @Test
    fun accountEntryOpensTheAccountCard() {
        home()
        // The navigation bar's account button
        compose.onNodeWithContentDescription("Account").performClick()
        compose.await("ACCOUNT") { shown("ACCOUNT") }
        compose.onNodeWithText("MAC ADDRESS:").assertExists()
        compose.onNodeWithText("Close").performClick()
        // Close removes the card headed ACCOUNT.
        compose.await("ACCOUNT") { !shown("ACCOUNT") }
    }
}
