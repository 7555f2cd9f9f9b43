/*
 * Renders a playlist card with a label, the playlist name and an expiry line on the left, and two
 * buttons that call the injected click callbacks on the right. Both composables read
 * accountState.value during composition, so writing a new UserAccount into that state redraws the
 * text. itemContent is the entry point for a lazy list row: it wraps the body in a Card and calls
 * cardContent on a new instance built from the same state and callbacks.
 */
package app.playlist.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralretia.player.data.models.UserAccount

/**
 * Playlist/account switcher card body. Shows "Active Playlist" label, playlist
 * name, expiry date, and two buttons for the playlist actions.
 */
class PlaylistCardContent(
    private val accountState: MutableState<UserAccount>,
    private val onPrimaryClick: () -> Unit,
    private val onSecondaryClick: () -> Unit,
    private val mode: Int
) {

    /**
     * Declared on ColumnScope, so it can only be called where a column receiver is in scope; the
     * Card content lambda in itemContent provides one.
     */
    @Composable
    fun ColumnScope.cardContent() {
        Row(
            modifier = Modifier.fillMaxWidth().padding(18.dp),
            horizontalArrangement = Arrangement.SpaceBetween,
            verticalAlignment = Alignment.CenterVertically
        ) {
            // weight(1f) gives this column all the width left after the button row is measured, so
            // a long name stays inside the column instead of pushing the buttons off the card.
            Column(modifier = Modifier.weight(1f)) {
                Text(text = "Active Playlist", color = Color(0x88FFFFFF), fontSize = 11.5.sp, fontWeight = FontWeight.Medium)
                Spacer(modifier = Modifier.height(3.dp))
                val playlistName = accountState.value.playlistName
                // A blank or whitespace-only name falls back to a fixed default label, so this
                // line is never empty.
                Text(
                    text = if (playlistName.isBlank()) "Default Playlist" else playlistName,
                    color = Color.White,
                    fontSize = 16.sp,
                    fontWeight = FontWeight.Medium
                )
                // Show expiry if available, falling back to the account's expiry date
                var expireDate = accountState.value.playlistExpireDate
                // For example, if the playlist expiry is blank but the account expiry is set, the
                // account value is shown instead.
                if (expireDate.isBlank()) {
                    expireDate = accountState.value.expireDate
                }
                // When both expiry values are blank the line is left out, rather than showing a
                // bare "Expires:" label.
                if (!expireDate.isBlank()) {
                    Text(text = "Expires: $expireDate", color = Color(0xFF00E5FF), fontSize = 11.5.sp)
                }
            }
            Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                // remember keeps one interaction source per button across recompositions; a new
                // source on each pass would lose the focus that is being tracked.
                val primaryInteraction = remember { MutableInteractionSource() }
                // Each focus change updates this state and recomposes the button, which switches
                // between a dim fill with a 2.5dp accent border and a transparent fill with a 1dp
                // faint border.
                val primaryFocused by primaryInteraction.collectIsFocusedAsState()
                OutlinedButton(
                    onClick = onPrimaryClick,
                    modifier = Modifier.height(40.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.outlinedButtonColors(
                        containerColor = if (primaryFocused) SettingsAccentDim else Color.Transparent,
                        contentColor = Color.White
                    ),
                    border = BorderStroke(
                        if (primaryFocused) 2.5.dp else 1.dp,
                        if (primaryFocused) SettingsAccent else Color(0x55FFFFFF)
                    ),
                    interactionSource = primaryInteraction
                ) { Text(text = "Primary") }
                val secondaryInteraction = remember { MutableInteractionSource() }
                val secondaryFocused by secondaryInteraction.collectIsFocusedAsState()
                // Unlike the outlined button, this one keeps a fixed fill and shows focus only by
                // adding a 3.5dp accent border, with no border when unfocused.
                Button(
                    onClick = onSecondaryClick,
                    modifier = Modifier.height(40.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(containerColor = Color(0xFFFFD700), contentColor = Color.Black),
                    border = if (secondaryFocused) BorderStroke(3.5.dp, SettingsAccent) else null,
                    interactionSource = secondaryInteraction
                ) { Text(text = "Secondary") }
            }
        }
    }

    @Composable
    fun LazyItemScope.itemContent() {
        // Full-width card wrapping the card body
        Card(
            modifier = Modifier.fillMaxWidth(),
            shape = RoundedCornerShape(12.dp),
            colors = CardDefaults.cardColors(containerColor = Color(0xFF161E2E)),
            border = BorderStroke(1.dp, Color(0x22FFFFFF))
        ) {
            // The Card content lambda has a ColumnScope receiver, and with(...) adds the new
            // instance so that cardContent can be called; the new instance is built with mode 0.
            with(PlaylistCardContent(accountState, onPrimaryClick, onSecondaryClick, 0)) { cardContent() }
        }
    }
}
