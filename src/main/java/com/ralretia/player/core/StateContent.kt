package com.ralretia.player.core

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

/** Content drawn from a state; kind 2 is the status message the state holds, if any. */
class StateContent(private val kind: Int, private val state: State<*>) {
    @Composable
    operator fun invoke() {
        when (kind) {
            2 -> Text(state.value as String? ?: "", Modifier.padding(12.dp), color = Color.White, fontSize = 12.sp)
        }
    }
}
