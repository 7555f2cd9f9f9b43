/*
 * Drives MainActivity under Robolectric to the Movies browser and checks category filtering,
 * search, the three sort orders, the empty-category message and the hand-off to the movie player.
 * Before each test, BackendStandIn and PanelStandIn start and an XTREAM playlist pointing at the
 * panel is saved. They stop again after each test. openMovies clicks through the first screen and
 * waits out the playlist reload to reach the Movies tab. gridTitles turns the grid back into a
 * list of titles, so each check compares plain lists. Every wait goes through await, with the
 * Compose clock moved on by hand.
 */
package app.ui.main

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.home.ui.FilterConstants
import com.ralretia.player.MainActivity
import com.ralretia.player.await
import com.ralretia.player.RalreTiaApplication
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import com.ralretia.player.presentation.player.BoxoMoviePlayerActivity
import com.ralretia.player.core.MediaPlaybackState
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BackendStandIn
import stubs.PanelStandIn

/** The Movies tab (PlayerUtils.moviesScreen) of MainActivity with the panel stand-in's playlist loaded. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class MovieBrowserTest {
    /**
     * An empty compose rule launches nothing itself. It attaches to the activity that Robolectric
     * builds in openMovies.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    private val backend = BackendStandIn()
    private val panel = PanelStandIn()

    @Before
    fun loadPanel() {
        // The browser reopens on the last chosen category, a static kept across tests
        FilterConstants.allLabel = "All"
        // The backend takes its fixed DEFAULT_PORT. The panel takes any free port (0), because its
        // address reaches the app only through the playlist's url below.
        backend.start(BackendStandIn.DEFAULT_PORT)
        panel.start(0)
        // Blocking here means the playlist is stored before any test builds MainActivity, so the
        // first screen already has it to reload.
        runBlocking {
            app.playlistManager.addOrUpdatePlaylist(
                Playlist(name = "Panel", type = PlaylistType.XTREAM, url = panel.baseUrl(), username = "demo", password = "demo123")
            )
        }
    }

    @After
    fun stop() {
        // Both servers stop after every test, so the next test's start can bind DEFAULT_PORT
        // again.
        backend.stop(); panel.stop()
    }

    private fun openMovies(): MainActivity {
        // setup() takes the activity through create, start and resume, which sets its Compose
        // content.
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // Turned off before the first await, so no frame runs unless a step advances the clock.
        compose.mainClock.autoAdvance = false
        compose.await("Continue") { compose.onAllNodesWithText("Continue").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Continue").performClick()
        // The playlist loads first, then the home screen's tabs show
        compose.await("the home screen") {
            // Both conditions are needed: the reload message must be gone and the tab labels must
            // be present.
            compose.onAllNodesWithText("Reloading Playlist").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("Live TV").fetchSemanticsNodes().isNotEmpty()
        }
        compose.await("Movies") { shown("Movies") }
        // More than one node can carry the text "Movies". Requiring a click action and taking the
        // first match picks the tab.
        compose.onAllNodes(hasText("Movies") and hasClickAction())[0].performClick()
        // The browser's header shows the category in capitals with its count, as in "ALL (6)".
        // Matching only "ALL (" works for any count.
        compose.await("the browser") { compose.onAllNodesWithText("ALL (", substring = true).fetchSemanticsNodes().isNotEmpty() }
        return activity
    }

    /**
     * True when at least one node's text equals text exactly.
     */
    private fun shown(text: String) = compose.onAllNodesWithText(text).fetchSemanticsNodes().isNotEmpty()

    /** Movie titles of the grid's cards, in grid order. */
    private fun gridTitles(): List<String> {
        // The known movie titles are kept as a set. Texts that name no movie, such as headers,
        // counts and buttons, are dropped below.
        val titles = app.contentRepository.movies.value.map { it.title }.toSet()
        // A substring match on "" selects every node that has any Text. Each node's text parts are
        // flattened, so a title shown on two nodes would appear twice.
        return compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
            .filter { it in titles }
    }

    @Test
    fun aMovieChosenByCategorySearchAndSortOpensAndPlays() {
        val activity = openMovies()
        // Action holds two movies, so the header turns to "ACTION (2)".
        compose.onNodeWithText("Action").performClick()
        compose.await("ACTION (2)") { shown("ACTION (2)") }
        // The sort button is labelled with the current order, "Added". Clicking it opens the menu
        // whose "Name" item is awaited next.
        compose.onNodeWithText("Added").performClick()
        compose.await("Name") { shown("Name") }
        compose.onNodeWithText("Name").performClick()
        compose.await("the sorted grid") { gridTitles() == listOf("Midnight Chase", "Steel Horizon") }
        // The search field is the only node that accepts text. Lowercase "steel" still finds
        // "Steel Horizon". The search works inside the chosen category, so the count drops from 2
        // to 1.
        compose.onNode(hasSetTextAction()).performTextInput("steel")
        compose.await("ACTION (1)") { shown("ACTION (1)") }
        assertEquals(listOf("Steel Horizon"), gridTitles())

        // A movie opens its detail screen, whose Play starts the movie player with it
        compose.onAllNodesWithText("Steel Horizon")[0].performClick()
        compose.await("Play") { shown("Play") }
        compose.onNodeWithText("Play").performClick()
        // Peeking leaves the recorded intent in place, so nextStartedActivity below still returns
        // it.
        compose.await("the player") { shadowOf(activity).peekNextStartedActivity() != null }
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BoxoMoviePlayerActivity::class.java.name, started.component!!.className)
        // MediaPlaybackState keeps the chosen media globally, where the player activity can read
        // it.
        assertEquals("Steel Horizon", MediaPlaybackState.currentMedia!!.title)
    }

    @Test
    fun sortOrdersAndTheEmptyCategoryMessage() {
        // The browser opens on ALL, in the order in which the panel listed the movies.
        openMovies()
        // Added keeps the panel's order; Name sorts by title, Rating puts the highest first
        assertEquals(listOf("Steel Horizon", "Midnight Chase", "The Wedding Planner's Revenge", "Laugh Track", "Ocean Depths", "After Hours XXX"), gridTitles())
        compose.onNodeWithText("Added").performClick()
        compose.await("Name") { shown("Name") }
        compose.onNodeWithText("Name").performClick()
        compose.await("the sorted grid") { gridTitles() == listOf("After Hours XXX", "Laugh Track", "Midnight Chase", "Ocean Depths", "Steel Horizon", "The Wedding Planner's Revenge") }
        // until the sort menu has closed
        compose.await("the sort menu to close") { compose.onAllNodesWithText("Name").fetchSemanticsNodes().size == 1 }
        compose.onNodeWithText("Name").performClick()
        compose.await("Rating") { shown("Rating") }
        compose.onNodeWithText("Rating").performClick()
        // By rating, for example, "Ocean Depths" comes first and "Laugh Track" last.
        compose.await("the sorted grid") { gridTitles() == listOf("Ocean Depths", "Steel Horizon", "Midnight Chase", "The Wedding Planner's Revenge", "After Hours XXX", "Laugh Track") }

        // No movie has been marked as a favourite, so the count is 0 and the grid is replaced by
        // the empty message.
        compose.onNodeWithText("Favorites").performClick()
        compose.await("FAVORITES (0)") { shown("FAVORITES (0)") }
        compose.onNodeWithText("Aucun film trouv\u00e9 dans cette cat\u00e9gorie.").assertExists()
    }
}
