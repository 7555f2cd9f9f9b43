/*
 * Keeps favorite media items per playlist in SharedPreferences as two records: a set of item IDs
 * for quick membership checks, and a Gson JSON list of full MediaItems ordered newest first. Every
 * key lookup first settles on a playlist ID through a fallback chain, then copies the older shared
 * favorites into that playlist's keys if it has none yet. The companion holds the single instance
 * and an active playlist ID, so an ID set before getInstance is first called is applied when the
 * instance is created. Writes use apply, so they update memory at once and reach disk later.
 */
package com.ralretia.player.core

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.ralretia.player.data.models.MediaItem

/**
 * Favorites manager.
 * Persists favorite MediaItems using SharedPreferences, isolated per playlist ID.
 */
class FavoritesManager(context: Context) {

    companion object {
        /**
         * These keys also serve as prefixes: playlist "abc" stores its IDs under
         * "favorite_item_ids_abc" and its items under "favorite_media_items_abc".
         */
        private const val KEY_LEGACY_FAVORITE_IDS = "favorite_item_ids"
        private const val KEY_LEGACY_FAVORITE_ITEMS = "favorite_media_items"
        
        @Volatile
        private var instance: FavoritesManager? = null
        @Volatile
        private var globalActivePlaylistId: String? = null

        /**
         * Double-checked locking: the second null check inside synchronized stops two threads that
         * both saw null from each building an instance. The application context is stored, not the
         * caller's.
         */
        fun getInstance(context: Context): FavoritesManager {
            return instance ?: synchronized(this) {
                instance ?: FavoritesManager(context.applicationContext).also {
                    instance = it
                    // Applies any playlist ID that was recorded before this instance existed.
                    it.setActivePlaylistId(globalActivePlaylistId)
                }
            }
        }

        /**
         * Stores the ID even when no instance exists yet, so getInstance can apply it later.
         */
        fun setActivePlaylistId(id: String?) {
            globalActivePlaylistId = id
            instance?.setActivePlaylistId(id)
        }
        
        fun getActivePlaylistId(): String? {
            // The companion value wins. The instance field is read only when the companion value
            // is null.
            return globalActivePlaylistId ?: instance?.activePlaylistId
        }
    }

    private val prefs: SharedPreferences = context.getSharedPreferences("ralretia_user_favorites", Context.MODE_PRIVATE)
    private val gson = Gson()
    private val appContext = context.applicationContext

    @Volatile
    private var activePlaylistId: String? = null

    /**
     * Updates only this instance's field. getEffectivePlaylistId checks this field before the
     * companion value.
     */
    fun setActivePlaylistId(id: String?) {
        activePlaylistId = id
    }

    /**
     * Copies the legacy, non-playlist favorites into the given playlist's keys once.
     */
    private fun ensureMigration(playlistId: String) {
        // If the playlist's ID-set key exists, migration counts as done. Any write stores that
        // key, even an empty set, so legacy data is copied at most once per playlist. The legacy
        // keys stay, so each new playlist gets its own copy.
        val playlistKey = "${KEY_LEGACY_FAVORITE_IDS}_$playlistId"
        if (!prefs.contains(playlistKey)) {
            val oldIds = prefs.getStringSet(KEY_LEGACY_FAVORITE_IDS, null)
            val oldItems = prefs.getString(KEY_LEGACY_FAVORITE_ITEMS, null)
            // When there is no legacy data nothing is written, so this check runs again on every
            // lookup.
            if (!oldIds.isNullOrEmpty() || !oldItems.isNullOrBlank()) {
                val editor = prefs.edit()
                if (oldIds != null) editor.putStringSet(playlistKey, oldIds)
                if (oldItems != null) editor.putString("${KEY_LEGACY_FAVORITE_ITEMS}_$playlistId", oldItems)
                editor.apply()
            }
        }
    }

    /**
     * Order: argument, instance field, companion field, then a stored last-active ID from two
     * preference files, and finally "default". A blank string counts as missing at every step.
     */
    private fun getEffectivePlaylistId(playlistId: String?): String {
        return playlistId?.takeIf { it.isNotBlank() }
            ?: activePlaylistId?.takeIf { it.isNotBlank() }
            ?: globalActivePlaylistId?.takeIf { it.isNotBlank() }
            ?: appContext.getSharedPreferences("ralretia_playlists_data", Context.MODE_PRIVATE)
                .getString("last_active_playlist_id", null)?.takeIf { it.isNotBlank() }
            ?: appContext.getSharedPreferences("ralretia_playlist_state", Context.MODE_PRIVATE)
                .getString("last_active_playlist_id", null)?.takeIf { it.isNotBlank() }
            ?: "default"
    }

