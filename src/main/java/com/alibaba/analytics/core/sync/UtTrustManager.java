/*
 * Supplies an X509 trust manager that hands server-certificate checks to the platform's default
 * trust managers. getTrustManagers builds a one-element array lazily and returns that same array
 * on later calls. On each call, checkServerTrusted builds a TrustManagerFactory with the default
 * key store and passes the chain to each manager it yields.
 */
package com.alibaba.analytics.core.sync;

import com.alibaba.analytics.utils.Logger;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

class UtTrustManager implements X509TrustManager {

    private static TrustManager[] trustManagers = null;

    /**
     * Synchronized so that concurrent first calls create just one instance; all callers share the
     * returned array.
     */
    static synchronized TrustManager[] getTrustManagers() {
        if (null == trustManagers) {
            trustManagers = new TrustManager[1];
            trustManagers[0] = new UtTrustManager();
        }

        return trustManagers;
    }

    @Override
    public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Logger.d("X509TrustManager", "checkClientTrusted");
    }

    @Override
    public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
        Logger.d("X509TrustManager", "checkServerTrusted");
        // A null or empty chain skips the check and ends in the IllegalArgumentException below,
        // not a CertificateException.
        if (chain != null && chain.length > 0) {
            TrustManagerFactory trustManagerFactory;
            try {
                // Passing a null KeyStore to init selects the platform's default trusted roots;
                // lookup failures are rethrown as CertificateException.
                trustManagerFactory = TrustManagerFactory.getInstance("X509");
                trustManagerFactory.init((KeyStore) null);
            } catch (NoSuchAlgorithmException e) {
                throw new CertificateException(e);
            } catch (KeyStoreException e) {
                throw new CertificateException(e);
            }

            if (trustManagerFactory != null && trustManagerFactory.getTrustManagers() != null) {
                // Any manager that rejects the chain throws CertificateException, which propagates
                // and ends the check.
                for (TrustManager trustManager : trustManagerFactory.getTrustManagers()) {
                    ((X509TrustManager) trustManager).checkServerTrusted(chain, authType);
                }
            }

            return;
        }
        throw new IllegalArgumentException("checkServerTrusted: X509Certificate array is null");
    }

    @Override
    public X509Certificate[] getAcceptedIssuers() {
        return new X509Certificate[0];
    }
}
