package app.ui.home

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.home.sections.MainTab
import app.ui.sidebar.NavigationRail
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig

// Navigation rail on the left, the tab's content filling the rest
@Composable
fun DefaultHomeLayout(
    selectedTab: MainTab,
    onTabSelected: (MainTab) -> Unit,
    account: UserAccount?,
    onAccountClick: () -> Unit,
    youTubeConfig: YouTubeConfig?,
    onRefreshClick: () -> Unit,
    content: @Composable () -> Unit,
) {
    Row(Modifier.fillMaxSize().background(LocalThemeTokens.current.background)) {
        NavigationRail(selectedTab, onTabSelected, youTubeConfig, account, onAccountClick, onRefreshClick)
        Box(Modifier.weight(1f).fillMaxHeight()) { content() }
    }
}
