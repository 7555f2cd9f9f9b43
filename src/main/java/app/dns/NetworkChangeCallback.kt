/*
 * Clears the resolver's cache when a network is lost or appears. On a new network, it also
 * requests a benchmark if one is due.
 */
package app.dns

import android.net.ConnectivityManager
import android.net.Network

class NetworkChangeCallback(
    private val manager: SmartDnsResolver
) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        manager.resolveCache.clear()
        SmartDnsResolver.benchmarkIfDue(manager)
    }

    override fun onLost(network: Network) {
        manager.resolveCache.clear()
    }
}
