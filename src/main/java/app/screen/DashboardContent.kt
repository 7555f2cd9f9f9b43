/*
 * Builds a dashboard screen with three stacked sections: a logo header, a scrollable list of menu
 * buttons, and a footer with account status and playlist expiry. Each menu button only forwards to
 * a click callback the caller supplies, so navigation and actions live outside this function. The
 * width from the `BoxWithConstraintsScope` receiver decides a compact mode below 440 dp, which
 * shrinks heights, paddings and font sizes in every section. The footer picks a trial banner or an
 * activated banner from the flags and account fields, then always adds the playlist expiry line.
 */
package app.screen

import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxWithConstraintsScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.automirrored.filled.ExitToApp
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlaylistPlay
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralretia.player.data.models.UserAccount
import app.home.sections.MenuButton

/**
 * Takes `trialDays` raw and clamps it later, so callers may pass any Int; `liveTvIcon` must be a
 * `FocusRequester` the caller also holds, or focusing the Live TV entry has no effect.
 */
@Composable
internal fun BoxWithConstraintsScope.DashboardContent(
    isPaid: Boolean,
    account: UserAccount,
    liveTvClick: () -> Unit,
    liveTvIcon: FocusRequester,
    moviesClick: () -> Unit,
    seriesClick: () -> Unit,
    changePlaylistClick: () -> Unit,
    settingsClick: () -> Unit,
    reloadClick: () -> Unit,
    exitClick: () -> Unit,
    trialDays: Int
) {
    // `maxWidth` comes from the `BoxWithConstraints` receiver, so a 400 dp wide box gives compact
    // mode with a 42 dp logo, while 480 dp gives the 70 dp logo.
    val isCompact = maxWidth < 440.dp
    // Remembered so the menu's scroll position survives recomposition instead of jumping back to
    // the top.
    val scrollState = rememberScrollState()
    // `SpaceBetween` pins the header to the top and the footer to the bottom; the middle column's
    // `weight(1f)` takes whatever height is left and scrolls if the buttons do not fit.
    Column(
        modifier = Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        // Header: logo and divider
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // `ContentScale.Fit` keeps the image's aspect ratio inside the fixed height, so only
            // the height needs switching between modes.
            Image(
                painter = painterResource(2131230923),
                contentDescription = "Demo App Logo",
                modifier = Modifier
                    .height(if (isCompact) 42.dp else 70.dp)
                    .padding(top = 1.dp, bottom = if (isCompact) 2.dp else 4.dp),
                contentScale = ContentScale.Fit
            )
            HorizontalDivider(thickness = 1.dp, color = Color(0x26FFD700))
            Spacer(Modifier.height(if (isCompact) 3.dp else 6.dp))
        }

        // Menu entries, scrollable and taking the remaining height
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .weight(1f)
                .verticalScroll(scrollState),
            verticalArrangement = Arrangement.spacedBy(if (isCompact) 3.dp else 5.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            // Only this entry receives the focus requester, so it is the one the caller can move
            // focus to directly.
            MenuButton("Live TV", Icons.Filled.LiveTv, liveTvClick, focusRequester = liveTvIcon, compact = isCompact)
            MenuButton("Movies", Icons.Filled.Movie, moviesClick, compact = isCompact)
            MenuButton("Series", Icons.Filled.VideoLibrary, seriesClick, compact = isCompact)
            MenuButton("Change Playlist", Icons.Filled.PlaylistPlay, changePlaylistClick, compact = isCompact)
            MenuButton("Settings", Icons.Filled.Settings, settingsClick, compact = isCompact)
            MenuButton("Reload", Icons.Filled.Refresh, reloadClick, compact = isCompact)
            // Only the exit entry is marked as the danger button.
            MenuButton("Exit", Icons.AutoMirrored.Filled.ExitToApp, exitClick, isDanger = true, compact = isCompact)
        }

        // True when any one of three checks holds; the status comparison ignores case, so "TRIAL"
        // and "trial" both count as trial.
        val showTrial = isPaid || account.isTrial || account.status.equals("Trial", ignoreCase = true)
        // Keyed on `account`, so the fallback is recomputed only when a different account object
        // arrives: a blank playlist date falls back to `expireDate`, and if that is blank too the
        // text becomes "Not Specified".
        val playlistExpire = remember(account) {
            var expireDate = account.playlistExpireDate
            if (expireDate.isBlank()) {
                expireDate = account.expireDate
            }
            if (expireDate.isBlank()) "Not Specified" else expireDate
        }

        // Footer: account status and playlist expiry
        Column(
            modifier = Modifier
                .fillMaxWidth()
                .padding(top = if (isCompact) 3.dp else 6.dp),
            verticalArrangement = Arrangement.spacedBy(if (isCompact) 2.dp else 4.dp),
            horizontalAlignment = Alignment.CenterHorizontally
        ) {
            if (showTrial) {
                // Days outside 1..7 fall back to 5
                var days = trialDays
                // Keeps `days` in 1..7: 0 or negative becomes 5, 8 or more becomes 5, and 7 stays
                // 7.
                if (1 > days || days >= 8) {
                    days = 5
                }
                // Singular wording only for exactly one day, so 1 gives "1 Day" and 3 gives "3
                // Days".
                val daysText = if (days == 1) "1 Day" else "$days Days"
                // After clamping, `days >= 7` can only mean 7, which shows the fixed seven-day
                // label; 3 instead gives "Free Trial - 3 Days Remaining".
                val trialText = if (days >= 7) "\u23f3 Free Trial 7-Days" else "\u23f3 Free Trial - $daysText Remaining"
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xD9E65100))
                        .border(1.dp, Color(0xFFFFB74D), RoundedCornerShape(6.dp))
                        .padding(horizontal = 4.dp, vertical = if (isCompact) 2.dp else 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = trialText,
                        color = Color.White,
                        fontSize = if (isCompact) 8.5.sp else 9.5.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.3.sp
                    )
                }
            } else {
                // Trimmed first so surrounding spaces neither break the `startsWith` test nor
                // count as a non-blank date.
                val expireDate = account.expireDate.trim()
                // Three outcomes: a "Lifetime" prefix or exactly the string compared here gives
                // the Lifetime label; blank or "Trial" (any case) gives a bare ACTIVATED; anything
                // else is appended as "Exp: <value>".
                val activatedText = if (!expireDate.startsWith("Lifetime") && expireDate != "2099-12-31") {
                    if (!expireDate.isBlank() && !expireDate.equals("Trial", ignoreCase = true)) {
                        "\u2713 ACTIVATED \u2014 Exp: $expireDate"
                    } else {
                        "\u2713 ACTIVATED"
                    }
                } else {
                    "\u2713 ACTIVATED \u2014 Lifetime"
                }
                // Same shape, padding and text style as the trial banner; only the fill and border
                // colors differ, so size changes should be made in both boxes.
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .clip(RoundedCornerShape(6.dp))
                        .background(Color(0xD91B5E20))
                        .border(1.dp, Color(0xFF81C784), RoundedCornerShape(6.dp))
                        .padding(horizontal = 4.dp, vertical = if (isCompact) 2.dp else 4.dp),
                    contentAlignment = Alignment.Center
                ) {
                    Text(
                        text = activatedText,
                        color = Color.White,
                        fontSize = if (isCompact) 8.5.sp else 9.5.sp,
                        fontWeight = FontWeight.Bold,
                        letterSpacing = 0.3.sp
                    )
                }
            }
            // Shown in both branches, below whichever status banner was chosen.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .clip(RoundedCornerShape(6.dp))
                    .background(Color(0x991E232E))
                    .border(1.dp, Color(0x44FFFFFF), RoundedCornerShape(6.dp))
                    .padding(horizontal = 4.dp, vertical = if (isCompact) 2.dp else 4.dp),
                contentAlignment = Alignment.Center
            ) {
                // `maxLines = 1` with an ellipsis keeps a long expiry value from growing the
                // footer and taking height from the menu above.
                Text(
                    text = "Playlist Expire: $playlistExpire",
                    color = Color(0xFFE2E8F0),
                    fontSize = if (isCompact) 8.5.sp else 9.sp,
                    fontWeight = FontWeight.Medium,
                    overflow = TextOverflow.Ellipsis,
                    maxLines = 1
                )
            }
        }
    }
}
