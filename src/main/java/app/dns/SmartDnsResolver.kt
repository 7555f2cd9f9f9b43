package app.dns

import android.content.Context
import androidx.core.content.edit
import java.net.Inet4Address
import java.net.Inet6Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Dns

/**
 * OkHttp resolver of the app's HTTP clients. Hostnames are resolved with raw UDP queries
 * (DnsProtocol) to the active provider of DnsProviderRepository; "system" mode, and any query that
 * brings no address, use the system resolver instead.
 */
class SmartDnsResolver(context: Context) : Dns {
    val settings = DnsProviderRepository(context)

    /** Answers by hostname; cleared on network change, mode change and after a benchmark. */
    val resolveCache = ConcurrentHashMap<String, CacheEntry>()

    /** Set by whoever starts a benchmark; the benchmark clears it when it ends. */
    val benchmarkRunning = AtomicBoolean(false)

    /** Last hostname looked up, added to the benchmark's test names. */
    @Volatile
    var lastResolvedHost: String? = null

    /** Host of the Xtream server in use (set by XtreamClient), benchmarked with the test names. */
    @Volatile
    var serverHost: String? = null

    init {
        DnsProtocol.repository = settings
    }

    override fun lookup(hostname: String): List<InetAddress> {
        if (isIpAddress(hostname)) return InetAddress.getAllByName(hostname).toList()
        if (settings.providerMode == "system") return Dns.SYSTEM.lookup(hostname)
        lastResolvedHost = hostname

        val cached = resolveCache[hostname]
        if (cached != null && cached.expiresAtMs > System.currentTimeMillis()) return cached.addresses

        val provider = settings.activeProvider
        val ipMode = settings.ipMode
        // IPV4_ONLY asks for A records only; IPV6_PREFERRED puts the AAAA answers first.
        val ipv4 = DnsProtocol.queryDns(1, QUERY_TIMEOUT_MS, hostname, provider.ipv4Primary).first
        val ipv6 =
            if (ipMode == DnsMode.IPV4_ONLY) emptyList()
            else DnsProtocol.queryDns(28, QUERY_TIMEOUT_MS, hostname, provider.ipv4Primary).first
        val addresses = if (ipMode == DnsMode.IPV6_PREFERRED) ipv6 + ipv4 else ipv4 + ipv6

        if (addresses.isEmpty()) {
            // Timeouts and empty answers fall back to the system resolver; fallback answers are not
            // cached, so the next lookup asks the provider again.
            setSystemFallback(true)
            return Dns.SYSTEM.lookup(hostname)
        }
        setSystemFallback(false)
        resolveCache[hostname] = CacheEntry(addresses, System.currentTimeMillis() + CACHE_TTL_MS)
        return addresses
    }

    private fun setSystemFallback(value: Boolean) {
        val prefs = settings.preferences
        if (prefs.getBoolean("key_is_system_fallback", false) != value) {
            prefs.edit { putBoolean("key_is_system_fallback", value) }
        }
    }

    /**
     * Makes providerId ("auto", "system" or a catalogue id) the provider mode. Choosing "auto" runs
     * a benchmark unless one is already running.
     */
    suspend fun selectProvider(providerId: String) {
        settings.preferences.edit { putString("key_dns_provider_mode", providerId) }
        resolveCache.clear()
        if (providerId == "auto" && benchmarkRunning.compareAndSet(false, true)) {
            withContext(Dispatchers.IO) { benchmarkCoroutine(null, serverHost) }
        }
    }

    /** Saves the IP mode; cached answers of the previous mode are dropped. */
    fun setMode(mode: DnsMode) {
        settings.preferences.edit { putString("key_ip_mode", mode.id) }
        resolveCache.clear()
    }

    /** Snapshot of the configuration and the last test for the settings screen. */
    fun currentStatus(): DnsStatus {
        val prefs = settings.preferences
        val mode = settings.providerMode
        val system = mode == "system"
        val provider = settings.activeProvider
        val fallback = system || prefs.getBoolean("key_is_system_fallback", false)
        val addresses =
            try {
                NetworkInterface.getNetworkInterfaces()?.toList().orEmpty()
                    .filter { it.isUp && !it.isLoopback }
                    .flatMap { it.inetAddresses.toList() }
            } catch (_: Exception) {
                emptyList()
            }
        return DnsDiagnosticSnapshot(
            selectedModeId = mode,
            activeProviderName = if (system) "System" else provider.displayName,
            activePrimaryIp = if (system) "" else provider.ipv4Primary.orEmpty(),
            ipMode = settings.ipMode,
            ipv4Available = addresses.any { it is Inet4Address },
            ipv6Available = addresses.any { it is Inet6Address && !it.isLinkLocalAddress },
            lastLatencyMs = prefs.getLong("key_last_latency_ms", 0L),
            isUsingSystemFallback = fallback,
            lastTestTimestamp = prefs.getLong("key_last_benchmark_ts", 0L),
            statusText = if (fallback) "System resolver" else "Smart DNS: ${provider.displayName}",
        )
    }

    /** Hands the chosen provider's id to the benchmark's caller. */
    internal fun notifyResult(onFinished: ((String?) -> Unit)?, provider: DnsProviderModel?) {
        onFinished?.invoke(provider?.providerId)
    }

    /** A failed benchmark reports no provider. */
    internal fun reportFailure(onFinished: ((String?) -> Unit)?) {
        onFinished?.invoke(null)
    }

    /** Ends the benchmark cycle, so the next one may start. */
    internal fun completeCycle() {
        benchmarkRunning.set(false)
    }

    companion object {
        /** The benchmark's own timeout, used for lookups too. */
        private const val QUERY_TIMEOUT_MS = 1500
        private const val CACHE_TTL_MS = 5 * 60 * 1000L
        private const val BENCHMARK_INTERVAL_MS = 30 * 60 * 1000L

        private val IPV4_LITERAL = Regex("""\d{1,3}(\.\d{1,3}){3}""")

        /** Runs a benchmark in the background when none ran for BENCHMARK_INTERVAL_MS. */
        @JvmStatic
        fun benchmarkIfDue(resolver: SmartDnsResolver) {
            val last = resolver.settings.preferences.getLong("key_last_benchmark_ts", 0L)
            if (System.currentTimeMillis() - last < BENCHMARK_INTERVAL_MS) return
            if (!resolver.benchmarkRunning.compareAndSet(false, true)) return
            DnsResolverHolder.scope.launch { resolver.benchmarkCoroutine(null, resolver.serverHost) }
        }

        /** True for IPv4 and IPv6 literals (with or without brackets), which need no lookup. */
        @JvmStatic
        fun isIpAddress(host: String): Boolean =
            IPV4_LITERAL.matches(host) || host.removeSurrounding("[", "]").contains(':')
    }
}
