/*
 * Draws the playlist-reload progress card: a refresh icon, a title, four step rows, and, once an
 * error is set, the error text with Retry and Close buttons. The caller owns State objects for
 * each step's LoadState and count, the error text, the icon angle and the button highlight flags.
 * The card only reads them, so the caller drives progress by writing those states and
 * recomposition redraws the card. The one write made here is Close setting showDialog to false.
 * The TASSILI_GLASS theme uses fixed colors and a gradient border, and every other theme uses its
 * ThemeTokens.
 */
package app.playlist

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.focusable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material3.Button
import androidx.compose.material3.ButtonDefaults
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.State
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import app.ui.main.SyncStepRow
import com.ralretia.player.core.ThemeTokens
import com.ralretia.player.core.AppTheme

/**
 * The fields named first and second belong to the Retry and Close buttons respectively.
 * focusRequester is attached only to Close, so it has a target only while errorMessage is non-null
 * and the button row is composed.
 */
class SyncScreenContent(
    val state: ThemeTokens,
    val errorMessage: MutableState<String?>,
    val rotation: State<Float>,
    val deviceSyncState: MutableState<LoadState>,
    val deviceSyncMessage: State<String?>,
    val liveTvState: MutableState<LoadState>,
    val liveTvCount: MutableState<Int>,
    val moviesState: MutableState<LoadState>,
    val moviesCount: MutableState<Int>,
    val seriesState: MutableState<LoadState>,
    val seriesCount: MutableState<Int>,
    val firstInteractionSource: MutableInteractionSource,
    val onRetryClick: () -> kotlin.Unit,
    val focusRequester: FocusRequester,
    val secondInteractionSource: MutableInteractionSource,
    val isExpanded: State<Boolean>,
    val isSelected: State<Boolean>,
    val showDialog: MutableState<Boolean>
) {
	@Composable
	fun invoke() {
		// Computed once and reused by every themed branch below, so all of them switch together.
		val isTassili = state.theme == AppTheme.TASSILI_GLASS

		// On a wide parent, widthIn caps the range at 480dp and fillMaxWidth takes 0.9 of that,
		// giving 432dp; a 400dp parent gives 360dp. The border is chosen through then, so only one
		// of the two border modifiers applies, and both use the same 16dp shape as the clip.
		Box(
            contentAlignment = Alignment.Center,
            modifier = Modifier
                .widthIn(max = 480.dp)
                .fillMaxWidth(0.9f)
                .clip(RoundedCornerShape(16.dp))
                .background(if (isTassili) Color(0xF2070B12) else state.cardBackground)
                .then(
                    if (isTassili) Modifier.border(
                        2.dp,
                        Brush.linearGradient(listOf(Color(0xFFFFD700), Color(0xFFB8860B), Color(0xFFFFE082), Color(0xFFFFD700))),
                        RoundedCornerShape(16.dp)
                    ) else Modifier.border(1.5.dp, state.primaryAccent.copy(alpha = 0.4f), RoundedCornerShape(16.dp))
                )
                .padding(24.dp)
        ) {
            Column(
                horizontalAlignment = Alignment.CenterHorizontally,
                modifier = Modifier.fillMaxWidth()
            ) {
                // This is a 54dp circular badge. Clip comes before background and border so both
                // follow the circle, and the Tassili border is thicker (2dp against 1.5dp).
                Box(
                    contentAlignment = Alignment.Center,
                    modifier = Modifier
                        .size(54.dp)
                        .clip(CircleShape)
                        .background(if (isTassili) Color(0x33FFD700) else state.primaryAccent.copy(alpha = 0.15f))
                        .border(
                            if (isTassili) 2.dp else 1.5.dp,
                            if (isTassili) Color(0xFFFFD700) else state.primaryAccent,
                            CircleShape
                        )
                ) {
                    // The icon only spins while the reload is still running
                    Icon(
                        imageVector = Icons.Filled.Refresh,
                        contentDescription = "Reload",
                        modifier = Modifier.size(28.dp).then(if (errorMessage.value == null) Modifier.rotate(rotation.value) else Modifier),
                        tint = if (isTassili) Color(0xFFFFD700) else state.primaryAccent
                    )
                }
                Spacer(modifier = Modifier.height(14.dp))
                Text(
                    text = "Reloading Playlist",
                    color = if (isTassili) Color(0xFFFFD700) else state.textPrimary,
                    fontSize = 20.sp,
                    fontWeight = FontWeight.Bold
                )
                Spacer(modifier = Modifier.height(6.dp))
                Text(
                    text = "Re-fetching Live TV, Movies, and Series from server...",
                    color = state.textSecondary,
                    fontSize = 13.sp
                )
                Spacer(modifier = Modifier.height(20.dp))
                // The steps are listed in a fixed order and separated by dividers. Each row gets
                // the current value of its own state, so writing one step's state redraws that row
                // with the new status.
                Column(
                    verticalArrangement = Arrangement.spacedBy(10.dp),
                    modifier = Modifier.fillMaxWidth().clip(RoundedCornerShape(10.dp)).background(state.surfaceVariant).padding(14.dp)
                ) {
                    // This row passes a constant count of 1 rather than a tallied count. It is the
                    // only row given a customMessage, which is read from deviceSyncMessage.
                    SyncStepRow(
                        label = "Device & Backend Sync",
                        state = deviceSyncState.value,
                        count = 1,
                        tokens = state,
                        customMessage = deviceSyncMessage.value
                    )
                    HorizontalDivider(color = Color(0x1AFFFFFF))
                    SyncStepRow(
                        label = "Live TV Channels",
                        state = liveTvState.value,
                        count = liveTvCount.value,
                        tokens = state
                    )
                    HorizontalDivider(color = Color(0x1AFFFFFF))
                    SyncStepRow(
                        label = "Movies",
                        state = moviesState.value,
                        count = moviesCount.value,
                        tokens = state
                    )
                    HorizontalDivider(color = Color(0x1AFFFFFF))
                    SyncStepRow(
                        label = "Series & Categories",
                        state = seriesState.value,
                        count = seriesCount.value,
                        tokens = state
                    )
                }
                // The error block shows only while errorMessage holds text. Setting it back to
                // null removes the text and both buttons, and by the icon's condition above it
                // lets the icon rotate again.
                if (errorMessage.value != null) {
                    Spacer(modifier = Modifier.height(16.dp))
                    Text(
                        text = errorMessage.value!!,
                        color = Color(0xFFFF5252),
                        fontSize = 13.sp,
                        fontWeight = FontWeight.Medium
                    )
                    Spacer(modifier = Modifier.height(16.dp))
                    // Both buttons take weight 1f, so the row splits its width evenly between them
                    // after the 12dp gap.
                    Row(
                        horizontalArrangement = Arrangement.spacedBy(12.dp),
                        modifier = Modifier.fillMaxWidth()
                    ) {
                        // isExpanded gives Retry its focused look. When true, the text uses
                        // focusBorder and a 2dp outline whose gradient has two equal stops, so it
                        // draws one solid color; when false, the border is null and no outline is
                        // drawn. The focusable modifier and the button share
                        // firstInteractionSource, so focus and press events from either land in
                        // one source.
                        OutlinedButton(
                            onClick = this@SyncScreenContent.onRetryClick,
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.outlinedButtonColors(
                                contentColor = if (isExpanded.value) state.focusBorder else state.textSecondary
                            ),
                            border = if (isExpanded.value) ButtonDefaults.outlinedButtonBorder.copy(
                                width = 2.dp,
                                brush = Brush.horizontalGradient(listOf(state.focusBorder, state.focusBorder))
                            ) else null,
                            modifier = Modifier.weight(1f).height(44.dp).focusable(true, this@SyncScreenContent.firstInteractionSource),
                            interactionSource = this@SyncScreenContent.firstInteractionSource
                        ) {
                            Text("Retry")
                        }
                        // Close only sets showDialog to false and does not call onRetryClick.
                        // remember keeps the same lambda instance across recompositions.
                        // focusRequester is applied before focusable so the requester can move
                        // focus onto this button, and isSelected switches the fill between
                        // focusBorder and primaryAccent.
                        Button(
                            shape = RoundedCornerShape(8.dp),
                            colors = ButtonDefaults.buttonColors(
                                containerColor = if (isSelected.value) state.focusBorder else state.primaryAccent,
                                contentColor = Color.White
                            ),
                            modifier = Modifier.weight(1f).height(44.dp)
                                .focusRequester(this@SyncScreenContent.focusRequester)
                                .focusable(true, this@SyncScreenContent.secondInteractionSource),
                            onClick = remember { { showDialog.value = false } },
                            interactionSource = this@SyncScreenContent.secondInteractionSource
                        ) {
                            Text("Close")
                        }
                    }
                }
            }
        }
    }
}
