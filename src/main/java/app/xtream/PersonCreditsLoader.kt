/*
 * Builds a person's filmography from TMDb's combined credits. load() fetches the cast list in
 * French and falls back to English if that gives nothing. It keeps each usable entry once per id
 * and media type, up to 40 entries. The finished list is stored in the client's shared
 * creditsCache by person id, so repeated loads for the same person are served from memory.
 */
package app.xtream

import android.util.Log

/**
 * Single-use loader for combined person credits (movies + TV), filtered,
 * de-duplicated, and capped at 40 entries. Caches the credits list per
 * person ID in [TmdbClient.creditsCache].
 */
class PersonCreditsLoader(
    private val personId: Int,
    private val client: TmdbClient,
) {
    fun load(): List<TmdbPersonCredit> {
        // Non-positive ids are rejected without a request or a cache entry.
        if (personId <= 0) return emptyList()
        client.creditsCache[personId]?.let { return it }

        return try {
            val apiKey = client.getApiKey()

            var url = "${client.getBaseUrl()}/3/person/$personId/combined_credits?api_key=$apiKey&language=fr-FR"
            var json = client.fetchJson(url)
            var cast = json?.optJSONArray("cast")

            // The English request runs only when the French response failed or has no cast
            // entries.
            if (cast == null || cast.length() == 0) {
                url = "${client.getBaseUrl()}/3/person/$personId/combined_credits?api_key=$apiKey&language=en-US"
                json = client.fetchJson(url)
                cast = json?.optJSONArray("cast")
            }

            if (cast == null || cast.length() == 0) return emptyList()

            val list = mutableListOf<TmdbPersonCredit>()
            val seenIds = mutableSetOf<String>()
            // The cap counts kept credits, not scanned items, so skipped or duplicate entries
            // don't use it up.
            val maxItems = minOf(cast.length(), 40)

            for (i in 0 until cast.length()) {
                val item = cast.optJSONObject(i) ?: continue
                val itemId = item.optInt("id", -1)
                if (itemId <= 0) continue

                val mediaType = item.optString("media_type", "movie")
                // Movie and TV ids can coincide, so the key pairs the id with the type; id 42 as a
                // movie and id 42 as tv both stay.
                val typeKey = "${itemId}_${mediaType}"
                if (seenIds.contains(typeKey)) continue
                // The key is marked seen before the title check, so if the first copy of a key has
                // no title, later copies with one are skipped too.
                seenIds.add(typeKey)

                val isMovie = mediaType == "movie"
                val rawTitle = item.optString(if (isMovie) "title" else "name", "")
                val originalTitle = item.optString(if (isMovie) "original_title" else "original_name", "")
                val releaseDate = item.optString(if (isMovie) "release_date" else "first_air_date", "")
                val posterPath = item.optString("poster_path", "")
                val character = item.optString("character", "")

                val posterUrl = if (posterPath.isNullOrBlank() || posterPath == "null") null
                else "https://image.tmdb.org/t/p/w500$posterPath"

                if (rawTitle.isNullOrBlank() && originalTitle.isNullOrBlank()) continue
                // Falls back to the original title when the localized one is blank.
                val finalTitle = if (rawTitle.isNullOrBlank()) originalTitle else rawTitle
                val finalOriginal = if (originalTitle.isNullOrBlank()) null else originalTitle

                list.add(
                    TmdbPersonCredit(
                        title = finalTitle,
                        id = itemId,
                        mediaType = mediaType,
                        posterUrl = posterUrl,
                        releaseDate = releaseDate,
                        character = character,
                        originalTitle = finalOriginal
                    )
                )

                // Stop once the cap is reached.
                if (list.size >= maxItems) break
            }

            // Reached only after a non-empty cast, so a cast whose entries were all skipped caches
            // an empty list. A missing cast or a failure is not cached and is retried on the next
            // call.
            client.creditsCache[personId] = list
            list
        } catch (e: Exception) {
            Log.e("TmdbManager", "Failed fetching person credits for $personId: ${e.message}")
            emptyList()
        }
    }
}
