/*
 * Checks that the application Robolectric creates links its device manager, account repository,
 * playlist manager and image loader, and that the catalogue fetch started at launch runs to its
 * end.
 */
package com.ralretia.player

import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RalreTiaApplicationTest {
    @Test
    fun startUpCreatesTheManagersAndTheCatalogueFetchEndsQuietly() {
        val app = ApplicationProvider.getApplicationContext<RalreTiaApplication>()
        assertEquals(app, RalreTiaApplication.instance)
        assertEquals(app.deviceManager.macAddress, app.accountRepository.account.value.macAddress)
        assertEquals(app.accountRepository, app.playlistManager.accountRepository)
        assertNotNull(app.newImageLoader().diskCache)
        // The benchmark timestamp read below is stored only once the fetch has run its benchmark.
        // Waiting comes first, and the default of 0 means no benchmark ran.
        TestRalreTiaApplication.awaitStartUpBenchmark(app)
        // The fetch ran to its end: the providers were benchmarked (through the DNS stand-in).
        assertTrue(app.getSharedPreferences("sample_smart_dns_preferences", 0).getLong("key_last_benchmark_ts", 0L) > 0L)
    }
}
