package com.ralretia.player

import android.content.Context
import android.os.Looper
import app.dns.DnsResolverHolder
import org.robolectric.Shadows.shadowOf
import stubs.DnsStandIn

/**
 * Robolectric's test application for RalreTiaApplication: before the real onCreate runs, the
 * process-wide singletons of an earlier test are dropped (each test is a fresh process start), and
 * the DNS setting points every smart-DNS query at the DNS stand-in on this machine, never at a
 * provider IP.
 */
class TestRalreTiaApplication : RalreTiaApplication() {
    override fun onCreate() {
        for ((owner, field) in singletons) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        getSharedPreferences("sample_smart_dns_preferences", Context.MODE_PRIVATE).edit()
            .putString("key_dns_server_override", "127.0.0.1:$dnsPort").commit()
        super.onCreate()
    }

    companion object {
        private val singletons = listOf(
            app.dns.DnsResolverHolder::class.java to "resolver",
            app.dns.DnsResolverHolder::class.java to "client",
            com.ralretia.player.core.PlaybackProgressManager::class.java to "instance",
            com.ralretia.player.core.FavoritesManager::class.java to "instance",
        )
        val dns = DnsStandIn()
        val dnsPort: Int by lazy { dns.start(0) }

        /** Runs the main looper until this application's start-up catalogue fetch has benchmarked. */
        fun awaitStartUpBenchmark(app: Context) {
            val resolver = DnsResolverHolder.getResolver(app)
            val prefs = app.getSharedPreferences("sample_smart_dns_preferences", Context.MODE_PRIVATE)
            val deadline = System.currentTimeMillis() + 30_000
            while ((resolver.benchmarkRunning.get() || prefs.getLong("key_last_benchmark_ts", 0L) == 0L) &&
                System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle()
                Thread.sleep(10)
            }
        }
    }
}
