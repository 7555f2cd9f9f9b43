/*
 * Passes the chosen theme on to the home view model's theme manager.
 */
package app.viewmodel

import com.ralretia.player.core.AppTheme

internal suspend fun HomeViewModel.applyTheme(theme: AppTheme) {
    themeManager.setTheme(theme)
}
