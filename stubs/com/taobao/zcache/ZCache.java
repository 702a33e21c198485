/* Stand-in for ZCache, the offline page-package cache (outside code). This host has no package
 * server, so a prefetch keeps the asked urls only and pages load from the network. */
package com.taobao.zcache;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

public class ZCache {
    private static final Set<String> sPrefetched = new CopyOnWriteArraySet<>();

    public static void prefetch(List<String> urls) {
        if (urls != null) {
            sPrefetched.addAll(urls);
        }
    }
}
