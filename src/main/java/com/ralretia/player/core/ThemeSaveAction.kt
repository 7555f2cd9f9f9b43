package com.ralretia.player.core

import androidx.datastore.preferences.core.MutablePreferences

/** حفظ المظهر المختار */
internal fun themeSaveAction(themeManager: ThemeManager, theme: AppTheme): suspend (MutablePreferences) -> Unit = {
    it[themeManager.themeKey] = theme.name
}
