/*
 * Shows the automatic resolver choice as one option card. The card is marked selected when the
 * stored choice is "auto", and its status line is built from the current mode and latency.
 */
package app.playlist

import androidx.compose.runtime.Composable
import androidx.compose.ui.focus.FocusRequester
import app.ui.util.ProviderOptionCard

class AutoSelectItem(
    val latencyMs: Long,
    val mode: String,
    val selectedDns: String,
    val icon: FocusRequester,
    val onSelect: (String) -> Unit,
    val onLearnMore: () -> Unit,
) {
    @Composable
    operator fun invoke() {
        // The latency is only shown once a measurement is available
        val status = if (latencyMs > 0L) "Actif: $mode • ${latencyMs}ms" else "Actif: " + mode
        ProviderOptionCard(
            title = "Auto Select DNS (Recommandé)",
            desc = "Mesure la latence en temps réel et sélectionne automatiquement le meilleur résolveur public.",
            statusText = status,
            isSelected = selectedDns == "auto",
            focusRequester = icon,
            onClick = {
                onSelect("auto")
                onLearnMore()
            },
        )
    }
}
