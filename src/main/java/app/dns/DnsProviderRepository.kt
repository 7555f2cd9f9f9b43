package app.dns

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson

/**
 * Stores and manages cached provider snapshots and operational choices.
 */
class DnsProviderRepository(
    context: Context,
) {
    /**
     * The application context is used so the repository does not keep the caller's context alive.
     */
    val preferences: SharedPreferences =
        context.applicationContext.getSharedPreferences("sample_smart_dns_preferences", Context.MODE_PRIVATE)
    val gson = Gson()

    companion object {
        // Built-in catalog, returned whenever no usable cached catalog exists.
        val providers: List<DnsProviderModel> =
            listOf(
                // 1. Google Public DNS
                DnsProviderModel(1, "google", "Google Public DNS", "Google global high-speed public DNS infrastructure", "Standard", "8.8.8.8", "8.8.4.4", "2001:4860:4860::8888", "2001:4860:4860::8844", displayOrder = 1, notes = "Unfiltered standard resolution."),
                // 2. Cloudflare DNS
                DnsProviderModel(2, "cloudflare", "Cloudflare DNS", "Fast, privacy-first DNS with minimal lookup latency (1.1.1.1)", "Standard", "1.1.1.1", "1.0.0.1", "2606:4700:4700::1111", "2606:4700:4700::1001", displayOrder = 2, notes = "No query logging, fast global Anycast routing."),
                // 3. AdGuard DNS
                DnsProviderModel(3, "adguard", "AdGuard DNS", "AdGuard resolution blocking advertising, telemetry, and phishing", "AdBlocking", "94.140.14.14", "94.140.15.15", "2a10:50c0::ad1:ff", "2a10:50c0::ad2:ff", displayOrder = 3, notes = "Filters advertising and tracking domains."),
                // 4. Quad9 DNS
                DnsProviderModel(4, "quad9", "Quad9 DNS", "High performance DNS with automated malicious threat blocking", "Security", "9.9.9.9", "149.112.112.112", "2620:fe::fe", "2620:fe::9", displayOrder = 4, notes = "Blocks known malware and phishing domains."),
                // 5. OpenDNS (Cisco)
                DnsProviderModel(5, "opendns", "OpenDNS (Cisco)", "Cisco reliable public DNS with Anycast global resilience", "Standard", "208.67.222.222", "208.67.220.220", "2620:119:35::35", "2620:119:53::53", displayOrder = 5, notes = "High availability enterprise DNS network."),
                // 6. Control D
                DnsProviderModel(6, "controld", "Control D", "Fast, unfiltered standard recursive resolver by Control D", "Standard", "76.76.2.0", "76.76.10.0", "2606:1a40::", "2606:1a40:1::", displayOrder = 6, notes = "Uncensored, high-speed anycast DNS."),
                // 7. CleanBrowsing DNS
                DnsProviderModel(7, "cleanbrowsing", "CleanBrowsing (Security)", "Security-oriented resolver blocking malware and malicious networks", "Security", "185.228.168.9", "185.228.169.9", "2a0d:2a00:1::2", "2a0d:2a00:2::2", displayOrder = 7, notes = "Blocks malicious domains and malicious redirects.")
            )
    }

    /** Returns currently cached catalog or default fallback collection. */
    val cachedCatalog: List<DnsProviderModel>
        get() {
            val json = preferences.getString("key_cached_catalog_json", null)
            if (json.isNullOrBlank()) return providers

            return try {
                val type = CatalogTypeToken().type
                val parsed: List<DnsProviderModel> = gson.fromJson(json, type)
                // An empty list also falls back, and a JSON null fails the non-null assignment and
                // lands in the catch, so the catalog is never empty.
                if (parsed.isEmpty()) providers else parsed
            } catch (_: Exception) {
                providers
            }
        }

    /** Returns the selected provider mode, "auto" by default. */
    val providerMode: String
        get() = preferences.getString("key_dns_provider_mode", "auto") ?: "auto"

    /** Resolves active IP connection mode configuration. */
    val ipMode: DnsMode
        get() {
            val saved = preferences.getString("key_ip_mode", "auto")
            // Ids match without regard to case; a missing or unknown value gives AUTO.
            return DnsMode.entries.firstOrNull { it.id.equals(saved, ignoreCase = true) } ?: DnsMode.AUTO
        }

    /** Resolves the currently active target provider instance depending on mode choices. */
    val activeProvider: DnsProviderModel
        get() {
            val mode = providerMode
            val catalog = cachedCatalog

            // "auto" is matched exactly; any other mode is taken as a provider id.
            if (mode == "auto") {
                val bestId = preferences.getString("key_last_auto_selected_id", "cloudflare") ?: "cloudflare"
                // Falls back to the first auto-select-eligible entry, then to the first entry;
                // first() cannot throw because the catalog is never empty.
                return catalog.find { it.providerId.equals(bestId, ignoreCase = true) }
                    ?: catalog.find { it.isAutoSelectEligible }
                    ?: catalog.first()
            }

            return catalog.find { it.providerId.equals(mode, ignoreCase = true) }
                ?: catalog.find { it.isAutoSelectEligible }
                ?: catalog.first()
        }

    /**
     * "host:port" that every DNS query (lookups and benchmarks) goes to instead of port 53 of the
     * provider, e.g. a local DNS server; null when unset, the default.
     */
    val serverOverride: String?
        get() = preferences.getString("key_dns_server_override", null)?.takeIf { it.isNotBlank() }

    /** Saves the id of the last automatically selected provider. */
    fun setLastAutoSelectedId(value: String) {
        // apply() updates the in-memory value at once and writes to disk in the background.
        preferences.edit().putString("key_last_auto_selected_id", value).apply()
    }

    /** Stores the last measured latency in the preferences. */
    fun setLastLatencyMs(value: Long) {
        preferences.edit().putLong("key_last_latency_ms", value).apply()
    }
}
