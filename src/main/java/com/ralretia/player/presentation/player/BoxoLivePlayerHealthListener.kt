package com.ralretia.player.presentation.player

import android.graphics.Color
import android.view.View
import com.ralretia.player.core.health.ConnectionHealthNotifier

/**
 * Background health notification listener for the Boxo Live Player.
 *
 * Shows [ConnectionHealthNotifier] updates in the live player's health notice view on the UI thread.
 */
class BoxoLivePlayerHealthListener(private val activity: BoxoLivePlayerActivity) : ConnectionHealthNotifier.NotificationListener {

    /**
     * Callbacks may arrive off the main thread, so every view change goes through runOnUiThread.
     * GONE, not INVISIBLE, so a hidden notice takes no layout space.
     */
    override fun onNotificationChanged(ui: ConnectionHealthNotifier.NotificationUi) {
        activity.runOnUiThread {
            if (ui.visible) {
                activity.binding.tvHealthNotice.setVisibility(View.VISIBLE)
                activity.binding.tvHealthNotice.setText(ui.text)
                try {
                    // Color.parseColor throws IllegalArgumentException for unknown formats.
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
