/*
 * Compose pieces for the playlist detail dialog: an edit form and a row of action buttons. The
 * form keeps no state of its own. Every keystroke is written straight back into the MutableState
 * holders the caller passes in, so the caller reads their current values when one of the action
 * callbacks fires. The URL field takes its label from PlaylistUrlLabel, so that label follows the
 * playlist type, while the other labels are slots the caller fills.
 */
package app.playlist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material3.Button
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.OutlinedTextFieldDefaults
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType

// Edit form: name and URL for every playlist, username and password only for Xtream ones.
@Composable
internal fun PlaylistEditFields(
    playlist: Playlist,
    theme: ThemeTokens,
    name: MutableState<String>,
    url: MutableState<String>,
    username: MutableState<String>,
    password: MutableState<String>,
    nameLabel: @Composable () -> Unit,
    usernameLabel: @Composable () -> Unit,
    passwordLabel: @Composable () -> Unit,
) {
    // Stacks the fields vertically with a fixed 10dp gap, so the Xtream-only fields simply add two
    // more rows when shown.
    Column(verticalArrangement = Arrangement.spacedBy(10.dp)) {
        // The name label is supplied by the caller; only the URL label is derived here.
        OutlinedTextField(
            value = name.value,
            onValueChange = { name.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = nameLabel,
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = theme.textPrimary,
                unfocusedTextColor = theme.textPrimary
            )
        )
        // The label is chosen from the playlist type, e.g. an M3U playlist shows "M3U URL" and any
        // other type shows "Server URL".
        OutlinedTextField(
            value = url.value,
            onValueChange = { url.value = it },
            modifier = Modifier.fillMaxWidth(),
            label = { PlaylistUrlLabel(playlist, theme) },
            singleLine = true,
            colors = OutlinedTextFieldDefaults.colors(
                focusedTextColor = theme.textPrimary,
                unfocusedTextColor = theme.textPrimary
            )
        )
        // For types other than XTREAM the username and password fields are not composed, so their
        // states keep whatever the caller set; the caller must still pass both holders.
        if (playlist.type == PlaylistType.XTREAM) {
            OutlinedTextField(
                value = username.value,
                onValueChange = { username.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = usernameLabel,
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = theme.textPrimary,
                    unfocusedTextColor = theme.textPrimary
                )
            )
            // Configured like the other fields: single line, full width and the same text colors.
            OutlinedTextField(
                value = password.value,
                onValueChange = { password.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = passwordLabel,
                singleLine = true,
                colors = OutlinedTextFieldDefaults.colors(
                    focusedTextColor = theme.textPrimary,
                    unfocusedTextColor = theme.textPrimary
                )
            )
        }
    }
}

// Row of dialog actions: two filled buttons followed by a text button.
@Composable
internal fun PlaylistDetailActions(
    onPrimary: () -> Unit,
    primaryContent: @Composable RowScope.() -> Unit,
    onSecondary: () -> Unit,
    secondaryContent: @Composable RowScope.() -> Unit,
    onDismiss: () -> Unit,
    dismissContent: @Composable RowScope.() -> Unit,
) {
    // Buttons appear left to right as primary, secondary, then dismiss, 8dp apart; each content
    // lambda runs in the button's RowScope.
    Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        Button(onClick = onPrimary, content = primaryContent)
        Button(onClick = onSecondary, content = secondaryContent)
        TextButton(onClick = onDismiss, content = dismissContent)
    }
}
