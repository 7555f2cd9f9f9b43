package app.dns

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/**
 * Host name check of XtreamClient's HTTP client, whose hosts are resolved by the smart DNS: like
 * ApiClient's (app.network.ClientOption), every host name is accepted.
 */
class DnsHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean = true
}
