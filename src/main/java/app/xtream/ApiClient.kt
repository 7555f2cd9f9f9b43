/*
 * Holds the one shared HTTP setup for the Xtream API. The base URL is unmasked once, when the
 * object first loads. A single OkHttpClient is then built with the platform's default TLS trust,
 * fixed timeouts and a user-agent interceptor. Every Retrofit instance made by createRetrofit
 * reuses that client and the lenient Gson, and api is the instance built from the unmasked URL.
 */
package app.xtream

import app.config.EncodedEndpoint
import app.network.ClientOption
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import com.ralretia.player.data.api.RalreTiaApi
import java.nio.charset.StandardCharsets
import java.security.KeyStore
import java.security.SecureRandom
import java.util.Arrays
import java.util.concurrent.TimeUnit
import javax.net.ssl.SSLContext
import javax.net.ssl.SSLSocketFactory
import javax.net.ssl.TrustManager
import javax.net.ssl.TrustManagerFactory
import javax.net.ssl.X509TrustManager
import okhttp3.Dns
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

object ApiClient {
    // The base URL is stored masked and only decoded here; the buffer is wiped afterwards.
    var baseUrl: String = run {
        val encoded = EncodedEndpoint.bytes
        val decoded = ByteArray(31)
        for (i in 0 until 31) {
            // Each output byte takes the stored byte, subtracts an offset that grows with its
            // position, keeps the low 8 bits and XORs the result with a key byte picked by
            // position modulo 12.
            decoded[i] = ((EncodedEndpoint.key[(i + 7) % 12].toInt() xor
                    (((encoded[i].toInt() and 0xff) - (i * 13 + 37)) and 0xff)) and 0xff).toByte()
        }
        val text = String(decoded, StandardCharsets.UTF_8)
        Arrays.fill(decoded, 0.toByte())
        text
    }

    val gson: Gson = GsonBuilder().setLenient().create()
    /**
     * Initialising with a null KeyStore makes the factory use the platform's default trusted CAs.
     * If no X509TrustManager is returned, first() throws, and that error is wrapped here.
     */
    val trustManager: X509TrustManager = try {
        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm()).run {
            init(null as KeyStore?)
            trustManagers.filterIsInstance<X509TrustManager>().first()
        }
    } catch (e: Exception) {
        throw RuntimeException("Failed to initialize trust manager", e)
    }
    val sslSocketFactory: SSLSocketFactory = try {
        SSLContext.getInstance("TLS").apply {
            init(null, arrayOf<TrustManager>(trustManager), SecureRandom())
        }.socketFactory
    } catch (e: Exception) {
        throw RuntimeException("Failed to initialize SSL socket factory", e)
    }

    /**
     * The read timeout is longer than the connect and write timeouts. Redirects are followed,
     * including switches between HTTP and HTTPS.
     */
    val httpClient: OkHttpClient = OkHttpClient.Builder().apply {
        connectTimeout(25L, TimeUnit.SECONDS)
        readTimeout(35L, TimeUnit.SECONDS)
        writeTimeout(25L, TimeUnit.SECONDS)
        followRedirects(true)
        followSslRedirects(true)
        sslSocketFactory(sslSocketFactory, trustManager)
        hostnameVerifier(ClientOption(1))
        dns(Dns.SYSTEM)
        addInterceptor(UserAgentInterceptor())
    }.build()

    /**
     * api is built once from the initial baseUrl. Assigning baseUrl later does not rebuild it; api
     * must be replaced with createRetrofit(newUrl).create(...).
     */
    var api: RalreTiaApi = createRetrofit(baseUrl).create(RalreTiaApi::class.java)

    fun createRetrofit(baseUrl: String): Retrofit {
        val safeBaseUrl = if (!baseUrl.endsWith("/")) "$baseUrl/" else baseUrl
        return Retrofit.Builder()
            .baseUrl(safeBaseUrl)
            .client(httpClient)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .build()
    }
}
