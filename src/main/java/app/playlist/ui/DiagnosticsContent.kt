/*
 * Shows a DNS diagnostics panel built from one DnsDiagnosticSnapshot: a card for the active
 * resolver, one for latency and resolver source, and one for IPv4/IPv6 availability, followed by
 * view-mode buttons and a Close button. Data flows in only through the two State holders, and user
 * actions flow out only through onSetViewMode and the showDiagnostics flag. The composable never
 * changes the view mode or its own visibility by itself. Both changes are handed to the caller,
 * who owns those states.
 */
package app.playlist.ui

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Dvr
import androidx.compose.material.icons.filled.GridView
import androidx.compose.material.icons.filled.ViewList
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.dns.DnsDiagnosticSnapshot

/**
 * The caller keeps ownership of every input. The view mode is changed only through onSetViewMode,
 * and visibility only through showDiagnostics, so what is drawn always reflects what the caller
 * writes back into these states.
 */
@Composable
fun DiagnosticsContent(
    diagnosticStateHolder: State<DnsDiagnosticSnapshot>,
    viewModeHolder: State<ViewMode>,
    onSetViewMode: (ViewMode) -> Unit,
    showDiagnostics: MutableState<Boolean>
) {
    // Delegated reads keep the states themselves captured, so each card re-reads the current value
    val diagnosticState by diagnosticStateHolder
    // Clicking a mode button does not update this value locally. The gold highlight moves only
    // after the caller stores the new mode in viewModeHolder.
    val viewMode by viewModeHolder

    Column {
        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(12.dp)) {
                Text(
                    "ACTIVE RESOLVER",
                    color = Color(0x88FFFFFF),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(3.dp))
                Text(
                    diagnosticState.selectedModeId,
                    color = Color.White,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.SemiBold
                )
                // The IP line is skipped when the address is empty or only whitespace, which
                // leaves the card with just the label and mode id.
                if (!diagnosticState.activePrimaryIp.isBlank()) {
                    Text(
                        diagnosticState.activePrimaryIp,
                        color = Color(0xAAFFFFFF),
                        fontSize = 11.sp
                    )
                }
            }
        }

        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(12.dp)) {
                Text(
                    "DNS LATENCY",
                    color = Color(0x88FFFFFF),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(3.dp))
                val lat = diagnosticState.lastLatencyMs
                // Non-positive latency counts as no measurement. For example, 0 gives white "--",
                // 45 gives green "45 ms", 80 is still green because the bound is inclusive, and 81
                // turns amber.
                val color = when {
                    lat <= 0 -> Color.White
                    lat <= 80 -> Color(0xFF00E676)
                    else -> Color(0xFFFFB300)
                }
                // This uses the same lat > 0 test as the colour branch, so a "--" label always
                // pairs with the white colour.
                Text(
                    if (lat > 0) "$lat ms" else "--",
                    color = color,
                    fontSize = 13.sp,
                    fontWeight = FontWeight.Bold
                )
                // One flag picks both the label and the colour: amber "System Fallback" when it is
                // true, cyan "Smart DNS" otherwise.
                Text(
                    if (diagnosticState.isUsingSystemFallback) "System Fallback" else "Smart DNS",
                    color = if (diagnosticState.isUsingSystemFallback) Color(0xFFFFB300) else Color(0xFF00E5FF),
                    fontSize = 10.5.sp
                )
            }
        }

        GlassCard(modifier = Modifier.fillMaxWidth()) {
            Column(modifier = Modifier.padding(12.dp)) {
                Text(
                    "NETWORK INTERFACES",
                    color = Color(0x88FFFFFF),
                    fontSize = 10.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(Modifier.height(3.dp))
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "IPv4: ",
                        color = Color(0xCCFFFFFF),
                        fontSize = 11.5.sp
                    )
                    // A missing IPv4 is shown in red as "Unavailable". A missing IPv6 is shown
                    // below in grey as "Not detected", so only the IPv4 case is styled as an
                    // error.
                    Text(
                        if (diagnosticState.ipv4Available) "Detected ✓" else "Unavailable",
                        color = if (diagnosticState.ipv4Available) Color(0xFF00E676) else Color(
                            0xFFE53935
                        ),
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
                Row(verticalAlignment = Alignment.CenterVertically) {
                    Text(
                        "IPv6: ",
                        color = Color(0xCCFFFFFF),
                        fontSize = 11.5.sp
                    )
                    Text(
                        if (diagnosticState.ipv6Available) "Detected ✓" else "Not detected",
                        color = if (diagnosticState.ipv6Available) Color(0xFF00E676) else Color(
                            0x88FFFFFF
                        ),
                        fontSize = 11.5.sp,
                        fontWeight = FontWeight.Bold
                    )
                }
            }
        }

        // Each icon is gold only when viewMode equals its own mode and slate otherwise. Since
        // viewMode holds one value, at most one of the three is highlighted.
        Row(modifier = Modifier.fillMaxWidth(), horizontalArrangement = Arrangement.spacedBy(6.dp)) {
            IconButton(onClick = { onSetViewMode(ViewMode.GRID) }) {
                Icon(
                    Icons.Filled.GridView,
                    contentDescription = "Grid View",
                    modifier = Modifier.size(18.dp),
                    tint = Color(if (viewMode == ViewMode.GRID) 0xFFFFD700 else 0xFF64748B)
                )
            }
            IconButton(onClick = { onSetViewMode(ViewMode.LIST) }) {
                Icon(
                    Icons.Filled.ViewList,
                    contentDescription = "List View",
                    modifier = Modifier.size(18.dp),
                    tint = Color(if (viewMode == ViewMode.LIST) 0xFFFFD700 else 0xFF64748B)
                )
            }
            IconButton(onClick = { onSetViewMode(ViewMode.THREE_PANE) }) {
                Icon(
                    Icons.Filled.Dvr,
                    contentDescription = "Preview View",
                    modifier = Modifier.size(18.dp),
                    tint = Color(if (viewMode == ViewMode.THREE_PANE) 0xFFFFD700 else 0xFF64748B)
                )
            }
        }

        // The lambda is remembered so the Button gets the same instance on every recomposition. It
        // writes false into the caller-owned flag rather than removing anything itself.
        Button(
            onClick = remember { { showDiagnostics.value = false } },
            shape = RoundedCornerShape(8),
            colors = ButtonDefaults.buttonColors(contentColor = Color.White)
        ) {
            Text("Close")
        }
    }
}
