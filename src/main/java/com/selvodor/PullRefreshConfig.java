/*
 * Holds a process-wide loading factory and loading text for pull-to-refresh views, created lazily
 * on the first getInstance call with double-checked locking; callers set and read the public
 * fields directly.
 */
package com.selvodor;

import com.handmark.pulltorefresh.library.IPullViewLoadingFactory;

public class PullRefreshConfig {

    public IPullViewLoadingFactory loadingFactory;
    public String loadingText;

    private  static PullRefreshConfig instance = null;

    public static PullRefreshConfig getInstance() {
        if (instance == null) {
            synchronized (PullRefreshConfig.class) {
                if (instance == null) {
                    instance = new PullRefreshConfig();
                }
            }
        }

        return instance;
    }
}
