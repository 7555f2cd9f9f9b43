package app.ui.sidebar

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.home.sections.MainTab
import app.home.sections.Sidebar
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig

// The modern theme's left navigation: HomeScreenKt's Sidebar, whose person button opens the
// account and whose refresh button is onSettingsClick (reload playlist). It has no YouTube config,
// so the YouTube entry stays hidden.
@Composable
fun SideNavigationBar(
    currentDestination: MainTab,
    onNavigate: (MainTab) -> Unit,
    account: UserAccount?,
    onAccountClick: () -> Unit,
    onSettingsClick: () -> Unit,
    modifier: Modifier?,
) = Sidebar(currentDestination, onNavigate, YouTubeConfig(enabled = false), onAccountClick, onSettingsClick, modifier ?: Modifier)
