/*
 * Keeps the list of saved playlists and the one active playlist in memory as state flows, and
 * mirrors every change into shared preferences as JSON. On construction it restores the saved list
 * and picks one playlist as active. It adds, updates, deletes and activates playlists, and merges
 * entries sent from the backend in `syncWithBackendUrls`. `loadPlaylistContent` then fetches the
 * channel data, either by parsing an M3U link or by calling an Xtream server. After every change
 * of the active playlist, the same id is written to preferences and passed to
 * `PlaybackProgressManager` and `FavoritesManager`, so that progress and favorites follow that
 * playlist.
 */
package com.ralretia.player.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import app.m3u.M3uParser
import app.xtream.ApiClient
import app.xtream.XtreamClient
import com.google.gson.reflect.TypeToken
import codec.PayloadCodec
import com.ralretia.player.core.DeviceIdentityValidator
import com.ralretia.player.core.DeviceManager
import com.ralretia.player.core.ExpiryParser
import com.ralretia.player.core.FavoritesManager
import com.ralretia.player.core.PlaybackProgressManager
import com.ralretia.player.core.XtreamCredentials
import com.ralretia.player.data.api.EncryptedRequest
import com.ralretia.player.data.api.PlaylistEntry
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistStatus
import com.ralretia.player.data.models.PlaylistType
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.withContext
import java.util.UUID

