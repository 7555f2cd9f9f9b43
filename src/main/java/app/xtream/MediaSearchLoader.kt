/*
 * Turns a raw catalogue title into TMDb metadata for one movie or series. search() strips a
 * bracketed year, leading upper-case tags and quality markers from the title. It then queries
 * TMDb's search endpoint through the shared TmdbClient: first in French, then in English, then
 * once more without language or year. The first hit becomes a TmdbMediaInfo with poster and
 * backdrop URLs and a trailer key fetched by a further client call. Results are stored in the
 * client's mediaCache under a key built from type, lowercased clean title and year, so later
 * searches for the same title skip the network.
 */
package app.xtream

import android.util.Log
import java.net.URLEncoder
import java.util.regex.Pattern

/**
 * Single-use loader: cleans a movie/series title, looks it up on TMDb
 * (FR first, EN fallback), then resolves the YouTube trailer key.
 *
 * Returns null on no-match or network error.
 */
class MediaSearchLoader(
    private val client: TmdbClient,
    private val rawQuery: String,
    private val isMovie: Boolean,
) {
    /**
     * Returns the cached or freshly built info, or null when the cleaned title is blank, when
     * every search attempt yields no results, or when any step throws. Example: for "Dune (2021)
     * [4K]", the year step removes "(2021)" and the bracket-tag step removes "[4K]", leaving
     * "Dune" with year "2021".
     */
    fun search(): TmdbMediaInfo? {
        try {
            var cleanQuery = rawQuery.trim()

            // Extract year (e.g. 2010)
            val yearPattern = Pattern.compile("[\\(\\[]\\s*([12][90]\\d\\d)\\s*[\\)\\]]")
            val yearMatcher = yearPattern.matcher(cleanQuery)
            var year: String? = null
            if (yearMatcher.find()) {
                year = yearMatcher.group(1)
                // Only the first bracketed year is taken, and it is replaced by a space so the
                // words on either side stay apart until the whitespace pass.
                cleanQuery = cleanQuery.replaceRange(yearMatcher.start(), yearMatcher.end(), " ")
            }

            // Strip "FRA:", "VF:", etc.
            val prefixPattern = Pattern.compile("^[A-Z0-9\\s_+]{1,10}(?:[:\\|]|\\s-|-\\s)\\s*")
            // The pattern is anchored at the start, so only a leading upper-case tag of up to 10
            // characters before ':', '|' or a spaced '-' goes. "VF: Dune" becomes " Dune".
            cleanQuery = prefixPattern.matcher(cleanQuery).replaceAll(" ")

            // Strip technical tags in brackets / parentheses
            val techPattern = Pattern.compile(
                "(?i)\\[(4k|fhd|hd|uhd|hevc|h265|x265|multi|vff|vostfr|truefrench|vf|vo|eng|fra|sub)\\]"
            )
            cleanQuery = techPattern.matcher(cleanQuery).replaceAll(" ")

            val parenTechPattern = Pattern.compile(
                "(?i)\\((4k|fhd|hd|uhd|hevc|h265|x265|multi|vff|vostfr|truefrench|vf|vo|eng|fra|sub)\\)"
            )
            cleanQuery = parenTechPattern.matcher(cleanQuery).replaceAll(" ")

            val rawTechPattern = Pattern.compile(
                "(?i)\\b(4k|fhd|uhd|hevc|1080p|720p|2160p|bluray|web-dl|hdtv)\\b"
            )
            cleanQuery = rawTechPattern.matcher(cleanQuery).replaceAll(" ")

            val multiSpacePattern = Pattern.compile("\\s+")
            // Collapses the gaps left by the earlier replacements; it runs last so the blank check
            // and the cache key see the final text.
            cleanQuery = multiSpacePattern.matcher(cleanQuery).replaceAll(" ").trim()

            if (cleanQuery.isBlank()) return null

            val cacheKeyPrefix = if (isMovie) "mov" else "tv"
            // A missing year is interpolated as the text "null", so a plain "Dune" is keyed as
            // "mov_dune_null" and stays separate from "mov_dune_2021".
            val cacheKey = "${cacheKeyPrefix}_${cleanQuery.lowercase()}_$year"

            // Only successful lookups are ever stored, so a title that found nothing is searched
            // again on every call.
            client.mediaCache.get(cacheKey)?.let { return it }

            val apiKey = client.getApiKey()
            val encodedQuery = URLEncoder.encode(cleanQuery, "UTF-8")
            val typeEndpoint = if (isMovie) "search/movie" else "search/tv"
            val yearParam = if (year != null && !year.isBlank()) year else null

            var searchUrl = "${client.getBaseUrl()}/3/$typeEndpoint?api_key=$apiKey&query=$encodedQuery&language=fr-FR"
            if (yearParam != null) {
                // Movies and series filter by year under different TMDb parameter names.
                searchUrl += if (isMovie) "&primary_release_year=$yearParam" else "&first_air_date_year=$yearParam"
            }

            var json = client.fetchJson(searchUrl)
            var results = json?.optJSONArray("results")

            // Fallback in EN if no FR results
            if (results == null || results.length() == 0) {
                var enUrl = "${client.getBaseUrl()}/3/$typeEndpoint?api_key=$apiKey&query=$encodedQuery&language=en-US"
                if (yearParam != null) {
                    enUrl += if (isMovie) "&primary_release_year=$yearParam" else "&first_air_date_year=$yearParam"
                }
                json = client.fetchJson(enUrl)
                results = json?.optJSONArray("results")
            }

            // Last-ditch fallback: pure query without year.
            if ((results == null || results.length() == 0) && yearParam != null) {
                // Reached only when a year was given and both language attempts found nothing;
                // this query drops both the year filter and the language.
                val nakedUrl = "${client.getBaseUrl()}/3/$typeEndpoint?api_key=$apiKey&query=$encodedQuery"
                json = client.fetchJson(nakedUrl)
                results = json?.optJSONArray("results")
            }

            if (results == null || results.length() == 0) return null

            // Only the top-ranked hit is used, with no check that its year or title matches the
            // query.
            val first = results.getJSONObject(0)
            val id = first.optInt("id")
            val title = first.optString(if (isMovie) "title" else "name", cleanQuery)
            val overview = first.optString("overview", "")
            val voteAverage = first.optDouble("vote_average", 0.0)
            val releaseDate = first.optString(if (isMovie) "release_date" else "first_air_date", "")
            val posterPath = first.optString("poster_path", "")
            val backdropPath = first.optString("backdrop_path", "")

            // A JSON null can come back as the text "null", so it is treated like an empty path.
            val posterUrl = if (posterPath.isNullOrBlank() || posterPath == "null") null
            else "https://image.tmdb.org/t/p/w500$posterPath"

            val backdropUrl = if (backdropPath.isNullOrBlank() || backdropPath == "null") null
            else "https://image.tmdb.org/t/p/w1280$backdropPath"

            // Fetch the trailer (best-effort — failures don't propagate).
            val trailerKey = client.fetchTrailerKey(id, isMovie, apiKey)

            val info = TmdbMediaInfo(
                tmdbId = id,
                title = title,
                overview = overview,
                rating = voteAverage,
                releaseDate = releaseDate,
                posterUrl = posterUrl,
                backdropUrl = backdropUrl,
                trailerYoutubeKey = trailerKey
            )

            client.mediaCache[cacheKey] = info
            return info
        } catch (e: Exception) {
            // Exceptions from the search requests or from parsing a response body end here; the
            // trailer lookup catches its own errors.
            Log.e("TmdbManager", "Failed searching TMDb for '$rawQuery': ${e.message}")
            return null
        }
    }
}
