package app.xtream

import android.content.Context
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request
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

    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        // 15 s and 20 s timeouts
        .connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(20L, TimeUnit.SECONDS)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * ConcurrentHashMap rejects null values, so only non-null results go in here despite the
     * nullable type.
     */
    val mediaCache = ConcurrentHashMap<String, TmdbMediaInfo?>()
    val searchCache = ConcurrentHashMap<String, Any?>()
    val creditsCache = ConcurrentHashMap<Int, List<TmdbPersonCredit>>()
    /** Cast lists per title id, apart from the person credits above (ids of both kinds overlap). */
    val castCache = ConcurrentHashMap<Int, List<TmdbCastMember>>()

    fun fetchJson(urlStr: String): JSONObject? {
        val requestBuilder = Request.Builder()
        requestBuilder.url(urlStr)
        val request = requestBuilder.build()
        // `use` closes the response on every path, including the early returns. A body that is not
        // valid JSON makes JSONObject throw to the caller.
        httpClient.newCall(request).execute().use { response ->
            if (!response.isSuccessful) return null
            val body = response.body?.string() ?: return null
            return JSONObject(body)
        }
    }

    fun fetchTrailerKey(tmdbId: Int, isMovie: Boolean, apiKey: String): String? {
        try {
            val type = if (isMovie) "movie" else "tv"
            val videoUrl = "${getBaseUrl()}/3/${type}/${tmdbId}/videos?api_key=$apiKey"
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

    /**
     * Start of every TMDb API URL: TMDb's own host unless `tmdb_base_url` is set (e.g. to a
     * stand-in on this machine).
     */
    fun getBaseUrl(): String {
        return prefs.getString("tmdb_base_url", null)
            ?.trim()
            ?.takeIf { it.isNotBlank() }
            ?: "https://api.themoviedb.org"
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

        /**
         * Details of one TMDb title by id ("movie", any other type is looked up as tv) with its
         * trailer key, for a person's credit. Null on no match or network error.
         */
        suspend fun getMediaInfo(context: Context, tmdbId: Int, mediaType: String): TmdbMediaInfo? = withContext(Dispatchers.IO) {
            val client = forContext(context)
            val isMovie = mediaType == "movie"
            val cacheKey = "id_${if (isMovie) "mov" else "tv"}_$tmdbId"
            client.mediaCache[cacheKey]?.let { return@withContext it }
            try {
                val apiKey = client.getApiKey()
                val type = if (isMovie) "movie" else "tv"
                val json = client.fetchJson("${client.getBaseUrl()}/3/$type/$tmdbId?api_key=$apiKey&language=fr-FR")
                    ?: return@withContext null
                val posterPath = json.optString("poster_path", "")
                val backdropPath = json.optString("backdrop_path", "")
                val info = TmdbMediaInfo(
                    tmdbId = tmdbId,
                    title = json.optString(if (isMovie) "title" else "name", ""),
                    overview = json.optString("overview", ""),
                    rating = json.optDouble("vote_average", 0.0),
                    releaseDate = json.optString(if (isMovie) "release_date" else "first_air_date", ""),
                    posterUrl = if (posterPath.isBlank() || posterPath == "null") null else "https://image.tmdb.org/t/p/w500$posterPath",
                    backdropUrl = if (backdropPath.isBlank() || backdropPath == "null") null else "https://image.tmdb.org/t/p/w1280$backdropPath",
                    trailerYoutubeKey = client.fetchTrailerKey(tmdbId, isMovie, apiKey)
                )
                client.mediaCache[cacheKey] = info
                info
            } catch (e: Exception) {
                null
            }
        }
    }
}
