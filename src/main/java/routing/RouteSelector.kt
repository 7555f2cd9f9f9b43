/*
 * Picks the proxies that a connection to one okhttp3 Address may try, and reports whether any
 * route is left.
 */
package routing

import okhttp3.Address
import okhttp3.Call
import okhttp3.EventListener
import okhttp3.Route
import okhttp3.internal.connection.RouteDatabase
import java.net.Proxy

class RouteSelector(
    val address: Address,
    val routeDatabase: RouteDatabase,
    val call: Call,
    val eventListener: EventListener
) {

    // State for Proxies
    var proxies: List<Proxy> = emptyList()
    var nextProxyIndex = 0

    // State for Addresses
    var selectedRoutes: List<Proxy> = emptyList()

    val postponedRoutes = ArrayList<Route>()

    init {
        // Resolve Proxies immediately
        val uri = address.url.toUri()

        // Check for null host
        val proxy = address.proxy
        // The address's own proxy wins. A URI with no host gets NO_PROXY, and a null or empty
        // selector result also falls back to NO_PROXY, so the list is never empty.
        proxies = if (proxy != null) {
            listOf(proxy)
        } else if (uri.host == null) {
            listOf(Proxy.NO_PROXY)
        } else {
            val result = address.proxySelector.select(uri)?.toList()

            if (result.isNullOrEmpty()) {
                listOf(Proxy.NO_PROXY)
            } else {
                result
            }
        }
        nextProxyIndex = 0
    }

    /**
     * True while unused proxies remain or routes were postponed; with two proxies, index 2 and no
     * postponed routes, it returns false.
     */
    fun hasNextRoute(): Boolean = proxies.size > nextProxyIndex || postponedRoutes.isNotEmpty()
}
