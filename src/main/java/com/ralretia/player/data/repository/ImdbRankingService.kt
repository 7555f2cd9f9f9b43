package com.ralretia.player.data.repository

import android.content.Context
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ralretia.player.data.models.MediaItem
import java.util.concurrent.TimeUnit
import java.util.regex.Pattern
import kotlin.math.max
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import okhttp3.OkHttpClient
import okhttp3.Request

class ImdbRankingService(context: Context) {

    private val prefs = context.getSharedPreferences("ralretia_imdb_cache", Context.MODE_PRIVATE)
    private val gson = Gson()
    
    private val httpClient: OkHttpClient = OkHttpClient.Builder()
        .connectTimeout(5, TimeUnit.SECONDS)
        .readTimeout(8, TimeUnit.SECONDS)
        .build()

    companion object {
        @Volatile
        private var instance: ImdbRankingService? = null

        fun getInstance(context: Context): ImdbRankingService {
            return instance ?: synchronized(this) {
                // Keeping the application context stops the singleton from holding a shorter-lived
                // context.
                instance ?: ImdbRankingService(context.applicationContext).also { instance = it }
            }
        }

        /**
         * Cleans the title by removing bracketed, parenthesized and pipe-delimited parts and common
         * quality/encoding tags, turning separators into spaces and collapsing whitespace.
         */
        fun cleanTitleForSearch(rawTitle: String): String {
            var clean = rawTitle
            // Remove anything in brackets, parentheses or pipes, like (2022) or [English]
            clean = Pattern.compile("\\[.*?\\]|\\(.*?\\)|\\|.*?\\|").matcher(clean).replaceAll(" ")
            
            // Remove common resolution, audio, encoding specifiers
            clean = Pattern.compile("(?i)\\b(4k|uhd|fhd|hd|1080p|720p|hevc|x265|x264|web-dl|bluray|aac)\\b")
                .matcher(clean).replaceAll(" ")
                
            // Remove common separators and junk characters
            clean = clean.replace(Pattern.compile("[._\\-]").toRegex(), " ")
            
            // Compress spaces
            clean = clean.trim().replace(Pattern.compile("\\s+").toRegex(), " ")
            return clean
        }
    }

    /**
     * Scor final combinat:
     * finalScore = imdbPopularityScore + rating * 10 + max(0, releaseYear - 2000) * 0.5
     */
    suspend fun rankLibraryItems(items: List<MediaItem>, limit: Int = 15): List<MediaItem> = withContext(Dispatchers.IO) {
        if (items.isEmpty()) return@withContext emptyList()

        val itemsToProcess = items.take(40) // Only the first 40 items are scored
        
        val scoredItems = itemsToProcess.map { item ->
            val cleanTitle = item.title
            val info = getCachedImdbInfo(cleanTitle)
            
            // IMDb popularity score: a lower rank number scores higher
            // e.g. rank 1 -> ~100, unknown rank 999999 -> ~0
            val rank = info?.rank ?: 999999
            // Lower ranks score higher: rank 1 gives 99.9999 and the 999999 default gives 0.0001.
            // Ranks of 1,000,000 or more score 0. Example: rank 1000, rating 7.5, year 2015 gives
            // 99.9 + 75 + 7.5 = 182.4.
            val imdbPopularityScore = max(0, 1000000 - rank) / 10000.0

            // Metadata items rating
            val userRating = item.rating?.toDoubleOrNull() ?: 5.0

            // Release year
            val year = item.releaseYear?.toIntOrNull() ?: 2020

            // Formula finală: finalScore = imdbPopularityScore + rating * 10 + max(0, releaseYear - 2000) * 0.5
            val finalScore = imdbPopularityScore + (userRating * 10.0) + max(0, year - 2000) * 0.5
            
            // Enhance metadata if image is found and missing
            val bestPoster = if (item.backdropUrl.isNullOrBlank() && info?.imageUrl != null) {
                // The IMDb image is used only when the item has no backdrop of its own.
                info.imageUrl
            } else {
                item.backdropUrl
            }

            val finalItem = if (bestPoster != item.backdropUrl) {
                item.copy(backdropUrl = bestPoster)
            } else {
                item
            }

            Pair(finalScore, finalItem)
        }.sortedByDescending { it.first }
         .map { it.second } // Ordered by finalScore DESC

        // Append the original items, drop duplicates by id and cut to the limit
        val combined = scoredItems + items
        // Scored items come before the originals, so distinctBy keeps the scored copy, which may
        // carry a filled-in backdrop. Items past the first 40 follow in input order.
        val finalRanked = combined.distinctBy { it.id }.take(limit)

        // Warm the cache for the first items that have no IMDb data yet
        val iterator = itemsToProcess.take(15).iterator()
        // Warming runs after ranking, so new data only affects later calls. Up to 15 network
        // requests run one after another before the result returns.
        while (iterator.hasNext()) {
            val item = iterator.next()
            if (getCachedImdbInfo(item.title) == null) {
                try {
                    fetchImdbMetadata(item.title)
                } catch (e: Exception) {
                    // Suppress silently
                }
            }
        }

        finalRanked
    }

