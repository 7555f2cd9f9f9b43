/*
 * Shows the IP mode picker as a dialog: a header row with a close button, one option card per
 * DnsMode built from a fixed table, and the DNS cache notice at the foot. Each card's click runs a
 * ProxyModeAction made from the two callbacks and that row's variant number. The card whose mode
 * equals current is drawn as selected, so the saved mode is highlighted when the dialog opens.
 */
package app.dns

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.playlist.DnsNoticeContent
import app.playlist.ProxyModeAction
import app.ui.util.ProviderOptionCard

/**
 * The IP MODE dialog: AUTO, IPV4_ONLY and IPV6_PREFERRED, then the notice about the DNS cache.
 * Choosing a mode reports it and closes.
 */
@Composable
fun DnsModeDialog(current: DnsMode, onModeSelected: (DnsMode) -> Unit, onDismiss: () -> Unit) {
    // Dismissing from outside the dialog, or with the close button below, only calls onDismiss; no
    // mode is reported.
    Dialog(onDismiss) {
        Column(
            Modifier.widthIn(max = 520.dp).clip(RoundedCornerShape(16.dp)).background(Color(0xFF131926)).padding(20.dp),
            verticalArrangement = Arrangement.spacedBy(8.dp),
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                // weight(1f) lets the title take the free width, so the close button sits at the
                // right edge.
                Text("IP MODE", Modifier.weight(1f), color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                TextButton(onDismiss) { DnsNoticeContent.closeGlyph() }
            }
            // Each row pairs a mode with its description and the variant number handed to
            // ProxyModeAction; the card title is the constant's name, such as IPV4_ONLY.
            val options = listOf(
                Triple(DnsMode.AUTO, "A and AAAA records, IPv4 first.", 2),
                Triple(DnsMode.IPV4_ONLY, "A records only.", 3),
                Triple(DnsMode.IPV6_PREFERRED, "AAAA records first, then A records.", 4),
            )
            for ((mode, desc, variant) in options) {
                // The table has a fixed order, so each pass of the loop keeps its own remembered
                // action, rebuilt only when either callback changes.
                val onClick = remember(onModeSelected, onDismiss) { ProxyModeAction(onModeSelected, onDismiss, variant) }
                ProviderOptionCard(
                    title = mode.name,
                    desc = desc,
                    isSelected = mode == current,
                    onClick = { onClick.invoke() },
                )
            }
            DnsNoticeContent.dnsNotice()
        }
    }
}
