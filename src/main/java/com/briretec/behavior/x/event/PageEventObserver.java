/*
 * Supplies the extra parameters for page-appear (pv) events. When the app goes to the background,
 * it remembers the activity and its current fragment through weak references. When a page appears,
 * d2 is "background" only if the page is that same remembered object, and the match is cleared so
 * it counts once; otherwise d2 is "other". d1 is "1" when the page's toString key is not in the
 * LRU cache and "0" when it is. Returns null when collection is off or the page object is null.
 */
package com.briretec.behavior.x.event;

import android.app.Activity;

import androidx.fragment.app.Fragment;

import com.briretec.behavior.x.bean.BehaviorBean;
import com.briretec.behavior.x.config.ConfigManager;
import com.briretec.behavior.x.util.BehaviorLRUCache;
import com.briretec.behavior.x.util.Utils;
import com.briretec.client.usertrack.provider.IUserBehaviorProvider;
import com.taobao.diandian.util.AHLog;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 页面曝光埋点，在页面的 addPageAppearParams 回调中增加埋点信息采集
 */
public class PageEventObserver implements AppEventListener.Observer, IUserBehaviorProvider {
    private static final String TAG = "PageEventObserver";
    private static final int CACHE_SIZE = 10;
    /**
     * Weak references let remembered pages be garbage collected; a collected page reads as null
     * and never matches.
     */
    private WeakReference<Activity> lastActivity;
    private WeakReference<Fragment> lastFragment;
    /**
     * 利用 LRU 缓存，记录 PV、UV 的缓存大小，超过此缓存大小重新被访问之后，取消 uv 的标记
     */
    private BehaviorLRUCache<String, Integer> behaviorLruCache = new BehaviorLRUCache<String, Integer>(CACHE_SIZE);

    @Override
    public void onBackground(Activity activity) {
        AHLog.Logd(TAG, "app onBackground: " + activity);
        lastActivity = new WeakReference<>(activity);
        lastFragment = new WeakReference<>(Utils.getCurrentFragment(activity));
    }

    @Override
    public void onForeground(Activity activity) {
        AHLog.Logd(TAG, "app onForeground: " + activity);
    }

    @Override
    public Map<String, String> addPageAppearParams(Object lifecycle, String pageId) {
        if (!ConfigManager.shouldCollect()) {
            return null;
        }
        if (lifecycle == null) {
            return null;
        }
        AHLog.Logd(TAG, "addPageAppearParams pageObject: " + lifecycle);
        // 用于表明页面是否从后台返回时展示
        String d2 = "background";
        if (Activity.class.isInstance(lifecycle)) {
            // Compares references, not equality. Clearing on a match means only the first
            // appearance after returning from the background is tagged "background".
            if (lastActivity != null && (Activity) lifecycle == lastActivity.get()) {
                lastActivity = null;
            } else {
                d2 = "other";
            }
        } else if (Fragment.class.isInstance(lifecycle)) {
            if (lastFragment != null && (Fragment) lifecycle == lastFragment.get()) {
                lastFragment = null;
            } else {
                d2 = "other";
            }
        } else {
            // Objects that are neither an Activity nor a Fragment can never match a remembered
            // page.
            d2 = "other";
        }

        AHLog.Logd(TAG, "addPageAppearParams d2: " + d2);

        String d1 = "0";
        // Example: the first appearance of a key gives "1" and stores the key, so the next
        // appearance of that page gives "0".
        if (!behaviorLruCache.containsKey(lifecycle.toString())) {
            d1 = "1";
        }
        AHLog.Logd(TAG, "addPageAppearParams d1: " + d1);
        behaviorLruCache.put(lifecycle.toString(), 1);
        // The empty spm, ev_ct and logkey values are skipped, so the map holds only event_type
        // "pv" and gokey, e.g. {"d1":"1","d2":"other"}.
        return BehaviorBean.getBehaviorData(
                "",
                "",
                "",
                "pv",
                d1,
                d2,
                null,
                null,
                null,
                null);
    }
}
