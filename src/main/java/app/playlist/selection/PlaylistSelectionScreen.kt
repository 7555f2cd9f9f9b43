package app.playlist.selection

import androidx.compose.foundation.background
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.rememberScrollState
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.verticalScroll
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.playlist.ui.LoginCardContent
import app.playlist.ui.PlaylistListContent
import app.playlist.ui.SourceType
import com.ralretia.player.core.DeviceManager
import com.ralretia.player.core.LocalThemeTokens
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager

/**
 * Choose the playlist to watch: the device's playlists on the left (PlaylistListContent), the
 * add-playlist form on the right, with the MAC address and key under which the provider's portal
 * assigns playlists to this device. Back is offered only when onBack is given.
 */
@Composable
fun PlaylistSelectionScreen(
    deviceManager: DeviceManager,
    playlistManager: PlaylistManager,
    contentRepository: ContentRepository,
    accountRepository: AccountRepository,
    onPlaylistSelected: () -> Unit,
    onBack: (() -> Unit)?,
) {
    val colors = LocalThemeTokens.current
    val scope = rememberCoroutineScope()
    val playlists = playlistManager.playlists.collectAsState()
    // The form's fields live here, so they survive switching between M3U and Xtream
    val sourceState = remember { mutableStateOf(SourceType.M3U) }
    val errorState = remember { mutableStateOf<String?>(null) }
    val m3uUrlState = remember { mutableStateOf("") }
    val epgUrlState = remember { mutableStateOf("") }
    val xtreamServerState = remember { mutableStateOf("") }
    val xtreamUsernameState = remember { mutableStateOf("") }
    val xtreamPasswordState = remember { mutableStateOf("") }
    val xtreamPortState = remember { mutableStateOf("") }
    val loadingState = remember { mutableStateOf(false) }

    Row(Modifier.fillMaxSize().background(colors.background).padding(24.dp), horizontalArrangement = Arrangement.spacedBy(24.dp)) {
        Column(Modifier.weight(1f).fillMaxHeight(), verticalArrangement = Arrangement.spacedBy(10.dp)) {
            Text("Select Playlist", color = colors.textPrimary, fontSize = 24.sp, fontWeight = FontWeight.Bold)
            if (playlists.value.isEmpty()) {
                Text("No playlist yet. Add one, or have your provider assign one to this device.", color = colors.textSecondary, fontSize = 14.sp)
            }
            // The device's playlists: a tap saves the playlist again, reloads it when it is the
            // active one and moves on
            LazyColumn(
                Modifier.weight(1f, fill = false),
                verticalArrangement = Arrangement.spacedBy(10.dp),
                content = PlaylistListContent(
                    playlists.value, scope, playlistManager, contentRepository, onPlaylistSelected, errorState, loadingState,
                ),
            )
            Spacer(Modifier.height(8.dp))
            Text("MAC: ${deviceManager.macAddress}", color = colors.textSecondary, fontSize = 13.sp)
            Text("Key: ${deviceManager.getDeviceKey()}", color = colors.textSecondary, fontSize = 13.sp)
            if (onBack != null) {
                OutlinedButton(onClick = onBack) { Text("Back", color = colors.textPrimary) }
            }
        }
        Column(Modifier.weight(1f).fillMaxHeight().clip(RoundedCornerShape(12.dp)).background(colors.cardBackground).verticalScroll(rememberScrollState())) {
            Text("Add Playlist", color = colors.textPrimary, fontSize = 20.sp, fontWeight = FontWeight.Bold, modifier = Modifier.padding(start = 24.dp, top = 20.dp))
            LoginCardContent(
                colors, scope, accountRepository, playlistManager, contentRepository, onPlaylistSelected, sourceState,
                errorState, m3uUrlState, epgUrlState, xtreamServerState, xtreamUsernameState, xtreamPasswordState,
                xtreamPortState, loadingState,
            )
        }
    }
}
