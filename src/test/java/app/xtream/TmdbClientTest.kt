package app.xtream

import androidx.test.core.app.ApplicationProvider
import app.m3u.M3uParser
import com.ralretia.player.RalreTiaApplication
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.M3uStandIn
import stubs.TmdbStandIn

/** TMDb lookups of the details screen and the actor filmography against the TMDb stand-in. */
@RunWith(RobolectricTestRunner::class)
class TmdbClientTest {
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    private val tmdb = TmdbStandIn().also { it.start(TmdbStandIn.DEFAULT_PORT) }

    @After
    fun stop() {
        tmdb.stop()
    }

    @Test
    fun searchCleansTitleTriesFrenchThenEnglishThenWithoutYearCachesAndFindsTrailer() {
        val client = TmdbClient.forContext(app)
        // The raw title carries a "VF:" prefix, a year in brackets and a "[HD]" tag. Only "Lost in
        // Orbit" reaches the query.
        val orbit = MediaSearchLoader(client, "VF: Lost in Orbit (2020) [HD]", true).search()!!
        assertEquals("Two engineers drift after a station failure.", orbit.overview)
        // Keeps the parameters that follow the cleaned query in each search: French with the year,
        // English with the year, then a search with no extra parameters.
        val searches = tmdb.requests().filter { "query=Lost+in+Orbit" in it }.map { it.substringAfter("Orbit").trimStart('&') }
        assertEquals(listOf("language=fr-FR&primary_release_year=2020", "language=en-US&primary_release_year=2020", ""), searches)
        // No "Trailer" on YouTube: the first YouTube video stands in.
        assertEquals("https://www.youtube.com/watch?v=orbitClip01", orbit.trailerUrl)
        val asked = tmdb.requests().size
        // A title that differs only in case and tags returns the very same object and sends no
        // request. The request count checked below stays the same.
        assertSame(orbit, MediaSearchLoader(client, "lost in orbit (2020) 1080p", true).search())
        assertEquals(asked, tmdb.requests().size)

        val steel = MediaSearchLoader(client, "Steel Horizon (2021)", true).search()!!
        assertEquals("Horizon d'acier", steel.title)
        // The YouTube "Trailer" wins over an earlier YouTube teaser and a Vimeo trailer.
        assertEquals("shTrailer01", steel.trailerYoutubeKey)
    }

    @Test
    fun castFilmographyIsMatchedAgainstTheLibraryAndCreditDetailsLoad() = runBlocking {
        // The M3U server is needed only until the playlist is fetched and parsed, so the finally
        // block stops it before the TMDb calls.
        val m3u = M3uStandIn().also { it.start(0) }
        try {
            val repo = app.contentRepository
            repo.loadDynamicPlaylist(M3uParser.fetchPlaylist(m3u.playlistUrl("family.m3u")).items, app, "family")
        } finally {
            m3u.stop()
        }
        val client = TmdbClient.forContext(app)
        val series = MediaSearchLoader(client, "Harbor Lights", false).search()!!
        val cast = CastLoader(client, series.tmdbId, false).fetchCast()
        assertEquals(listOf("Mara Quill", "Tomas Reyes"), cast.map { it.name })
        // The second cast member has no profile picture, so its profileUrl is null.
        assertNull(cast[1].profileUrl)

        val credits = PersonCreditsLoader(cast[0].id, client).load()
        // Each credit's title is paired with the library item findInLibrary returns for it, or
        // with null when there is none.
        val available = credits.map { it.title to app.contentRepository.findInLibrary(it)?.title }
        // French titles; the series is found in the library through its original title.
        assertEquals(listOf("Horizon d'acier" to null, "Méridien de verre" to null, "Les Feux du port" to "Harbor Lights"), available)

        // credits[1] is not in the library. Its details still load by TMDb id and media type.
        val unavailable = TmdbClient.getMediaInfo(app, credits[1].id, credits[1].mediaType)!!
        assertEquals("Une cartographe découvre une ville qui n'existe sur aucune carte.", unavailable.overview)
        assertEquals("gmTrailer01", unavailable.trailerYoutubeKey)
    }
}
