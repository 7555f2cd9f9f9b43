package app.xtream

import java.security.SecureRandom
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.X509TrustManager

/** TLS setup of XtreamClient's HTTP client: the socket factory trusts what trustManager trusts. */
object SslConfig {
    val trustManager: X509TrustManager = PlatformTrustManager()

    val sslSocketFactory: SSLSocketFactory =
        SSLContext.getInstance("TLS").apply {
            init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        }.socketFactory
}
