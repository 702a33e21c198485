/* Stand-in for the UT user-track SDK's tracker (outside code): keeps global and page properties and logs each hit; no network. */
package com.ut.mini;

import android.util.Log;
import android.view.View;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps tracker state in memory, and most methods synchronize on the tracker. pageAppear names a
 * page and hands it the properties queued by updateNextPageProperties. pageDisAppear removes the
 * page's entries and sends one event-2001 hit, unless skipPage marked the page. send lays the hit
 * over the global properties and only logs the result. The page maps are weak, so an otherwise
 * unreferenced page drops out.
 */
public class UTTracker {
    private static final String TAG = "UTTracker";

    private final Map<String, String> mGlobalProperties = new HashMap<>();
    private final Map<Object, Map<String, String>> mPageProperties = new WeakHashMap<>();
    private final Map<Object, String> mPageNames = new WeakHashMap<>();
    private final Map<Object, Boolean> mSkippedPages = new WeakHashMap<>();
    private Map<String, String> mNextPageProperties;
    private boolean mLogEnable;

    void setLogEnable(boolean enable) {
        mLogEnable = enable;
    }

    public synchronized void send(Map<String, String> hit) {
        if (hit == null) {
            return;
        }
        Map<String, String> log = new HashMap<>(mGlobalProperties);
        log.putAll(hit);
        if (mLogEnable) {
            Log.d(TAG, "send " + log);
        }
    }

    public synchronized void setGlobalProperty(String key, String value) {
        if (key != null) {
            mGlobalProperties.put(key, value);
        }
    }

    public synchronized String getGlobalProperty(String key) {
        return mGlobalProperties.get(key);
    }

    public void pageAppear(Object page) {
        pageAppear(page, null);
    }

    public synchronized void pageAppear(Object page, String pageName) {
        if (page == null) {
            return;
        }
        String name = pageName != null ? pageName : page.getClass().getSimpleName();
        mPageNames.put(page, name);
        UTPageHitHelper.getInstance().setCurrentPageName(name);
        if (mNextPageProperties != null) {
            updatePageProperties(page, mNextPageProperties);
            mNextPageProperties = null;
        }
    }

    public void pageAppearDonotSkip(Object page) {
        pageAppearDonotSkip(page, null);
    }

    public synchronized void pageAppearDonotSkip(Object page, String pageName) {
        mSkippedPages.remove(page);
        pageAppear(page, pageName);
    }

    public synchronized void skipPage(Object page) {
        if (page != null) {
            mSkippedPages.put(page, Boolean.TRUE);
        }
    }

    /** Sends the page hit (event 2001) with the page's properties, unless the page was skipped. */
    public synchronized void pageDisAppear(Object page) {
        if (page == null || !mPageNames.containsKey(page)) {
            return;
        }
        String name = mPageNames.remove(page);
        Map<String, String> properties = mPageProperties.remove(page);
        if (mSkippedPages.remove(page) == null) {
            Map<String, String> hit = new HashMap<>();
            if (properties != null) {
                hit.putAll(properties);
            }
            hit.put("PAGE", name);
            hit.put("EVENTID", "2001");
            send(hit);
        }
    }

    public synchronized Map<String, String> getPageProperties(Object page) {
        Map<String, String> properties = mPageProperties.get(page);
        return properties == null ? new HashMap<String, String>() : new HashMap<>(properties);
    }

    public synchronized void updatePageProperties(Object page, Map<String, String> properties) {
        if (page == null || properties == null) {
            return;
        }
        Map<String, String> current = mPageProperties.get(page);
        if (current == null) {
            current = new HashMap<>();
            mPageProperties.put(page, current);
        }
        current.putAll(properties);
    }

    public synchronized void updateNextPageProperties(Map<String, String> properties) {
        mNextPageProperties = properties == null ? null : new HashMap<>(properties);
    }

    public void setExposureTag(View view, String block, String viewId, Map<String, String> properties) {
        if (mLogEnable) {
            Log.d(TAG, "exposure tag " + block + "/" + viewId + " " + properties);
        }
    }

    public void refreshExposureData() {
    }

    public void refreshExposureData(String block) {
    }

    public void refreshExposureDataByViewId(String block, String viewId) {
    }

    public void setCommitImmediatelyExposureBlock(String block) {
    }
}
