package app.ui.helpers

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.ralretia.player.core.LocalThemeTokens

/**
 * One labelled value of the account card: a muted label over the value in the accent colour.
 * ComposeHelpers.labeledValue holds the same row in compiled form.
 */
@Composable
fun AccountInfoRow(label: String, value: String) {
    val colors = LocalThemeTokens.current
    Column(
        Modifier.fillMaxWidth().clip(RoundedCornerShape(8.dp)).background(colors.cardBackground)
            .padding(horizontal = 14.dp, vertical = 10.dp)
    ) {
        Text(label, color = colors.textMuted, fontSize = 11.sp, fontWeight = FontWeight.SemiBold, letterSpacing = 0.5.sp)
        Spacer(Modifier.height(4.dp))
        Text(
            value, color = colors.primaryAccent, fontSize = 15.sp, fontWeight = FontWeight.Bold,
            fontFamily = FontFamily.Monospace, letterSpacing = 1.sp, maxLines = 1,
        )
    }
}