    suspend fun fetchImdbMetadata(title: String): ImdbInfo? = withContext(Dispatchers.IO) {
        // First check if cached
        val existing = getCachedImdbInfo(title)
        if (existing != null) return@withContext existing

        val cleanName = cleanTitleForSearch(title)
        // Titles made up only of brackets or tags never reach the network.
        if (cleanName.isBlank()) return@withContext null

        try {
            val queryParam = cleanName.lowercase().replace(" ", "_")
            val firstLetter = queryParam.firstOrNull()?.toString() ?: "a"
            // `suggestion_base_url` in these prefs replaces IMDb's host (e.g. with a stand-in on
            // this machine); unset, the host below is used.
            val baseUrl = prefs.getString("suggestion_base_url", null)?.trim()?.takeIf { it.isNotBlank() }
                ?: "https://v3.sg.media-imdb.com"
            val url = "$baseUrl/suggestion/x/$firstLetter/${java.net.URLEncoder.encode(queryParam, "UTF-8")}.json"

            val request = Request.Builder()
                .url(url)
                .header("User-Agent", "Mozilla/5.0 (Windows NT 10.0; Win64; x64)")
                .build()

            httpClient.newCall(request).execute().use { response ->
                if (!response.isSuccessful) return@withContext null
                val bodyString = response.body?.string() ?: return@withContext null
                val json = JsonParser.parseString(bodyString).asJsonObject
                val dArray = json.getAsJsonArray("d")

                if (dArray != null && dArray.size() > 0) {
                    val firstResult = dArray.get(0).asJsonObject
                    val id = firstResult.get("id")?.asString ?: ""
                    val resultTitle = firstResult.get("l")?.asString ?: cleanName
                    // A missing rank uses the same 999999 default that scoring treats as unranked.
                    val rank = firstResult.get("rank")?.asInt ?: 999999
                    val year = firstResult.get("y")?.asInt
                    val imageUrl = firstResult.getAsJsonObject("i")?.get("imageUrl")?.asString

                    val info = ImdbInfo(
                        id,
                        resultTitle,
                        rank,
                        year,
                        imageUrl
                    )
                    // The entry is keyed by the cleaned, lowercased title, so titles that differ
                    // only in tags or case share one entry. Only successful lookups are cached, so
                    // failures are retried on every call.
                    cacheImdbInfo(title, info)
                    return@withContext info
                }
            }
        } catch (e: Exception) {
            // Network or parsing failures yield null
        }
        return@withContext null
    }

    fun getCachedImdbInfo(title: String): ImdbInfo? {
        // This key must be built the same way as in cacheImdbInfo, or cached entries will never be
        // found.
        val key = cleanTitleForSearch(title).lowercase()
        val cachedStr = prefs.getString("imdb_$key", null) ?: return null
        return try {
            gson.fromJson(cachedStr, ImdbInfo::class.java)
        } catch (e: Exception) {
            null
        }
    }

    private fun cacheImdbInfo(title: String, info: ImdbInfo) {
        val key = cleanTitleForSearch(title).lowercase()
        try {
            prefs.edit().putString("imdb_$key", gson.toJson(info)).apply()
        } catch (e: Exception) {
            // Ignore
        }
    }
}
