package app.dns

import javax.net.ssl.HostnameVerifier
import javax.net.ssl.HttpsURLConnection
import javax.net.ssl.SSLSession

/**
 * Host name check of XtreamClient's HTTP client, whose hosts are resolved by the smart DNS: the
 * host name must match the server certificate, as checked by the platform's default verifier.
 */
class DnsHostnameVerifier : HostnameVerifier {
    override fun verify(hostname: String?, session: SSLSession?): Boolean =
        HttpsURLConnection.getDefaultHostnameVerifier().verify(hostname, session)
}
