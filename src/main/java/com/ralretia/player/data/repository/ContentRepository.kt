package com.ralretia.player.data.repository

import android.content.Context
import app.xtream.SeriesDetailsLoader
import app.xtream.TmdbPersonCredit
import app.xtream.XtreamClient
import com.google.gson.Gson
import com.ralretia.player.core.FavoritesManager
import com.ralretia.player.core.PlaybackProgressManager
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.io.File

/**
 * The active playlist's catalogue: live channels, movies and series as flows, kept per playlist in
 * a content cache file so a recent load is shown again without the network. Favourites, history
 * and continue-watching are handed on to FavoritesManager and PlaybackProgressManager.
 * A null context (the application's second attempt) keeps everything in memory only.
 */
class ContentRepository(context: Context?) {
    private val appContext: Context? = context?.applicationContext
    private val prefs = appContext?.getSharedPreferences("ralretia_content_cache", Context.MODE_PRIVATE)
    private val gson = Gson()

    private val _liveChannels = MutableStateFlow<List<MediaItem>>(emptyList())
    val liveChannels: StateFlow<List<MediaItem>> = _liveChannels.asStateFlow()
    private val _movies = MutableStateFlow<List<MediaItem>>(emptyList())
    val movies: StateFlow<List<MediaItem>> = _movies.asStateFlow()
    private val _series = MutableStateFlow<List<MediaItem>>(emptyList())
    val series: StateFlow<List<MediaItem>> = _series.asStateFlow()

    /** Id of the playlist whose content the three lists hold. */
    private var contentPlaylistId: String? = null

    private val progress: PlaybackProgressManager? = appContext?.let { PlaybackProgressManager.getInstance(it) }
    private val favorites: FavoritesManager? = appContext?.let { FavoritesManager.getInstance(it) }

    val recentMovies: StateFlow<List<MediaItem>> = progress?.recentMoviesFlow ?: MutableStateFlow(emptyList())
    val recentLiveChannels: StateFlow<List<MediaItem>> = progress?.recentLiveChannelsFlow ?: MutableStateFlow(emptyList())
    /** Unfinished movies and series with a resumable position, newest first. */
    val continueWatching: StateFlow<List<MediaItem>> = progress?.continueWatchingFlow ?: MutableStateFlow(emptyList())

    private val _hideAdultContent = MutableStateFlow(prefs?.getBoolean(KEY_HIDE_ADULT, false) ?: false)
    val hideAdultContent: StateFlow<Boolean> = _hideAdultContent.asStateFlow()

    var isHistoryEnabled: Boolean
        get() = progress?.isHistoryEnabled() ?: true
        set(value) { progress?.setHistoryEnabled(value) }

    fun setHideAdultContent(hide: Boolean) {
        _hideAdultContent.value = hide
        prefs?.edit()?.putBoolean(KEY_HIDE_ADULT, hide)?.apply()
    }

    /** Marks or unmarks a favourite of the content's playlist; the lists carry the new flag. */
    fun toggleFavorite(item: MediaItem) {
        val added = favorites?.toggleFavorite(item, contentPlaylistId) ?: return
        val flag = { list: List<MediaItem> -> list.map { if (it.id == item.id) it.copy(isFavorite = added) else it } }
        _liveChannels.value = flag(_liveChannels.value)
        _movies.value = flag(_movies.value)
        _series.value = flag(_series.value)
    }

    /** The items with isFavorite set as the playlist's favourites say. */
    private fun withFavorites(items: List<MediaItem>, playlistId: String?): List<MediaItem> {
        val ids = favorites?.getFavoriteIds(playlistId) ?: return items
        return items.map { it.copy(isFavorite = it.id in ids) }
    }

    fun clearWatchHistory() {
        progress?.clearAllHistory()
    }

    /** Re-reads history so the continue-watching and recent rails show the latest progress. */
    fun refreshContinueWatching(context: Context) {
        PlaybackProgressManager.getInstance(context).notifyHistoryUpdated()
    }

    /** Shows the cached content of the active playlist, if there is one. */
    fun loadAllData() {
        val id = FavoritesManager.getActivePlaylistId() ?: return
        readCache(id)
    }

    suspend fun loadXtreamContent(
        live: List<*>,
        movies: List<*>,
        series: List<*>,
        context: Context? = null,
        playlistId: String? = null
    ) {
        contentPlaylistId = playlistId ?: FavoritesManager.getActivePlaylistId()
        _liveChannels.value = withFavorites(live.filterIsInstance<MediaItem>(), contentPlaylistId)
        _movies.value = withFavorites(movies.filterIsInstance<MediaItem>(), contentPlaylistId)
        _series.value = withFavorites(series.filterIsInstance<MediaItem>(), contentPlaylistId)
        writeCache()
    }