    private fun getKeyFavoriteIds(playlistId: String?): String {
        val id = getEffectivePlaylistId(playlistId)
        ensureMigration(id)
        return "${KEY_LEGACY_FAVORITE_IDS}_$id"
    }

    private fun getKeyFavoriteItems(playlistId: String?): String {
        val id = getEffectivePlaylistId(playlistId)
        ensureMigration(id)
        return "${KEY_LEGACY_FAVORITE_ITEMS}_$id"
    }

    /**
     * Get the set of favorite item IDs for a specific playlist.
     */
    fun getFavoriteIds(playlistId: String? = null): Set<String> {
        return prefs.getStringSet(getKeyFavoriteIds(playlistId), emptySet()) ?: emptySet()
    }

    /**
     * Get the list of favorite MediaItems for a specific playlist.
     */
    fun getFavoriteItems(playlistId: String? = null): List<MediaItem> {
        // A missing key returns an empty list. Malformed JSON or a Gson failure is caught and also
        // returns an empty list.
        val json = prefs.getString(getKeyFavoriteItems(playlistId), null) ?: return emptyList()
        return try {
            val type = object : TypeToken<List<MediaItem>>() {}.type
            gson.fromJson<List<MediaItem>>(json, type) ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Check if a specific item ID is favorited in a specific playlist.
     */
    fun isFavorite(id: String, playlistId: String? = null): Boolean {
        if (id.isBlank()) return false
        return getFavoriteIds(playlistId).contains(id)
    }

    /**
     * Toggle the favorite status of a MediaItem in a specific playlist.
     * @return true if it was added, false if removed.
     */
    fun toggleFavorite(item: MediaItem, playlistId: String? = null): Boolean {
        if (item.id.isBlank()) return false
        
        val idsKey = getKeyFavoriteIds(playlistId)
        val itemsKey = getKeyFavoriteItems(playlistId)
        
        // Copies into a new mutable set, because the set returned by getStringSet must not be
        // changed in place.
        val ids = (prefs.getStringSet(idsKey, emptySet()) ?: emptySet()).toMutableSet()
        val items = getFavoriteItems(playlistId).toMutableList()
        
        // The ID set, not the item list, decides whether this call adds or removes.
        val wasFavorite = ids.contains(item.id)
        
        if (wasFavorite) {
            ids.remove(item.id)
            items.removeAll { it.id == item.id }
        } else {
            ids.add(item.id)
            // Removing first avoids a duplicate when the list holds this ID but the set does not.
            // Index 0 keeps the newest item first.
            items.removeAll { it.id == item.id }
            items.add(0, item.copy(isFavorite = true))
        }
        
        // Both keys go in one editor, so they are saved together.
        prefs.edit()
            .putStringSet(idsKey, ids)
            .putString(itemsKey, gson.toJson(items))
            .apply()
            
        return !wasFavorite
    }

    /**
     * Set the favorite status of a MediaItem explicitly for a specific playlist.
     */
    fun setFavorite(item: MediaItem, isFavorite: Boolean, playlistId: String? = null) {
        if (item.id.isBlank()) return
        
        val idsKey = getKeyFavoriteIds(playlistId)
        val itemsKey = getKeyFavoriteItems(playlistId)
        
        val ids = (prefs.getStringSet(idsKey, emptySet()) ?: emptySet()).toMutableSet()
        val items = getFavoriteItems(playlistId).toMutableList()
        
        // The result does not depend on the current state. Favoriting an item that is already a
        // favorite moves it to the front.
        if (isFavorite) {
            ids.add(item.id)
            items.removeAll { it.id == item.id }
            items.add(0, item.copy(isFavorite = true))
        } else {
            ids.remove(item.id)
            items.removeAll { it.id == item.id }
        }
        
        prefs.edit()
            .putStringSet(idsKey, ids)
            .putString(itemsKey, gson.toJson(items))
            .apply()
    }
}
