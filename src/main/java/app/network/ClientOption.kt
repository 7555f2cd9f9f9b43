package app.network

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.SSLSession

/**
 * Host name check of ApiClient's HTTP client (kind 1): every host name is accepted.
 */
class ClientOption(private val kind: Int) : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean = true
}