    /** M3U items arrive as one list and are split by their type. */
    suspend fun loadDynamicPlaylist(items: List<*>, context: Context? = null, playlistId: String? = null) {
        val all = items.filterIsInstance<MediaItem>()
        loadXtreamContent(
            all.filter { it.type == MediaType.LIVE_STREAM },
            all.filter { it.type == MediaType.MOVIE },
            all.filter { it.type == MediaType.SERIES },
            context,
            playlistId
        )
    }

    fun recordPlaylistLoaded(context: Context, playlist: Playlist) {
        prefs?.edit()?.putLong(KEY_LOADED_AT + playlist.id, System.currentTimeMillis())?.apply()
    }

    /** Valid while the lists hold this playlist's content, loaded less than a day ago. */
    fun isCacheValidForPlaylist(context: Context, playlist: Playlist): Boolean {
        if (contentPlaylistId != playlist.id && !readCache(playlist.id)) return false
        val loadedAt = prefs?.getLong(KEY_LOADED_AT + playlist.id, 0L) ?: 0L
        val hasContent = _liveChannels.value.isNotEmpty() || _movies.value.isNotEmpty() || _series.value.isNotEmpty()
        return hasContent && System.currentTimeMillis() - loadedAt < CACHE_TTL_MS
    }

    fun onActivePlaylistChanged(context: Context, playlist: Playlist) {
        if (contentPlaylistId == playlist.id) return
        if (!readCache(playlist.id)) {
            _liveChannels.value = emptyList()
            _movies.value = emptyList()
            _series.value = emptyList()
            contentPlaylistId = null
        }
        refreshContinueWatching(context)
    }

    /** A series with its seasons and episodes: from the panel for Xtream playlists, as parsed for M3U. */
    suspend fun loadSeriesInfo(playlist: Playlist?, item: MediaItem): MediaItem {
        if (playlist == null || playlist.type != PlaylistType.XTREAM || item.seasons.isNotEmpty()) return item
        val client = XtreamClient(PlaylistManager.extractCleanHost(playlist.url), playlist.username, playlist.password)
        val seasons = SeriesDetailsLoader(client, item.id).load()
        if (seasons.isEmpty()) return item
        return item.copy(seasons = seasons, seasonsCount = seasons.size, episodeCount = seasons.sumOf { it.episodes.size })
    }

    /**
     * The library's movies and series ranked for the hero and recommendations by
     * ImdbRankingService (IMDb popularity, rating, year; a missing backdrop is taken from IMDb).
     */
    suspend fun getRecommendations(): List<MediaItem> {
        val context = appContext ?: return emptyList()
        return ImdbRankingService.getInstance(context).rankLibraryItems(_movies.value + _series.value)
    }

    /** The library movie or series a person's TMDb credit stands for (PlaylistMediaIndex), or null. */
    fun findInLibrary(credit: TmdbPersonCredit): MediaItem? {
        PlaylistMediaIndex.ensureIndex(_movies.value, _series.value)
        return PlaylistMediaIndex.findMatch(credit.title, credit.originalTitle, credit.releaseDate.take(4).toIntOrNull())
    }

    private class CachedContent(val live: List<MediaItem>?, val movies: List<MediaItem>?, val series: List<MediaItem>?)

    private fun cacheFile(playlistId: String): File? =
        appContext?.let { File(File(it.filesDir, "content_cache"), "$playlistId.json") }

    private fun writeCache() {
        val file = cacheFile(contentPlaylistId ?: return) ?: return
        runCatching {
            file.parentFile?.mkdirs()
            file.writeText(gson.toJson(CachedContent(_liveChannels.value, _movies.value, _series.value)))
        }
    }

    private fun readCache(playlistId: String): Boolean {
        val file = cacheFile(playlistId)?.takeIf { it.exists() } ?: return false
        val cached = runCatching { gson.fromJson(file.readText(), CachedContent::class.java) }.getOrNull() ?: return false
        _liveChannels.value = withFavorites(cached.live.orEmpty(), playlistId)
        _movies.value = withFavorites(cached.movies.orEmpty(), playlistId)
        _series.value = withFavorites(cached.series.orEmpty(), playlistId)
        contentPlaylistId = playlistId
        return true
    }

    companion object {
        private const val KEY_HIDE_ADULT = "hide_adult_content"
        private const val KEY_LOADED_AT = "loaded_at_"
        private const val CACHE_TTL_MS = 24L * 60L * 60L * 1000L

        @JvmStatic
        fun isSameMediaId(a: MediaItem, b: MediaItem): Boolean = a.id == b.id

        private val ADULT_MARKERS = listOf("xxx", "+18", "18+", "adult")

        /** Adult and mature titles (+18, XXX) by their title, category or genre; the adult filter hides them. */
        @JvmStatic
        fun isAdultContent(item: MediaItem): Boolean {
            val text = "${item.title} ${item.categoryName} ${item.genre}".lowercase()
            return ADULT_MARKERS.any { it in text }
        }
    }
}
