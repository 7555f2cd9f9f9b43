/*
 * Wraps one UI callback as a no-argument function whose behaviour depends on an integer code.
 * invoke casts the target and callback data to the types that code expects, so each code must be
 * paired with matching objects or the cast throws ClassCastException.
 */
package com.ralretia.player.core

import android.content.Context
import android.widget.Toast
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import com.ralretia.player.MainActivity
import com.ralretia.player.data.models.SeasonItem
import app.xtream.TmdbPersonCredit
import kotlinx.coroutines.launch
import app.home.sections.MainTab
import app.viewmodel.HomeViewModel

/**
 * Action UI sans argument ; [actionType] choisit le comportement.
 */
class UiActionHandler(private val targetObject: Any, private val callbackData: Any?, private val actionType: Int) : () -> Unit {
    override fun invoke() {
        // Codes 0 to 5 are handled explicitly; every other value, including negatives, falls
        // through to theme selection.
        when (actionType) {
            0 -> { // Dismiss unless the update is forced
                val info = targetObject as AppUpdateInfo
                // For a forced update the callback is never called.
                if (!info.isForced) { (callbackData as () -> Unit)() }
            }
            1 -> { // Close dialog and exit app
                (callbackData as MutableState<Boolean>).value = false
                (targetObject as MainActivity).finishAffinity()
            }
            2 -> { // Toast for a credit missing from the playlist
                val title = (callbackData as TmdbPersonCredit).title
                val msg = "\"$title\" n'est pas disponible dans votre playlist."
                Toast.makeText(
                    targetObject as Context,
                    msg,
                    Toast.LENGTH_SHORT
                ).show()
            }
            3 -> { // Season selection
                val seasonNum = (targetObject as SeasonItem).seasonNumber
                (callbackData as MutableState<Int?>).value = seasonNum
            }
            4 -> { // Tab selection
                (callbackData as MutableState<MainTab>).value = targetObject as MainTab
            }
            5 -> { // Clear watch history
                val vm = targetObject as HomeViewModel
                // The safe call skips clearing when the repository is null, but the flag below is
                // still reset to false.
                vm.contentRepository?.clearWatchHistory()
                (callbackData as MutableState<Boolean>).value = false
            }
            else -> { // Theme selection
                val vm = targetObject as HomeViewModel
                val theme = callbackData as AppTheme
                // setTheme suspends, so it is launched in the view model's scope and may complete
                // after invoke has returned.
                vm.viewModelScope.launch {
                    vm.themeManager.setTheme(theme)
                }
            }
        }
    }
}
