/*
 * Exercises AccountRepository, PlaylistManager and YouTubeRepository against a BackendStandIn on
 * its default port. Each test runs its suspend calls in runBlocking, then reads the requests the
 * backend recorded to check what the app sent. The backend is queried by the address from the
 * application's DeviceManager, which is the key the app itself sends.
 */
package com.ralretia.player.data.repository

import androidx.test.core.app.ApplicationProvider
import app.xtream.ApiClient
import com.google.gson.JsonObject
import com.ralretia.player.RalreTiaApplication
import com.ralretia.player.data.models.Playlist
import com.ralretia.player.data.models.PlaylistType
import com.sun.net.httpserver.HttpServer
import java.net.InetSocketAddress
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import stubs.BackendStandIn

/** The app's own backend client (ApiClient / RalreTiaApi / PayloadCodec) against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class BackendSyncTest {
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    private val backend = BackendStandIn().also { it.start(BackendStandIn.DEFAULT_PORT) }
    private val mac = app.deviceManager.macAddress

    @After
    fun stop() = backend.stop()

    @Test
    fun newDeviceSyncsAsTrialDevice() = runBlocking {
        // Syncing a device the backend has not seen should return a seven-day trial, register the
        // device and leave access open.
        val account = app.accountRepository.syncWithBackend().getOrThrow()
        assertEquals("7-Day Free Trial (7d left)", account.status)
        assertTrue(account.expireDate.startsWith("Free Trial ("))
        assertEquals(mac, account.macAddress)
        assertEquals("TRIAL_ACTIVE", app.deviceManager.deviceStatusFlow.value)
        assertNotNull(backend.device(mac))
        assertFalse(app.deviceManager.isAccessBlocked)
    }

    @Test
    fun postedPlaylistAndServerAssignedOnesComeBackInTheSync() = runBlocking {
        val posted = Playlist(name = "Panel", type = PlaylistType.XTREAM, url = "http://panel.test:8481", username = "demo", password = "demo123")
        // Adding the playlist posts it to the backend right away. The server-assigned playlist,
        // marked is_protected "1", then arrives through the next sync with its expiry.
        // deletePlaylist refuses to delete it and returns false.
        app.playlistManager.addOrUpdatePlaylist(posted)
        assertEquals("http://panel.test:8481", backend.playlists(mac).single()["url"].asString)
        backend.assign(mac, JsonObject().apply {
            addProperty("id", "srv-9"); addProperty("name", "Operator M3U"); addProperty("is_protected", "1")
            addProperty("url", "http://127.0.0.1:8482/playlists/family.m3u"); addProperty("expire_date", "2031-06-30")
        })
        app.accountRepository.syncWithBackend().getOrThrow()
        val playlists = app.playlistManager.playlists.value
        assertEquals(2, playlists.size)
        val assigned = playlists.single { it.id == "srv-9" }
        assertTrue(assigned.isProtected)
        assertEquals("2031-06-30", assigned.expireDate)
        assertFalse(app.playlistManager.deletePlaylist("srv-9"))
    }

    @Test
    fun couponIsRefusedAndDeviceStaysInTrial() = runBlocking {
        // The backend rejects the coupon, and its message reaches the caller unchanged. The
        // attempt is still recorded with the code exactly as sent.
        val result = app.accountRepository.redeemCouponDetailed("WELCOME-2026")
        assertEquals("Invalid or expired coupon code", result.exceptionOrNull()?.message)
        assertFalse(app.deviceManager.isActivated)
        assertEquals("WELCOME-2026", backend.couponAttempts().single()["coupon_code"])
    }

    @Test
    fun youTubeSearchPagesThroughResults() = runBlocking {
        val repository = YouTubeRepository(app)
        // The first page's nextPageToken fetches the second page. Four plus two items with six
        // distinct ids show that the pages do not overlap.
        val first = repository.searchVideos("trailer").getOrThrow()
        assertEquals(4, first.items.size)
        val second = repository.searchVideos("trailer", first.nextPageToken).getOrThrow()
        assertEquals(2, second.items.size)
        assertTrue((first.items + second.items).map { it.id }.toSet().size == 6)
    }

    @Test
    fun undecodableAnswerAndRefusedConnectionFailTheSync() = runBlocking {
        // An HttpServer on a free port answers every path with JSON whose data field cannot be
        // decoded, so a sync against it must fail.
        val garbage = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
            createContext("/") { ex -> ex.sendResponseHeaders(200, 0); ex.responseBody.use { it.write("""{"data":"not-a-payload"}""".toByteArray()) } }
            start()
        }
        // The current base URL is saved so the finally block can pass it back to syncWithBackend.
        // The sync with no argument after garbage.stop(0) is expected to fail on a refused
        // connection, which holds only if the earlier call left the stopped server's URL in use.
        val original = ApiClient.baseUrl
        try {
            assertTrue(app.accountRepository.syncWithBackend("http://127.0.0.1:${garbage.address.port}/").isFailure)
            garbage.stop(0)
            assertTrue(app.accountRepository.syncWithBackend().isFailure)
            // On failure the account keeps the stored expiry values.
            assertEquals(app.accountRepository.getStoredActivationExpire(), app.accountRepository.account.value.macExpireDate)
        } finally {
            app.accountRepository.syncWithBackend(original)
        }
    }
}
