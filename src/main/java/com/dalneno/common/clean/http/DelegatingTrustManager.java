/*
 * Wraps the platform's default X509 trust manager and hands every client check, server check and
 * issuer query straight to it. The constructor initialises a TrustManagerFactory of the default
 * algorithm with a null KeyStore, which selects the system trust store, and keeps the X509 manager
 * it finds. Construction fails with GeneralSecurityException when the factory offers none, so no
 * instance exists without a delegate.
 */
package com.dalneno.common.clean.http;

import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

/**
 * Checks certificates against the platform's default trust store.
 */
final class DelegatingTrustManager implements X509TrustManager {
    private final X509TrustManager delegate;

    DelegatingTrustManager() throws GeneralSecurityException {
        TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        factory.init((KeyStore) null);
        X509TrustManager found = null;
        // Only the first X509TrustManager is used; any later ones the factory returns are ignored.
        for (TrustManager manager : factory.getTrustManagers()) {
            if (manager instanceof X509TrustManager) {
                found = (X509TrustManager) manager;
                break;
            }
        }
        if (found == null) {
            throw new GeneralSecurityException("No default X509TrustManager");
        }
        delegate = found;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkClientTrusted(chain, authType);
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        delegate.checkServerTrusted(chain, authType);
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return delegate.getAcceptedIssuers();
    }
}
