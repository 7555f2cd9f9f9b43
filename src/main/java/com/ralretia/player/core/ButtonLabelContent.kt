/*
 * Draws a button label as white 13sp text picked by the integer in data, so the label can be
 * passed around as an ordinary object and drawn by calling it; the companion holds one shared
 * instance for each of the three codes.
 */
package com.ralretia.player.core

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp

class ButtonLabelContent(
    val data: Int,
) {

    @Composable
    operator fun invoke() {
        // Only 0 and 1 have their own labels; any other value, negative ones included, falls
        // through to the bold "OK" text.
        when (data) {
            0 -> {
                Text("Close App", color = Color.White, fontSize = 13.sp)
            }

            1 -> {
                Text("Not Now", color = Color.White, fontSize = 13.sp)
            }

            else -> {
                val color = Color.White
                val fontWeight = FontWeight.Bold
                Text("OK", color = color, fontSize = 13.sp, fontWeight = fontWeight)
            }
        }
    }

    companion object {
        @JvmField
        val closeApp = ButtonLabelContent(0)

        @JvmField
        val notNow = ButtonLabelContent(1)

        @JvmField
        val ok = ButtonLabelContent(2)
    }
}
