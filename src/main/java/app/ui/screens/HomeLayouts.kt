/*
 * Three frames that home screens place around a tab's content. Cinematic puts the Sidebar beside
 * the content, Modern hands everything to AuthScreens.SidebarScaffold, and tab navigation puts a
 * row of tab items above the content. None of them keeps the selection: each draws selectedTab as
 * given and reports clicks through onTabSelected, so the caller owns the current tab.
 */
package app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.home.sections.MainTab
import app.home.sections.NavigationItem
import app.home.sections.Sidebar
import app.ui.auth.AuthScreens
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig

// The cinematic theme's left rail (HomeScreenKt's Sidebar) beside the tab's content; its person
// button opens the account
@Composable
fun CinematicHomeLayout(
    selectedTab: MainTab,
    onTabSelected: (MainTab) -> Unit,
    youTubeConfig: YouTubeConfig?,
    onAccountClick: () -> Unit,
    onRefreshClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    // The sidebar takes its own width, and the content box gets weight 1f, so it fills all the
    // width that is left.
    Row(Modifier.fillMaxSize().background(LocalThemeTokens.current.background)) {
        // A null config becomes a config with enabled = false, so Sidebar always receives a
        // non-null value.
        Sidebar(selectedTab, onTabSelected, youTubeConfig ?: YouTubeConfig(enabled = false), onAccountClick, onRefreshClick)
        Box(Modifier.weight(1f).fillMaxHeight()) { content() }
    }
}

// The modern theme's home: the sidebar scaffold, whose reload action is the refresh dialog
@Composable
fun ModernHomeLayout(
    selectedTab: MainTab,
    onTabSelected: (MainTab) -> Unit,
    account: UserAccount?,
    onAccountClick: () -> Unit,
    onRefreshClick: () -> Unit,
    content: @Composable () -> Unit,
) = AuthScreens.SidebarScaffold(selectedTab, onTabSelected, account, onAccountClick, onRefreshClick, content)

// Live TV, movies and series: a row of tabs (MainScreensKt's NavigationItem) over the content,
// Home leading back
@Composable
fun TabNavigationLayout(
    selectedTab: MainTab,
    onTabSelected: (MainTab) -> Unit,
    content: @Composable () -> Unit,
) {
    // The tab strip sits on top, and the box below takes the remaining height through its weight.
    Column(Modifier.fillMaxSize().background(LocalThemeTokens.current.background)) {
        Row(
            Modifier.fillMaxWidth().padding(horizontal = 24.dp, vertical = 8.dp),
            horizontalArrangement = Arrangement.spacedBy(8.dp),
            verticalAlignment = Alignment.CenterVertically,
        ) {
            // Four fixed tabs in this order. An item is highlighted only when its tab equals
            // selectedTab, so any other tab value leaves all four unhighlighted.
            for ((tab, title) in listOf(MainTab.HOME to "Home", MainTab.LIVE_TV to "Live TV", MainTab.MOVIES to "Movies", MainTab.SERIES to "Series")) {
                // Each click reports the tab destructured in that iteration, so Movies always
                // reports MainTab.MOVIES.
                NavigationItem(title = title, selected = tab == selectedTab, compact = false, onClick = { onTabSelected(tab) })
            }
        }
        Box(Modifier.weight(1f).fillMaxWidth()) { content() }
    }
}
