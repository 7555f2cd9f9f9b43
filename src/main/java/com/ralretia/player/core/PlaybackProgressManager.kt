/*
 * Keeps per-playlist watch history in one SharedPreferences file: a JSON map of playback records
 * for movies and episodes, and a JSON list of recently watched live channels, each stored under a
 * key suffixed with the resolved playlist id. Every read goes through loadRecords, which re-keys
 * stored records to normalized ids and writes the map back when that changed anything. Every save,
 * mark or clear reloads the map, edits it, saves it and then calls notifyHistoryUpdated, which
 * recomputes the five StateFlows for the current playlist and calls the registered listeners. The
 * playlist is resolved from an explicit argument, the instance's active id, the companion's global
 * id, two persisted preferences, or "default", in that order, and the companion holds one shared
 * instance.
 */
package com.ralretia.player.core

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralretia.player.data.models.EpisodeItem
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.models.SeasonItem
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import java.util.Locale
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Tracks playback progress (resume watching, history, completion) locally per playlist.
 * Each playlist keeps its own keys in SharedPreferences via playlistId suffix.
 */
class PlaybackProgressManager(context: Context) {

    /**
     * A copy-on-write list lets notifyHistoryUpdated iterate while listeners are added or removed,
     * including from inside a callback, without a ConcurrentModificationException.
     */
    private val listeners = CopyOnWriteArrayList<PlaybackHistoryListener>()

