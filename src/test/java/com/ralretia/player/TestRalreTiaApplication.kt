package com.ralretia.player

import android.content.Context
import android.os.Looper
import app.dns.DnsResolverHolder
import com.ralretia.player.core.health.NetStreamHealthMonitor
import org.robolectric.Shadows.shadowOf
import stubs.DnsStandIn
import stubs.ImdbStandIn
import stubs.TmdbStandIn

/**
 * Robolectric's test application for RalreTiaApplication: before the real onCreate runs, the
 * process-wide singletons of an earlier test are dropped (each test is a fresh process start), and
 * the settings point every smart-DNS query at the DNS stand-in on this machine, TMDb and IMDb at
 * their stand-ins' fixed ports, and the stream health probe at a closed local port, never at a fixed
 * public address.
 */
class TestRalreTiaApplication : RalreTiaApplication() {
    override fun onCreate() {
        for ((owner, field) in singletons) {
            owner.getDeclaredField(field).apply { isAccessible = true }.set(null, null)
        }
        // The Preferences DataStore (theme choice) is a process-wide singleton of its delegate.
        val delegate = Class.forName("com.ralretia.player.core.DataStoreHolderKt").getDeclaredField("dataStore\$delegate")
            .apply { isAccessible = true }.get(null)
        delegate.javaClass.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(delegate, null)
        getSharedPreferences("sample_smart_dns_preferences", Context.MODE_PRIVATE).edit()
            .putString("key_dns_server_override", "127.0.0.1:$dnsPort").commit()
        // The stream health probe goes to a closed port on this machine, never to the public addresses.
        getSharedPreferences(NetStreamHealthMonitor.PREFS_NAME, Context.MODE_PRIVATE).edit()
            .putString(NetStreamHealthMonitor.KEY_PROBE_PRIMARY, CLOSED_PORT)
            .putString(NetStreamHealthMonitor.KEY_PROBE_FALLBACK, CLOSED_PORT).commit()
        getSharedPreferences("ralretia_tmdb_settings", Context.MODE_PRIVATE).edit()
            .putString("tmdb_base_url", "http://127.0.0.1:${TmdbStandIn.DEFAULT_PORT}").commit()
        getSharedPreferences("ralretia_imdb_cache", Context.MODE_PRIVATE).edit()
            .putString("suggestion_base_url", "http://127.0.0.1:${ImdbStandIn.DEFAULT_PORT}").commit()
        super.onCreate()
    }

    companion object {
        private val singletons = listOf(
            app.dns.DnsResolverHolder::class.java to "resolver",
            app.dns.DnsResolverHolder::class.java to "client",
            com.ralretia.player.core.PlaybackProgressManager::class.java to "instance",
            com.ralretia.player.core.FavoritesManager::class.java to "instance",
            NetStreamHealthMonitor::class.java to "instance",
            app.xtream.TmdbClient::class.java to "instance",
            com.ralretia.player.data.repository.ImdbRankingService::class.java to "instance",
        )
        const val CLOSED_PORT = "127.0.0.1:1"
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
