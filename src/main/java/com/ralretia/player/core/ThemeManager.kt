/*
 * Stores the chosen app theme as its enum name in the context's preferences DataStore and exposes
 * it as a flow; setTheme writes the name, and currentTheme maps each stored snapshot back to an
 * AppTheme.
 */
package com.ralretia.player.core

import android.content.Context
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.map

class ThemeManager(private val context: Context) {

    val themeKey = stringPreferencesKey("selected_app_theme")

    /**
     * Read failures yield empty preferences; a missing or unknown stored name falls back to
     * CINEMATIC.
     */
    val currentTheme: Flow<AppTheme> = context.dataStore.data
        .catch { emit(emptyPreferences()) }
        .map { prefs ->
            AppTheme.values().find { it.name == prefs[themeKey] } ?: AppTheme.CINEMATIC
        }

    /**
     * The edit is applied atomically, and once it commits, collectors of currentTheme receive the
     * new theme.
     */
    suspend fun setTheme(theme: AppTheme) {
        context.dataStore.edit { prefs ->
            prefs[themeKey] = theme.name
        }
    }
}
