/*
 * Two DNS picker pieces, compiled into the ComposeUtils facade class together with the series
 * browser. ProviderOptionCard draws one choice, whose colours follow focus first and selection
 * second. DnsModeSelector puts such choices in a dialog: a header with a close button, then a
 * height-capped list built by DnsListContent from the items, timeout, label, name and callbacks.
 * One remembered focus requester links the list to the delayed focus request, so the D-pad has a
 * starting point when the dialog opens.
 */
@file:JvmMultifileClass
@file:JvmName("ComposeUtils")

package app.ui.util

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import androidx.compose.ui.window.Dialog
import app.dns.DnsProviderModel
import app.playlist.DnsListContent
import app.playlist.DnsNoticeContent
import app.playlist.ui.DelayedFocusRequest
import app.playlist.ui.SettingsAccent
import app.playlist.ui.SettingsAccentDim

/**
 * One choice of the DNS pickers: title and description, an optional status line, and a check mark
 * while selected. The border follows D-pad focus.
 */
@Composable
fun ProviderOptionCard(
    title: String,
    desc: String,
    statusText: String? = null,
    isSelected: Boolean,
    focusRequester: FocusRequester? = null,
    onClick: () -> Unit,
) {
    // The same source is passed to clickable, so the focus interactions that clickable emits are
    // the ones collected here.
    val interactionSource = remember { MutableInteractionSource() }
    val focused by interactionSource.collectIsFocusedAsState()
    var modifier = Modifier.fillMaxWidth()
    // The requester is attached only when one is given, so a list can make just one card its focus
    // target.
    if (focusRequester != null) modifier = modifier.focusRequester(focusRequester)
    Row(
        modifier.clip(RoundedCornerShape(10.dp))
            .background(if (focused) SettingsAccentDim else if (isSelected) Color(0x223B82F6) else Color(0xFF161E2E))
            .border(
                if (focused) 2.5.dp else 1.dp,
                if (focused) SettingsAccent else if (isSelected) Color(0xFF3B82F6) else Color(0x22FFFFFF),
                RoundedCornerShape(10.dp),
            )
            .clickable(interactionSource = interactionSource, indication = null, onClick = onClick)
            .padding(horizontal = 14.dp, vertical = 12.dp),
        verticalAlignment = Alignment.CenterVertically,
    ) {
        // Weight 1f pushes the check mark to the right edge, and long titles wrap instead of
        // covering it.
        Column(Modifier.weight(1f)) {
            Text(title, color = if (focused) SettingsAccent else Color.White, fontSize = 14.sp, fontWeight = FontWeight.Bold)
            Text(desc, color = Color(0x88FFFFFF), fontSize = 11.sp)
            // The line is added whenever statusText is non-null, so an empty string still adds an
            // empty line.
            if (statusText != null) {
                Text(statusText, color = Color(0xFF00E676), fontSize = 11.sp, fontWeight = FontWeight.SemiBold)
            }
        }
        // The spacer and the mark appear only while selected, so the text column is wider on cards
        // that are not selected.
        if (isSelected) {
            Spacer(Modifier.width(10.dp))
            Text("✓", color = Color(0xFF00E676), fontSize = 18.sp, fontWeight = FontWeight.Bold)
        }
    }
}

/**
 * The CHANGE DNS dialog: auto select with the provider it picked and its latency, the catalogue's
 * providers and the system resolver, in that order. Choosing one reports its id and closes.
 */
@Composable
fun DnsModeSelector(
    name: String,
    items: List<DnsProviderModel>,
    label: String,
    timeout: Long,
    onSelect: (String) -> Unit,
    onDismiss: () -> Unit,
) {
    // Remembered for the life of the dialog, so DnsListContent and the focus request act on the
    // same requester.
    val focusRequester = remember { FocusRequester() }
    // onDismiss serves both a back press or outside tap and the header's close button.
    Dialog(onDismiss) {
        Column(
            Modifier.widthIn(max = 560.dp).clip(RoundedCornerShape(16.dp)).background(Color(0xFF131926)).padding(20.dp),
        ) {
            Row(Modifier.fillMaxWidth(), verticalAlignment = Alignment.CenterVertically) {
                Text("CHANGE DNS", Modifier.weight(1f), color = Color.White, fontSize = 17.sp, fontWeight = FontWeight.Bold)
                TextButton(onDismiss) { DnsNoticeContent.closeGlyph() }
            }
            // The list can grow to 420 dp tall and scrolls beyond that. Its rows come from
            // DnsListContent, which also receives onSelect and onDismiss.
            LazyColumn(
                Modifier.heightIn(max = 420.dp).padding(top = 10.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
                content = DnsListContent(items, timeout, label, name, focusRequester, onSelect, onDismiss),
            )
        }
        // Keyed on Unit, so it runs once each time the dialog content enters composition.
        // DelayedFocusRequest is the suspend block that requests focus after a delay.
        LaunchedEffect(Unit, DelayedFocusRequest(focusRequester))
    }
}
