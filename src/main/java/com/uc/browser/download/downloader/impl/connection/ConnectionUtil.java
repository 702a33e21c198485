/*
 * Maps an IOException from a connection to an integer error code and logs the pair. A
 * SocketException is classified first by its exact message, ignoring case, and then by subclass.
 * Any exception that is not a socket timeout, socket or unknown-host error gets 801.
 */
package com.uc.browser.download.downloader.impl.connection;

import com.uc.browser.download.downloader.DownloadLog;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

/**
 * 功能：连接辅助。
 */
public final class ConnectionUtil {
    public static int determineErrorCode(IOException ioe) {
        int errCode;
        if (ioe instanceof SocketTimeoutException) {
            errCode = 815;
        } else if (ioe instanceof SocketException) {
            String msg = (ioe.getMessage());
            // A null message matches neither string, because equalsIgnoreCase(null) is false, so
            // it falls through to the subclass checks.
            if ("Permission denied".equalsIgnoreCase(msg)) {
                errCode = 822;
            } else if ("Connection reset".equalsIgnoreCase(msg)) {
                errCode = 820;
            } else if (ioe instanceof NoRouteToHostException) {
                errCode = 805;
            } else if (ioe instanceof ConnectException) {
                errCode = 811;
            } else {
                errCode = 807;
            }
        } else if (ioe instanceof UnknownHostException) {
            errCode = 804;
        } else {
            errCode = 801;
        }

        DownloadLog.debug("[ConnectionUtil][determineErrorCode] ioe:" + ioe + " code:" + errCode);
        return errCode;
    }
}
