/*
 * Small text composables for the playlist dialog. Each one reads a single Playlist and takes its
 * colors from ThemeTokens, so they hold no state and can be placed in any dialog slot.
 */
package app.playlist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType

// Label of the URL field: M3U playlists point at a list, Xtream playlists at a server.
@Composable
internal fun PlaylistUrlLabel(playlist: Playlist, theme: ThemeTokens) {
    // Only M3U gets "M3U URL"; every other type, Xtream included, gets "Server URL".
    Text(
        if (playlist.type == PlaylistType.M3U) "M3U URL" else "Server URL",
        color = theme.textMuted
    )
}

/**
 * Confirmation text that embeds the playlist name in single quotes.
 */
@Composable
internal fun DeletePlaylistMessage(playlist: Playlist, theme: ThemeTokens) {
    Text(
        "Are you sure you want to remove '${playlist.name}'? This cannot be undone.",
        color = theme.textSecondary,
        fontSize = 14.sp
    )
}

/**
 * Dialog title: the playlist name in bold 18sp primary text.
 */
@Composable
internal fun PlaylistDialogTitle(playlist: Playlist, theme: ThemeTokens) {
    Text(
        playlist.name,
        color = theme.textPrimary,
        fontSize = 18.sp,
        fontWeight = FontWeight.Bold
    )
}

// Type and connection status, plus notes for protected and active playlists.
@Composable
internal fun PlaylistInfoSummary(playlist: Playlist, theme: ThemeTokens) {
    Column(verticalArrangement = Arrangement.spacedBy(8.dp)) {
        // Status depends on isActive alone, so an inactive playlist always reads DISCONNECTED.
        val status = if (playlist.isActive) "CONNECTED" else "DISCONNECTED"
        Text(
            "Type: " + playlist.type.name + " \u2022 Status: " + status,
            color = theme.textSecondary,
            fontSize = 13.sp
        )
        // The protected note and the active note are independent, so both can show, protected
        // first.
        if (playlist.isProtected) {
            Text(
                "\ud83d\udd12 Protected Playlist: Credentials are held securely by the server. Editing and deletion are managed via the Customer Area.",
                color = Color(0xFFFF9100),
                fontSize = 12.sp,
                fontWeight = FontWeight.Medium
            )
        }
        if (playlist.isActive) {
            Text(
                "\u2713 Currently Active Playlist",
                color = theme.primaryAccent,
                fontSize = 12.sp,
                fontWeight = FontWeight.Bold
            )
        }
    }
}
