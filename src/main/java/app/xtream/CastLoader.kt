/*
 * Loads the top-billed cast for one TMDb movie or TV title. It first checks the repository's
 * in-memory cache, then builds the credits URL from the repository's base URL and API key. It
 * parses at most the first 20 entries into TmdbCastMember values and caches the list under the
 * TMDb id. Failures never reach the caller; they come back as an empty list.
 */
package app.xtream

import android.util.Log
import kotlin.math.min

class CastLoader(val repository: TmdbClient, val tmdbId: Int, val isMovie: Boolean) {
    fun fetchCast(): List<TmdbCastMember> {
        // A cached list, even an empty one, is returned without any network call.
        repository.castCache[tmdbId]?.let { return it }

        return try {
            val apiKey = repository.getApiKey()
            val type = if (isMovie) "movie" else "tv"
            val creditsUrl = "${repository.getBaseUrl()}/3/$type/$tmdbId/credits?api_key=$apiKey"
            // When the fetch gives null or the response has no "cast" array, an empty list is
            // returned without caching, so the next call fetches again.
            val result = repository.fetchJson(creditsUrl) ?: return emptyList()

            val castArray = result.optJSONArray("cast") ?: return emptyList()
            val maxCast = min(castArray.length(), 20)
            val castList = ArrayList<TmdbCastMember>()

            for (i in 0 until maxCast) {
                val castObj = castArray.getJSONObject(i)
                val id = castObj.optInt("id")
                val name = castObj.optString("name", "")
                val character = castObj.optString("character", "")
                val profilePath = castObj.optString("profile_path", "")
                // Android's org.json optString returns the text "null" for a JSON null, so that
                // value is treated as a missing photo too.
                val profileUrl = if (!profilePath.isBlank() && profilePath != "null") {
                    "https://image.tmdb.org/t/p/w185$profilePath"
                } else {
                    null
                }

                // Entries with blank names are skipped, so the result can hold fewer than 20
                // members.
                if (!name.isBlank()) {
                    castList.add(TmdbCastMember(id, name, character, profileUrl))
                }
            }

            repository.castCache[tmdbId] = castList
            castList
        } catch (e: Exception) {
            Log.e("TmdbManager", "Failed fetching cast for TMDb ID $tmdbId: ${e.message}")
            emptyList()
        }
    }
}
