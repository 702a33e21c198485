/*
 * Keeps one shared index from a native library name to the patch group that serves it. A group is
 * filed under every library name in its patch map, and each name keeps the group with the higher
 * patch version. All reads and writes lock on the map.
 */
package com.taobao.android.sopatch.core;

import android.text.TextUtils;

import com.taobao.android.sopatch.model.SoPatchGroup;

import java.util.HashMap;
import java.util.Map;

public class SoPatchGroupPool {
    private final Map<String, SoPatchGroup> map = new HashMap<>();

    private SoPatchGroupPool() {

    }

    /**
     * Lazy holder: INSTANCE is built on the first call to instance(), and class initialisation
     * ensures it is built once.
     */
    static class Holder {
        private static final SoPatchGroupPool INSTANCE = new SoPatchGroupPool();

        private Holder() {}
    }

    public static SoPatchGroupPool instance() {
        return SoPatchGroupPool.Holder.INSTANCE;
    }

    public void putPatchGroup(SoPatchGroup group) {
        if (group != null) {
            synchronized (map) {
                for (String soName : group.getSoPatches().keySet()) {
                    SoPatchGroup old = map.get(soName);
                    if (old != null) {
                        // keep the group with the newest patch version for each so
                        if (group.patchVersion() >= old.patchVersion()) {
                            // Equal versions also replace: if the stored group is version 3, a new
                            // version-3 group wins and a version-2 group is ignored.
                            map.put(soName, group);
                        }
                    } else {
                        map.put(soName, group);
                    }
                }
            }
        }
    }

    public SoPatchGroup getPatchGroup(String soName) {
        if (TextUtils.isEmpty(soName)) {
            return null;
        }

        SoPatchGroup group = null;
        synchronized (map) {
            group = map.get(soName);
        }

        return group;
    }

    public void clearAllPatchGroup() {
        synchronized (map) {
            map.clear();
        }
    }

}
