/*
 * X509 trust manager that delegates to the platform's default trust manager. That delegate comes
 * from a TrustManagerFactory using the default algorithm and the system key store. Client checks,
 * server checks and getAcceptedIssuers all pass through to it unchanged once a chain is present.
 */
package app.xtream;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * SSL Trust Manager that checks certificates against the platform's default trust store.
 */
public final class PlatformTrustManager implements X509TrustManager {

    /**
     * Built during field initialisation, so each instance creates its own delegate, and
     * construction fails if none can be found.
     */
    private final X509TrustManager platformTrustManager = createPlatformTrustManager();

    private static X509TrustManager createPlatformTrustManager() {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null KeyStore makes the factory load the platform's default trust anchors.
            factory.init((KeyStore) null);
            // The first X509TrustManager in the returned array is used; managers of other types
            // are skipped.
            for (TrustManager manager : factory.getTrustManagers()) {
                if (manager instanceof X509TrustManager) {
                    return (X509TrustManager) manager;
                }
            }
        } catch (GeneralSecurityException e) {
            // Algorithm lookup or init failures surface as IllegalStateException, so the delegate
            // is never left null.
            throw new IllegalStateException("Default trust manager unavailable", e);
        }
        // Reached only when the factory returns no X509TrustManager at all.
        throw new IllegalStateException("Default trust manager unavailable");
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Nothing to verify without certificates.
        if (chain == null || chain.length == 0) {
            return;
        }
        platformTrustManager.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        // Nothing to verify without certificates.
        if (chain == null || chain.length == 0) {
            return;
        }
        platformTrustManager.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformTrustManager.getAcceptedIssuers();
    }
}
