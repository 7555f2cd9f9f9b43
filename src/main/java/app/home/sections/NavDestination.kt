/*
 * Gives each main tab its icon in the side rail, and makes the rail's destination type MainTab
 * itself under another name.
 */
package app.home.sections

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Favorite
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.SmartDisplay
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.ui.graphics.vector.ImageVector

// The icon each destination shows in the side rail (HomeScreenKt.NavigationItem)
val MainTab.icon: ImageVector
    get() = when (this) {
        // The when covers every constant and has no else branch, so a new MainTab constant will
        // not compile until it is given an icon here.
        MainTab.HOME -> Icons.Filled.Home
        MainTab.SEARCH -> Icons.Filled.Search
        MainTab.LIVE_TV -> Icons.Filled.LiveTv
        MainTab.MOVIES -> Icons.Filled.Movie
        MainTab.SERIES -> Icons.Filled.VideoLibrary
        MainTab.YOUTUBE -> Icons.Filled.SmartDisplay
        MainTab.FAVORITES -> Icons.Filled.Favorite
        MainTab.SETTINGS -> Icons.Filled.Settings
    }

// The rails' destinations are the main tabs
typealias NavDestination = MainTab
