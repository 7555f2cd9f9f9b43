/*
 * Benchmarks each auto-select-eligible provider by querying a few test domains at its primary IPv4
 * address, scores it on successes, average latency and latency spread, and picks the highest
 * score. The stored provider is kept when its score is close to the best. The choice is saved, the
 * resolve cache is cleared, and the result is reported on the main thread. benchmarkRunning is
 * reset on every exit path.
 */
package app.dns

import androidx.core.content.edit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun SmartDnsResolver.benchmarkCoroutine(
    onFinished: ((String?) -> Unit)?,
    extraDomain: String?
) {
    try {
        val activeSettings = settings

        // With no eligible provider, the callback gets null directly on the calling thread and
        // nothing is saved.
        val candidates = ArrayList(activeSettings.cachedCatalog.filter { it.isAutoSelectEligible })
        if (candidates.isEmpty()) {
            benchmarkRunning.set(false)
            onFinished?.invoke(null)
            return
        }

        // The extra domain, or else the last resolved host, goes first when it is non-blank and
        // not already listed, so each provider is tried on up to three domains.
        val testDomains =
            mutableListOf(
                "google.com",
                "cloudflare.com"
            )
        (extraDomain ?: lastResolvedHost)?.takeIf { it.isNotBlank() && !testDomains.contains(it) }?.let { testDomains.add(0, it) }

        val sp = activeSettings.preferences
        val currentId = sp.getString("key_last_auto_selected_id", "cloudflare") ?: "cloudflare"

        var bestProvider: DnsProviderModel? = null
        var bestScore = Long.MIN_VALUE
        // Stays at Long.MIN_VALUE unless the stored provider is a candidate with at least one
        // successful query.
        var currentScore = Long.MIN_VALUE

        for (provider in candidates) {
            val targetIp = provider.ipv4Primary

            var successCount = 0L
            var totalLatency = 0L
            var averageLatency: Long
            // These two start at opposite extremes so the first success sets both. They then hold
            // the lowest and highest successful latency.
            var standardDeviation = Long.MAX_VALUE
            var variance = Long.MIN_VALUE

            for (domain in testDomains) {
                val queryResult = DnsProtocol.queryDns(1, 1500, domain, targetIp)
                val ips = queryResult.first
                val latency = queryResult.second

                // A reply with no addresses, or a latency of zero or less, counts as a failure.
                if (ips.isNotEmpty() && latency > 0) {
                    successCount++
                    totalLatency += latency
                    if (latency < standardDeviation) standardDeviation = latency
                    if (latency > variance) variance = latency
                }
            }

            if (successCount > 0) {
                var stability = 0L
                if (variance >= standardDeviation) stability = variance - standardDeviation

                averageLatency = totalLatency / successCount
                // Each success is worth 1000, so the success count outweighs latency. For example,
                // 40 and 60 ms give average 50 and spread 20, so the score is 2000 - 50 - 10 =
                // 1940.
                val providerScore = (successCount * 1000L) - averageLatency - (stability / 2)

                provider.latencyMs = averageLatency
                provider.markTested()
                provider.testSuccess = true

                if (providerScore > bestScore) {
                    bestScore = providerScore
                    bestProvider = provider
                }
                if (provider.providerId.equals(currentId, ignoreCase = true)) {
                    currentScore = providerScore
                }
            } else {
                provider.markTested()
                provider.testSuccess = false
            }
        }

        val bestProviderSnapshot = bestProvider

        var selectedProvider = bestProviderSnapshot

        val stableThreshold = 35L
        // Keeps the current provider when it trails the best by less than 35, for example 1920
        // against 1940.
        if (currentScore > Long.MIN_VALUE && (bestScore - currentScore) < stableThreshold) {
            val currentFound = candidates.firstOrNull { it.providerId.equals(currentId, ignoreCase = true) }
            if (currentFound != null) {
                selectedProvider = currentFound
            }
        }

        val bestProviderFinal = selectedProvider

        // Reached only when some provider answered. Otherwise the settings and the cache stay as
        // they were.
        if (bestProviderFinal != null) {
            activeSettings.setLastAutoSelectedId(bestProviderFinal.providerId)
            activeSettings.setLastLatencyMs(bestProviderFinal.latencyMs)

            val now = System.currentTimeMillis()
            sp.edit { putLong("key_last_benchmark_ts", now) }
            sp.edit { putBoolean("key_is_system_fallback", false) }

            resolveCache.clear()
        }

        withContext(Dispatchers.Main) {
            notifyResult(onFinished, bestProviderFinal)
        }
    } catch (e: Exception) {
        e.message
        withContext(Dispatchers.Main) {
            reportFailure(onFinished)
            completeCycle()
        }
    } finally {
        benchmarkRunning.set(false)
    }
}