    /**
     * Holds the history toggle, the records maps ("records_map_<id>") and the live lists
     * ("recent_live_channels_<id>") for every playlist; the legacy unscoped keys also live here.
     */
    private val prefs: SharedPreferences =
        context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE)
    /**
     * Serializes the records map and the live channel list to and from JSON strings.
     */
    private val gson = Gson()

    /**
     * Used only to open the two other preference files that hold the persisted last active
     * playlist id.
     */
    private val appContext: Context = context.applicationContext

    // The playlist ID that is currently active in the UI session.
    // Used to scope all History reads/writes to the correct playlist.
    @Volatile
    var activePlaylistId: String? = null
        set(value) {
            // Blank ids are stored as null, so "" and null count as the same value and setting
            // either twice does not trigger a second refresh.
            val newId = value?.takeIf { it.isNotBlank() }
            // Only a real change re-reads history, so repeated assignments from getInstance or
            // setActivePlaylistId are cheap.
            if (field != newId) {
                field = newId
                notifyHistoryUpdated()
            }
        }

    /**
     * Re-entrancy guard: a nested notifyHistoryUpdated call made while one is running (for example
     * from a listener that sets activePlaylistId) returns at once instead of recursing.
     */
    @Volatile
    private var isNotifying = false

    // ── Flows ───────────────────────────────────────────────────────────────
    private val _recentMoviesFlow = MutableStateFlow<List<MediaItem>>(emptyList())
    /**
     * Each public flow is a read-only view; only this class writes the backing MutableStateFlow,
     * from notifyHistoryUpdated and saveLiveChannelWatched.
     */
    val recentMoviesFlow: StateFlow<List<MediaItem>> = _recentMoviesFlow.asStateFlow()

    private val _recentSeriesFlow = MutableStateFlow<List<MediaItem>>(emptyList())
    val recentSeriesFlow: StateFlow<List<MediaItem>> = _recentSeriesFlow.asStateFlow()

    private val _recentLiveChannelsFlow = MutableStateFlow<List<MediaItem>>(emptyList())
    val recentLiveChannelsFlow: StateFlow<List<MediaItem>> = _recentLiveChannelsFlow.asStateFlow()

    private val _continueWatchingFlow = MutableStateFlow<List<MediaItem>>(emptyList())
    val continueWatchingFlow: StateFlow<List<MediaItem>> = _continueWatchingFlow.asStateFlow()

    /**
     * Emits unified movie+series recents.
     */
    private val _recentAllFlow = MutableStateFlow<List<MediaItem>>(emptyList())
    /**
     * Fed by getRecentMediaItems; live channels are not included.
     */
    val recentAllFlow: StateFlow<List<MediaItem>> = _recentAllFlow.asStateFlow()

    /**
     * Property initializers and init blocks run in declaration order, so this must stay after the
     * flow fields or it would write to flows that are not yet created.
     */
    init {
        // Initialize state flows with current history
        notifyHistoryUpdated()
    }

    // Copies the legacy, unscoped keys into the playlist-scoped keys once.
    private fun ensureRecordsMigration(playlistId: String) {
        // Runs on every records or live key lookup; when the scoped key already exists the method
        // only does two contains checks.
        val currentKey = "records_map_$playlistId"
        // Copies only when the scoped key is absent and the legacy value is non-blank. The legacy
        // key is left in place, so any playlist id that has no scoped key yet receives a copy of
        // it.
        if (!prefs.contains(currentKey)) {
            if (prefs.contains("records_map")) {
                val oldData = prefs.getString("records_map", null)
                if (oldData != null && !oldData.isBlank()) {
                    prefs.edit().putString(currentKey, oldData).apply()
                }
            }
        }

        // The same one-way copy for the recent live channel list.
        val currentLiveKey = "recent_live_channels_$playlistId"
        if (!prefs.contains(currentLiveKey)) {
            if (prefs.contains("recent_live_channels")) {
                val oldData = prefs.getString("recent_live_channels", null)
                if (oldData != null && !oldData.isBlank()) {
                    prefs.edit().putString(currentLiveKey, oldData).apply()
                }
            }
        }
    }

    /**
     * Shows remaining time when the position lies before a known duration, otherwise the elapsed
     * position. Example: position 600000, duration 5400000 gives 4800 s left, hence "1h 20m
     * remaining"; 45 s left gives "45s remaining"; duration 0 and position 125000 gives "02:05".
     */
    private fun formatRemainingOrPosition(positionMs: Long, durationMs: Long): String {
        return if (durationMs > positionMs && durationMs > 0) {
            // Integer division truncates, so 89 seconds left shows as "1m".
            val remainingSec = (durationMs - positionMs) / 1000
            "${if (remainingSec >= 3600) "${remainingSec / 3600}h ${(remainingSec % 3600) / 60}m" else if (remainingSec >= 60) "${remainingSec / 60}m" else "${remainingSec}s"} remaining"
        } else {
            // Reached when the duration is unknown or the position is at or past it; the " /
            // total" part is appended only for a positive duration.
            formatTime(positionMs) + if (durationMs > 0) " / ${formatTime(durationMs)}" else ""
        }
    }

    /**
     * Hours appear only when non-zero. Example: 3725000 ms is 3725 s, so hr 1, min 62 % 60 = 2,
     * sec 5, giving "1:02:05"; 125000 ms gives "02:05".
     */
    private fun formatTime(ms: Long): String {
        val sec = (ms / 1000).toInt(); val min = (sec / 60) % 60; val hr = sec / 3600
        return if (hr > 0) String.format(Locale.US, "%d:%02d:%02d", hr, min, sec % 60)
        else String.format(Locale.US, "%02d:%02d", min, sec % 60)
    }

    /**
     * Always returns a non-blank id, falling back to "default", so record and live keys always
     * carry a suffix. Every lookup reads activePlaylistId and the global id at call time, so
     * changing either redirects all later reads and writes.
     */
    private fun getEffectivePlaylistId(playlistId: String? = null): String {
        // 1. Explicit override always wins
        if (!playlistId.isNullOrBlank()) return playlistId
        // 2. In-memory active playlist (set during a session)
        activePlaylistId?.let { if (it.isNotBlank()) return it }
        // 3. Global static active playlist
        globalActivePlaylistId?.let { if (it.isNotBlank()) return it }
        // 4. Persisted fallback from the playlists data prefs
        val dataPrefs = appContext.getSharedPreferences("ralretia_playlists_data", Context.MODE_PRIVATE)
        // First persisted fallback, read only when neither the instance nor the global id is set.
        val savedId = dataPrefs.getString("last_active_playlist_id", null)
        if (!savedId.isNullOrBlank()) return savedId
        // 5. Persisted fallback from the playlist state prefs
        val settingsPrefs = appContext.getSharedPreferences("ralretia_playlist_state", Context.MODE_PRIVATE)
        // Second persisted fallback, read from a different preference file.
        val settingsActiveId = settingsPrefs.getString("last_active_playlist_id", null)
        if (!settingsActiveId.isNullOrBlank()) return settingsActiveId
        // Histories written with no playlist resolved go to "records_map_default" and
        // "recent_live_channels_default".
        return "default"
    }

    /**
     * Resolves the playlist, runs the legacy migration for it, then builds the live list key.
     */
    private fun getLiveKey(playlistId: String? = null): String {
        val effective = getEffectivePlaylistId(playlistId)
        ensureRecordsMigration(effective)
        return "recent_live_channels_$effective"
    }

    companion object {
        /**
         * A ratio of position to duration at or above 0.9 counts as finished; see isCompleted.
         */
        const val COMPLETION_THRESHOLD = 0.9f

        private const val PREFS_FILE = "ralretia_playback_progress"
        /**
         * Caps only the live channel list; movie and series records are not trimmed.
         */
        private const val MAX_RECENT_ITEMS = 30
        /**
         * Saves below 15 s are skipped when a saved position of at least 15 s already exists, so
         * reopening a title briefly does not reset its resume point.
         */
        private const val SESSION_SAVE_MIN_MS = 15_000L
        /**
         * Positions under 3 s are neither saved as progress nor offered for resume.
         */
        const val MINIMUM_RESUME_TIME_MS = 3_000L

        /**
         * Stored in the same preference file as the records; when the key is missing, history
         * counts as enabled.
         */
        const val PREF_HISTORY_ENABLED = "playback_history_enabled"

        @Volatile
        private var instance: PlaybackProgressManager? = null

        // Static global active playlist ID that survives any instance recreation
        @Volatile
        private var globalActivePlaylistId: String? = null

        /**
         * Returns the global active playlist ID, or the instance's one if no global ID is set.
         */
        fun getActivePlaylistId(): String? {
            // The global id wins even when the instance holds a different one.
            return globalActivePlaylistId ?: instance?.activePlaylistId
        }

        fun getInstance(context: Context): PlaybackProgressManager {
            // Double-checked locking: the volatile field is read once without the lock, and again
            // inside it so that two threads cannot both construct an instance.
            return instance ?: synchronized(this) {
                instance ?: PlaybackProgressManager(context.applicationContext)
                    .also {
                        // The instance is published before the playlist id is applied, so a
                        // listener triggered by that setter already finds it through getInstance.
                        instance = it
                        // Restore active playlist from static in case it was set before instance creation
                        it.activePlaylistId = globalActivePlaylistId
                    }
            }
        }

        /**
         * Sets the global active playlist ID, which is also applied to the singleton
         * when it is created later.
         */
        fun setActivePlaylistId(playlistId: String?) {
            // Stored as given, blank included; getEffectivePlaylistId skips a blank global id, and
            // the instance setter turns blank into null.
            globalActivePlaylistId = playlistId
            // If instance already exists, update it too
            instance?.activePlaylistId = playlistId
        }
    }

    /**
     * Same resolution and migration as getLiveKey, for the records map key.
     */
    private fun getRecordsKey(playlistId: String? = null): String {
        val effective = getEffectivePlaylistId(playlistId)
        ensureRecordsMigration(effective)
        return "records_map_$effective"
    }

    /**
     * Callback fired after every refresh of the flows, with no payload; listeners re-query the
     * manager for data.
     */
    interface PlaybackHistoryListener {
        fun onHistoryChanged()
    }

    /**
     * The contains check keeps a listener from being called twice per update when it is registered
     * more than once.
     */
    fun addListener(listener: PlaybackHistoryListener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener)
        }
    }

    fun removeListener(listener: PlaybackHistoryListener) {
        listeners.remove(listener)
    }

    /**
     * Reads the current playlist's history five times with the default playlist id and replaces
     * every flow value, then calls the listeners. When history is disabled, every getter returns
     * an empty list, so the flows empty out.
     */
    fun notifyHistoryUpdated() {
        if (isNotifying) return
        isNotifying = true
        try {
            _recentMoviesFlow.value = getRecentMovies()
            _recentSeriesFlow.value = getRecentSeries()
            _recentLiveChannelsFlow.value = getRecentLiveChannels()
            _continueWatchingFlow.value = getContinueWatchingMediaItems()
            _recentAllFlow.value = getRecentMediaItems()

            // Listeners
            for (l in listeners) {
                // A listener that throws is skipped so that the remaining listeners still run.
                try {
                    l.onHistoryChanged()
                } catch (_: Exception) {
                }
            }
        } finally {
            // Cleared in finally so that an exception from a getter cannot leave the guard stuck
            // and block later updates.
            isNotifying = false
        }
    }

    /**
     * Defaults to enabled when the flag was never written.
     */
    fun isHistoryEnabled(): Boolean = prefs.getBoolean(PREF_HISTORY_ENABLED, true)

    fun setHistoryEnabled(enabled: Boolean) {
        // commit writes synchronously, so the refresh that follows reads the new flag. Disabling
        // hides history but deletes no records.
        prefs.edit().putBoolean(PREF_HISTORY_ENABLED, enabled).commit()
        notifyHistoryUpdated()
    }

    // ── Internal Persistence ─────────────────────────────────────────────────

    fun isCompleted(positionMs: Long, durationMs: Long): Boolean {
        // An unknown or zero duration never counts as completed.
        if (durationMs <= 0) return false
        // Either rule completes playback: ratio at least 0.9, or at most 30 s left after more than
        // 60 s watched. Example: duration 250000, position 221000 gives ratio 0.884 but 29000 ms
        // remaining, so it counts as completed. A position past the duration gives a ratio above 1
        // and is completed too.
        val remaining = durationMs - positionMs
        return (positionMs.toFloat() / durationMs) >= COMPLETION_THRESHOLD ||
            (remaining in 0L..30_000L && positionMs > 60_000L)
    }

    /**
     * Returns a fresh mutable map each call that callers edit and pass back to saveRecords; an
     * unreadable or failing parse yields an empty map and writes nothing.
     */
    private fun loadRecords(playlistId: String? = null): MutableMap<String, PlaybackRecord> {
        return try {
            val key = getRecordsKey(playlistId)
            val json = prefs.getString(key, null) ?: return mutableMapOf()
            // Values are typed nullable because a JSON null inside the map parses to a null entry.
            val type = object : TypeToken<Map<String, PlaybackRecord?>>() {}.type
            val parsed: MutableMap<String, PlaybackRecord?> =
                gson.fromJson<Map<String, PlaybackRecord?>>(json, type)?.toMutableMap() ?: mutableMapOf()

            val cleaned = mutableMapOf<String, PlaybackRecord>()
            var migrationOccurred = false

            // Re-key every record under its normalized key, keeping the newest per key
            for ((k, r) in parsed) {
                // Null entries and records without a media id are dropped, which also makes the
                // cleaned map smaller than the parsed one.
                if (r == null) continue
                val mediaId = r.mediaId
                if (mediaId.isNullOrBlank()) continue
                val mt = r.mediaType ?: MediaType.MOVIE
                val newKey = when (mt) {
                    MediaType.MOVIE -> "mov_${normalizeMovieId(r.mediaId)}"
                    MediaType.SERIES -> {
                        // Episodes without season or episode numbers are keyed as season 1,
                        // episode 1.
                        val season = r.seasonNumber ?: 1
                        val episode = r.episodeNumber ?: 1
                        episodeKey(r.mediaId, season, episode)
                    }
                    else -> k
                }
                val existing = cleaned[newKey]
                // When several stored records collapse to one key, the newest timestamp wins; on a
                // tie the one iterated later replaces the earlier.
                if (existing == null || r.timestamp >= existing.timestamp) {
                    // The record's own key field is rewritten to match its map key, which
                    // markMovieCompleted relies on.
                    cleaned[newKey] = r.copy(key = newKey)
                }
                if (k != newKey) migrationOccurred = true
            }
            // Persists the cleaned map only when a key changed or an entry was dropped, so a plain
            // read of already normalized data does not write.
            if (migrationOccurred || cleaned.size != parsed.size) {
                saveRecords(cleaned, playlistId)
            }
            cleaned
        } catch (_: Exception) {
            mutableMapOf()
        }
    }

    /**
     * Replaces the whole stored map for the resolved playlist; serialization or write errors are
     * swallowed, leaving the previous JSON in place.
     */
    private fun saveRecords(
        map: Map<String, PlaybackRecord>,
        playlistId: String? = null
    ) {
        try {
            val key = getRecordsKey(playlistId)
            val json = gson.toJson(map)
            // commit rather than apply, so a loadRecords right after this, including the one in
            // notifyHistoryUpdated, sees the new data.
            prefs.edit().putString(key, json).commit()
        } catch (_: Exception) {}
    }

    // ── VOD Progress ───────────────────────────────────────────────────────────

    fun getMovieProgress(movieId: String, playlistId: String? = null): PlaybackRecord? {
        // Returns only a resumable record: null when history is off, the id is blank, nothing
        // matches, the record is completed, or its position is under 3 s.
        if (!isHistoryEnabled() || movieId.isBlank()) return null
        // loadRecords has already normalized keys, so the later raw-id fallbacks match only what
        // normalization left under its stored key.
        val map = loadRecords(playlistId)
        val expectedKey = "mov_${normalizeMovieId(movieId)}"
        // The last fallback scans every record and compares normalized ids, so querying "42" still
        // finds a record whose media id is "xt_mov_42".
        val stable = normalizeMovieId(movieId)

        // Try giving priority to the new/normalized key
        val record = map[expectedKey]
            ?: map[movieId] // Fallback for old raw IDs
            ?: map["mov_$movieId"] // Fallback for previous format
            ?: map.values.firstOrNull { it.mediaType == MediaType.MOVIE && normalizeMovieId(it.mediaId) == stable }
            ?: return null

        if (record.isCompleted || record.positionMs < MINIMUM_RESUME_TIME_MS) return null
        return record
    }

    fun saveMovieProgress(
        movie: MediaItem,
        positionMs: Long,
        durationMs: Long,
        playlistId: String? = null
    ) {
        // Positions are expected in milliseconds and are stored as given.
        if (!isHistoryEnabled() || movie.id.isBlank()) return
        val key = "mov_${normalizeMovieId(movie.id)}"

        val map = loadRecords(playlistId)
        val existing = map[key] ?: map[movie.id] ?: map["mov_${movie.id}"]
        // A zero or negative duration from the player falls back to the duration saved earlier, so
        // progress stays computable when the player has not reported one yet.
        val effectiveDuration = if (durationMs > 0L) durationMs else (existing?.durationMs ?: 0L)
        val completed = isCompleted(positionMs, effectiveDuration)
        // The ratio is clamped to 0..1; with no duration known, the old percentage is carried
        // over.
        val pct = if (effectiveDuration > 0L) (positionMs.toFloat() / effectiveDuration.toFloat()).coerceIn(0f, 1f)
                  else (existing?.progressPercent ?: 0f)

        // A completed title is stored at position 0, so it is not offered for resume.
        val storedPosition = if (completed) 0L else positionMs
        // Example: a non-completed save at 2000 ms is ignored. A completed save is kept regardless
        // of position.
        if (!completed && positionMs < MINIMUM_RESUME_TIME_MS) return
        // Don't let a short session overwrite a further saved position
        if (!completed && positionMs < SESSION_SAVE_MIN_MS && existing != null && existing.positionMs >= SESSION_SAVE_MIN_MS) return

        // Remove any lingering non-normalized keys
        map.remove(movie.id)
        // Drops the raw and prefix-only variants so that only the normalized key remains for this
        // movie.
        map.remove("mov_${movie.id}")

        // Artwork and stream url fall back to the previous record when the new item lacks them;
        // the fresh timestamp moves the movie to the front of every recent list.
        map[key] = PlaybackRecord(
            key = key,
            mediaType = MediaType.MOVIE,
            mediaId = movie.id,
            playlistId = getEffectivePlaylistId(playlistId),
            title = movie.title,
            posterUrl = movie.posterUrl ?: existing?.posterUrl,
            backdropUrl = movie.backdropUrl ?: existing?.backdropUrl,
            streamUrl = movie.streamUrl.ifBlank { existing?.streamUrl ?: "" },
            positionMs = storedPosition,
            durationMs = effectiveDuration,
            progressPercent = if (completed) 1f else pct,
            isCompleted = completed,
            timestamp = System.currentTimeMillis()
        )

        // Saved before notifying so that the flows read the new record.
        saveRecords(map, playlistId)
        notifyHistoryUpdated()
    }

    /**
     * Only updates an existing record; an unseen movie is not created.
     */
    fun markMovieCompleted(movieId: String, playlistId: String? = null) {
        if (!isHistoryEnabled() || movieId.isBlank()) return
        val map = loadRecords(playlistId)
        // Writes back under record.key, which loadRecords already set to the normalized key, so no
        // duplicate entry appears.
        val record = map["mov_${normalizeMovieId(movieId)}"] ?: map[movieId] ?: return
        map[record.key] = record.copy(
            positionMs = 0L, progressPercent = 1f,
            isCompleted = true, timestamp = System.currentTimeMillis()
        )
        saveRecords(map, playlistId)
        notifyHistoryUpdated()
    }

    /**
     * Runs even when history is disabled. The record stays with position 0 and its old timestamp,
     * so it keeps its place in recent lists but drops out of continue watching.
     */
    fun clearMovieProgress(movieId: String, playlistId: String? = null) {
        if (movieId.isBlank()) return
        val map = loadRecords(playlistId)
        val record = map["mov_${normalizeMovieId(movieId)}"] ?: map[movieId]
        if (record != null) {
            map[record.key] = record.copy(
                positionMs = 0L, progressPercent = 0f,
                isCompleted = false
            )
            saveRecords(map, playlistId)
        }
        // Notifies even when no record matched.
        notifyHistoryUpdated()
    }

    // ── Series Progress ────────────────────────────────────────────────────────

    fun getEpisodeProgress(
        seriesId: String,
        seasonNumber: Int,
        episodeNumber: Int,
        playlistId: String? = null
    ): PlaybackRecord? {
        // Same resumability rules as getMovieProgress: completed episodes and positions under 3 s
        // give null.
        if (!isHistoryEnabled() || seriesId.isBlank()) return null
        val map = loadRecords(playlistId)
        val key = episodeKey(seriesId, seasonNumber, episodeNumber)
        val stable = normalizeSeriesId(seriesId)
        // The scan fallback catches records whose series id normalizes to the same value but whose
        // key differs.
        val record = map[key]
            ?: map.values.find { it.mediaType == MediaType.SERIES && normalizeSeriesId(it.mediaId) == stable && it.seasonNumber == seasonNumber && it.episodeNumber == episodeNumber }
            ?: return null
        if (record.isCompleted || record.positionMs < MINIMUM_RESUME_TIME_MS) return null
        return record
    }

    /**
     * Returns the newest record for the series, completed episodes included, and returns null when
     * nothing matches.
     */
    fun getLatestSeriesRecord(seriesId: String, playlistId: String? = null): PlaybackRecord? {
        if (!isHistoryEnabled() || seriesId.isBlank()) return null
        val stable = normalizeSeriesId(seriesId)
        return loadRecords(playlistId).values
            .filter { it.mediaType == MediaType.SERIES && normalizeSeriesId(it.mediaId) == stable }
            .maxByOrNull { it.timestamp }
    }

    /**
     * Unlike getEpisodeProgress, returns the record even when completed or under 3 s, so callers
     * can show a watched state.
     */
    fun getEpisodeRecord(
        seriesId: String,
        seasonNumber: Int,
        episodeNumber: Int,
        playlistId: String? = null
    ): PlaybackRecord? {
        if (!isHistoryEnabled() || seriesId.isBlank()) return null
        val map = loadRecords(playlistId)
        val key = episodeKey(seriesId, seasonNumber, episodeNumber)
        val stable = normalizeSeriesId(seriesId)
        return map[key]
            ?: map.values.find { it.mediaType == MediaType.SERIES && normalizeSeriesId(it.mediaId) == stable && it.seasonNumber == seasonNumber && it.episodeNumber == episodeNumber }
    }

    /**
     * A null episode saves nothing; a null season is treated as season 1.
     */
    fun saveEpisodeProgress(
        series: MediaItem,
        season: SeasonItem?,
        episode: EpisodeItem?,
        positionMs: Long,
        durationMs: Long,
        playlistId: String? = null
    ) {
        if (!isHistoryEnabled() || episode == null || series.id.isBlank()) return
        val seasonNum = season?.seasonNumber ?: 1
        val episodeNum = episode.episodeNumber
        // Example: series "xt_ser_7", season 2, episode 5 gives key "ep_7_s2_e5".
        val key = episodeKey(series.id, seasonNum, episodeNum)

        val map = loadRecords(playlistId)
        // Only the exact normalized key is consulted for the previous record, which the duration,
        // percentage and artwork fallbacks rely on.
        val existing = map[key]
        val effectiveDuration = if (durationMs > 0L) durationMs else (existing?.durationMs ?: 0L)
        val completed = isCompleted(positionMs, effectiveDuration)
        val pct = if (effectiveDuration > 0L) (positionMs.toFloat() / effectiveDuration.toFloat()).coerceIn(0f, 1f)
                  else (existing?.progressPercent ?: 0f)

        val storedPosition = if (completed) 0L else positionMs
        // Same skip rules as saveMovieProgress: under 3 s, or under 15 s over a saved position of
        // 15 s or more.
        if (!completed && positionMs < MINIMUM_RESUME_TIME_MS) return
        // Don't let a short session overwrite a further saved position
        if (!completed && positionMs < SESSION_SAVE_MIN_MS && existing != null && existing.positionMs >= SESSION_SAVE_MIN_MS) return

        // The title built here joins series title and episode with " — "; the aggregated views
        // split at that separator when no series title is stored. Thumbnail falls back to the
        // series poster, then the previous artwork.
        map[key] = PlaybackRecord(
            key,
            MediaType.SERIES,
            series.id,
            getEffectivePlaylistId(playlistId),
            "${series.title} — S${seasonNum}:E${episodeNum}",
            series.title,
            seasonNum,
            episodeNum,
            episode.title,
            episode.id,
            episode.thumbnailUrl ?: series.posterUrl ?: existing?.posterUrl,
            series.backdropUrl ?: existing?.backdropUrl,
            episode.streamUrl.ifBlank { existing?.streamUrl ?: "" },
            storedPosition,
            effectiveDuration,
            if (completed) 1f else pct,
            completed,
            System.currentTimeMillis()
        )
        // Saved before notifying so that the flows read the new episode record.
        saveRecords(map, playlistId)
        notifyHistoryUpdated()
    }

    /**
     * Like clearMovieProgress, works with history disabled, keeps the timestamp and notifies even
     * when no record matched.
     */
    fun clearEpisodeProgress(seriesId: String, seasonNumber: Int, episodeNumber: Int, playlistId: String? = null) {
        if (seriesId.isBlank()) return
        val key = episodeKey(seriesId, seasonNumber, episodeNumber)
        val map = loadRecords(playlistId)
        // Only the exact normalized key is cleared; records reachable only through the scan in
        // getEpisodeProgress are left unchanged.
        map[key]?.also {
            map[key] = it.copy(positionMs = 0L, progressPercent = 0f, isCompleted = false)
            saveRecords(map, playlistId)
        }
        notifyHistoryUpdated()
    }

    /**
     * Only updates an existing episode record; the new timestamp makes it the series' latest
     * entry.
     */
    fun markEpisodeCompleted(seriesId: String, seasonNumber: Int, episodeNumber: Int, playlistId: String? = null) {
        if (!isHistoryEnabled() || seriesId.isBlank()) return
        val key = episodeKey(seriesId, seasonNumber, episodeNumber)
        val map = loadRecords(playlistId)
        val record = map[key] ?: return
        map[key] = record.copy(positionMs = 0L, progressPercent = 1f, isCompleted = true, timestamp = System.currentTimeMillis())
        saveRecords(map, playlistId)
        notifyHistoryUpdated()
    }

    // ── Live Channels ──────────────────────────────────────────────────────────

    fun saveLiveChannelWatched(channel: MediaItem, playlistId: String? = null) {
        // Keeps live history as a list of whole MediaItems rather than records, most recent first.
        if (!isHistoryEnabled() || channel.id.isBlank()) return
        try {
            val key = getLiveKey(playlistId)
            val json = prefs.getString(key, null)
            val type = object : TypeToken<List<MediaItem>>() {}.type
            // Gson returns null for a null string, so a missing key starts an empty list.
            val current = (gson.fromJson<List<MediaItem>>(json, type) ?: emptyList()).toMutableList()
            val stable = normalizeLiveId(channel.id)
            // Example: "xt_live_5" and "ch_5" both normalize to "5", so watching either replaces
            // the other and the channel moves to the front.
            current.removeAll { item -> normalizeLiveId(item.id) == stable }
            current.add(0, channel)
            // Keeps the 30 most recent channels; older ones are dropped on each save.
            val trimmed = current.take(MAX_RECENT_ITEMS)
            prefs.edit().putString(key, gson.toJson(trimmed)).commit()
            // Set directly, then refreshed again, with the same list, by notifyHistoryUpdated
            // along with the other flows.
            _recentLiveChannelsFlow.value = trimmed
            notifyHistoryUpdated()
        } catch (_: Exception) {}
    }

    /**
     * Returns the stored list as saved, newest first, or an empty list when history is off,
     * nothing is stored, or parsing fails.
     */
    fun getRecentLiveChannels(playlistId: String? = null): List<MediaItem> {
        if (!isHistoryEnabled()) return emptyList()
        return try {
            val key = getLiveKey(playlistId)
            val json = prefs.getString(key, null) ?: return emptyList()
            val type = object : TypeToken<List<MediaItem>>() {}.type
            gson.fromJson<List<MediaItem>>(json, type) ?: emptyList()
        } catch (_: Exception) { emptyList() }
    }

    // ── Aggregated Views ───────────────────────────────────────────────────────

    fun getRecentMovies(playlistId: String? = null): List<MediaItem> {
        // One item per movie: records are grouped by normalized id, the newest is kept, and the
        // list is sorted newest first.
        if (!isHistoryEnabled()) return emptyList()
        val map = loadRecords(playlistId)
        return map.values
            .filter { it.mediaType == MediaType.MOVIE }
            .groupBy { normalizeMovieId(it.mediaId) }
            .mapNotNull { (_, group) -> group.maxByOrNull { it.timestamp } }
            .sortedByDescending { it.timestamp }
            .map { r ->
                val (label, percent, completed) = if (r.isCompleted) {
                    // Completed movies report 0 percent so no partial progress bar is drawn, and
                    // carry the flag instead.
                    Triple("Completed", 0f, true)
                } else {
                    // Example: position 3725000 and duration 5400000 give "1:02:05 / 1:30:00".
                    Triple(
                        formatTime(r.positionMs) + if (r.durationMs > 0) " / ${formatTime(r.durationMs)}" else "",
                        r.progressPercent,
                        false
                    )
                }
                MediaItem(id = r.mediaId, title = r.title, posterUrl = r.posterUrl, backdropUrl = r.backdropUrl, streamUrl = r.streamUrl, type = MediaType.MOVIE, progressLabel = label, watchProgressPercent = percent, isCompleted = completed)
            }
            .distinctBy { normalizeMovieId(it.id) }
    }

    /**
     * One item per series, showing its most recently watched episode, whether finished or not.
     */
    fun getRecentSeries(playlistId: String? = null): List<MediaItem> {
        if (!isHistoryEnabled()) return emptyList()
        val map = loadRecords(playlistId)
        return map.values
            .filter { it.mediaType == MediaType.SERIES }
            .groupBy { normalizeSeriesId(it.mediaId) }
            .mapNotNull { (_, group) -> group.maxByOrNull { it.timestamp } }
            .map { r ->
                val sn = r.seasonNumber ?: 1; val en = r.episodeNumber ?: 1
                // Example label: "S2 • E5 • 1h 20m remaining" for an unfinished episode, or "S2 •
                // E5 • Completed".
                val (label, percent, completed) = if (r.isCompleted) {
                    Triple("S${sn} • E${en} • Completed", 0f, true)
                } else {
                    Triple("S${sn} • E${en} • ${formatRemainingOrPosition(r.positionMs, r.durationMs)}", r.progressPercent, false)
                }
                // Falls back to the title text before " — " when no series title was stored.
                MediaItem(id = r.mediaId, title = r.seriesTitle ?: r.title.substringBefore(" — "), posterUrl = r.posterUrl, backdropUrl = r.backdropUrl, streamUrl = r.streamUrl, type = MediaType.SERIES, progressLabel = label, watchProgressPercent = percent, isCompleted = completed)
            }
            .sortedByDescending { item ->
                val stable = normalizeSeriesId(item.id)
                // Sorts by the newest timestamp among records whose media id normalizes to the
                // same series id; this reloads the records for each item.
                loadRecords(playlistId).values
                    .filter { normalizeSeriesId(it.mediaId) == stable }
                    .maxOfOrNull { it.timestamp } ?: 0L
            }
            .distinctBy { normalizeSeriesId(it.id) }
    }

    /**
     * Combined movie and series recents, newest first.
     *
     * - Movies: one entry per normalized movie id
     * - Series: one entry per series (latest episode watched)
     * - Live: excluded
     */
    fun getRecentMediaItems(playlistId: String? = null): List<MediaItem> {
        // Builds movie and series items with the same grouping and labels as getRecentMovies and
        // getRecentSeries, paired with their timestamps so the two lists can be merged in one
        // order.
        if (!isHistoryEnabled()) return emptyList()
        val records = loadRecords(playlistId).values
        val movies = records
            .filter { it.mediaType == MediaType.MOVIE }
            .groupBy { normalizeMovieId(it.mediaId) }
            .mapNotNull { (_, group) -> group.maxByOrNull { it.timestamp } }
            .map { record ->
                val (label, percent, completed) = if (record.isCompleted) {
                    Triple("Completed", 0f, true)
                } else {
                    Triple(
                        formatTime(record.positionMs) + if (record.durationMs > 0) " / ${formatTime(record.durationMs)}" else "",
                        record.progressPercent,
                        false
                    )
                }
                record.timestamp to MediaItem(
                    id = record.mediaId,
                    title = record.title,
                    posterUrl = record.posterUrl,
                    backdropUrl = record.backdropUrl,
                    streamUrl = record.streamUrl,
                    type = MediaType.MOVIE,
                    progressLabel = label,
                    watchProgressPercent = percent,
                    isCompleted = completed
                )
            }
        val series = records
            .filter { it.mediaType == MediaType.SERIES }
            .groupBy { normalizeSeriesId(it.mediaId) }
            .mapNotNull { (_, group) -> group.maxByOrNull { it.timestamp } }
            .map { record ->
                val seasonNumber = record.seasonNumber ?: 1
                val episodeNumber = record.episodeNumber ?: 1
                val title = record.seriesTitle ?: record.title.substringBefore(" — ")
                val (label, percent, completed) = if (record.isCompleted) {
                    Triple("S${seasonNumber} • E${episodeNumber} • Completed", 0f, true)
                } else {
                    Triple(
                        "S${seasonNumber} • E${episodeNumber} • ${formatRemainingOrPosition(record.positionMs, record.durationMs)}",
                        record.progressPercent,
                        false
                    )
                }
                record.timestamp to MediaItem(
                    id = record.mediaId,
                    title = title,
                    posterUrl = record.posterUrl,
                    backdropUrl = record.backdropUrl,
                    streamUrl = record.streamUrl,
                    type = MediaType.SERIES,
                    progressLabel = label,
                    watchProgressPercent = percent,
                    isCompleted = completed
                )
            }
        // Sorted by timestamp, then deduplicated on the raw id: when a movie and a series share an
        // id, only the newer survives.
        return (movies + series)
            .sortedByDescending { it.first }
            .map { it.second }
            .distinctBy { it.id }
    }

    /**
     * Continue watching (movies + series, no live).
     * Only unfinished records with a resumable position; one item per movie or series.
     */
    fun getContinueWatchingMediaItems(playlistId: String? = null): List<MediaItem> {
        // Filtering before grouping means that a series whose newest episode is finished is still
        // listed, through its newest unfinished episode of at least 3 s.
        if (!isHistoryEnabled()) return emptyList()
        val resumable = loadRecords(playlistId).values
            .filter { !it.isCompleted && it.positionMs >= MINIMUM_RESUME_TIME_MS }
        val movies = resumable
            .filter { it.mediaType == MediaType.MOVIE }
            .groupBy { normalizeMovieId(it.mediaId) }
            .mapNotNull { (_, group) -> group.maxByOrNull { it.timestamp } }
            .map { r ->
                r.timestamp to MediaItem(
                    id = r.mediaId,
                    title = r.title,
                    posterUrl = r.posterUrl,
                    backdropUrl = r.backdropUrl,
                    streamUrl = r.streamUrl,
                    type = MediaType.MOVIE,
                    progressLabel = formatRemainingOrPosition(r.positionMs, r.durationMs),
                    watchProgressPercent = r.progressPercent,
                    isCompleted = false
                )
            }
        // Episodes are grouped by normalized series id, so each series contributes one card.
        val series = resumable
            .filter { it.mediaType == MediaType.SERIES }
            .groupBy { normalizeSeriesId(it.mediaId) }
            .mapNotNull { (_, episodes) -> episodes.maxByOrNull { it.timestamp } }
            .map { r ->
                val sn = r.seasonNumber ?: 1
                val en = r.episodeNumber ?: 1
                val title = r.seriesTitle ?: r.title.substringBefore(" — ")
                // Series labels use "Season n • Ep n" wording, unlike the "S • E" labels in the
                // recent lists.
                r.timestamp to MediaItem(
                    id = r.mediaId,
                    title = title,
                    posterUrl = r.posterUrl,
                    backdropUrl = r.backdropUrl,
                    streamUrl = r.streamUrl,
                    type = MediaType.SERIES,
                    progressLabel = "Season ${sn} • Ep ${en} • ${formatRemainingOrPosition(r.positionMs, r.durationMs)}",
                    watchProgressPercent = r.progressPercent,
                    isCompleted = false
                )
            }
        // Merged newest first; the first item per raw id is kept.
        return (movies + series)
            .sortedByDescending { it.first }
            .map { it.second }
            .distinctBy { it.id }
    }

    /**
     * Works even when history is disabled.
     */
    fun clearAllHistory(playlistId: String? = null) {
        // Empties only the records and live list of the resolved playlist. Other playlists' keys
        // stay.
        val key = getRecordsKey(playlistId)
        val liveKey = getLiveKey(playlistId)
        // Writing an empty map and list, rather than removing the keys, keeps
        // ensureRecordsMigration from copying legacy data back in for this playlist.
        prefs.edit().putString(key, "{}").putString(liveKey, "[]").commit()
        getEffectivePlaylistId(playlistId)
        notifyHistoryUpdated()
    }

    /**
     * Converts a Boxo playback snapshot into movie or episode history records.
     */
    fun saveBoxoSnapshot(snapshot: BoxoPlaybackSnapshot, playlistId: String? = null) {
        // Snapshots are dropped entirely when history is off; the save methods would drop them as
        // well.
        if (!isHistoryEnabled()) return

        // Snapshots of any content type other than movie or series are ignored.
        when (snapshot.contentType) {
            MediaType.MOVIE -> {
                // The movie path goes through saveMovieProgress, so its threshold, minimum
                // position and short-session rules apply unchanged.
                saveMovieProgress(
                    movie = MediaItem(
                        id = snapshot.contentId,
                        title = snapshot.title,
                        streamUrl = snapshot.streamUrl,
                        posterUrl = snapshot.posterUrl,
                        backdropUrl = snapshot.backdropUrl,
                        type = MediaType.MOVIE
                    ),
                    positionMs = snapshot.positionMs,
                    durationMs = snapshot.durationMs,
                    playlistId = playlistId
                )
            }

            // Series and episode items are rebuilt from the snapshot so that saveEpisodeProgress
            // can key the record by series id, season and episode.
            MediaType.SERIES -> {
                // Without a series id, the content id becomes the series id, which changes the
                // episode key.
                val series = MediaItem(
                    id = snapshot.seriesId ?: snapshot.contentId,
                    title = snapshot.seriesTitle ?: snapshot.title,
                    streamUrl = snapshot.streamUrl,
                    posterUrl = snapshot.posterUrl,
                    backdropUrl = snapshot.backdropUrl,
                    type = MediaType.SERIES
                )
                // Missing season numbers default to 1, matching the default used when re-keying
                // stored records.
                val season = SeasonItem(
                    seasonNumber = snapshot.seasonNumber ?: 1,
                    name = "Season ${snapshot.seasonNumber ?: 1}",
                    episodes = emptyList()
                )
                // A missing episode id is synthesized from season and episode numbers, each
                // defaulting to 1.
                val episode = EpisodeItem(
                    snapshot.episodeId ?: "ep_${snapshot.seasonNumber ?: 1}_${snapshot.episodeNumber ?: 1}",
                    snapshot.episodeNumber ?: 1,
                    snapshot.episodeTitle ?: snapshot.title,
                    "",
                    snapshot.streamUrl,
                    snapshot.posterUrl
                )

                // Delegates to saveEpisodeProgress, which applies the same completion and skip
                // rules and notifies listeners.
                saveEpisodeProgress(
                    series = series,
                    season = season,
                    episode = episode,
                    positionMs = snapshot.positionMs,
                    durationMs = snapshot.durationMs,
                    playlistId = playlistId
                )
            }

            else -> Unit
        }
    }
}

// Strips the movie id prefixes so the same movie maps to one key.
private fun normalizeMovieId(id: String): String =
    id.removePrefix("xt_mov_").removePrefix("mov_").trim()

// Strips the series id prefixes so the same series maps to one key.
private fun normalizeSeriesId(id: String): String =
    id.removePrefix("xt_ser_").removePrefix("ser_").trim()

// Strips the live channel id prefixes so the same channel maps to one entry.
private fun normalizeLiveId(id: String): String =
    id.removePrefix("xt_live_").removePrefix("ch_").removePrefix("channel_").trim()

/**
 * The key used by loadRecords and every episode method, so the same episode reached through any
 * prefixed series id lands on one entry. Example: ("ser_7", 1, 3) gives "ep_7_s1_e3".
 */
private fun episodeKey(seriesId: String, seasonNumber: Int, episodeNumber: Int): String =
    "ep_${normalizeSeriesId(seriesId)}_s${seasonNumber}_e${episodeNumber}"
