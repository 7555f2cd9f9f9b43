/*
 * Supplies the inner content of action buttons, and of one loading row, as composable lambdas
 * chosen by an integer kind. Each instance holds one kind, and invoke switches on it to emit an
 * icon, a spacer and a label in a fixed order, so the surrounding row lays them out left to right.
 * The companion object gives one shared instance per kind, so callers pass values such as NEXT or
 * RETRY instead of raw numbers.
 */
package app.playlist.ui

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowForward
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/**
 * The kind is fixed at construction. Values 0 to 5 each pick a button layout, and any other value,
 * including a negative one, falls through to the loading spinner.
 */
class ActionButtonContent(private val kind: Int) {

    // scope is the button's row scope, or the lazy item scope for the loading row
    @Composable
    operator fun invoke(scope: Any?) {
        // The scope argument is never read, so the output depends on kind alone and the same
        // instance works for either caller.
        when (this.kind) {
            0 -> {
                 // The label comes before the arrow, so the arrow trails the text, with 6dp
                 // between them.
                 Text("Next", color = Color.White, fontSize = 14.sp, fontWeight = FontWeight.Normal)
                 Spacer(Modifier.width(6.dp))
                 Icon(Icons.Filled.ArrowForward, null, Modifier.size(18.dp), tint = Color.White)
            }
            1 -> {
                 Text("Cancel", color = Color.White)
            }
            2 -> {
                 // Share and Review give their icons a content description, while Next passes null
                 // for its arrow.
                 Icon(Icons.Filled.Share, "Share", Modifier.size(16.dp), tint = Color.White)
                 Spacer(Modifier.width(8.dp))
                 Text("Share Promotional Coupon", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Normal)
            }
            3 -> {
                 // The icon and the text use the same colour constant, so the star and its label
                 // match.
                 Icon(Icons.Filled.Star, "Review", Modifier.size(16.dp), tint = Color(0xFFFBBF24))
                 Spacer(Modifier.width(8.dp))
                 Text("Leave a Review on Website", color = Color(0xFFFBBF24), fontSize = 13.sp, fontWeight = FontWeight.Normal)
            }
            4 -> {
                 Text("Continue to Nova Player", color = Color.White, fontSize = 13.sp, fontWeight = FontWeight.Normal)
            }
            5 -> {
                 // No tint or text colour is set, so this icon and label take the enclosing
                 // content colour rather than the white used by the other kinds.
                 Icon(Icons.Filled.Refresh, contentDescription = null, Modifier.size(16.dp))
                 Spacer(Modifier.width(8.dp))
                 Text("Retry", fontSize = 13.sp, fontWeight = FontWeight.Normal)
            }
            else -> {
                 // fillMaxWidth with centre alignment places the spinner in the middle of the row,
                 // with 16dp of padding on every side.
                 Box(Modifier.fillMaxWidth().padding(16.dp), contentAlignment = Alignment.Center) {
                     CircularProgressIndicator(Modifier.size(28.dp), color = Color(0xFFFF0000), strokeWidth = 2.5.dp)
                 }
            }
        }
    }

    companion object {
        val NEXT = ActionButtonContent(0)
        val CANCEL = ActionButtonContent(1)
        val SHARE = ActionButtonContent(2)
        val REVIEW = ActionButtonContent(3)
        val CONTINUE = ActionButtonContent(4)
        val RETRY = ActionButtonContent(5)
        /**
         * LOADING uses 6, but every kind outside 0 to 5 renders the same spinner.
         */
        val LOADING = ActionButtonContent(6)
    }
}
