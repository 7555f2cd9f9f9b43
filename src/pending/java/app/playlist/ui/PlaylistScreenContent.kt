/*
 * Composes one of several small playlist-screen pieces chosen by `branch`: a secondary-colored
 * text, two buttons built through N.w0_2, a filled accent button, or an icon button shown only
 * when the text is non-empty. The shared `state` is read as a String in branch 0 and the last
 * branch. In the other branches it is handed to a click callback that is remembered for the
 * composition.
 */
package app.playlist.ui

import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember
import androidx.compose.ui.unit.sp
import app.common.StateCallback
import com.ralretia.player.core.ThemeTokens

internal class PlaylistScreenContent(
    private val state: MutableState<*>,
    private val tokens: ThemeTokens,
    private val branch: Int,
) {

    /**
     * Same as the primary constructor with the first two arguments swapped, so callers may pass
     * the tokens first.
     */
    constructor(tokens: ThemeTokens, state: MutableState<*>, branch: Int) : this(state, tokens, branch)

    @Composable
    fun Content() {
        when (branch) {
            0 -> {
                // The state must hold a non-null String here; `!!` throws on null.
                val value = state.value as String?
                Text(value!!, color = tokens.textSecondary, fontSize = 14.sp)
            }
            1 -> {
                // remember has no keys, so the callback built with the first `state` is kept
                // across recompositions even if a different state is passed later.
                val onClick = remember { StateCallback(state, 28) }
                N.w0_2.h(onClick, null, false, null, null, null, null, null, null) {
                    with(ThemedButtonContent(tokens, 1)) { Content() }
                }
            }
            2 -> {
                val onClick = remember { StateCallback(state, 29) }
                N.w0_2.g(onClick, null, false, null, null, null, null, null, null) {
                    with(ThemedButtonContent(tokens, 2)) { Content() }
                }
            }
            3 -> {
                // The button content comes from a shared singleton lambda, so only the container
                // color depends on `tokens`.
                val onClick = remember { StateAction(state, 1) }
                Button(
                    onClick = onClick,
                    colors = ButtonDefaults.buttonColors(containerColor = tokens.primaryAccent),
                    content = PlaylistScreenSingletons.buttonContent,
                )
            }
            else -> {
                // Le bouton n'apparait que si le texte n'est pas vide.
                if ((state.value as String).length > 0) {
                    // The remembered callback is forgotten when the text becomes empty and the
                    // button leaves composition. It is created again when the button reappears.
                    val onClick = remember { StateAction(state, 2) }
                    IconButton(onClick = onClick) {
                        ThemedIconContent(tokens, 15).Content()
                    }
                }
            }
        }
    }
}
