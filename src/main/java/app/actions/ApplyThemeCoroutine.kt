/*
 * Wraps one themeManager.setTheme call as a suspend function of a CoroutineScope, so a theme
 * chosen at construction is applied from a launched coroutine; the scope is not used.
 */
package app.actions

import com.ralretia.player.core.AppTheme
import com.ralretia.player.core.ThemeManager
import kotlinx.coroutines.CoroutineScope

class ApplyThemeCoroutine : suspend (CoroutineScope) -> Unit {
    val selectedTheme: AppTheme
    val themeManager: ThemeManager

    constructor(themeManager: ThemeManager, selectedTheme: AppTheme) {
        this.themeManager = themeManager
        this.selectedTheme = selectedTheme
    }

    override suspend fun invoke(scope: CoroutineScope) {
        themeManager.setTheme(selectedTheme)
    }
}
