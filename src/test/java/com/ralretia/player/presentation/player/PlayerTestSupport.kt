package com.ralretia.player.presentation.player

import android.app.Activity
import android.os.Looper
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import java.net.InetAddress
import java.net.ServerSocket

/**
 * What the player tests share: a loopback "stream server" that accepts connections and never
 * answers (ExoPlayer waits on it; decoding is the device's part) and players started the way their
 * start() starts them, destroyed after each test. The health probe setting comes from
 * [com.ralretia.player.TestRalreTiaApplication].
 */
class PlayerTestSupport {
    val streamServer = ServerSocket(0, 50, InetAddress.getLoopbackAddress())
    val base = "http://127.0.0.1:${streamServer.localPort}"
    private val controllers = mutableListOf<ActivityController<*>>()

    /** Runs [start] from a host activity and builds the activity it launched. */
    fun <T : Activity> launch(type: Class<T>, start: (Activity) -> Unit): ActivityController<T> {
        val host = Robolectric.buildActivity(Activity::class.java).setup().get()
        start(host)
        val intent = shadowOf(host).nextStartedActivity
        val controller = Robolectric.buildActivity(type, intent).setup()
        controllers += controller
        return controller
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idle()

    fun close() {
        controllers.forEach { runCatching { it.pause().stop().destroy() } }
        streamServer.close()
    }
}
