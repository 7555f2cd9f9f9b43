package app.dns

import com.google.gson.annotations.SerializedName

/**
 * Provider entry as read from the catalog JSON. latencyMs, isTested and testSuccess are mutable
 * because the benchmark writes its results back into these objects.
 */
data class DnsProviderModel(
    @SerializedName("id") val id: Int,
    @SerializedName("provider_id") val providerId: String,
    @SerializedName("display_name") val displayName: String,
    @SerializedName("description") val description: String?,
    @SerializedName("provider_type") val providerType: String,
    @SerializedName("ipv4_primary") val ipv4Primary: String?,
    @SerializedName("ipv4_secondary") val ipv4Secondary: String?,
    @SerializedName("ipv6_primary") val ipv6Primary: String?,
    @SerializedName("ipv6_secondary") val ipv6Secondary: String?,
    @SerializedName("supported_protocols") val supportedProtocols: String? = "UDP,TCP",
    @SerializedName("auto_select_eligible") val autoSelectEligible: Int? = 1,
    @SerializedName("display_order") val displayOrder: Int,
    @SerializedName("notes") val notes: String?,
    @SerializedName("latency_ms") var latencyMs: Long = 0,
    @SerializedName("is_tested") var isTested: Boolean = false,
    @SerializedName("test_success") var testSuccess: Boolean = false
) {
    /**
     * Only the exact value 1 counts as eligible; any other number excludes the provider from
     * benchmarking.
     * An entry without the field counts as 1 (Gson skips the default and leaves null).
     */
    val isAutoSelectEligible: Boolean
        get() = (autoSelectEligible ?: 1) == 1

    /**
     * Sets only isTested; callers set testSuccess separately.
     */
    fun markTested() {
        isTested = true
    }
}
