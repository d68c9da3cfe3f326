/*
 * Builds TLS settings that trust the supplied X.509 certificates and nothing else. The
 * certificates are read into a fresh in-memory key store, a trust manager is made from that store,
 * and a TLS SSLContext is started with that trust manager. The socket factory and the same trust
 * manager are returned together in SslParams. Any failure along the way becomes an
 * IllegalStateException.
 */
package com.ralbetec.jalnoren.core.util;

import java.io.IOException;
import java.io.InputStream;
import java.security.KeyStore;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * TLS settings that trust the given certificates (and only those).
 */
public class HttpsUtils {

    /**
     * Keeps the socket factory and the trust manager behind it side by side, because the factory
     * does not expose that manager.
     */
    public static class SslParams {
        public SSLSocketFactory sslSocketFactory;
        public X509TrustManager trustManager;
    }

    /** A socket factory and trust manager for the X.509 certificates read from the streams. */
    public static SslParams getSslSocketFactory(InputStream... certificates) {
        try {
            CertificateFactory factory = CertificateFactory.getInstance("X.509");
            KeyStore keyStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with null creates an empty key store, so only the certificates added below
            // are trusted; with no streams, nothing is trusted.
            keyStore.load(null);
            int index = 0;
            for (InputStream in : certificates) {
                try {
                    Certificate cert = factory.generateCertificate(in);
                    // Aliases run cert0, cert1 and so on in argument order, so each certificate
                    // gets its own entry.
                    keyStore.setCertificateEntry("cert" + (index++), cert);
                } finally {
                    try {
                        // Each stream is closed here even when parsing fails, so callers hand over
                        // ownership of the streams.
                        in.close();
                    } catch (IOException ignored) {
                    }
                }
            }
            TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(keyStore);
            X509TrustManager trustManager = null;
            for (TrustManager tm : tmf.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    trustManager = (X509TrustManager) tm;
                    break;
                }
            }
            if (trustManager == null) {
                throw new IllegalStateException("no X509TrustManager");
            }
            SSLContext context = SSLContext.getInstance("TLS");
            context.init(null, new TrustManager[]{trustManager}, null);
            SslParams params = new SslParams();
            params.sslSocketFactory = context.getSocketFactory();
            params.trustManager = trustManager;
            return params;
        } catch (Exception e) {
            throw new IllegalStateException("cannot build TLS settings", e);
        }
    }
}
