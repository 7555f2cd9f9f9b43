/*
 * Loads playlists end to end. Each test starts BackendStandIn on its default port and PanelStandIn
 * and M3uStandIn on free ports. A Playlist is added through PlaylistManager and loaded into the
 * application's ContentRepository, and the resulting live, movie and series lists are read back.
 * M3uParser and XtreamClient are also called directly for cases that need no repository. All three
 * servers stop in @After.
 */
package com.ralretia.player.data.repository

import androidx.test.core.app.ApplicationProvider
import app.m3u.M3uParser
import app.xtream.XtreamClient
import app.xtream.authenticate
import com.ralretia.player.RalreTiaApplication
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BackendStandIn
import stubs.M3uStandIn
import stubs.PanelStandIn

/** Playlists added and loaded through PlaylistManager / ContentRepository against the panel, M3U and backend stand-ins. */
@RunWith(RobolectricTestRunner::class)
class PlaylistLoadTest {
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    private val backend = BackendStandIn().also { it.start(BackendStandIn.DEFAULT_PORT) }
    private val panel = PanelStandIn().also { it.start(0) }
    private val m3u = M3uStandIn().also { it.start(0) }

    @After
    fun stop() {
        backend.stop(); panel.stop(); m3u.stop()
    }

    @Test
    fun m3uPlaylistIsDownloadedParsedStoredActiveAndPosted() = runBlocking {
        // addOrUpdatePlaylist returns the stored playlist. loadPlaylistContent then downloads that
        // playlist and parses it into the repository.
        val playlist = app.playlistManager.addOrUpdatePlaylist(
            Playlist(name = "Family", type = PlaylistType.M3U, url = m3u.playlistUrl("family.m3u"))
        ).getOrThrow()
        app.playlistManager.loadPlaylistContent(playlist, app.contentRepository)

        val repo = app.contentRepository
        // The file yields four channels in file order and two movies. Its series are grouped by
        // season: Harbor Lights has seasons 1 and 2, and Garden Club has two episodes. The expiry
        // the M3U fetch reports becomes the active playlist's expiry, and the playlist URL is the
        // one posted to the backend.
        assertEquals(listOf("City News", "Weather Now", "Match Day Live", "UK: Morning Show"), repo.liveChannels.value.map { it.title })
        assertEquals(2, repo.movies.value.size)
        val harbor = repo.series.value.single { it.title == "Harbor Lights" }
        assertEquals(listOf(1, 2), harbor.seasons.map { it.seasonNumber })
        assertEquals(2, harbor.seasons.first().episodes.size)
        assertTrue(harbor.posterUrl!!.endsWith("/logos/harbor-lights.jpg"))
        assertEquals("UK", repo.liveChannels.value.last().categoryName)
        assertEquals(2, repo.series.value.single { it.title == "Garden Club" }.episodeCount)
        assertEquals("2031-06-30", app.playlistManager.activePlaylist.value!!.expireDate)
        assertEquals(m3u.playlistUrl("family.m3u"), backend.playlists(app.deviceManager.macAddress).single()["url"].asString)
    }

    @Test
    fun expiryComesFromTheUrlParameterAndAnEmptyPlaylistLoadsNothing() = runBlocking {
        // The exp query parameter on the playlist URL sets the expiry. An empty file gives an
        // empty item list instead of an error.
        assertEquals("2032-01-15", M3uParser.fetchPlaylist(m3u.playlistUrl("tokened.m3u") + "?exp=2032-01-15").expireDate)
        val empty = M3uParser.fetchPlaylist(m3u.playlistUrl("empty.m3u"))
        assertTrue(empty.items.isEmpty())
    }

