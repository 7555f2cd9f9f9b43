package com.ralretia.player.core

import android.util.Log
import app.viewmodel.YouTubeViewModel

/**
 * One callback class for several owners, picked by kind: 2 is told which DNS provider the
 * application's start-up catalogue fetch chose; 4 takes the YouTube search text typed into the
 * query field.
 */
class CallbackDispatcher(private val kind: Int, private val target: Any) : (String?) -> Unit {
    override fun invoke(value: String?) {
        when (kind) {
            2 -> Log.i("RalreTiaApp", "DNS provider after catalogue fetch: ${value ?: "none"} ($target)")
            4 -> (target as YouTubeViewModel).queryState.value = value.orEmpty()
        }
    }
}
