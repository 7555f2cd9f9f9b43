/*
 * Tests two things: PlaylistMediaIndex's loose title lookup, and the order of
 * ContentRepository.getRecommendations. ensureIndex builds the index from a movie list and a
 * second list, which is empty here. findMatch takes a title, a second argument passed as null, and
 * an optional year. Recommendations are read twice in a row against ImdbStandIn on its default
 * port, the address the test application sets for IMDb suggestions.
 */
package com.ralretia.player.data.repository

import androidx.test.core.app.ApplicationProvider
import com.ralretia.player.RalreTiaApplication
import com.ralretia.player.data.models.MediaItem
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.ImdbStandIn

/** PlaylistMediaIndex title matching and the IMDb-ranked recommendations of ContentRepository. */
@RunWith(RobolectricTestRunner::class)
class TitleMatchAndRankingTest {
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()

    @Test
    fun indexCleansTitlesConvertsNumeralsAndAllowsOneYearApart() {
        // The first title carries a tag, a prefix before the colon and a quality suffix, all of
        // which must be cleaned off. Its year comes from releaseYear, and a match may be one year
        // apart: 2020 matches 2019, but 2021 does not.
        PlaylistMediaIndex.ensureIndex(
            listOf(
                MediaItem("1", "[FR] VF: The Quiet Harbor 1080p", "", releaseYear = "2019"),
                MediaItem("2", "Midnight Chase (2019)", ""),
                MediaItem("3", "Rocky IV", "")
            ),
            emptyList()
        )
        assertEquals("1", PlaylistMediaIndex.findMatch("The Quiet Harbor", null, 2020)?.id)
        assertNull(PlaylistMediaIndex.findMatch("The Quiet Harbor", null, 2021))
        // The year in the raw title counts; the title matches as a part of the indexed one.
        assertEquals("2", PlaylistMediaIndex.findMatch("Midnight Chase", null, 2018)?.id)
        assertNull(PlaylistMediaIndex.findMatch("Midnight Chase", null, 2017))
        // Numerals convert between forms, so "Rocky 4" finds "Rocky IV".
        assertEquals("3", PlaylistMediaIndex.findMatch("Rocky 4", null, null)?.id)

        // Another playlist with as many items is indexed anew.
        PlaylistMediaIndex.ensureIndex(
            listOf(MediaItem("4", "Ocean Depths", ""), MediaItem("5", "Steel Horizon", ""), MediaItem("6", "Rocky V", "")),
            emptyList()
        )
        // "Rocky 5" finds the new entry, and "Rocky 4" no longer matches, so the earlier entries
        // were dropped even though the list size stayed the same.
        assertEquals("6", PlaylistMediaIndex.findMatch("Rocky 5", null, null)?.id)
        assertNull(PlaylistMediaIndex.findMatch("Rocky 4", null, null))
    }

    @Test
    fun recommendationsRankByImdbPopularityOnceItsDataIsCached() = runBlocking {
        val imdb = ImdbStandIn().also { it.start(ImdbStandIn.DEFAULT_PORT) }
        try {
            val repo = app.contentRepository
            // loadXtreamContent takes the live, movie and series lists, and only movies are given
            // here. Before IMDb data exists, the first call orders them by rating: 8.2, 7.4, then
            // 6.8.
            repo.loadXtreamContent(
                emptyList<MediaItem>(),
                listOf(
                    MediaItem("1", "Ocean Depths", "", backdropUrl = "http://127.0.0.1/ocean.jpg", rating = "8.2", releaseYear = "2020"),
                    MediaItem("2", "Midnight Chase", "", rating = "6.8", releaseYear = "2019"),
                    MediaItem("3", "Steel Horizon [4K]", "", rating = "7.4", releaseYear = "2021")
                ),
                emptyList<MediaItem>()
            )
            // First call: no IMDb data yet, rating and year decide; the call then fetches it.
            assertEquals(listOf("1", "3", "2"), repo.getRecommendations().map { it.id })
            // The second call uses the IMDb data fetched by the first, so the order becomes 3, 2,
            // 1. Steel Horizon gets the IMDb image as its backdrop despite the [4K] in its title,
            // while Ocean Depths keeps its own backdrop.
            val ranked = repo.getRecommendations()
            assertEquals(listOf("3", "2", "1"), ranked.map { it.id })
            assertEquals("https://m.media-amazon.com/images/M/steel-horizon.jpg", ranked[0].backdropUrl)
            assertEquals("http://127.0.0.1/ocean.jpg", ranked[2].backdropUrl)
        } finally {
            imdb.stop()
        }
    }
}
