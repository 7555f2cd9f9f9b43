package app.dns

import android.content.Context
import android.net.ConnectivityManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import okhttp3.OkHttpClient

/** The app's single SmartDnsResolver, the HTTP client built on it and the scope of DNS work. */
object DnsResolverHolder {
    /** Background DNS work (catalogue fetch, benchmarks); one failure does not cancel the rest. */
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)

    @Volatile
    private var resolver: SmartDnsResolver? = null

    @Volatile
    private var client: OkHttpClient? = null

    /**
     * Creates the resolver on first use and registers its NetworkChangeCallback, so a network
     * change clears cached answers and benchmarks when due.
     */
    fun getResolver(context: Context): SmartDnsResolver =
        resolver ?: synchronized(this) {
            resolver ?: SmartDnsResolver(context.applicationContext).also { created ->
                resolver = created
                val manager = context.applicationContext.getSystemService(ConnectivityManager::class.java)
                manager?.registerDefaultNetworkCallback(NetworkChangeCallback(created))
            }
        }

    /** HTTP client resolving through the smart DNS (Coil's image loader uses it). */
    fun getClient(context: Context): OkHttpClient =
        client ?: synchronized(this) {
            client ?: OkHttpClient.Builder().dns(getResolver(context)).build().also { client = it }
        }
}
