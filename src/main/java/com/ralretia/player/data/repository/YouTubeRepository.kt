/*
 * Keeps the YouTube configuration and search results for the app, backed by the API client and
 * shared preferences. The config lives in a StateFlow seeded from JSON cached in preferences;
 * refreshConfig fetches a new one and, through updateConfig, publishes and persists it, keeping
 * the current value on any failure. searchVideos checks an in-memory LRU cache keyed by the
 * normalized query and page token before calling the search endpoint, and caches only responses
 * whose status is "success". Network calls run on the IO dispatcher.
 */
package com.ralretia.player.data.repository

import android.content.Context
import com.ralretia.player.data.models.YouTubeConfig
import com.ralretia.player.data.models.YouTubeSearchResponse
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import app.xtream.ApiClient

class YouTubeRepository(private val context: Context) {
    private val prefs = context.getSharedPreferences("ralretia_youtube_prefs", Context.MODE_PRIVATE)
    private val gson = com.google.gson.Gson()

    /**
     * Missing or blank JSON, a null parse result or a parse exception all fall back to a default
     * YouTubeConfig.
     */
    private fun loadCachedConfig(): YouTubeConfig {
        val json = prefs.getString("cached_youtube_config", null)
        return try {
            if (json.isNullOrBlank()) {
                YouTubeConfig()
            } else {
                gson.fromJson(json, YouTubeConfig::class.java) ?: YouTubeConfig()
            }
        } catch (e: Exception) {
            YouTubeConfig()
        }
    }

    private fun persistConfig(config: YouTubeConfig) {
        try {
            // Errors thrown here are logged and swallowed, so callers never see a persistence
            // failure.
            prefs.edit().putString("cached_youtube_config", gson.toJson(config)).apply()
        } catch (e: Exception) {
            android.util.Log.e(TAG, "Failed to persist YouTube config", e)
        }
    }

    /**
     * Property initializers run in order, so prefs and gson must stay declared above this line for
     * loadCachedConfig to work.
     */
    private val _config = MutableStateFlow(loadCachedConfig())
    val config = _config.asStateFlow()

    // LRU cache of search responses, keyed by normalized query and page token
    internal val searchCache = android.util.LruCache<String, YouTubeSearchResponse>(50)

    /**
     * Only search results are evicted; the config flow and its persisted copy are left as they
     * are.
     */
    fun clearCache() {
        searchCache.evictAll()
    }

    /**
     * The result is always a success: a failed or empty response, or an exception, yields the
     * current config unchanged.
     */
    suspend fun refreshConfig(): Result<YouTubeConfig> = withContext(Dispatchers.IO) {
        try {
            val response = ApiClient.api.getYouTubeConfig("config")
            if (response.isSuccessful && response.body()?.youtube != null) {
                val newConfig = response.body()!!.youtube!!
                updateConfig(newConfig)
                Result.success(newConfig)
            } else {
                // Return cached if API fails or is absent
                Result.success(_config.value)
            }
        } catch (e: Exception) {
            Result.success(_config.value)
        }
    }

    suspend fun searchVideos(query: String, pageToken: String? = null): Result<YouTubeSearchResponse> = withContext(Dispatchers.IO) {
        val normalizedQuery = query.trim().lowercase()
        // For example, "  Cats " with no token gives "cats#", and with token "abc" gives
        // "cats#abc"; the request itself sends the trimmed query with its original case.
        val cacheKey = "$normalizedQuery#${pageToken ?: ""}"
        
        // Serve from local cache if available
        val cached = searchCache.get(cacheKey)
        if (cached != null) {
            return@withContext Result.success(cached)
        }

        try {
            val response = ApiClient.api.searchYouTube("search", query.trim(), pageToken)
            if (response.isSuccessful && response.body() != null) {
                val searchResponse = response.body()!!
                // A non-success status becomes a failure carrying the server message, or the
                // generic text if none, and is not cached.
                if (searchResponse.status == "success") {
                    // Save to LRU cache on success
                    searchCache.put(cacheKey, searchResponse)
                    Result.success(searchResponse)
                } else {
                    Result.failure(Exception(searchResponse.message ?: "YouTube search is temporarily unavailable. Please try again later."))
                }
            } else {
                Result.failure(Exception("YouTube search is temporarily unavailable. Please try again later."))
            }
        } catch (e: Exception) {
            android.util.Log.e("YouTubeRepository", "Error executing YouTube search", e)
            Result.failure(Exception("YouTube search is temporarily unavailable. Please try again later."))
        }
    }

    fun updateConfig(newConfig: YouTubeConfig) {
        _config.value = newConfig
        persistConfig(newConfig)
    }

    companion object {
        private const val TAG = "YouTubeRepository"
    }
}
