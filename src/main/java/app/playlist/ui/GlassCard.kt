/*
 * Wraps caller content in a Box clipped to an 8dp rounded shape, filled with translucent white and
 * outlined by a slightly stronger white 1dp border.
 */
package app.playlist.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/** A translucent card with a faint border, as the settings panels use. */
@Composable
fun GlassCard(modifier: Modifier = Modifier, content: @Composable () -> Unit) {
    // The caller's modifier comes first, and clip precedes background so the fill keeps the
    // rounded corners; the border reuses the same shape to match.
    Box(
        modifier.clip(RoundedCornerShape(8.dp)).background(Color(0x1AFFFFFF))
            .border(1.dp, Color(0x22FFFFFF), RoundedCornerShape(8.dp)),
    ) { content() }
}
