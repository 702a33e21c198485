/*
 * Singleton that fans out web page lifecycle events (page started, page finished, load error) to
 * every registered listener. It is itself a WebPageLifeCycleCallbacks, so it can be installed
 * where a single listener is expected while others register and unregister through it.
 * Registration, removal and dispatch all lock the same list, so the list cannot change while an
 * event is being delivered from another thread. A listener that throws is logged and skipped, and
 * delivery continues with the rest.
 */
package com.briretec.client.webview.lifecycle;

import com.taobao.diandian.util.AHLog;

import java.util.ArrayList;
import java.util.Iterator;

public class WebPageLifeCycleCallbacksMgr extends WebPageLifeCycleCallbacks {

    private static final String TAG = "WebPageLifeCycleCallbacksMgr";
    /**
     * Kept in registration order; duplicates are allowed and each copy is called, and
     * ArrayList.remove drops only the first match.
     */
    private final ArrayList<WebPageLifeCycleCallbacks> mWebPageLifecycleCallbacks = new ArrayList<>();

    private WebPageLifeCycleCallbacksMgr() {
    }

    public static WebPageLifeCycleCallbacksMgr getInstance() {
        // The holder class is initialized on the first getInstance call, and class initialization
        // runs once, so the manager is created once.
        return InnerClass.instance;
    }

    public void registerCallbacks(WebPageLifeCycleCallbacks callbacks) {
        synchronized (mWebPageLifecycleCallbacks) {
            mWebPageLifecycleCallbacks.add(callbacks);
        }
    }

    public void unregisterCallbacks(WebPageLifeCycleCallbacks callbacks) {
        synchronized (mWebPageLifecycleCallbacks) {
            mWebPageLifecycleCallbacks.remove(callbacks);
        }
    }

    @Override
    public void onReceivedError(int errorCode, String description, String failingUrl) {
        // An empty list is detected before taking the lock, so no locking happens when nobody is
        // registered.
        if (mWebPageLifecycleCallbacks != null && mWebPageLifecycleCallbacks.size() > 0) {
            synchronized (mWebPageLifecycleCallbacks) {
                // The lock is held for the whole loop, including the time listeners spend in their
                // callbacks, and null entries are skipped.
                Iterator iterator = mWebPageLifecycleCallbacks.iterator();
                while (iterator.hasNext()) {
                    WebPageLifeCycleCallbacks callback = (WebPageLifeCycleCallbacks) iterator.next();
                    if (callback != null) {
                        // Catching per listener stops one failing listener from cutting off
                        // delivery to those after it.
                        try {
                            callback.onReceivedError(errorCode, description, failingUrl);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AHLog.Loge(TAG, "onReceivedError error:" + e.toString());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageStarted(String url) {
        if (mWebPageLifecycleCallbacks != null && mWebPageLifecycleCallbacks.size() > 0) {
            synchronized (mWebPageLifecycleCallbacks) {
                Iterator iterator = mWebPageLifecycleCallbacks.iterator();
                while (iterator.hasNext()) {
                    WebPageLifeCycleCallbacks callback = (WebPageLifeCycleCallbacks) iterator.next();
                    if (callback != null) {
                        try {
                            callback.onPageStarted(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AHLog.Loge(TAG, "onPageStarted error:" + e.toString());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onPageFinished(String url) {
        if (mWebPageLifecycleCallbacks != null && mWebPageLifecycleCallbacks.size() > 0) {
            synchronized (mWebPageLifecycleCallbacks) {
                Iterator iterator = mWebPageLifecycleCallbacks.iterator();
                while (iterator.hasNext()) {
                    WebPageLifeCycleCallbacks callback = (WebPageLifeCycleCallbacks) iterator.next();
                    if (callback != null) {
                        try {
                            callback.onPageFinished(url);
                        } catch (Exception e) {
                            e.printStackTrace();
                            AHLog.Loge(TAG, "onPageFinished error:" + e.toString());
                        }
                    }
                }
            }
        }
    }

    static class InnerClass {
        static WebPageLifeCycleCallbacksMgr instance = new WebPageLifeCycleCallbacksMgr();
    }
}
