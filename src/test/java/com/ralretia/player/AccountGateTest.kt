/*
 * Drives MainActivity's account gate against BackendStandIn. It covers an expired trial and its
 * licence screen, a backend that is down at launch, coupon redemption through the dialog and
 * directly, and optional and mandatory update prompts. The backend starts on its default port when
 * each test instance is built and stops after the test. Tests that need another backend state stop
 * it first. setClockOffset moves the backend's clock, so a device registered by syncWithBackend
 * looks eight days old. After each click, step pushes both clocks so the next screen composes
 * before waitFor checks it.
 */
package com.ralretia.player

import android.content.Intent
import androidx.compose.ui.test.assertIsEnabled
import androidx.compose.ui.test.assertIsNotEnabled
import androidx.compose.ui.test.hasSetTextAction
import androidx.compose.ui.test.junit4.createEmptyComposeRule
import androidx.compose.ui.test.onNodeWithText
import androidx.compose.ui.test.performClick
import androidx.compose.ui.test.performTextInput
import androidx.test.core.app.ApplicationProvider
import app.actions.RedeemCouponCoroutine
import java.time.Duration
import kotlinx.coroutines.runBlocking
import com.google.gson.JsonParser
import java.nio.file.Files
import java.nio.file.Paths
import org.junit.Assert.assertTrue
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.BackendStandIn

/** The licence gate, the update prompt after the sync and coupon redemption against the backend stand-in. */
@RunWith(RobolectricTestRunner::class)
class AccountGateTest {
    @get:Rule
    val compose = createEmptyComposeRule()
    private val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
    private val backend = BackendStandIn().also { it.start(BackendStandIn.DEFAULT_PORT) }

    @After
    fun stop() = backend.stop()

    private fun launch(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get()

    /**
     * Substring matching lets a message be found inside a longer text node.
     */
    private fun waitFor(text: String) = compose.await(text) { compose.shown(text, substring = true) }

    @Test
    fun endedTrialStopsAtTheLicenceScreenWhoseActivateShowsAddressKeyAndPortal() {
        // The stand-in has seen this device; eight days later by its clock the trial is over
        runBlocking { app.accountRepository.syncWithBackend() }
        // Eight days is past the seven-day trial, so the next launch lands on the expired screen.
        backend.setClockOffset(Duration.ofDays(8))
        launch()
        waitFor("Your 7-day trial period has expired")
        compose.onNodeWithText("Trial Expired").assertExists()
        compose.onNodeWithText("Free Trial Active").assertDoesNotExist()

        compose.onNodeWithText("Activate Device").performClick()
        // One step applies the click's state and runs a frame before the activation screen is
        // awaited.
        compose.step()
        waitFor("Device Activation Required")
        // The expected texts are built from deviceManager's own values, so the checks hold for
        // whatever address and key the device has.
        compose.onNodeWithText("MAC: ${app.deviceManager.macAddress}").assertExists()
        compose.onNodeWithText("Key: ${app.deviceManager.getDeviceKey()}").assertExists()
        compose.onNodeWithText("Activate at: ${app.deviceManager.getQrCodeUrl()}").assertExists()
        // Showing the activation details does not activate the device.
        assertFalse(app.deviceManager.isActivated)
    }

    @Test
    fun backendDownAtStartShowsTheConnectionErrorAndRetryReachesTheTrial() {
        // With no backend, the start-up sync fails and the connection error screen appears instead
        // of the trial.
        backend.stop()
        launch()
        waitFor("Authorization Check Required")
        compose.onNodeWithText("Free Trial Active").assertDoesNotExist()

        // Restarted on the same port, where the app's retry can reach it.
        backend.start(BackendStandIn.DEFAULT_PORT)
        compose.onNodeWithText("Retry Connection").performClick()
        compose.step()
        waitFor("Free Trial Active")
        compose.onNodeWithText("Authorization Check Required").assertDoesNotExist()
    }

    @Test
    fun endedTrialsCouponButtonOpensTheDialogAndTheLicenceServerRefusesTheCode() {
        runBlocking { app.accountRepository.syncWithBackend() }
        backend.setClockOffset(Duration.ofDays(8))
        launch()
        waitFor("Your 7-day trial period has expired")

        compose.onNodeWithText("Redeem Coupon").performClick()
        compose.step()
        waitFor("Redeem Activation Coupon")
        // Redeem stays disabled while the code field is empty.
        compose.onNodeWithText("Redeem").assertIsNotEnabled()
        compose.onNode(hasSetTextAction()).performTextInput("PROMO-2024")
        compose.step()
        compose.onNodeWithText("Redeem").assertIsEnabled().performClick()
        // The backend's refusal message appears in the dialog, and the expired-trial state
        // underneath is unchanged.
        waitFor("Invalid or expired coupon code")
        compose.onNodeWithText("Free Trial Expired").assertExists()
        assertFalse(app.deviceManager.isActivated)
    }

    @Test
    fun newerVersionIsOfferedAfterTheSyncAndConfirmOpensItsApk() {
        // The default backend data offers a newer version, and its update mode is not mandatory,
        // so the prompt can be accepted.
        val activity = launch()
        waitFor("New Version Available")
        compose.onNodeWithText("A new version of Lumen TV (1.2.0) is available. Would you like to update now?").assertExists()
        compose.onNodeWithText("OK").performClick()
        // OK starts an ACTION_VIEW intent whose data is the APK path under the backend's baseUrl.
        compose.await("the APK") { shadowOf(activity).peekNextStartedActivity() != null }
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, opened.action)
        assertEquals("${backend.baseUrl()}downloads/ralretia-player-1.2.0.apk", opened.dataString)
        compose.await("the prompt to close") { !compose.shown("New Version Available") }
        // The optional prompt closes without finishing the activity, unlike the mandatory case
        // below.
        assertFalse(activity.isFinishing)
    }

    @Test
    fun forcedUpdateDeclinedClosesTheApp() {
        // The same stand-in records, with the update made mandatory
        backend.stop()
        // The backend reads its data from a directory. A temporary copy gets youtube_videos.json
        // unchanged and a backend.json whose update.update_mode is set to "mandatory".
        val data = Files.createTempDirectory("backend")
        Files.copy(Paths.get("stubs/data/youtube_videos.json"), data.resolve("youtube_videos.json"))
        val config = JsonParser.parseString(Files.readString(Paths.get("stubs/data/backend.json"))).asJsonObject
        config.getAsJsonObject("update").addProperty("update_mode", "mandatory")
        Files.writeString(data.resolve("backend.json"), config.toString())
        // Started on the default port, which is free again because the shared backend was stopped
        // above.
        val forced = BackendStandIn(data).also { it.start(BackendStandIn.DEFAULT_PORT) }
        try {
            val activity = launch()
            waitFor("Mandatory Update Required")
            compose.onNodeWithText("Close App").performClick()
            compose.step()
            // Declining the mandatory update finishes the activity.
            assertTrue(activity.isFinishing)
        } finally {
            forced.stop()
        }
    }

    @Test
    fun couponIsRefusedWithTheServersMessageAndTheDeviceStaysInItsTrial() = runBlocking {
        // The code is passed with spaces around it. The backend's log below shows that it received
        // the trimmed code.
        val result = RedeemCouponCoroutine(app.accountRepository).invoke(" PROMO-2024 ")
        assertEquals("Invalid or expired coupon code", result.exceptionOrNull()?.message)
        // single() also fails unless exactly one redemption attempt was recorded.
        assertEquals("PROMO-2024", backend.couponAttempts().single()["coupon_code"])
        assertFalse(app.deviceManager.isActivated)
    }
}
