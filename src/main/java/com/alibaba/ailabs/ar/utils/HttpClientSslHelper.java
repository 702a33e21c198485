/*
 * Opens an HttpsURLConnection for the url and method. Then, depending on two WebUtils switches, it
 * replaces that connection's socket factory and hostname verifier before returning it, still
 * unconnected.
 */
package com.alibaba.ailabs.ar.utils;

import java.io.IOException;
import java.net.URL;
import java.security.GeneralSecurityException;
import java.security.cert.X509Certificate;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSession;
import javax.net.ssl.TrustManager;
import javax.net.ssl.X509TrustManager;

/**
 * Opens the HTTPS connection for a TOP request, skipping the certificate and host checks where
 * WebUtils says to ignore them.
 */
public class HttpClientSslHelper {
    /**
     * Shared trust manager whose check methods return without throwing, so no certificate chain is
     * rejected.
     */
    private static final TrustManager[] TRUST_ALL = new TrustManager[]{new X509TrustManager() {
        @Override
        public void checkClientTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public void checkServerTrusted(X509Certificate[] chain, String authType) {
        }

        @Override
        public X509Certificate[] getAcceptedIssuers() {
            return new X509Certificate[0];
        }
    }};

    public static HttpsURLConnection getHttpsURLConnection(URL url, String method) throws IOException {
        HttpsURLConnection conn = (HttpsURLConnection) url.openConnection();
        // An unknown method name makes setRequestMethod throw ProtocolException, an IOException,
        // which reaches the caller.
        conn.setRequestMethod(method);
        if (WebUtils.isIgnoreSSLCheck()) {
            try {
                // A new TLS context per call, with no key managers and the shared trust manager;
                // its factory applies to this connection only.
                SSLContext context = SSLContext.getInstance("TLS");
                context.init(null, TRUST_ALL, new java.security.SecureRandom());
                conn.setSSLSocketFactory(context.getSocketFactory());
            } catch (GeneralSecurityException e) {
                // Failures of getInstance or init become an IOException, so callers handle one
                // exception type; only the cause's text survives.
                throw new IOException(e.toString());
            }
        }
        if (WebUtils.isIgnoreHostCheck()) {
            conn.setHostnameVerifier(new HostnameVerifier() {
                @Override
                public boolean verify(String hostname, SSLSession session) {
                    return true;
                }
            });
        }
        return conn;
    }
}
