package app.dns

import android.content.Context
import androidx.core.content.edit
import okhttp3.Request

/**
 * Start-up refresh of the provider catalogue. The code names no download address: the catalogue
 * is fetched from the URL in key_catalog_url of the DNS preferences when one is set, and stored
 * where DnsProviderRepository reads it (key_cached_catalog_json); otherwise the cached or built-in
 * catalogue stays. The catalogue is then benchmarked.
 */
object ProviderListFetcher {
    /** onFinished receives the provider the benchmark chose, or null. */
    suspend fun fetchAndStore(
        context: Context,
        onFinished: ((String?) -> Unit)?,
        resolver: SmartDnsResolver,
    ) {
        val prefs = resolver.settings.preferences
        val url = prefs.getString("key_catalog_url", null)
        if (!url.isNullOrBlank()) {
            try {
                val request = Request.Builder().url(url).build()
                DnsResolverHolder.getClient(context).newCall(request).execute().use { response ->
                    val body = response.body?.string()
                    if (response.isSuccessful && body != null) {
                        // Only a non-empty list of providers replaces the cached catalogue.
                        val parsed: List<DnsProviderModel>? = resolver.settings.gson.fromJson(body, CatalogTypeToken().type)
                        if (!parsed.isNullOrEmpty()) {
                            prefs.edit { putString("key_cached_catalog_json", body) }
                        }
                    }
                }
            } catch (_: Exception) {
            }
        }
        if (resolver.benchmarkRunning.compareAndSet(false, true)) {
            resolver.benchmarkCoroutine(onFinished, resolver.serverHost)
        }
    }
}
