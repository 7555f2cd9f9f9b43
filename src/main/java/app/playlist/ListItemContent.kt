package app.playlist

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import app.dns.DnsProviderModel
import app.ui.util.ProviderOptionCard

/**
 * Item content of a lazy list, by kind. Kind 0 is one provider of the CHANGE DNS list: items are
 * the catalogue, selected the chosen id, onSelect receives the provider's id and onDone closes.
 */
class ListItemContent(
    val items: List<*>,
    val selected: Any?,
    val onSelect: Any?,
    val onDone: Any?,
    val kind: Int,
) {
    @Suppress("UNCHECKED_CAST")
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        when (kind) {
            0 -> {
                val provider = items[index] as DnsProviderModel
                val select = onSelect as (String) -> Unit
                val done = onDone as () -> Unit
                val onClick = remember(provider, select, done) { ResolveAddressAction(select, provider, done) }
                // Tested providers show the latency the last benchmark measured.
                val status = if (provider.isTested && provider.testSuccess) {
                    "${provider.ipv4Primary} • ${provider.latencyMs}ms"
                } else {
                    provider.ipv4Primary
                }
                ProviderOptionCard(
                    title = provider.displayName,
                    desc = provider.description ?: "",
                    statusText = status,
                    isSelected = (selected as String).equals(provider.providerId, ignoreCase = true),
                    onClick = { onClick.invoke() },
                )
            }
        }
    }
}
