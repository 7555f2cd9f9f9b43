/*
 * Drives MainActivity under Robolectric on a 1280x720 dp screen, with a backend from
 * BackendStandIn and an Xtream panel from PanelStandIn, and checks each theme's home, that the
 * theme choice persists, the hero's rotation timing, the YouTube section's backend switches and
 * one theme's movie and series tabs. start loads the panel's playlist through the application's
 * managers, launches the activity, dismisses the update dialog and passes setup's Continue, so
 * each test begins on the home. Screens are awaited by their texts, and both servers are stopped
 * after each test.
 */
package app.home

import android.content.Intent
import android.os.Looper
import androidx.compose.ui.test.SemanticsNodeInteractionsProvider
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onAllNodesWithText
import androidx.compose.ui.test.hasClickAction
import androidx.compose.ui.test.hasScrollToIndexAction
import androidx.compose.ui.test.hasText
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.onFirst
import androidx.compose.ui.test.performScrollToIndex
import androidx.compose.ui.test.performTextInput
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performSemanticsAction
import androidx.compose.ui.semantics.SemanticsActions
import androidx.lifecycle.lifecycleScope
import androidx.test.core.app.ApplicationProvider
import com.google.gson.JsonParser
import com.ralretia.player.MainActivity
import com.ralretia.player.RalreTiaApplication
import com.ralretia.player.await
import com.ralretia.player.shown
import com.ralretia.player.step
import com.ralretia.player.core.AppTheme
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import com.ralretia.player.data.models.YouTubeVideo
import com.ralretia.player.presentation.youtube.YouTubePlayerActivity
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import stubs.BackendStandIn
import stubs.PanelStandIn
import java.nio.file.Files
import java.nio.file.Path
import java.nio.file.Paths
import java.time.Duration

