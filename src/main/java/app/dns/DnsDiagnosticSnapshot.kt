package app.dns

/** Snapshot of the current DNS configuration and the result of the last test. */
data class DnsDiagnosticSnapshot(
    val selectedModeId: String,
    val activeProviderName: String,
    val activePrimaryIp: String,
    val ipMode: DnsMode,
    val ipv4Available: Boolean,
    val ipv6Available: Boolean,
    val lastLatencyMs: Long,
    val isUsingSystemFallback: Boolean,
    val lastTestTimestamp: Long,
    val statusText: String,
)