class PlaylistManager(
    private val context: Context,
    private val deviceManager: DeviceManager
) {
    /**
     * Holds two keys: the JSON of the whole list under "saved_playlists" and the id of the last
     * active playlist under `KEY_LAST_ACTIVE_PLAYLIST_ID`.
     */
    private val prefs: SharedPreferences = context.getSharedPreferences("ralretia_playlists_data", Context.MODE_PRIVATE)
    private val scope = CoroutineScope(Dispatchers.IO)

    /**
     * Each update replaces the whole list with a new one. Every method copies the current list,
     * edits the copy and assigns it back, so collectors always see a complete snapshot.
     */
    private val _playlists = MutableStateFlow<List<Playlist>>(emptyList())
    val playlists: StateFlow<List<Playlist>> = _playlists.asStateFlow()

    private val _activePlaylist = MutableStateFlow<Playlist?>(null)
    val activePlaylist: StateFlow<Playlist?> = _activePlaylist.asStateFlow()

    /**
     * Runs while the object is built, so `playlists` and `activePlaylist` already hold the saved
     * state before any caller can read them.
     */
    init {
        loadSavedPlaylists()
    }

    private fun loadSavedPlaylists() {
        val jsonString = prefs.getString("saved_playlists", null)
        // A missing, blank or unreadable JSON string all give an empty list. Nothing is thrown
        // from construction.
        val savedList = if (jsonString.isNullOrBlank()) {
            emptyList()
        } else {
            try {
                val type = object : TypeToken<List<Playlist>>() {}.type
                ApiClient.gson.fromJson(jsonString, type) as List<Playlist>
            } catch (e: Exception) {
                emptyList()
            }
        }

        // Prefer the stored active playlist, then the one flagged active, then the first one
        val lastActiveId = prefs.getString(KEY_LAST_ACTIVE_PLAYLIST_ID, null)
        var activeOverride: Playlist? = null
        if (!lastActiveId.isNullOrBlank()) {
            activeOverride = savedList.find { it.id == lastActiveId }
        }
        if (activeOverride == null) {
            // Falls back to the first entry when no stored id matches and no entry is flagged
            // active. Only an empty list leaves no playlist active.
            activeOverride = savedList.find { it.isActive } ?: savedList.firstOrNull()
        }

        val finalizedList = savedList.map {
            // Makes exactly one playlist active and CONNECTED and all the others OFFLINE, whatever
            // was saved. For example, with saved A and B, B flagged active, and a stored id of A,
            // A ends up CONNECTED and B OFFLINE.
            val shouldActive = activeOverride != null && it.id == activeOverride.id
            it.copy(
                status = if (shouldActive) PlaylistStatus.CONNECTED else PlaylistStatus.OFFLINE,
                isActive = shouldActive
            )
        }

        _playlists.value = finalizedList
        val finalActive = finalizedList.find { it.isActive }
        _activePlaylist.value = finalActive
        if (finalActive != null) {
            // Writes the chosen id back, so a stored id that no longer matches any playlist is
            // replaced.
            prefs.edit().putString(KEY_LAST_ACTIVE_PLAYLIST_ID, finalActive.id).apply()
            PlaybackProgressManager.setActivePlaylistId(finalActive.id)
            FavoritesManager.setActivePlaylistId(finalActive.id)
        }
    }

    /**
     * Builds an Xtream playlist from a full link: the host part comes from `extractCleanHost`, and
     * the username and password come from the query. A missing parameter becomes an empty string.
     * If parsing throws, the result is an M3U playlist that keeps the raw URL.
     */
    private fun parseXtreamFromUrl(url: String, name: String): Playlist {
        return try {
            val uri = Uri.parse(url)
            val serverClean = extractCleanHost(url)
            val user = uri.getQueryParameter("username") ?: ""
            val pass = uri.getQueryParameter("password") ?: ""
            Playlist(
                name = name,
                type = PlaylistType.XTREAM,
                url = serverClean,
                username = user,
                password = pass,
                status = PlaylistStatus.OFFLINE
            )
        } catch (e: Exception) {
            Playlist(
                name = name,
                type = PlaylistType.M3U,
                url = url,
                status = PlaylistStatus.OFFLINE
            )
        }
    }

    /**
     * Updates the flow and the preferences together. The last active id is written only when some
     * entry is active, so a list with no active entry keeps the old stored id.
     */
    private fun persistPlaylists(list: List<Playlist>) {
        _playlists.value = list
        val jsonString = ApiClient.gson.toJson(list)
        val editor = prefs.edit().putString("saved_playlists", jsonString)
        val active = list.find { it.isActive }
        if (active != null) {
            editor.putString(KEY_LAST_ACTIVE_PLAYLIST_ID, active.id)
        }
        editor.apply()
    }

    /**
     * Sends the playlist to the backend as one encoded JSON payload. It returns without sending
     * anything if the device MAC is not valid. Any error is swallowed, so the local save never
     * depends on this call.
     */
    private suspend fun pushPlaylistToBackend(playlist: Playlist) {
        try {
            val macAddress = deviceManager.getFormattedDeviceAddress()
            if (!DeviceIdentityValidator.isValidMacAddress(macAddress)) return
            // The MAC is normalized before encoding, so the backend receives the same device id
            // whatever format `getFormattedDeviceAddress` returns.
            val encryptedMac = PayloadCodec.encode(DeviceIdentityValidator.normalizeMacAddress(macAddress))
            
            // A linked map keeps the keys in insertion order in the JSON. Credentials are added
            // only for Xtream playlists.
            val payloadMap = linkedMapOf<String, String?>(
                "app_device_id" to encryptedMac,
                "name" to playlist.name,
                "url" to playlist.url
            )
            if (playlist.type == PlaylistType.XTREAM) {
                payloadMap["username"] = playlist.username
                payloadMap["password"] = playlist.password
            }
            
            val payloadJson = ApiClient.gson.toJson(payloadMap)
            val encryptedPayload = PayloadCodec.encode(payloadJson)
            
            ApiClient.api.addPlaylist(
                EncryptedRequest(
                    data = encryptedPayload
                )
            )
        } catch (e: Exception) {
            // Failures are ignored
        }
    }

    /**
     * Inserts the playlist, or replaces the entry with the same id, and stamps `lastSyncTime`. The
     * first playlist ever added always becomes active. The result is always success; the backend
     * push runs after the local save, and its failures are not reported.
     */
    suspend fun addOrUpdatePlaylist(playlist: Playlist): Result<Playlist> = withContext(Dispatchers.IO) {
        val list = _playlists.value.toMutableList()
        val existingIndex = list.indexOfFirst { it.id == playlist.id }
        val isFirst = list.isEmpty()
        // For example, adding an inactive playlist to an empty list still makes it active and
        // CONNECTED.
        val finalActive = playlist.isActive || isFirst

        val finalPlaylist = playlist.copy(
            status = if (finalActive) PlaylistStatus.CONNECTED else PlaylistStatus.OFFLINE,
            isActive = finalActive,
            lastSyncTime = System.currentTimeMillis()
        )

        if (existingIndex >= 0) {
            list[existingIndex] = finalPlaylist
        } else {
            list.add(finalPlaylist)
        }

        // When the new or updated entry is active, every other entry is switched off, so at most
        // one stays active. An inactive update leaves the current active playlist untouched.
        if (finalPlaylist.isActive) {
            list.forEachIndexed { index, p ->
                if (p.id != finalPlaylist.id) {
                    list[index] = p.copy(status = PlaylistStatus.OFFLINE, isActive = false)
                }
            }
            _activePlaylist.value = finalPlaylist
            prefs.edit().putString(KEY_LAST_ACTIVE_PLAYLIST_ID, finalPlaylist.id).apply()
            PlaybackProgressManager.setActivePlaylistId(finalPlaylist.id)
            FavoritesManager.setActivePlaylistId(finalPlaylist.id)
        }

        persistPlaylists(list)
        pushPlaylistToBackend(finalPlaylist)
        Result.success(finalPlaylist)
    }

    /**
     * Returns false when the id is unknown or the entry is protected, and leaves everything
     * unchanged in both cases.
     */
    fun deletePlaylist(id: String): Boolean {
        val list = _playlists.value.toMutableList()
        val index = list.indexOfFirst { it.id == id }
        if (index >= 0) {
            if (list[index].isProtected) return false // Do not physically delete locked playlists
            val wasActive = list[index].isActive
            list.removeAt(index)
            // Deleting the active playlist promotes whatever is now at index 0. For example,
            // deleting active B from [A, B, C] makes A active and CONNECTED. Deleting an inactive
            // entry leaves the active one as it is.
            if (wasActive && list.isNotEmpty()) {
                list[0] = list[0].copy(status = PlaylistStatus.CONNECTED, isActive = true)
                _activePlaylist.value = list[0]
                prefs.edit().putString(KEY_LAST_ACTIVE_PLAYLIST_ID, list[0].id).apply()
                PlaybackProgressManager.setActivePlaylistId(list[0].id)
                FavoritesManager.setActivePlaylistId(list[0].id)
            } else if (list.isEmpty()) {
                _activePlaylist.value = null
                prefs.edit().remove(KEY_LAST_ACTIVE_PLAYLIST_ID).apply()
                PlaybackProgressManager.setActivePlaylistId(null)
                FavoritesManager.setActivePlaylistId(null)
            }
            persistPlaylists(list)
            return true
        }
        return false
    }

    fun getActive(): Playlist? = _activePlaylist.value

    /**
     * Optional. Every expiry update below is skipped while this is null.
     */
    var accountRepository: AccountRepository? = null

    /**
     * Loads the channels for one playlist on the IO dispatcher. Network and parsing errors are
     * swallowed, so a failed load simply leaves the content repository as it was.
     */
    suspend fun loadPlaylistContent(playlist: Playlist, contentRepository: ContentRepository): Unit = withContext(Dispatchers.IO) {
        try {
            var creds: XtreamCredentials? = null
            // For an M3U link, the method first tries to read Xtream credentials from it. If that
            // works, the playlist is converted to Xtream and saved through `addOrUpdatePlaylist`,
            // which also pushes it to the backend.
            if (playlist.type == PlaylistType.M3U) {
                creds = ExpiryParser.parseCredentials(playlist.url)
            }

            // True for Xtream playlists and for M3U links that gave credentials. Only when it is
            // false does the code fetch and parse the link as an M3U file.
            val isM3u = playlist.type == PlaylistType.XTREAM || creds != null
            var target = playlist
            if (creds != null) {
                val updatedPlaylist = playlist.copy(
                    type = PlaylistType.XTREAM,
                    url = creds.serverUrl,
                    username = creds.username,
                    password = creds.password
                )
                addOrUpdatePlaylist(updatedPlaylist)
                target = updatedPlaylist
            }
            if (!isM3u) {
                val parseResult = M3uParser.fetchPlaylist(playlist.url)
                
                // The expiry from the fetched file wins over the stored one. Only a non-blank
                // value is written back to the stored playlist.
                val currentExpiry = parseResult.expireDate ?: playlist.expireDate
                if (currentExpiry.isNullOrBlank()) {
                    val info = ExpiryParser.parseExpiryInfo(playlist.expireDate)
                    accountRepository?.updatePlaylistExpireDate(info.displayValue)
                } else {
                    val info = ExpiryParser.parseExpiryInfo(currentExpiry)
                    accountRepository?.updatePlaylistExpireDate(info.displayValue)
                    // Keep the expiry on the stored playlist
                    updatePlaylistExpiryInMemory(playlist.id, info.displayValue)
                }
                // Content is stored under the original playlist id.
                contentRepository.loadDynamicPlaylist(parseResult.items, context, playlist.id)
            } else {
                // For Xtream, the target is either the stored playlist or the one just converted
                // from M3U.
                val cleanHost = extractCleanHost(target.url)
                val api = XtreamClient(cleanHost, target.username, target.password)
                // Fetch account details for expiry
                try {
                    val accountResult = api.fetchAccount()
                    if (accountResult.isSuccess) {
                        val userInfo = accountResult.getOrNull()?.getAsJsonObject("user_info")
                        // A JSON null "exp_date" is treated like a missing one.
                        val expDateStr = userInfo?.get("exp_date")?.takeIf { !it.isJsonNull }?.asString
                        // A missing status counts as "Active". So an account with neither an
                        // expiry nor a status ends up as "Unlimited".
                        val statusStr = userInfo?.get("status")?.asString?.trim() ?: "Active"
                        
                        // If the remote API doesn't provide expiry date, fall back to Unlimited for Active accounts
                        val finalExpiryStr = if (expDateStr != null) {
                            expDateStr
                        } else if (statusStr.equals("Active", ignoreCase = true)) {
                            "Unlimited"
                        } else {
                            null
                        }

                        val info = ExpiryParser.parseExpiryInfo(finalExpiryStr)
                        accountRepository?.updatePlaylistExpireDate(info.displayValue)
                        // Keep the expiry on the stored playlist
                        updatePlaylistExpiryInMemory(target.id, info.displayValue)
                    }
                } catch (e: Exception) {
                    // Ignore account fetch errors
                }

                // The three catalogues are fetched one after another. If any call throws, the
                // outer catch skips `loadXtreamContent`, so no partial content is stored.
                val liveNetwork = api.fetchChannels()
                val vodNetwork = api.fetchVodMovies()
                val seriesNetwork = api.fetchSeries()
                contentRepository.loadXtreamContent(liveNetwork, vodNetwork, seriesNetwork, context, target.id)
            }
        } catch (e: Exception) {
            // Ignore parsing/network errors here
        }
    }

    /**
     * Despite the name, this also persists the whole list to preferences. It does nothing for an
     * unknown id.
     */
    fun updatePlaylistExpiryInMemory(id: String, expireDate: String) {
        val list = _playlists.value.toMutableList()
        val index = list.indexOfFirst { it.id == id }
        if (index >= 0) {
            list[index] = list[index].copy(expireDate = expireDate)
            persistPlaylists(list)
            // If it's currently active, update the active flow as well
            if (_activePlaylist.value?.id == id) {
                // The active flow holds its own copy of the playlist, so it has to be replaced for
                // collectors to see the new expiry.
                _activePlaylist.value = list[index]
            }
        }
    }

    /**
     * Marks one playlist active and all others OFFLINE. It saves the change, informs both managers
     * and then tells the content repository, in that order. For an unknown id, nothing is assigned
     * or saved and a failure is returned.
     */
    suspend fun setActive(id: String, contentRepository: ContentRepository): Result<Playlist> = withContext(Dispatchers.IO) {
        val list = _playlists.value.toMutableList()
        var active: Playlist? = null
        list.forEachIndexed { index, p ->
            if (p.id == id) {
                active = p.copy(status = PlaylistStatus.CONNECTED, isActive = true)
                list[index] = active!!
            } else {
                list[index] = p.copy(status = PlaylistStatus.OFFLINE, isActive = false)
            }
        }
        if (active != null) {
            _activePlaylist.value = active!!
            prefs.edit().putString(KEY_LAST_ACTIVE_PLAYLIST_ID, active!!.id).apply()
            persistPlaylists(list)
            PlaybackProgressManager.setActivePlaylistId(active!!.id)
            FavoritesManager.setActivePlaylistId(active!!.id)
            contentRepository.onActivePlaylistChanged(context, active!!)
            Result.success(active!!)
        } else {
            Result.failure(Exception("Playlist not found"))
        }
    }

    /**
     * Merges backend entries into the local list and returns the active playlist afterwards. A
     * null or empty list changes nothing and returns the current active playlist.
     */
    suspend fun syncWithBackendUrls(serverUrls: List<PlaylistEntry>?): Playlist? = withContext(Dispatchers.IO) {
        if (serverUrls.isNullOrEmpty()) return@withContext _activePlaylist.value

        val currentList = _playlists.value.toMutableList()
        val prefsSavedId = prefs.getString(KEY_LAST_ACTIVE_PLAYLIST_ID, null)
        // The active playlist in memory takes priority over the stored id when choosing which
        // playlist stays active after the merge.
        val activeId = _activePlaylist.value?.id ?: prefsSavedId

        for (index in serverUrls.indices) {
            val u = serverUrls[index]
            val isProtected = u.isProtected == "1"
            val link = u.url?.trim().orEmpty()
            // Entries with no link are kept only when they are protected.
            if (link.isBlank() && !isProtected) continue

            // Unnamed entries are named by position. For example, the third unnamed entry becomes
            // "Playlist 2".
            val urlName = u.name.takeUnless { it.isNullOrBlank() } ?: if (index == 0) "Assigned Playlist" else "Playlist $index"
            val rawExpireDate = u.expireDate?.trim().orEmpty()
            
            // The expiry comes from the backend value if there is one, otherwise from credentials
            // read from the link. Blank links, links without credentials and lookups that return
            // null all give "".
            val finalExpiryDate = when {
                rawExpireDate.isNotBlank() -> {
                    val info = ExpiryParser.parseExpiryInfo(rawExpireDate)
                    info.displayValue
                }
                link.isBlank() -> ""
                else -> {
                    // Perform quick fallback fetch if server does not supply expiry date
                    val creds = ExpiryParser.parseCredentials(link)
                    if (creds != null) {
                        ExpiryParser.seekExpiry(creds)
                    } else {
                        null
                    }
                }
            } ?: ""
            
            val cleanHost = u.host?.trim()?.takeUnless { it.isBlank() }
            val cleanUser = u.username?.trim()?.takeUnless { it.isBlank() }
            val cleanPass = u.password?.trim()?.takeUnless { it.isBlank() }
            // Credentials count when the entry has both a username and a password, or when the
            // link has both query keys.
            val hasCredentials = (cleanUser != null && cleanPass != null) || (link.contains("username=") && link.contains("password="))
            // An entry without an id gets a new random id each sync, but only when no existing
            // playlist matches it below.
            val playlistId = u.id ?: UUID.randomUUID().toString()
            
            val cleanServerUrl = if (!cleanHost.isNullOrBlank()) {
                extractCleanHost(cleanHost)
            } else if (hasCredentials && link.isNotBlank()) {
                extractCleanHost(link)
            } else {
                ""
            }
            
            // An existing playlist matches on any of these: the same id; a protected entry with a
            // protected playlist of the same name, ignoring case; an Xtream playlist on the same
            // host whose username matches, unless the entry has no username; or, for links without
            // credentials, the same link text, ignoring case.
            val existingIndex = currentList.indexOfFirst { p ->
                (u.id != null && p.id == u.id) ||
                (isProtected && p.isProtected && p.name.equals(urlName, ignoreCase = true)) ||
                (p.type == PlaylistType.XTREAM && cleanServerUrl.isNotBlank() &&
                    extractCleanHost(p.url).equals(cleanServerUrl, ignoreCase = true) &&
                    (cleanUser == null || p.username.equals(cleanUser, ignoreCase = true))) ||
                (!hasCredentials && link.isNotBlank() && p.url.trim().equals(link, ignoreCase = true))
            }
            
            if (existingIndex >= 0) {
                val existing = currentList[existingIndex]
                // For Xtream, the URL comes from the entry's host, then the existing URL unless it
                // still contains "/get.php", then the link. For M3U, a non-blank link replaces the
                // old URL.
                val finalUrl = if (existing.type == PlaylistType.XTREAM || hasCredentials) {
                    if (!cleanHost.isNullOrBlank()) {
                        extractCleanHost(cleanHost)
                    } else if (existing.url.isNotBlank() && !existing.url.contains("/get.php")) {
                        extractCleanHost(existing.url)
                    } else if (link.isNotBlank()) {
                        extractCleanHost(link)
                    } else {
                        existing.url
                    }
                } else {
                    if (link.isNotBlank()) link else existing.url
                }
                
                currentList[existingIndex] = existing.copy(
                    name = urlName,
                    type = if (hasCredentials) PlaylistType.XTREAM else existing.type,
                    url = finalUrl,
                    username = cleanUser ?: existing.username,
                    password = cleanPass ?: existing.password,
                    expireDate = finalExpiryDate.ifBlank { existing.expireDate },
                    isProtected = isProtected,
                    lastSyncTime = System.currentTimeMillis()
                )
            } else {
                val newPlaylist: Playlist
                // New playlists with credentials start from `parseXtreamFromUrl` and then take the
                // entry's own host, username and password where present. They are always added
                // inactive, and the active choice is made after the loop.
                if (hasCredentials) {
                    val finalUrl = if (!cleanHost.isNullOrBlank()) {
                        extractCleanHost(cleanHost)
                    } else {
                        extractCleanHost(link)
                    }
                    val parsed = parseXtreamFromUrl(link, urlName)
                    newPlaylist = parsed.copy(
                        id = playlistId,
                        url = finalUrl.ifBlank { parsed.url },
                        username = cleanUser ?: parsed.username,
                        password = cleanPass ?: parsed.password,
                        expireDate = finalExpiryDate,
                        status = PlaylistStatus.OFFLINE,
                        isActive = false,
                        isProtected = isProtected,
                        lastSyncTime = System.currentTimeMillis()
                    )
                } else {
                    newPlaylist = Playlist(
                        id = playlistId,
                        name = urlName,
                        type = PlaylistType.M3U,
                        url = link,
                        expireDate = finalExpiryDate,
                        status = PlaylistStatus.OFFLINE,
                        isActive = false,
                        isProtected = isProtected,
                        lastSyncTime = System.currentTimeMillis()
                    )
                }
                currentList.add(newPlaylist)
            }
        }

        // Determine which playlist should be active
        val selectedActiveId = activeId?.takeIf { it.isNotBlank() }
        // The active playlist is chosen from the remembered id first, then any entry flagged
        // active, then the first entry.
        val activePl = selectedActiveId?.let { id -> currentList.find { it.id == id } }
            ?: currentList.find { it.isActive }
            ?: currentList.firstOrNull()

        // Map states: set all inactive, apply active flag to selected
        currentList.forEachIndexed { index, p ->
            val isSelected = activePl != null && p.id == activePl.id
            currentList[index] = p.copy(
                status = if (isSelected) PlaylistStatus.CONNECTED else PlaylistStatus.OFFLINE,
                isActive = isSelected
            )
        }

        val finalResolvedActive = currentList.find { it.isActive }
        
        _playlists.value = currentList
        _activePlaylist.value = finalResolvedActive
        
        if (finalResolvedActive != null) {
            // The backend expiry is pushed to the account only when the active playlist has one.
            prefs.edit().putString(KEY_LAST_ACTIVE_PLAYLIST_ID, finalResolvedActive.id).apply()
            PlaybackProgressManager.setActivePlaylistId(finalResolvedActive.id)
            FavoritesManager.setActivePlaylistId(finalResolvedActive.id)
            // Update the account's expiry date from the active playlist
            if (!finalResolvedActive.expireDate.isNullOrBlank()) {
                accountRepository?.updatePlaylistExpireDate(finalResolvedActive.expireDate)
            }
        }
        
        // This writes the list to preferences. `_playlists` was already assigned above, so
        // collectors saw the merged list before it was saved.
        persistPlaylists(currentList)
        return@withContext finalResolvedActive
    }

    companion object {
        const val KEY_LAST_ACTIVE_PLAYLIST_ID = "last_active_playlist_id"

        fun extractCleanHost(url: String): String {
            val clean = url.trim()
            if (clean.isBlank()) return ""
            return try {
                val uri = Uri.parse(clean)
                // A URI without a scheme is given "http".
                val scheme = uri.scheme ?: "http"
                val authority = uri.authority
                if (authority == null) {
                    // Without an authority, plain string cuts are used. For example,
                    // "abc/get.php?x=1" becomes "abc".
                    clean.substringBefore("/get.php").substringBefore("?").trimEnd('/')
                } else {
                    var path = uri.path ?: ""
                    if (path.endsWith("/get.php", ignoreCase = true)) {
                        path = path.removeSuffix("/get.php")
                    } else if (path.endsWith("get.php", ignoreCase = true)) {
                        path = path.removeSuffix("get.php")
                    } else if (path.endsWith("/player_api.php", ignoreCase = true)) {
                        path = path.removeSuffix("/player_api.php")
                    }
                    "$scheme://$authority${path.trimEnd('/')}".trimEnd('/')
                }
            } catch (e: Exception) {
                clean.substringBefore("/get.php").substringBefore("?").trimEnd('/')
            }
        }
    }
}