/** The home of each theme from the start, with the panel's playlist loaded, and the theme choice. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w1280dp-h720dp")
class HomeScreenTest {
    /**
     * An empty rule attaches to whatever activity the test builds itself, which lets start launch
     * MainActivity with its own intent.
     */
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    /**
     * Stays null until start runs, because some tests hand the backend a data directory of their
     * own.
     */
    private var backend: BackendStandIn? = null
    private val panel = PanelStandIn()

    @After
    fun stop() {
        backend?.stop(); panel.stop()
    }

    /**
     * Matching is by substring and ignores case, so partial texts such as "Free Trial (" or "ALL
     * (" match longer labels.
     */
    private fun SemanticsNodeInteractionsProvider.shows(text: String) =
        onAllNodesWithText(text, substring = true, ignoreCase = true).fetchSemanticsNodes().isNotEmpty()

    /**
     * Waits until every text is on screen at the same time; the joined texts label the wait.
     */
    private fun waitFor(vararg texts: String) = compose.await(texts.joinToString()) { texts.all { compose.shows(it) } }

    // The panel's playlist is loaded before the start, so setup's Continue leads to the home
    private fun start(theme: AppTheme?, backendData: Path? = null): MainActivity {
        // The backend binds the fixed DEFAULT_PORT, while the panel's port comes from start(0) and
        // goes into the playlist URL.
        backend = (if (backendData == null) BackendStandIn() else BackendStandIn(backendData)).also { it.start(BackendStandIn.DEFAULT_PORT) }
        val playlist = Playlist(name = "Panel", type = PlaylistType.XTREAM, url = "http://127.0.0.1:${panel.start(0)}", username = "demo", password = "demo123")
        // Blocks the test thread until the playlist is stored, its content loaded and the load
        // recorded, all before the activity exists.
        runBlocking {
            app.playlistManager.addOrUpdatePlaylist(playlist)
            app.playlistManager.loadPlaylistContent(playlist, app.contentRepository)
            app.contentRepository.recordPlaylistLoaded(app, playlist)
            // The stored theme is read once here, off the screen: a first read landing during
            // composition would resume it on the DataStore's thread
            app.themeManager.currentTheme.first()
        }
        // The extra is added only for a non-null theme; the restart in the first test builds the
        // activity without it and gets the stored theme.
        val intent = Intent(app, MainActivity::class.java).apply { if (theme != null) putExtra("theme_override", theme.name) }
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        // The update offer is a modal dialog: the cards under it take no click until it is gone
        waitFor("New Version Available")
        // onFirst picks the first match when the same text appears more than once.
        compose.onAllNodesWithText("Not Now").onFirst().performClick()
        waitFor("Continue")
        compose.onAllNodesWithText("Continue").onFirst().performClick()
        return activity
    }

    @Test
    fun eachThemeShowsItsHomeAndTheChoiceSurvivesARestart() {
        val activity = start(AppTheme.CINEMATIC)
        // The rails show the playlist's channels and movies; the badges the trial and the playlist's expiry
        waitFor("Harbor Lights", "News One", "Steel Horizon", "FREE TRIAL", "Playlist Expire: 2035-12-31", "YouTube Picks")
        // Each theme maps to texts expected together on its home; THEME_5 comes last, so its HERO
        // OFF badge is what the restart must show.
        val homes = listOf(
            AppTheme.PREMIUM to listOf("VELA TV", "News One", "Steel Horizon", "FREE TRIAL", "Playlist Expire: 2035-12-31"),
            AppTheme.TASSILI_GLASS to listOf("SÉRIE EN VEDETTE", "Harbor Lights", "Change Playlist", "Hero: Activé"),
            AppTheme.M3UFY_MODERN to listOf("Harbor Lights", "News One", "Steel Horizon", "FREE TRIAL", "Playlist Expire: 2035-12-31"),
            AppTheme.THEME_5 to listOf("HERO OFF", "Free Trial (", "Playlist Expire: 2035-12-31", "Playlist"),
        )
        for ((theme, texts) in homes) {
            // The same write as Settings' theme cards; the next composition takes the new theme
            activity.lifecycleScope.launch { app.themeManager.setTheme(theme) }
            waitFor(*texts.toTypedArray())
        }
        // The last choice is what the next start shows
        Robolectric.buildActivity(MainActivity::class.java).setup()
        waitFor("Continue")
        compose.onAllNodesWithText("Continue").onFirst().performClick()
        waitFor("HERO OFF")
    }

    @Test
    fun heroAdvancesEveryEightSecondsAndPausesWhileTheUserIsOnIt() {
        start(AppTheme.PREMIUM)
        waitFor("Harbor Lights")
        val looper = shadowOf(Looper.getMainLooper())
        // The expected next hero is the following title in this list, wrapping to the start after
        // the last one.
        val heroes = app.contentRepository.series.value.map { it.title }
        // The series rail lies below the fold, so a series title on screen is the hero's
        fun hero() = heroes.indexOfFirst { compose.shows(it) }
        val first = hero()
        // Advancing the main looper's clock by 8 s fires one rotation.
        looper.idleFor(Duration.ofSeconds(8))
        val second = heroes[(first + 1) % heroes.size]
        waitFor(second)
        // Focus on the hero stops the rotation until 12 seconds after it leaves
        compose.onAllNodesWithText("More Info").onFirst().performSemanticsAction(SemanticsActions.RequestFocus)
        // 16 s covers two 8 s intervals, so only the focus can keep second on screen.
        looper.idleFor(Duration.ofSeconds(16))
        repeat(5) { compose.step() }
        assertTrue(compose.shows(second))
        // Moving focus to Home takes it off the hero; 20 s covers the 12 s hold plus one 8 s
        // rotation.
        compose.onAllNodesWithText("Home").onFirst().performSemanticsAction(SemanticsActions.RequestFocus)
        looper.idleFor(Duration.ofSeconds(20))
        compose.await("the next hero") { !compose.shows(second) }
    }

    @Test
    fun youTubeEntriesAreHiddenWhenTheBackendDisablesYouTube() {
        // The backend's stock config is copied with YouTube switched off into a temporary
        // directory handed to the backend.
        val data = Files.createTempDirectory("backend")
        val config = JsonParser.parseString(Files.readString(Paths.get("stubs/data/backend.json"))).asJsonObject
        config.getAsJsonObject("youtube").addProperty("enabled", false)
        Files.writeString(data.resolve("backend.json"), config.toString())
        // The videos file is copied unchanged, so the flag is the only difference.
        Files.copy(Paths.get("stubs/data/youtube_videos.json"), data.resolve("youtube_videos.json"))
        start(AppTheme.CINEMATIC, data)
        // Waiting for the loaded home first keeps the absence check from passing before the rails
        // are drawn.
        waitFor("News One", "Live TV")
        assertFalse(compose.shows("YouTube Picks"))
    }

    @Test
    fun youTubeTabSearchesPagesAndPlaysAVideo() {
        val activity = start(AppTheme.CINEMATIC)
        waitFor("YouTube Picks")
        compose.onAllNodesWithText("YouTube Picks").onFirst().performClick()
        waitFor("Official Embedded Experience")
        // onNode fails unless exactly one node takes text input, so the search box must be the
        // only one.
        compose.onNode(hasSetTextAction()).performTextInput("trailer")
        // The stand-in's first page holds four of the seven trailers
        waitFor("Steel Horizon - Official Trailer", "Harbor Lights Season 2 Trailer")
        // Index 3 is the last of the first page's four results; scrolling there brings in the
        // later trailers.
        compose.onNode(hasScrollToIndexAction()).performScrollToIndex(3)
        waitFor("Laugh Track - Trailer", "Robot Friends - Trailer for Kids")
        compose.onAllNodesWithText("Robot Friends - Trailer for Kids").onFirst().performClick()
        // await returns once a started activity is queued; nextStartedActivity then takes it off
        // the queue.
        val player = compose.await("the YouTube player") { shadowOf(activity).peekNextStartedActivity() != null }.let { shadowOf(activity).nextStartedActivity }
        assertEquals(YouTubePlayerActivity::class.java.name, player.component!!.className)
        // The clicked video's id must reach the player as the Serializable extra.
        assertEquals("zA1bC3dE5fG", (player.getSerializableExtra(YouTubePlayerActivity.EXTRA_VIDEO) as YouTubeVideo).id)
    }

    @Test
    fun youTubeSectionShowsTheAdminNoticeWhenSearchIsDisabled() {
        val data = Files.createTempDirectory("backend")
        val config = JsonParser.parseString(Files.readString(Paths.get("stubs/data/backend.json"))).asJsonObject
        // Only search is switched off here, so YouTube Picks still shows while the section
        // explains why it cannot search.
        config.getAsJsonObject("youtube").addProperty("search_enabled", false)
        Files.writeString(data.resolve("backend.json"), config.toString())
        Files.copy(Paths.get("stubs/data/youtube_videos.json"), data.resolve("youtube_videos.json"))
        start(AppTheme.CINEMATIC, data)
        waitFor("YouTube Picks")
        compose.onAllNodesWithText("Open").onFirst().performClick()
        waitFor("Search disabled by Admin", "YouTube search is disabled")
        // No node accepts text input, so no search field is offered.
        assertTrue(compose.onAllNodes(hasSetTextAction()).fetchSemanticsNodes().isEmpty())
    }

    @Test
    fun theme4MoviesAndSeriesTabsOpenTheirDetails() {
        val activity = start(AppTheme.M3UFY_MODERN)
        waitFor("Harbor Lights", "Steel Horizon")
        for ((tab, title, detail) in listOf(Triple("Movies", "Steel Horizon", "Play"), Triple("Series", "Harbor Lights", "Season 2"))) {
            // Only nodes that carry the tab's text and also take a click count, so a plain label
            // with the same words is never clicked.
            compose.await(tab) { compose.onAllNodes(hasText(tab) and hasClickAction()).fetchSemanticsNodes().isNotEmpty() }
            compose.onAllNodes(hasText(tab) and hasClickAction()).onFirst().performClick()
            // Either the browser's "ALL (" counter appears or the home's See All links are gone,
            // so the tab's browser has replaced the home.
            compose.await("the $tab browser") { compose.shows("ALL (") || !compose.shows("See All") }
            waitFor(title)
            compose.onAllNodesWithText(title).onFirst().performClick()
            compose.await(detail) { compose.shown(detail) }
            // The first BACK closes the detail, and the await confirms it is gone before the
            // second BACK.
            activity.onBackPressedDispatcher.onBackPressed()
            compose.await("the $tab browser again") { !compose.shown(detail) }
            // A second BACK leaves the tab for the home, whose nav leads to the next tab
            activity.onBackPressedDispatcher.onBackPressed()
        }
    }
}