    @Test
    fun xtreamLoginRefusesWrongCredentialsAndLoadsListsAndSeasons() = runBlocking {
        // A wrong password gives the "Authentication failed" message, while the right pair
        // succeeds.
        assertEquals("Authentication failed", XtreamClient(panel.baseUrl(), "demo", "wrong").authenticate().exceptionOrNull()?.message)
        assertTrue(XtreamClient(panel.baseUrl(), "demo", "demo123").authenticate().isSuccess)

        val playlist = Playlist(name = "Panel", type = PlaylistType.XTREAM, url = panel.baseUrl(), username = "demo", password = "demo123")
        app.playlistManager.addOrUpdatePlaylist(playlist)
        app.playlistManager.loadPlaylistContent(playlist, app.contentRepository)
        val repo = app.contentRepository
        // The panel serves six channels, six movies and three series, and its account expiry
        // becomes the active playlist's expiry. loadSeriesInfo then fetches episodes for one
        // series: three and two per season, with stream URLs built from the username, password and
        // episode id.
        assertEquals(6, repo.liveChannels.value.size)
        assertEquals("News", repo.liveChannels.value.first { it.title == "News One" }.categoryName)
        assertEquals(6, repo.movies.value.size)
        assertEquals(3, repo.series.value.size)
        assertEquals("2035-12-31", app.playlistManager.activePlaylist.value!!.expireDate)

        val harbor = repo.loadSeriesInfo(playlist, repo.series.value.single { it.title == "Harbor Lights" })
        assertEquals(listOf(3, 2), harbor.seasons.map { it.episodes.size })
        assertTrue(harbor.seasons[0].episodes[0].streamUrl.endsWith("/series/demo/demo123/5011.mp4"))
    }

    @Test
    fun xtreamCredentialsWithReservedCharactersReachThePanelForEveryList() = runBlocking {
        // The space, &, # and + in these credentials have to be encoded to survive in a URL.
        // Getting the same counts as with plain credentials shows that every list request reached
        // the panel authenticated.
        val playlist = Playlist(name = "Owl", type = PlaylistType.XTREAM, url = panel.baseUrl(), username = "night owl", password = "r&b #1+2")
        app.playlistManager.addOrUpdatePlaylist(playlist)
        app.playlistManager.loadPlaylistContent(playlist, app.contentRepository)
        val repo = app.contentRepository
        assertEquals(listOf(6, 6, 3), listOf(repo.liveChannels.value.size, repo.movies.value.size, repo.series.value.size))
        assertEquals("News", repo.liveChannels.value.first { it.title == "News One" }.categoryName)
        assertEquals(2, repo.loadSeriesInfo(playlist, repo.series.value.single { it.title == "Harbor Lights" }).seasons.size)
    }

    @Test
    fun cacheIsValidOnlyForTheRecordedPlaylistWithContent() = runBlocking {
        val repo = app.contentRepository
        val loaded = Playlist(name = "A", type = PlaylistType.M3U, url = "http://127.0.0.1/a.m3u")
        val other = Playlist(name = "B", type = PlaylistType.M3U, url = "http://127.0.0.1/b.m3u")
        // Cache validity needs both content and a recorded playlist. It is false before loading
        // and still false after loadDynamicPlaylist alone. It becomes true only after
        // recordPlaylistLoaded, and only for that playlist.
        assertFalse(repo.isCacheValidForPlaylist(app, loaded))
        repo.loadDynamicPlaylist(M3uParser.fetchPlaylist(m3u.playlistUrl("family.m3u")).items, app, loaded.id)
        assertFalse(repo.isCacheValidForPlaylist(app, loaded))
        repo.recordPlaylistLoaded(app, loaded)
        assertTrue(repo.isCacheValidForPlaylist(app, loaded))
        assertFalse(repo.isCacheValidForPlaylist(app, other))

        // Switching to the other playlist empties the movie list, and switching back brings the
        // loaded movies back.
        repo.onActivePlaylistChanged(app, other)
        assertTrue(repo.movies.value.isEmpty())
        repo.onActivePlaylistChanged(app, loaded)
        assertEquals(MediaType.MOVIE, repo.movies.value.first().type)
    }
}
