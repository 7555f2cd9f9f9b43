package app.ui.sidebar

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.home.sections.MainTab
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig

// The left navigation of the sidebar layouts. onSettingsClick is the reload-playlist action.
@Composable
fun SideNavigationBar(
    currentDestination: MainTab,
    onNavigate: (MainTab) -> Unit,
    account: UserAccount?,
    onAccountClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier?,
) = NavigationRail(currentDestination, onNavigate, null, account, onAccountClick, onSettingsClick, modifier ?: Modifier)

// The YouTube entry shows only when the config enables the section, as in the home rails
@Composable
internal fun NavigationRail(
    currentDestination: MainTab,
    onNavigate: (MainTab) -> Unit,
    youTubeConfig: YouTubeConfig?,
    account: UserAccount?,
    onAccountClick: () -> Unit,
    onReloadClick: () -> Unit,
    modifier: Modifier = Modifier,
) {
    val theme = LocalThemeTokens.current
    Column(
        modifier = modifier.width(190.dp).fillMaxHeight().background(theme.surface).padding(12.dp),
        verticalArrangement = Arrangement.spacedBy(4.dp),
    ) {
        val youTubeVisible = youTubeConfig != null && youTubeConfig.enabled && youTubeConfig.showSection
        for (tab in MainTab.values()) {
            if (tab == MainTab.YOUTUBE && !youTubeVisible) continue
            val label = if (tab == MainTab.YOUTUBE) youTubeConfig!!.sectionName.ifBlank { "YouTube" } else tabLabel(tab)
            RailItem(label, tab == currentDestination) { onNavigate(tab) }
        }
        RailItem("Reload Playlist", false, onReloadClick)
        RailItem(account?.username?.takeIf { it.isNotBlank() } ?: "Account", false, onAccountClick)
    }
}

internal fun tabLabel(tab: MainTab): String = when (tab) {
    MainTab.HOME -> "Home"
    MainTab.SEARCH -> "Search"
    MainTab.LIVE_TV -> "Live TV"
    MainTab.MOVIES -> "Movies"
    MainTab.SERIES -> "Series"
    MainTab.YOUTUBE -> "YouTube"
    MainTab.FAVORITES -> "Favorites"
    MainTab.SETTINGS -> "Settings"
}

@Composable
internal fun RailItem(label: String, selected: Boolean, onClick: () -> Unit) {
    val theme = LocalThemeTokens.current
    Text(
        text = label,
        color = if (selected) theme.primaryAccent else theme.textSecondary,
        fontSize = 14.sp,
        fontWeight = if (selected) FontWeight.Bold else FontWeight.Medium,
        modifier = Modifier
            .fillMaxWidth()
            .clip(RoundedCornerShape(8.dp))
            .background(if (selected) theme.surfaceVariant else Color.Transparent)
            .clickable(onClick = onClick)
            .padding(horizontal = 12.dp, vertical = 8.dp),
    )
}
