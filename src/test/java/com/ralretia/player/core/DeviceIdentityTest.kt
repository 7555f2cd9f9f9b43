/*
 * Checks DeviceManager's device identity and trial state, and DeviceIdentityValidator's address
 * parsing, in a Robolectric application context. The device key must equal
 * ActivationCodeGenerator's code for the device address and be six digits. The QR link must end
 * with both values as query parameters. A new manager reports seven trial days until a server
 * status of TRIAL_EXPIRED blocks access and drops the days to zero.
 */
package com.ralretia.player.core

import android.app.Application
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DeviceIdentityTest {
    @Test
    fun addressIsStableEightGroupsAndKeyMatchesGenerator() {
        val context = ApplicationProvider.getApplicationContext<Application>()
        val first = DeviceManager(context)
        val again = DeviceManager(context)
        assertTrue(DeviceIdentityValidator.CANONICAL_MAC_REGEX.matches(first.macAddress))
        // Two managers built on the same context must report the same address, so the address is
        // not drawn anew for each instance.
        assertEquals(first.macAddress, again.macAddress)
        assertEquals(ActivationCodeGenerator.computeActivationCode(first.macAddress), first.getDeviceKey())
        assertTrue(first.getDeviceKey().matches(Regex("\\d{6}")))
        assertTrue(first.getQrCodeUrl().endsWith("?mac=${first.macAddress}&key=${first.getDeviceKey()}"))
    }

    @Test
    fun newDeviceIsInItsTrialAndServerStatusBlocksIt() {
        val manager = DeviceManager(ApplicationProvider.getApplicationContext<Application>())
        assertEquals(7, manager.getTrialDaysRemaining())
        assertFalse(manager.isAccessBlocked)
        manager.updateFromServerStatus("TRIAL_EXPIRED", 0, null, true)
        assertTrue(manager.isAccessBlocked)
        assertEquals(0, manager.getTrialDaysRemaining())
        assertEquals("Trial Expired", manager.getBlockedDetails().first)
    }

    @Test
    fun validatesAndNormalizesAddresses() {
        // A dashed, lower-case eight-group form is valid, but a six-group colon form is not.
        // Normalizing turns a dotted form into upper-case colon groups. The activation code is the
        // same for the colon and bare-hex spellings of one address.
        assertTrue(DeviceIdentityValidator.isValidMacAddress("ac-5d-6c-5b-73-4f-7d-7c"))
        assertFalse(DeviceIdentityValidator.isValidMacAddress("AC:5D:6C:5B:73:4F"))
        assertEquals("AC:5D:6C:5B:73:4F:7D:7C", DeviceIdentityValidator.normalizeMacAddress("ac5d.6c5b.734f.7d7c"))
        assertNull(DeviceIdentityValidator.normalizeMacAddressOrNull("zz"))
        assertEquals(ActivationCodeGenerator.computeActivationCode("AC:5D:6C:5B:73:4F:7D:7C"),
            ActivationCodeGenerator.computeActivationCode("ac5d6c5b734f7d7c"))
    }
}
