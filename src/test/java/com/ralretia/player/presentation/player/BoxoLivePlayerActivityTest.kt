/*
 * Launches BoxoLivePlayerActivity through PlayerTestSupport with three channels, one News and two
 * Sports. Each test checks which media item the player receives as controls are clicked. playing()
 * reads the current item's URI and MIME type, where a null MIME means the format is left to
 * detection. Player callbacks are driven by calling BoxoLivePlayerPlayerListener directly, and
 * support.idle() or the main looper's idleFor runs the posted work. The EPG and health tests start
 * their own PanelStandIn or BackendStandIn, and the probe tests poll NetStreamHealthMonitor.
 */
package com.ralretia.player.presentation.player

import android.content.Context
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.media3.common.PlaybackException
import androidx.media3.common.Player
import com.ralretia.player.R
import com.ralretia.player.core.DeviceManager
import com.ralretia.player.core.PlaybackProgressManager
import com.ralretia.player.core.health.NetStreamHealthMonitor
import com.ralretia.player.data.models.LiveStreamFormat
import com.ralretia.player.data.models.MediaItem
import com.ralretia.player.data.models.MediaType
import com.ralretia.player.data.repository.StreamFormatPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import stubs.BackendStandIn
import stubs.PanelStandIn
import java.security.MessageDigest
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class BoxoLivePlayerActivityTest {
    /**
     * This must be declared before channels, because channel() reads support.base while the
     * properties initialize in order.
     */
    private val support = PlayerTestSupport()
    private val channels = listOf(
        channel("101", "News One", "News"),
        channel("102", "Sport One", "Sports"),
        channel("103", "Sport Two", "Sports")
    )
    /**
     * This is the MIME expected both after choosing HLS and after the error fallback.
     */
    private val hlsMime = LiveStreamFormat.HLS.mimeType

    private fun channel(id: String, title: String, category: String) = MediaItem(
        id = "xt_ch_$id", title = title, streamUrl = "${support.base}/live/user/pass/$id.ts",
        categoryName = category, type = MediaType.LIVE_STREAM
    )

    @After
    fun tearDown() = support.close()

    /**
     * Starts with the item as the current channel and the full list available for switching, then
     * returns the activity.
     */
    private fun start(item: MediaItem) =
        support.launch(BoxoLivePlayerActivity::class.java) { BoxoLivePlayerActivity.start(it, item, channels) }.get()

    /**
     * If the player has no current item, these non-null assertions throw and the test fails.
     */
    private fun BoxoLivePlayerActivity.playing() = player!!.currentMediaItem!!.localConfiguration!!

    @Test
    fun startPlaysChannelUrl() {
        val activity = start(channels[1])
        assertEquals(Uri.parse(channels[1].streamUrl), activity.playing().uri)
        // Under Auto, the MIME is left unset.
        assertNull(activity.playing().mimeType)
        assertEquals("Sport One", activity.binding.tvChannelName.text.toString())
    }

    @Test
    fun nextAndPreviousSwitchTheUrlAndWrapAround() {
        val activity = start(channels[0])
        // Starting from channel 0, next goes to 1. Pressing previous twice then goes 1 to 0 to 2,
        // wrapping from the first channel to the last.
        activity.binding.btnNextChannel.performClick()
        assertEquals(Uri.parse(channels[1].streamUrl), activity.playing().uri)
        activity.binding.btnPrevChannel.performClick()
        activity.binding.btnPrevChannel.performClick()
        assertEquals(Uri.parse(channels[2].streamUrl), activity.playing().uri)
    }

    @Test
    fun readyStateSavesThePlayingChannelToRecents() {
        val activity = start(channels[0])
        activity.binding.btnNextChannel.performClick()
        // Telling the listener the state is READY stores the channel then playing, the one after
        // next, first in the recent live list.
        BoxoLivePlayerPlayerListener(activity).onPlaybackStateChanged(Player.STATE_READY)
        assertEquals(channels[1].id, PlaybackProgressManager.getInstance(activity).getRecentLiveChannels().first().id)
    }

    @Test
    fun choosingHlsStoresItForThatChannelAndRebuildsWithHlsMime() {
        val activity = start(channels[0])
        activity.binding.btnFormat.performClick()
        // The third row of the format dialog's track list is HLS. Choosing it stores the format
        // per channel id and rebuilds the same URL with the HLS MIME and badge.
        ShadowDialog.getLatestDialog().findViewById<LinearLayout>(R.id.llTracksList).getChildAt(2).performClick()
        assertEquals(LiveStreamFormat.HLS, StreamFormatPreferences(activity).getPreferredFormat(channels[0].id))
        assertEquals(Uri.parse(channels[0].streamUrl), activity.playing().uri)
        assertEquals(hlsMime, activity.playing().mimeType)
        assertEquals("HLS", activity.binding.tvFormatBadge.text.toString())
        // Other channels keep Auto; coming back restores the stored format.
        activity.binding.btnNextChannel.performClick()
        assertNull(activity.playing().mimeType)
        activity.binding.btnPrevChannel.performClick()
        assertEquals(hlsMime, activity.playing().mimeType)
    }

    @Test
    fun playerErrorFallsBackOnceThenShowsTheNotice() {
        val activity = start(channels[0])
        val listener = BoxoLivePlayerPlayerListener(activity)
        val error = PlaybackException("refused", null, PlaybackException.ERROR_CODE_IO_NETWORK_CONNECTION_FAILED)
        // The first network error switches the Auto channel to HLS without a notice. A second
        // error keeps HLS and shows the notice, so the fallback happens only once.
        listener.onPlayerError(error)
        support.idle()
        assertEquals(hlsMime, activity.playing().mimeType)
        assertEquals(View.GONE, activity.binding.errorNotice.visibility)
        listener.onPlayerError(error)
        support.idle()
        assertEquals(hlsMime, activity.playing().mimeType)
        assertEquals(View.VISIBLE, activity.binding.errorNotice.visibility)
        // The fallback is not stored as the channel's format.
        assertEquals(LiveStreamFormat.AUTO, StreamFormatPreferences(activity).getPreferredFormat(channels[0].id))
    }

    @Test
    fun aChosenFormatIsNotOverriddenByTheFallback() {
        // MPEG_TS stored before launch is read at start, giving video/mp2t. An error then keeps
        // that format and shows the notice at once instead of falling back.
        StreamFormatPreferences(androidx.test.core.app.ApplicationProvider.getApplicationContext())
            .setPreferredFormat(channels[0].id, LiveStreamFormat.MPEG_TS)
        val activity = start(channels[0])
        assertEquals("video/mp2t", activity.playing().mimeType)
        BoxoLivePlayerPlayerListener(activity).onPlayerError(PlaybackException("x", null, PlaybackException.ERROR_CODE_IO_UNSPECIFIED))
        support.idle()
        assertEquals("video/mp2t", activity.playing().mimeType)
        assertEquals(View.VISIBLE, activity.binding.errorNotice.visibility)
    }

    @Test
    fun channelDrawerFiltersByCategoryAndPlaysThePickedChannel() {
        val activity = start(channels[0])
        // The drawer lists categories with counts, with All first holding every channel. Position
        // 2 is Sports, whose two channels fill the channel list. Picking the second of them plays
        // channel 103 and closes the drawer.
        activity.binding.btnChannels.performClick()
        support.idle()
        assertEquals(View.VISIBLE, activity.binding.channelDrawer.visibility)
        val categories = activity.binding.rvCategories.adapter as BoxoCategoryAdapter
        assertEquals(listOf("All" to 3, "News" to 1, "Sports" to 2), (0 until categories.itemCount).map { categories.getCategoryAt(it) })
        activity.binding.rvCategories.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        support.idle()
        assertEquals(2, activity.binding.rvChannels.adapter!!.itemCount)
        activity.binding.rvChannels.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(Uri.parse(channels[2].streamUrl), activity.playing().uri)
        assertEquals(View.GONE, activity.binding.channelDrawer.visibility)
    }

    @Test
    fun epgDrawerListsThePanelsProgrammesWithNowPlayingAndTheirTimesOfDay() {
        // The channel's stream URL points at this panel with its demo credentials, so the
        // programme guide is read from the same panel.
        val panel = PanelStandIn()
        panel.start(0)
        try {
            val news = MediaItem(id = "xt_ch_101", title = "News One", streamUrl = "${panel.baseUrl()}/live/demo/demo123/101.ts",
                type = MediaType.LIVE_STREAM)
            val activity = support.launch(BoxoLivePlayerActivity::class.java) { BoxoLivePlayerActivity.start(it, news, listOf(news)) }.get()
            // Polls up to 50 times, 100 ms apart, idling the looper each time, until the guide
            // adapter has rows.
            for (i in 0 until 50) {
                if (activity.epgDrawerAdapter.itemCount > 0) break
                Thread.sleep(100)
                support.idle()
            }
            activity.binding.btnEpg.performClick()
            support.idle()
            // The adapter's current-programme row must show NOW PLAYING, a time range and one of
            // the panel's titles.
            val now = activity.epgDrawerAdapter.getCurrentProgramPosition()
            val row = activity.binding.rvEpgDrawer.findViewHolderForAdapterPosition(now)!!.itemView
            assertEquals("NOW PLAYING", row.findViewById<TextView>(R.id.status).text.toString())
            // The panel's "yyyy-MM-dd HH:mm:ss" times show as times of day
            assertTrue(Regex("\\d\\d:\\d\\d - \\d\\d:\\d\\d").matches(row.findViewById<TextView>(R.id.time).text))
            assertTrue(row.findViewById<TextView>(R.id.title).text.toString() in
                setOf("Morning Headlines", "Business Today", "Weather Watch", "World Desk"))
            assertEquals(View.GONE, activity.binding.tvEpgEmpty.visibility)
        } finally {
            panel.stop()
        }
    }

    @Test
    fun healthDialogShowsTheMonitorsSnapshotAndReportsIt() {
        // setPrimaryHealthDown(true) is set before the activity starts. The backend is stopped in
        // finally even if an assertion inside healthDialog fails.
        val backend = BackendStandIn().also { it.start(BackendStandIn.DEFAULT_PORT) }
        backend.setPrimaryHealthDown(true)
        try {
            healthDialog(backend)
        } finally {
            backend.stop()
        }
    }

    private fun healthDialog(backend: BackendStandIn) {
        val activity = start(channels[0])
        // The probe targets the closed port set by the test application, so its first result is a
        // refusal. The sleep lets that result land before the dialog reads the snapshot.
        Thread.sleep(300) // the first probe (refused) settles
        activity.binding.btnHealth.performClick()
        val dialog = ShadowDialog.getLatestDialog()
        fun text(id: Int) = dialog.findViewById<TextView>(id).text.toString()
        // Comparing against the monitor's latest snapshot keeps the test independent of exact
        // probe numbers. No rebuffer has happened yet, and Auto is still detecting the format.
        val snapshot = NetStreamHealthMonitor.getInstance(activity).getLatestSnapshot()
        assertEquals(snapshot.healthStatus.label, text(R.id.tvHealthBadge))
        assertEquals(snapshot.diagnosis, text(R.id.tvDiagnosis))
        assertEquals("${snapshot.pingMs} ms", text(R.id.tvMetricPing))
        assertEquals("${snapshot.packetLossPct}%", text(R.id.tvMetricLoss))
        assertEquals("0", text(R.id.tvMetricRebuffers))
        assertEquals("AUTO (Detecting...)", text(R.id.tvMetricFormatRes))
        dialog.findViewById<View>(R.id.btnHealthClose).performClick()
        assertEquals(false, dialog.isShowing)
        // Opening the dialog sends a report at once: the device id is the SHA-256 of the address.
        // stream_health.php is down, so it lands on the fallback endpoint.
        for (i in 0 until 50) if (backend.healthReports().isEmpty()) Thread.sleep(100)
        // The report is polled for up to five seconds, and exactly one must have been recorded.
        assertEquals("/api/stream_health.php", backend.healthReports().single().get("path").asString)
        val report = backend.healthReports().first().getAsJsonObject("report")
        val mac = DeviceManager(activity).macAddress
        // The hex SHA-256 of the address bytes is the device id, while mac_address carries only
        // the address's first eight characters.
        val sha = MessageDigest.getInstance("SHA-256").digest(mac.toByteArray()).joinToString("") { "%02x".format(it) }
        assertEquals(sha, report.get("device_id").asString)
        assertEquals(mac.take(8), report.get("mac_address").asString)
        assertEquals(snapshot.healthStatus.name, report.get("health_status").asString)
    }

    @Test
    fun probeThatCannotConnectRaisesTheUnstableNotice() {
        // Each tick sleeps 200 ms and then advances the main looper by 3.5 s so that queued probes
        // run. Up to eight ticks are allowed for the notice to appear while every probe to the
        // closed port fails.
        val activity = start(channels[0])
        val looper = shadowOf(Looper.getMainLooper())
        for (tick in 0 until 8) {
            if (activity.binding.tvHealthNotice.visibility == View.VISIBLE) break
            Thread.sleep(200)
            looper.idleFor(Duration.ofMillis(3_500))
        }
        assertEquals(View.VISIBLE, activity.binding.tvHealthNotice.visibility)
        assertEquals("⚠ Connection Unstable", activity.binding.tvHealthNotice.text.toString())
    }

    @Test
    fun lossIsBackToNothingOnceTenProbesInARowConnect() {
        val activity = start(channels[0])
        val monitor = NetStreamHealthMonitor.getInstance(activity)
        val looper = shadowOf(Looper.getMainLooper())
        fun probeUntil(done: () -> Boolean) {
            for (tick in 0 until 30) {
                if (done()) break
                Thread.sleep(200)
                looper.idleFor(Duration.ofMillis(3_500))
            }
        }
        // Loss first rises above zero while the probes fail against the closed port.
        probeUntil { monitor.getLatestSnapshot().packetLossPct > 0.0 }
        assertTrue(monitor.getLatestSnapshot().packetLossPct > 0.0)
        // The probe now reaches the stream server, which accepts connections
        activity.getSharedPreferences(NetStreamHealthMonitor.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(NetStreamHealthMonitor.KEY_PROBE_PRIMARY, support.base.removePrefix("http://")).commit()
        // Loss is expected to fall back to zero only after ten probes in a row connect, so up to
        // 30 ticks are allowed.
        probeUntil { monitor.getLatestSnapshot().packetLossPct == 0.0 }
        assertEquals(0.0, monitor.getLatestSnapshot().packetLossPct, 0.0)
    }
}
