package app.core;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Builds the trust manager used for non-fizz SSL sockets when certificate pinning is on: the
 * platform's check, plus the rule that the chain must end at one of the certificate authorities
 * pinned at setup (the system's own, not ones a user added).
 */
public final class PinningTrustManagerFactory {

    /** Throws IllegalStateException when the platform offers no X509 trust manager. */
    public static TrustManager create() throws PinningSetupException {
        final X509TrustManager platform;
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            factory.init((KeyStore) null);
            platform = findX509(factory.getTrustManagers());
        } catch (NoSuchAlgorithmException | KeyStoreException e) {
            throw new PinningSetupException("platform trust manager unavailable", e);
        }
        final List<X509Certificate> pinned = loadPinnedAuthorities(platform);
        if (pinned.isEmpty()) {
            throw new PinningSetupException("no certificate authority to pin", null);
        }
        return new X509TrustManager() {
            @Override
            public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                platform.checkClientTrusted(chain, authType);
            }

            @Override
            public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
                platform.checkServerTrusted(chain, authType);
                for (X509Certificate cert : chain) {
                    for (X509Certificate authority : pinned) {
                        if (cert.equals(authority) || issuedBy(cert, authority)) {
                            return;
                        }
                    }
                }
                throw new CertificateException("Certificate chain does not end at a pinned authority");
            }

            @Override
            public X509Certificate[] getAcceptedIssuers() {
                return pinned.toArray(new X509Certificate[0]);
            }
        };
    }

    private static X509TrustManager findX509(TrustManager[] managers) {
        for (TrustManager manager : managers) {
            if (manager instanceof X509TrustManager) {
                return (X509TrustManager) manager;
            }
        }
        throw new IllegalStateException("No X509TrustManager on this platform");
    }

    /**
     * The system certificate authorities ("system:" entries of AndroidCAStore). Where that store
     * does not exist, the platform trust manager's issuers are taken as they are at setup.
     */
    private static List<X509Certificate> loadPinnedAuthorities(X509TrustManager platform) throws PinningSetupException {
        List<X509Certificate> result = new ArrayList<>();
        KeyStore store;
        try {
            store = KeyStore.getInstance("AndroidCAStore");
        } catch (KeyStoreException e) {
            store = null;
        }
        if (store == null) {
            for (X509Certificate issuer : platform.getAcceptedIssuers()) {
                result.add(issuer);
            }
            return result;
        }
        try {
            store.load(null, null);
            Enumeration<String> aliases = store.aliases();
            while (aliases.hasMoreElements()) {
                String alias = aliases.nextElement();
                if (alias.startsWith("system:")) {
                    Certificate cert = store.getCertificate(alias);
                    if (cert instanceof X509Certificate) {
                        result.add((X509Certificate) cert);
                    }
                }
            }
        } catch (Exception e) {
            throw new PinningSetupException("system certificate store unreadable", e);
        }
        return result;
    }

    private static boolean issuedBy(X509Certificate cert, X509Certificate authority) {
        if (!cert.getIssuerX500Principal().equals(authority.getSubjectX500Principal())) {
            return false;
        }
        try {
            cert.verify(authority.getPublicKey());
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
