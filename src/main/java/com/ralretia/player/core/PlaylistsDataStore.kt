package com.ralretia.player.core

/**
 * Name of the app's Preferences DataStore file (DataStoreHolder).
 */
object PlaylistsDataStore {
    const val DATASTORE_NAME = "playlists_datastore"
}
