/*
 * Decides what to do with a 3xx response and reports the outcome through a RedirectListener. A
 * relative Location is resolved against the request URL, and a redirect back to the same URL
 * counts as a loop. One handler instance passes on at most MAX_REDIRECT_COUNT redirects, because
 * redirectCount only ever grows.
 */
package com.uc.browser.download.downloader.impl.connection;

import android.text.TextUtils;

import com.uc.browser.download.downloader.DownloadLog;
import com.uc.browser.download.downloader.impl.util.HttpUtils;

import java.net.URI;

/**
 * 重定向协议处理逻辑
 */
public final class RedirectHandler {
    /* 最多重定向次数 */
    public final int MAX_REDIRECT_COUNT = 5;
    /* 当前重定向次数 */
    private int redirectCount = 0;

    /**
     * 处理重定向。注意，这里的位置不是完全跟随Location走，还需要考虑url的path等信息
     */
    public boolean handleRedirect(int responseCode, String url, String location,
                                  RedirectListener listener) {
        // Returns false only for codes outside 300–399, which lets the caller go on to read the
        // body. Every 3xx, including 304, returns true.
        if (responseCode < 300 || responseCode >= 400) {
            return false;
        }

        if (TextUtils.isEmpty(location)) {
            listener.onRedirectUrlError("");
            return true;
        }

        String newUrl = HttpUtils.encodeSpaces(location);
        DownloadLog.info("[RedirectHandler] newUrl:" + newUrl);
        if (!HttpUtils.isValidUrl(newUrl)) {
            try {
                URI oldUri = URI.create(url);
                newUrl = oldUri.resolve(newUrl).toString();
            } catch (Exception e) {
                listener.onRedirectUrlError(newUrl);
                DownloadLog.error("[RedirectHandler] createUrl error:" + e.getMessage());
                return true;
            }
        }

        if (url.equals(newUrl)) {
            listener.onRedirectLoop();
            return true;
        }

        // With a limit of 5, the sixth qualifying 3xx seen by the same handler calls onRedirectMax
        // instead of onRedirect.
        if (redirectCount >= MAX_REDIRECT_COUNT) {
            listener.onRedirectMax();
            return true;
        }
        redirectCount++;

        listener.onRedirect(newUrl);
        DownloadLog.debug("[RedirectHandler] cur redirect count:" + redirectCount);
        return true;
    }

    public interface RedirectListener {
        void onRedirect(String newUrl);

        void onRedirectUrlError(String newUrl);

        void onRedirectLoop();

        void onRedirectMax();
    }
}
