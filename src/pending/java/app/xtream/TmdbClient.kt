package app.xtream

import Y2.A_2
import Y2.B_2
import Y2.D_2
import android.content.Context
import org.json.JSONObject
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.TimeUnit

/**
 * Internal HTTP client + caches shared across all TMDb loaders.
 *
 * Construct one instance (singleton via [forContext]) and pass it to
 * [MediaSearchLoader] and [PersonCreditsLoader].
 */
class TmdbClient(context: Context) {
    private val prefs = context.getSharedPreferences("ralretia_tmdb_settings", Context.MODE_PRIVATE)

    private val httpClient: B_2 = B_2(
        A_2().apply {
            // 15 s and 20 s timeouts
            a(15L, TimeUnit.SECONDS)
            b(20L, TimeUnit.SECONDS)
            f = true
        }
    )

    /**
     * ConcurrentHashMap rejects null values, so only non-null results go in here despite the
     * nullable type.
     */
    val mediaCache = ConcurrentHashMap<String, TmdbMediaInfo?>()
    val searchCache = ConcurrentHashMap<String, Any?>()
    val creditsCache = ConcurrentHashMap<Int, List<TmdbPersonCredit>>()

    fun fetchJson(urlStr: String): JSONObject? {
        val requestBuilder = D_2()
        requestBuilder.g(urlStr)
        val request = requestBuilder.b()
        // `use` closes the response on every path, including the early returns. A body that is not
        // valid JSON makes JSONObject throw to the caller.
        httpClient.a(request).e().use { response ->
            if (!response.e()) return null
            val body = response.o?.string() ?: return null
            return JSONObject(body)
        }
    }

    fun fetchTrailerKey(tmdbId: Int, isMovie: Boolean, apiKey: String): String? {
        try {
            val type = if (isMovie) "movie" else "tv"
            val videoUrl = "https://api.themoviedb.org/3/${type}/${tmdbId}/videos?api_key=$apiKey"
            val json = fetchJson(videoUrl) ?: return null
            val results = json.optJSONArray("results") ?: return null

            var trailerKey: String? = null
            var officialKey: String? = null

            // The first YouTube video whose type contains "Trailer" wins and ends the scan.
            // Failing that, the first other YouTube video is kept. Other sites are ignored.
            for (i in 0 until results.length()) {
                val video = results.getJSONObject(i)
                val site = video.optString("site")
                val v_type = video.optString("type")
                val key = video.optString("key")

                if (site.contains("YouTube")) {
                    if (v_type.contains("Trailer")) {
                        trailerKey = key
                        break // Found a Trailer, prioritize this!
                    } else if (officialKey == null) {
                        officialKey = key
                    }
                }
            }
            return trailerKey ?: officialKey
        } catch (e: Exception) {
            // Any exception returns null for the whole lookup, even if a key was already found.
            return null
        }
    }

    fun getApiKey(): String {
        // The stored key is trimmed, and a missing or blank value falls back to the default
        // string.
        return prefs.getString("tmdb_api_key", "YOUR_TMDB_API_KEY")
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: "YOUR_TMDB_API_KEY"
    }

    companion object {
        @Volatile private var instance: TmdbClient? = null

        /**
         * Obtient ou crée l'instance singleton globale du client TMDb
         * pour partager les caches en mémoire et le client HTTP.
         */
        fun forContext(context: Context): TmdbClient {
            // The @Volatile read skips the lock once an instance exists. The second check under
            // the lock stops two racing threads from both building a client.
            val existing = instance
            if (existing != null) return existing
            return synchronized(this) {
                val doubleCheck = instance
                if (doubleCheck != null) {
                    doubleCheck
                } else {
                    // The application context is kept so the process-wide instance never holds an
                    // Activity. Contexts passed on later calls are ignored.
                    val next = TmdbClient(context.applicationContext)
                    instance = next
                    next
                }
            }
        }
    }
}
