/*
 * Draws a login card where the user picks one of two source types and fills in that source's
 * fields, then presses a button to connect. Every input value, the selected source, the error text
 * and the loading flag live in MutableState holders owned by the caller, so the card only reads
 * and writes them. Switching source swaps which fields are shown and clears any error, but the
 * hidden fields keep their text. The button's click handler comes from SubmitLoginAction, which
 * receives all the holders together with the repositories and onSubmit. While loadingState is true
 * the button is disabled and shows a spinner.
 */
package app.playlist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.OutlinedTextField
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.input.PasswordVisualTransformation
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.theme.themedTextFieldColors
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.data.repository.AccountRepository
import com.ralretia.player.data.repository.ContentRepository
import com.ralretia.player.data.repository.PlaylistManager
import kotlinx.coroutines.CoroutineScope

/**
 * A ColumnScope extension, so it can only be called inside a Column; it returns nothing and shows
 * results only through the passed-in states.
 */
@Composable
fun ColumnScope.LoginCardContent(
    colors: ThemeTokens,
    coroutineScope: CoroutineScope,
    accountRepository: AccountRepository,
    playlistManager: PlaylistManager,
    contentRepository: ContentRepository,
    onSubmit: () -> Unit,
    sourceState: MutableState<SourceType>,
    errorState: MutableState<String?>,
    m3uUrlState: MutableState<String>,
    epgUrlState: MutableState<String>,
    xtreamServerState: MutableState<String>,
    xtreamUsernameState: MutableState<String>,
    xtreamPasswordState: MutableState<String>,
    xtreamPortState: MutableState<String>,
    loadingState: MutableState<Boolean>,
) {
    // The inner Column adds 24dp padding; the source selector, fields, error and button stack in
    // this order.
    Column(modifier = Modifier.padding(24.dp)) {
        // Source type selector
        Row(
            modifier = Modifier
                .fillMaxWidth()
                .clip(RoundedCornerShape(10.dp))
                .background(colors.surface)
                .padding(4.dp)
        ) {
            // Each of the two tabs takes weight 1f, so both split the row width equally whatever
            // their label length.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (sourceState.value == SourceType.M3U) colors.primaryAccent else Color.Transparent)
                    .clickable {
                        sourceState.value = SourceType.M3U
                        // Clearing the error on a tab tap means a message from the other source's
                        // form is not shown under fields it no longer applies to.
                        errorState.value = null
                    }
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "M3U",
                    color = if (sourceState.value == SourceType.M3U) Color.White else colors.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
            // Mirrors the first tab; highlight and text colour are chosen by comparing sourceState
            // to this tab's own type, so exactly one tab is highlighted at a time.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .clip(RoundedCornerShape(8.dp))
                    .background(if (sourceState.value == SourceType.STREAM) colors.primaryAccent else Color.Transparent)
                    .clickable {
                        sourceState.value = SourceType.STREAM
                        errorState.value = null
                    }
                    .padding(vertical = 10.dp),
                contentAlignment = Alignment.Center,
            ) {
                Text(
                    text = "STREAM",
                    color = if (sourceState.value == SourceType.STREAM) Color.White else colors.textSecondary,
                    fontSize = 14.sp,
                    fontWeight = FontWeight.SemiBold,
                )
            }
        }
        Spacer(modifier = Modifier.height(20.dp))

        // Any sourceState value other than M3U falls into the else branch, so the Xtream form is
        // the default for every other type.
        if (sourceState.value == SourceType.M3U) {
            Text(
                text = "M3U Playlist URL",
                color = colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The text field writes each keystroke straight into the caller's holder, so the typed
            // URL outlives recomposition and source switches.
            OutlinedTextField(
                value = m3uUrlState.value,
                onValueChange = { m3uUrlState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("http://domain/player_api.php?...&type=m3u", color = colors.textSecondary) },
                singleLine = true,
                colors = themedTextFieldColors(colors),
            )
            Spacer(modifier = Modifier.height(10.dp))
            // The label marks this field as optional; nothing in this card checks whether it is
            // filled.
            OutlinedTextField(
                value = epgUrlState.value,
                onValueChange = { epgUrlState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("EPG XML URL (optional)", color = colors.textSecondary) },
                singleLine = true,
                colors = themedTextFieldColors(colors),
            )
        } else {
            Text(
                text = "Xtream Codes Login",
                color = colors.textPrimary,
                fontSize = 15.sp,
                fontWeight = FontWeight.SemiBold,
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Server, username, password and port are stored exactly as typed; no trimming or
            // format check happens here.
            OutlinedTextField(
                value = xtreamServerState.value,
                onValueChange = { xtreamServerState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Server URL or host", color = colors.textSecondary) },
                singleLine = true,
                colors = themedTextFieldColors(colors),
            )
            Spacer(modifier = Modifier.height(10.dp))
            OutlinedTextField(
                value = xtreamUsernameState.value,
                onValueChange = { xtreamUsernameState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Username", color = colors.textSecondary) },
                singleLine = true,
                colors = themedTextFieldColors(colors),
            )
            Spacer(modifier = Modifier.height(10.dp))
            // PasswordVisualTransformation only masks what is drawn, while xtreamPasswordState
            // still holds the plain text.
            OutlinedTextField(
                value = xtreamPasswordState.value,
                onValueChange = { xtreamPasswordState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Password", color = colors.textSecondary) },
                visualTransformation = PasswordVisualTransformation(),
                singleLine = true,
                colors = themedTextFieldColors(colors),
            )
            Spacer(modifier = Modifier.height(10.dp))
            // Port is kept as a String with no keyboard or digit restriction, so any characters
            // can be entered.
            OutlinedTextField(
                value = xtreamPortState.value,
                onValueChange = { xtreamPortState.value = it },
                modifier = Modifier.fillMaxWidth(),
                label = { Text("Port (optional)", color = colors.textSecondary) },
                singleLine = true,
                colors = themedTextFieldColors(colors),
            )
        }

        // Reading the state once into a local lets the smart cast to non-null String work for the
        // Text below.
        val error = errorState.value

        // The spacer sits inside the check, so with no error the gap before the button is only the
        // 20dp spacer.
        if (error != null) {
            Spacer(modifier = Modifier.height(10.dp))
            Text(
                text = error,
                color = Color(0xFFFF5252),
                fontSize = 13.sp,
            )
        }

        Spacer(modifier = Modifier.height(20.dp))

        // remember caches the click action keyed on the scope, the three repositories and
        // onSubmit, and builds a new one only when one of those changes. The MutableState holders
        // are not keys, so replacing a holder with a new instance does not rebuild the action.
        Button(
            onClick = remember(coroutineScope, accountRepository, playlistManager, contentRepository, onSubmit) {
                // The arguments are positional, so their order must match SubmitLoginAction's
                // parameter list. For example, swapping m3uUrlState and epgUrlState would still
                // compile because both are MutableState<String>.
                SubmitLoginAction(
                    coroutineScope,
                    errorState,
                    loadingState,
                    accountRepository,
                    playlistManager,
                    contentRepository,
                    onSubmit,
                    sourceState,
                    epgUrlState,
                    m3uUrlState,
                    xtreamUsernameState,
                    xtreamPasswordState,
                    xtreamPortState,
                    xtreamServerState,
                )
            },
            modifier = Modifier
                .fillMaxWidth()
                .height(46.dp),
            enabled = !(loadingState.value),
            shape = RoundedCornerShape(8.dp),
            colors = ButtonDefaults.buttonColors(containerColor = colors.primaryAccent, contentColor = Color.White),
        ) {
            // The same loadingState that disables the button swaps its label for a 20dp spinner,
            // so a pending connect shows no text and cannot be clicked again.
            if (loadingState.value) {
                CircularProgressIndicator(modifier = Modifier.size(20.dp), color = Color.White, strokeWidth = 2.dp)
            } else {
                // The label appears whenever loadingState is false, whatever the error state.
                Text("Connect")
            }
        }
    }
}
