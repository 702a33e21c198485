/*
 * Wraps a platform SSLSocketFactory and passes every socket it creates through enableTLSOnSocket,
 * which on API 17 to 20 limits the enabled protocols to TLSv1.1 and TLSv1.2. The constructor
 * builds the inner factory from a TLS SSLContext, falls back to SSL, and initialises it with the
 * default key and trust managers. mIsValidFactory becomes true only when that succeeds. While it
 * is false, innerFactory is null and the factory must not be used.
 */
package com.uc.browser.download.downloader.impl.connection;

import android.os.Build;

import com.uc.browser.download.downloader.DownloadLog;

import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.security.KeyManagementException;
import java.security.NoSuchAlgorithmException;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

/**
 * 功能：在 API 17 - 20 上为 SSLSocket 启用 TLSv1.1 和 TLSv1.2。
 */
public final class TlsSocketFactory extends SSLSocketFactory {
    /**
     * Null unless the constructor finished. Every override delegates to it.
     */
    private SSLSocketFactory innerFactory;
    boolean mIsValidFactory;

    public TlsSocketFactory() {
        SSLContext sslContext = null;
        try {
            sslContext = SSLContext.getInstance("TLS");
        } catch (NoSuchAlgorithmException e1) {
            DownloadLog.warn("SSLContext get TLS failed, try SSL:" + e1);
            e1.printStackTrace();
        }

        // Used only when no TLS context is available.
        if (sslContext == null) {
            try {
                sslContext = SSLContext.getInstance("SSL");
            } catch (NoSuchAlgorithmException e3) {
                DownloadLog.warn("SSLContext get SSL failed");
                e3.printStackTrace();
            }
        }

        // Neither protocol is available, so the object is left with mIsValidFactory false.
        if (sslContext == null) {
            return;
        }

        try {
            // 使用系统默认的证书校验
            sslContext.init(null, null, null);
        } catch (KeyManagementException e2) {
            e2.printStackTrace();
            DownloadLog.debug("SSLContext init failed");
            return;
        }
        innerFactory = sslContext.getSocketFactory();
        mIsValidFactory = true;
    }

    @Override
    public final Socket createSocket(InetAddress address, int port, InetAddress localAddress, int localPort) throws IOException {
        return enableTLSOnSocket(innerFactory.createSocket(address, port, localAddress, localPort));
    }

    private static Socket enableTLSOnSocket(Socket socket) {
        // SDK_INT greater than 16 and less than 21 means levels 17 to 20. On any other level the
        // socket is returned untouched.
        if (Build.VERSION.SDK_INT > 16 && Build.VERSION.SDK_INT < 21) {
            // setEnabledProtocols replaces the whole enabled list, so older protocols such as
            // TLSv1 are off on these sockets. If the platform rejects a name, the
            // IllegalArgumentException is logged and the socket is returned as it is.
            if (socket != null && (socket instanceof SSLSocket)) {
                // API 17 - 20 默认未启用 TLSv1.1/TLSv1.2，需要手动开启
                try {
                    ((SSLSocket) socket).setEnabledProtocols(new String[]{"TLSv1.1", "TLSv1.2"});
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    DownloadLog.error("EnableTLSV12SocketFactory set v1.2 protocol failed");
                }
            }
        }
        return socket;
    }

    @Override
    public final String[] getDefaultCipherSuites() {
        // Cipher suite queries are forwarded unchanged. Only the protocol list is adjusted.
        return innerFactory.getDefaultCipherSuites();
    }

    @Override
    public final String[] getSupportedCipherSuites() {
        return innerFactory.getSupportedCipherSuites();
    }

    @Override
    public final Socket createSocket(Socket s, String host, int port, boolean autoClose) throws IOException {
        // Layers SSL over the already-connected socket s. With autoClose set, closing the SSL
        // socket also closes s.
        return enableTLSOnSocket(innerFactory.createSocket(s, host, port, autoClose));
    }

    @Override
    public final Socket createSocket(String host, int port) throws IOException {
        return enableTLSOnSocket(innerFactory.createSocket(host, port));
    }

    @Override
    public final Socket createSocket(String host, int port, InetAddress localHost, int localPort) throws IOException {
        return enableTLSOnSocket(innerFactory.createSocket(host, port, localHost, localPort));
    }

    @Override
    public final Socket createSocket(InetAddress host, int port) throws IOException {
        return enableTLSOnSocket(innerFactory.createSocket(host, port));
    }
}
