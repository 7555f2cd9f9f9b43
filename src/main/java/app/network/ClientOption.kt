package app.network

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * Host name check of ApiClient's HTTP client (kind 1): host names are checked by the platform's default verifier.
 */
class ClientOption(private val kind: Int) : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean =
        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
}
