/*
 * Builds a lazy-list item, returned as a composable lambda, that draws one card with two settings
 * rows: an adult filter toggle, and a playback history row with a clear button and a toggle. Each
 * toggle reads its State to pick its fill colour. Each toggle hands clicks to a
 * ToggleSettingAction built from the HomeViewModel, that State and an index. The clear button
 * writes true into the caller-owned matureFilterEnabled. Every button owns a remembered
 * interaction source, and that source's focus state picks the button's border.
 */
package app.playlist.ui

import androidx.compose.foundation.BorderStroke
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.interaction.collectIsFocusedAsState
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.Card
import androidx.compose.material3.CardDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.OutlinedButton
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
import app.viewmodel.HomeViewModel

/**
 * Settings list item: a card with the adult filter toggle and the playback
 * history controls. Buttons draw an accent border while focused.
 */
fun ContentFilterLambda(
    onToggle: HomeViewModel,
    adultFilterEnabled: State<Boolean>,
    playbackHistoryEnabled: State<Boolean>,
    matureFilterEnabled: MutableState<Boolean>
): @Composable LazyItemScope.() -> Unit = {
    Card(
        modifier = Modifier.fillMaxWidth(),
        shape = RoundedCornerShape(12.dp),
        colors = CardDefaults.cardColors(containerColor = Color(0xFF161E2E)),
        border = BorderStroke(1.dp, Color(0x22FFFFFF))
    ) {
        // The inner column pads the card content by 18 dp and spaces the two rows and the divider
        // by 16 dp.
        Column(
            modifier = Modifier.padding(18.dp),
            verticalArrangement = Arrangement.spacedBy(16.dp)
        ) {
            // ── Adult filter ─────────────────────────────────────────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // weight(1f) gives the label column all the width the button leaves, so long
                // descriptions wrap instead of pushing the button off the row.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "Adult Filter (+18)",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        "Hide adult and mature (+18, XXX) titles from recommendation sections",
                        color = Color(0x88FFFFFF),
                        fontSize = 12.sp
                    )
                }
                // The interaction source is remembered so the same instance survives
                // recomposition; a fresh one on each pass would lose the collected focus state.
                val adultInteraction = remember { MutableInteractionSource() }
                // Reading focus through a delegate makes this item recompose whenever the button
                // gains or loses focus, which switches its 3.5 dp accent border on and off.
                val adultFocused by adultInteraction.collectIsFocusedAsState()
                // The click handler is remembered with the view model and the State as keys, so it
                // is rebuilt only when either object changes. The fill is green while the State is
                // true and translucent white otherwise.
                Button(
                    onClick = remember(onToggle, adultFilterEnabled) {
                        ToggleSettingAction(onToggle, adultFilterEnabled, 0)
                    },
                    modifier = Modifier.height(38.dp),
                    shape = RoundedCornerShape(8.dp),
                    colors = ButtonDefaults.buttonColors(
                        containerColor = if (adultFilterEnabled.value) Color(0xFF00E676) else Color(0x33FFFFFF),
                        contentColor = Color.White
                    ),
                    border = if (adultFocused) BorderStroke(3.5.dp, SettingsAccent) else null,
                    interactionSource = adultInteraction,
                    content = { SettingsItemContent(adultFilterEnabled, 2)(this) }
                )
            }
            // Because Column spacing applies between every child, the divider gets 16 dp above and
            // 16 dp below it.
            HorizontalDivider(thickness = 1.dp, color = Color(0x1FFFFFFF))

            // ── Playback history ──────────
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.CenterVertically
            ) {
                // This is the same weighted label column as in the adult row, so both rows put
                // their buttons against the right edge.
                Column(modifier = Modifier.weight(1f)) {
                    Text(
                        "Playback History",
                        color = Color.White,
                        fontSize = 14.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Text(
                        "Record playback progress and recently viewed items on this device",
                        color = Color(0x88FFFFFF),
                        fontSize = 12.sp
                    )
                }
                // The two history buttons share their own row, 10 dp apart, so they stay together
                // on the right.
                Row(horizontalArrangement = Arrangement.spacedBy(10.dp)) {
                    val historyInteraction = remember { MutableInteractionSource() }
                    val historyFocused by historyInteraction.collectIsFocusedAsState()
                    // remember has no keys here, so the click lambda is built once and captures
                    // the matureFilterEnabled passed on first composition. On focus, the fill
                    // changes to the dim accent, the text to the accent, and the border widens
                    // from 1 dp to 2.5 dp.
                    OutlinedButton(
                        onClick = remember { { matureFilterEnabled.value = true } },
                        modifier = Modifier.height(38.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.outlinedButtonColors(
                            containerColor = if (historyFocused) SettingsAccentDim else Color.Transparent,
                            contentColor = if (historyFocused) SettingsAccent else Color.White
                        ),
                        border = BorderStroke(
                            if (historyFocused) 2.5.dp else 1.dp,
                            if (historyFocused) SettingsAccent else Color(0x55FFFFFF)
                        ),
                        interactionSource = historyInteraction,
                        content = { SettingsButtonLambdas.ClearHistoryButton(this) }
                    )

                    // Each button has its own interaction source, so their focus is tracked
                    // separately and only the focused button of the pair is highlighted.
                    val toggleInteraction = remember { MutableInteractionSource() }
                    val toggleFocused by toggleInteraction.collectIsFocusedAsState()
                    // This mirrors the adult toggle, but uses the playback history State and index
                    // 1. Its remember keys make the handler follow a new view model or State.
                    Button(
                        onClick = remember(onToggle, playbackHistoryEnabled) {
                            ToggleSettingAction(onToggle, playbackHistoryEnabled, 1)
                        },
                        modifier = Modifier.height(38.dp),
                        shape = RoundedCornerShape(8.dp),
                        colors = ButtonDefaults.buttonColors(
                            containerColor = if (playbackHistoryEnabled.value) Color(0xFF00E676) else Color(0x33FFFFFF),
                            contentColor = Color.White
                        ),
                        border = if (toggleFocused) BorderStroke(3.5.dp, SettingsAccent) else null,
                        interactionSource = toggleInteraction,
                        content = { SettingsItemContent(playbackHistoryEnabled, 3)(this) }
                    )
                }
            }
        }
    }
}
