package com.ralretia.player.presentation.player

import android.graphics.Color
import android.view.View
import com.ralretia.player.core.health.ConnectionHealthNotifier

/**
 * Background health notification listener for the Boxo VOD Movie Player.
 *
 * Shows [ConnectionHealthNotifier] updates in the movie player's health notice view on the UI thread.
 */
class BoxoMoviePlayerHealthListener(private val activity: BoxoMoviePlayerActivity) : ConnectionHealthNotifier.NotificationListener {

    /**
     * Updates can arrive from any thread, so the notice is changed on the UI thread. A hidden
     * notice is GONE and takes no layout space.
     */
    override fun onNotificationChanged(ui: ConnectionHealthNotifier.NotificationUi) {
        activity.runOnUiThread {
            if (ui.visible) {
                activity.binding.tvHealthNotice.setVisibility(View.VISIBLE)
                activity.binding.tvHealthNotice.setText(ui.text)
                try {
                    // Color.parseColor throws IllegalArgumentException for an unknown format.
                    activity.binding.tvHealthNotice.setTextColor(Color.parseColor(ui.colorHex))
                } catch (e: Exception) {
                    // Malformed color string: keep the current text color
                }
            } else {
                activity.binding.tvHealthNotice.setVisibility(View.GONE)
            }
        }
    }
}
