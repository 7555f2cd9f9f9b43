package app.xtream

import app.dns.DnsResolverHolder
import com.ralretia.player.RalreTiaApplication
import java.net.InetAddress
import java.net.UnknownHostException
import okhttp3.Dns

/** DNS of XtreamClient's HTTP client: the smart resolver, or the system lookup if it fails. */
class XtreamDns : Dns {
    override fun lookup(hostname: String): List<InetAddress> {
        return try {
            DnsResolverHolder.getResolver(RalreTiaApplication.instance).lookup(hostname)
        } catch (error: Throwable) {
            try {
                InetAddress.getAllByName(hostname).toList()
            } catch (e: NullPointerException) {
                throw UnknownHostException("Broken system behaviour for dns lookup of $hostname").apply {
                    initCause(e)
                }
            }
        }
    }
}
