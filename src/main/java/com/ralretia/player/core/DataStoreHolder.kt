package com.ralretia.player.core

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.preferencesDataStore

/**
 * Process-wide preferences DataStore bound to the application context.
 */
val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
    name = PlaylistsDataStore.DATASTORE_NAME,
)
