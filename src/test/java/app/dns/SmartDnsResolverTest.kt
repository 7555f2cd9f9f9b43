/*
 * Runs SmartDnsResolver under Robolectric against a local DNS server from DnsStandIn, whose
 * address goes into shared preferences as an override before each resolver is built. The tests
 * check which queries the server logs per lookup mode, which provider the background benchmark
 * keeps or switches to given per-query latencies, and the fallback to the system resolver when the
 * server never replies. Each test gets a fresh server, stopped afterwards.
 */
package app.dns

import android.app.Application
import android.os.Looper
import androidx.test.core.app.ApplicationProvider
import java.net.DatagramSocket
import java.net.InetAddress
import com.ralretia.player.TestRalreTiaApplication
import org.junit.After
import org.junit.Before
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import stubs.DnsStandIn

@RunWith(RobolectricTestRunner::class)
class SmartDnsResolverTest {
    private val context = ApplicationProvider.getApplicationContext<Application>()
    private val prefs = context.getSharedPreferences("sample_smart_dns_preferences", 0)
    private val standIn = DnsStandIn()
    private val port = standIn.start(0)

    @Before
    // The application's start-up catalogue fetch benchmarks in the background; let it finish first.
    fun waitForStartUpBenchmark() = TestRalreTiaApplication.awaitStartUpBenchmark(context)

    @After
    fun stop() = standIn.stop()

    /**
     * commit writes synchronously, so the override is stored before the next line builds a
     * resolver.
     */
    private fun pointDnsAt(port: Int) = prefs.edit().putString("key_dns_server_override", "127.0.0.1:$port").commit()

    @Test
    fun resolvesThroughTheStandInAndIpv4OnlyAsksNoAaaa() {
        pointDnsAt(port)
        val resolver = SmartDnsResolver(context)
        // In the default mode one lookup sends an A and then an AAAA query, and the answers come
        // back in that order.
        assertEquals(listOf("127.0.0.1", "0:0:0:0:0:0:0:1"), resolver.lookup("panel.test").map { it.hostAddress })
        assertEquals(listOf("panel.test A", "panel.test AAAA"), standIn.queries())

        resolver.setMode(DnsMode.IPV4_ONLY)
        // Only one further A query is logged, so IPV4_ONLY stops the AAAA query from being sent at
        // all.
        assertEquals(listOf(InetAddress.getByName("127.0.0.1")), resolver.lookup("panel.test"))
        assertEquals(listOf("panel.test A", "panel.test AAAA", "panel.test A"), standIn.queries())
    }

    /** google is benchmarked first (2 queries), the current provider cloudflare next (2 queries). */
    private fun benchmark(resolver: SmartDnsResolver, googleMs: Int, cloudflareMs: Int): String? {
        val base = standIn.queries().size
        // Query numbers count from base, the log size before this run, so the first two queries of
        // each run get googleMs.
        standIn.setLatency { n -> if (n - base < 2) googleMs else cloudflareMs }
        prefs.edit().putLong("key_last_benchmark_ts", 0L).commit()
        SmartDnsResolver.benchmarkIfDue(resolver)
        // The main looper is idled so work posted there can run, polling every 10 ms until
        // benchmarkRunning drops.
        while (resolver.benchmarkRunning.get()) {
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
        return prefs.getString("key_last_auto_selected_id", null)
    }

    @Test
    fun benchmarkKeepsCurrentProviderUnlessBeatenBy35() {
        pointDnsAt(port)
        // With only these two providers cached, each run makes exactly the four queries the
        // latency lambda expects.
        val catalog = DnsProviderRepository.providers.filter { it.providerId == "google" || it.providerId == "cloudflare" }
        prefs.edit().putString("key_cached_catalog_json", DnsProviderRepository(context).gson.toJson(catalog)).commit()
        val resolver = SmartDnsResolver(context)

        // google scores about 2000-5 and cloudflare 2000-20: within 35, cloudflare stays
        assertEquals("cloudflare", benchmark(resolver, 5, 20))
        assertTrue(prefs.getLong("key_last_latency_ms", 0) >= 20)
        // 75 points apart: google takes over
        assertEquals("google", benchmark(resolver, 5, 80))
        // Two runs of two providers at two queries each give 8.
        assertEquals(8, standIn.queries().size)
    }

    @Test
    fun catalogEntriesWithoutTheEligibilityFieldAreBenchmarked() {
        pointDnsAt(port)
        val catalog = DnsProviderRepository.providers.filter { it.providerId == "google" }
        // The field is removed from the serialized text, so it is absent rather than set to 0.
        val json = DnsProviderRepository(context).gson.toJson(catalog).replace("\"auto_select_eligible\":1,", "")
        prefs.edit().putString("key_cached_catalog_json", json).commit()
        assertEquals("google", benchmark(SmartDnsResolver(context), 5, 5))
        assertEquals(2, standIn.queries().size)
    }

    @Test
    fun silentServerFallsBackToSystemResolver() {
        // A bound socket that never reads or answers makes every query time out; use closes it
        // afterwards.
        DatagramSocket(0, InetAddress.getLoopbackAddress()).use { silent ->
            pointDnsAt(silent.localPort)
            val resolver = SmartDnsResolver(context)
            resolver.setMode(DnsMode.IPV4_ONLY)
            assertTrue(resolver.lookup("localhost").all { it.isLoopbackAddress })
            assertTrue(resolver.currentStatus().isUsingSystemFallback)
            // The answer from the system fallback is not put into resolveCache.
            assertTrue(resolver.resolveCache.isEmpty())
        }
    }
}
