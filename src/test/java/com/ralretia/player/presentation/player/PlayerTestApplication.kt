package com.ralretia.player.presentation.player

import android.app.Application
import android.content.Context
import com.ralretia.player.core.health.NetStreamHealthMonitor

/**
 * Test application of the player tests. Robolectric makes a new application per test while
 * NetStreamHealthMonitor stays a process-wide singleton holding the first one, so the probe setting
 * is written in every application's onCreate: the probe then always reaches a closed port on this
 * machine, never the public DNS addresses.
 */
class PlayerTestApplication : Application() {
    override fun onCreate() {
        super.onCreate()
        getSharedPreferences(NetStreamHealthMonitor.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(NetStreamHealthMonitor.KEY_PROBE_PRIMARY, CLOSED_PORT)
            .putString(NetStreamHealthMonitor.KEY_PROBE_FALLBACK, CLOSED_PORT)
            .commit()
    }

    companion object {
        const val CLOSED_PORT = "127.0.0.1:1"
    }
}
