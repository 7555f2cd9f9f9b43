package app.ui.main

import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.home.ui.FilterConstants
import com.ralretia.player.MainActivity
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
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    private val backend = BackendStandIn()
    private val panel = PanelStandIn()

    @Before
    fun loadPanel() {
        // The browser reopens on the last chosen category, a static kept across tests
        FilterConstants.allLabel = "All"
        backend.start(BackendStandIn.DEFAULT_PORT)
        panel.start(0)
        runBlocking {
            app.playlistManager.addOrUpdatePlaylist(
                Playlist(name = "Panel", type = PlaylistType.XTREAM, url = panel.baseUrl(), username = "demo", password = "demo123")
            )
        }
    }

    @After
    fun stop() {
        backend.stop(); panel.stop()
    }

    private fun openMovies(): MainActivity {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        compose.waitUntil(20_000) { compose.onAllNodesWithText("Continue").fetchSemanticsNodes().isNotEmpty() }
        compose.onNodeWithText("Continue").performClick()
        // The playlist loads first, then the home screen's tabs show
        compose.waitUntil(20_000) {
            compose.onAllNodesWithText("Reloading Playlist").fetchSemanticsNodes().isEmpty() &&
                compose.onAllNodesWithText("Live TV").fetchSemanticsNodes().isNotEmpty()
        }
        compose.onNodeWithText("Movies").performClick()
        compose.waitUntil(5_000) { compose.onAllNodesWithText("ALL (", substring = true).fetchSemanticsNodes().isNotEmpty() }
        return activity
    }

    /** Movie titles of the grid's cards, in grid order. */
    private fun gridTitles(): List<String> {
        val titles = app.contentRepository.movies.value.map { it.title }.toSet()
        return compose.onAllNodes(hasText("", substring = true)).fetchSemanticsNodes()
            .flatMap { it.config.getOrNull(SemanticsProperties.Text).orEmpty().map { t -> t.text } }
            .filter { it in titles }
    }

    @Test
    fun aMovieChosenByCategorySearchAndSortOpensAndPlays() {
        val activity = openMovies()
        compose.onNodeWithText("Action").performClick()
        compose.onNodeWithText("ACTION (2)").assertExists()
        compose.onNodeWithText("Added").performClick()
        compose.onNodeWithText("Name").performClick()
        assertEquals(listOf("Midnight Chase", "Steel Horizon"), gridTitles())
        compose.onNode(hasSetTextAction()).performTextInput("steel")
        compose.onNodeWithText("ACTION (1)").assertExists()
        assertEquals(listOf("Steel Horizon"), gridTitles())

        // A movie opens its detail screen, whose Play starts the movie player with it
        compose.onAllNodesWithText("Steel Horizon")[0].performClick()
        compose.onNodeWithText("Play").performClick()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(BoxoMoviePlayerActivity::class.java.name, started.component!!.className)
        assertEquals("Steel Horizon", MediaPlaybackState.currentMedia!!.title)
    }

    @Test
    fun sortOrdersAndTheEmptyCategoryMessage() {
        openMovies()
        // Added keeps the panel's order; Name sorts by title, Rating puts the highest first
        assertEquals(listOf("Steel Horizon", "Midnight Chase", "The Wedding Planner's Revenge", "Laugh Track", "Ocean Depths", "After Hours XXX"), gridTitles())
        compose.onNodeWithText("Added").performClick()
        compose.onNodeWithText("Name").performClick()
        assertEquals(listOf("After Hours XXX", "Laugh Track", "Midnight Chase", "Ocean Depths", "Steel Horizon", "The Wedding Planner's Revenge"), gridTitles())
        compose.onNodeWithText("Name").performClick()
        compose.onNodeWithText("Rating").performClick()
        assertEquals(listOf("Ocean Depths", "Steel Horizon", "Midnight Chase", "The Wedding Planner's Revenge", "After Hours XXX", "Laugh Track"), gridTitles())

        compose.onNodeWithText("Favorites").performClick()
        compose.onNodeWithText("FAVORITES (0)").assertExists()
        compose.onNodeWithText("Aucun film trouv\u00e9 dans cette cat\u00e9gorie.").assertExists()
    }
}
