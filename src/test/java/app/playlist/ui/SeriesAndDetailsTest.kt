package app.playlist.ui

import android.content.Intent
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.onNodeWithContentDescription
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.test.core.app.ApplicationProvider
import com.ralretia.player.MainActivity
import com.ralretia.player.await
import com.ralretia.player.shown
import com.ralretia.player.RalreTiaApplication
import com.ralretia.player.core.MediaPlaybackState
import com.ralretia.player.core.PlaybackProgressManager
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import com.ralretia.player.data.models.YouTubeVideo
import com.ralretia.player.presentation.player.BoxoMoviePlayerActivity
import com.ralretia.player.presentation.player.BoxoSeriesPlayerActivity
import com.ralretia.player.presentation.youtube.YouTubePlayerActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import stubs.BackendStandIn
import stubs.M3uStandIn
import stubs.PanelStandIn
import stubs.TmdbStandIn

/**
 * The Series tab, a series' details (TMDb overview, seasons, episodes, cast, filmography, trailer)
 * and the players they start, from MainActivity with a loaded playlist and the TMDb stand-in.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h800dp-land")
class SeriesAndDetailsTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    private val backend = BackendStandIn().also { it.start(BackendStandIn.DEFAULT_PORT) }
    private val panel = PanelStandIn().also { it.start(0) }
    private val m3u = M3uStandIn().also { it.start(0) }
    private val tmdb = TmdbStandIn().also { it.start(TmdbStandIn.DEFAULT_PORT) }

    @After
    fun stop() {
        backend.stop(); panel.stop(); m3u.stop(); tmdb.stop()
    }

    private fun waitFor(text: String, substring: Boolean = false) = compose.await(text) { compose.shown(text, substring) }

    private fun started(activity: MainActivity) = compose.await("the next activity") { shadowOf(activity).peekNextStartedActivity() != null }.let { shadowOf(activity).nextStartedActivity }

    /** The playlist loaded as its load screen leaves it, then the app started on the Series tab. */
    private fun openSeriesTab(playlist: Playlist, watched: (Playlist) -> Unit = {}): MainActivity {
        runBlocking {
            val added = app.playlistManager.addOrUpdatePlaylist(playlist).getOrThrow()
            app.playlistManager.loadPlaylistContent(added, app.contentRepository)
            app.contentRepository.recordPlaylistLoaded(app, added)
            watched(added)
        }
        val activity = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)).setup().get()
        // The stand-in offers a newer version after the sync; the prompt is declined
        click("Not Now")
        waitFor("Continue")
        compose.onNodeWithText("Continue").performClick()
        // The tab, not the load dialog's row or a home rail of that name
        fun tab() = compose.onAllNodes(hasText("Series") and hasClickAction())
        compose.await("the Series tab") { tab().fetchSemanticsNodes().isNotEmpty() }
        tab()[0].performClick()
        compose.await("the series browser") { !compose.shown("See All") && compose.shown("All") }
        return activity
    }

    private fun click(text: String) {
        waitFor(text)
        compose.onNodeWithText(text).performClick()
    }

    private val panelPlaylist get() = Playlist(name = "Panel", type = PlaylistType.XTREAM, url = panel.baseUrl(), username = "demo", password = "demo123")

    @Test
    fun panelSeriesOpensWithTmdbDetailsSeasonsAndEpisodesAndAnEpisodeStartsTheSeriesPlayer() {
        val activity = openSeriesTab(panelPlaylist) { added ->
            // Episode 1 watched to the end, then episode 2 left half-way
            val series = runBlocking { app.contentRepository.loadSeriesInfo(added, app.contentRepository.series.value.single { it.title == "Harbor Lights" }) }
            val progress = PlaybackProgressManager.getInstance(app)
            progress.saveEpisodeProgress(series, series.seasons[0], series.seasons[0].episodes[0], 47 * 60_000L, 48 * 60_000L)
            Thread.sleep(5)
            progress.saveEpisodeProgress(series, series.seasons[0], series.seasons[0].episodes[1], 20 * 60_000L, 46 * 60_000L)
        }
        click("Harbor Lights")
        // The TMDb stand-in's French overview replaces the panel's plot
        waitFor("Une ville de pêcheurs garde ses secrets.")
        waitFor("Mara Quill")
        waitFor("Season 2")
        compose.onNodeWithText("The Lighthouse").assertExists()
        compose.onNodeWithText("Resume").assertExists()
        compose.onNodeWithText("✓ Watched").assertExists()
        compose.onNodeWithText("▶ Resume").assertExists()
        click("Season 2")
        click("New Keeper")

        assertEquals(BoxoSeriesPlayerActivity::class.java.name, started(activity).component!!.className)
        assertEquals(2, MediaPlaybackState.currentSeason!!.seasonNumber)
        assertEquals("series/demo/demo123/5021.mkv", MediaPlaybackState.currentEpisode!!.streamUrl.substringAfter(panel.baseUrl() + "/"))
    }

    @Test
    fun castOpensTheFilmographyMatchedAgainstTheLibraryWithPlayTrailerAndUnavailable() {
        val activity = openSeriesTab(panelPlaylist)
        click("Harbor Lights")
        click("Mara Quill")
        waitFor("3 Œuvres")
        // The first credit, Steel Horizon, is in the library: its trailer plays in the app, and it plays
        click("Bande-annonce")
        val trailer = started(activity)
        assertEquals(YouTubePlayerActivity::class.java.name, trailer.component!!.className)
        assertEquals("shTrailer01", (trailer.getSerializableExtra(YouTubePlayerActivity.EXTRA_VIDEO) as YouTubeVideo).id)

        // Glass Meridian is not: its only action says so
        compose.onNodeWithContentDescription("Méridien de verre").performClick()
        click("Indisponible")
        assertEquals("« Méridien de verre » n'est pas disponible dans votre bibliothèque", ShadowToast.getTextOfLatestToast())

        compose.onNodeWithContentDescription("Horizon d'acier").performClick()
        click("Lecture")
        assertEquals(BoxoMoviePlayerActivity::class.java.name, started(activity).component!!.className)
        assertTrue(MediaPlaybackState.currentMedia!!.streamUrl.endsWith("/movie/demo/demo123/1001.mp4"))
        // The movie is now the title shown. Its TMDb answers are awaited: one landing after the
        // test would leave the next test's Compose never idle.
        waitFor("Une pilote se bat pour ramener son équipage.")
        waitFor("Dov Ashby")
    }

    @Test
    fun detailsOfACreditShowTheTitleOfThatLibraryItem() {
        openSeriesTab(panelPlaylist)
        click("Harbor Lights")
        click("Mara Quill")
        waitFor("3 Œuvres")
        // The first credit, Steel Horizon, is shown
        click("Détails")
        // The library's title over the details of that item, its cast awaited
        waitFor("Steel Horizon")
        waitFor("Dov Ashby")
    }

    @Test
    fun m3uSeriesAreFilteredByCategoryAndGroupedIntoSeasons() {
        openSeriesTab(Playlist(name = "Family", type = PlaylistType.M3U, url = m3u.playlistUrl("family.m3u")))
        // The sidebar's categories filter the grid
        click("TV Shows")
        compose.await("the list to change") { compose.onAllNodesWithText("Harbor Lights").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("Garden Club").assertExists()
        click("Series Drama")
        click("Harbor Lights")
        waitFor("Season 2")
        compose.onNodeWithText("Season 1").assertExists()
        compose.onNodeWithText("E02").assertExists()
        compose.onNodeWithText("Season 2").performClick()
        compose.await("the list to change") { compose.onAllNodesWithText("E02").fetchSemanticsNodes().isEmpty() }
        compose.onNodeWithText("E01").assertExists()
        // TMDb's answers for the series have all landed before the test ends
        waitFor("Mara Quill")
    }
}
