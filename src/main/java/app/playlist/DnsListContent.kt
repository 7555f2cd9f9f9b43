/*
 * Fills a lazy list with resolver choices in a fixed order: the automatic card first, then one row
 * per entry of dnsServers, then the system-resolver card. The class is itself a LazyListScope
 * function, so an instance can be passed wherever list content is expected. Every card compares
 * against the same selectedDns string.
 */
package app.playlist

import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.remember
import androidx.compose.ui.focus.FocusRequester
import app.ui.util.ProviderOptionCard

class DnsListContent(
    val dnsServers: List<*>,
    val latencyMs: Long,
    val mode: String,
    val selectedDns: String,
    val icon: FocusRequester,
    val onSelect: (String) -> Unit,
    val onLearnMore: () -> Unit,
) : (LazyListScope) -> Unit {
    override fun invoke(lazy: LazyListScope) {
        lazy.item { AutoSelectItem(latencyMs = latencyMs, mode = mode, selectedDns = selectedDns, icon = icon, onSelect = onSelect, onLearnMore = onLearnMore)() }
        // Rows have no explicit key, so they are identified by position. Each row gets the whole
        // list plus its index, with 0 as the final argument.
        lazy.items(dnsServers.size) { idx ->
            ListItemContent(dnsServers, selectedDns, onSelect, onLearnMore, 0)(this, idx)
        }
        lazy.item {
            // DnsOptionContent's kind 0, written here as the item lambda it is: selected only when
            // selectedDns equals "system"; a click reports "system" through onSelect before calling
            // onLearnMore.
            val onSystemClick = remember(onSelect, onLearnMore) { ProxyModeAction(onSelect, onLearnMore, 1) }
            ProviderOptionCard(
                title = "Résolveur Système Par Défaut",
                desc = "Utilise le résolveur standard de votre connexion Internet (FAI local).",
                isSelected = selectedDns == "system",
                onClick = { onSystemClick.invoke() },
            )
        }
    }
}
