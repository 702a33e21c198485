package com.uc.browser.download.downloader.impl;

import com.uc.browser.download.downloader.impl.util.HttpUtils;

import java.util.HashMap;

public final class FlagHistory {

    private int counter;
    private HashMap<Integer, ConnectionFlags> savedFlags = new HashMap<Integer, ConnectionFlags>();
    ConnectionFlags current = new ConnectionFlags();

    /**
     * push new flags according to retry count.
     * @param code error code.
     * @param retryCount retry count.
     */
    public final void pushFlags(int code, int retryCount, int maxretry) {
        // Reverts the previous push first, so each push starts from the flags that were in effect
        // before it and changes never stack.
        saveState();
        ConnectionFlags nf = current.copyFlags();
        savedFlags.put(++counter, nf);

        // Example with maxretry 9: for client errors after retry 3, useOriginUrl turns off on every
        // third retry.
        if (HttpUtils.isClientErrorStatus(code) && (retryCount > maxretry / 3)) {
            current.useOriginUrl = retryCount % 3 != 0;
        }

        if ((code >= 801) && (code <= 823)) {
            current.useProxy = retryCount % 3 != 1;
        }

        boolean s = false;
        if (code == 606) {
            s = true;
        } else if (HttpUtils.isClientErrorStatus(code)) {
            s = true;
        }
        if (s) {
            current.useRefer = retryCount % 2 != 0;
        }
    }

    private void restore(int id) {
        ConnectionFlags flags = savedFlags.remove(id);
        if (flags != null) {
            current = flags;
        }
    }

    /**
     * Reinstates the flags saved by the latest pushFlags. A second call does nothing.
     */
    public final void saveState() {
        restore(counter);
    }
}
