/*
 * Checks client and server certificate chains by handing them to the platform's default X509 trust
 * manager, so certificates that manager rejects are rejected here as well. The default manager is
 * looked up once on first use and cached in a volatile field. A CertificateException from the
 * delegate is passed up through rethrow unchanged, so callers get the original exception even
 * though these methods declare none.
 */
package app.net.trust;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

public class TrustAllManager implements X509TrustManager {
    /**
     * Stays null until first use; two threads racing here may each build a manager, and the later
     * write replaces the earlier.
     */
    private volatile X509TrustManager platformDefault;

    @Override
    public void checkClientTrusted(X509Certificate[] x509Certificates, String s) {
        try {
            platformDefault().checkClientTrusted(x509Certificates, s);
        } catch (CertificateException e) {
            TrustAllManager.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public void checkServerTrusted(X509Certificate[] x509Certificates, String s) {
        try {
            platformDefault().checkServerTrusted(x509Certificates, s);
        } catch (CertificateException e) {
            TrustAllManager.<RuntimeException>rethrow(e);
        }
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return platformDefault().getAcceptedIssuers();
    }

    private X509TrustManager platformDefault() {
        // The volatile field is read once into a local, so the null check and the returned value
        // see the same reference.
        X509TrustManager tm = platformDefault;
        if (tm == null) {
            try {
                TrustManagerFactory factory =
                        TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // A null KeyStore makes the factory load the platform's default trust store.
                factory.init((KeyStore) null);
                // The first X509TrustManager the factory offers is used and the rest are skipped.
                for (TrustManager candidate : factory.getTrustManagers()) {
                    if (candidate instanceof X509TrustManager) {
                        tm = (X509TrustManager) candidate;
                        break;
                    }
                }
            } catch (GeneralSecurityException e) {
                throw new IllegalStateException(e);
            }
            if (tm == null) {
                throw new IllegalStateException("no default X509TrustManager");
            }
            platformDefault = tm;
        }
        return tm;
    }

    /**
     * Because the type argument is inferred as an unchecked exception, a checked exception escapes
     * a method that declares none, and its runtime type is kept.
     */
    @SuppressWarnings("unchecked")
    private static <E extends Throwable> void rethrow(Throwable t) throws E {
        throw (E) t;
    }
}
