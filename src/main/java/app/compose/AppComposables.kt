package app.compose

import android.view.View
import android.view.ViewParent
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputConnection
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.RectangleShape

import app.home.sections.MainTab
import app.home.sections.NavigationSidebar

import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.models.UserAccount
import com.ralretia.player.data.models.YouTubeConfig

object AppComposables {
    // Puts the value into the upper 32 bits; the lower 32 bits stay zero.
    @JvmStatic
    fun packIntToLong(value: Int): Long {
        // The or with (0L and 0xFFFFFFFFL) always adds 0. For example, 5 gives 21474836480 (5 shl
        // 32), and -1 gives 0xFFFFFFFF00000000.
        return value.toLong() shl 32 or (0L and 0xFFFFFFFFL)
    }

    // The navigation menu (MainScreensKt's NavigationSidebar) over the content box, which takes the
    // rest of the column. With no config the YouTube entry stays hidden.
    @JvmStatic
    @Composable
    fun NavigationScaffold(
        currentDestination: MainTab,
        onNavigate: (MainTab) -> Unit,
        userAccount: UserAccount,
        onAccountClick: () -> Unit,
        config: YouTubeConfig?,
        onSettingsClick: (() -> Unit)?,
        content: @Composable () -> Unit,
    ) {
        val colors = LocalThemeTokens.current
        // Column holding the navigation menu and the content box
        Column(Modifier.fillMaxSize().background(colors.background, RectangleShape)) {
            NavigationSidebar(
                currentDestination,
                onNavigate,
                userAccount,
                onAccountClick,
                config ?: YouTubeConfig(enabled = false),
                onSettingsClick ?: {},
            )
            Box(Modifier.fillMaxWidth().weight(1.0F)) {
                content()
            }
        }
    }

    @JvmStatic
    fun scanParentViews(connection: InputConnection?, info: EditorInfo, view: View) {
        if (connection != null && info.hintText == null) {
            // Walks up the view hierarchy; nothing is done with the parents.
            var parent: ViewParent? = view.parent
            while (parent is View) {
                parent = parent.parent
            }
        }
    }
}
