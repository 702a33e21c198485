/*
 * Tracks the currently shown page object as a weak reference on a stack, so it can be reported as
 * disappeared if a new page appears before it leaves. Each push first pops and reports any
 * existing entry, so the stack holds at most one page.
 */
package com.briretec.client.usertrack;

import com.taobao.diandian.util.AHLog;

import java.lang.ref.WeakReference;
import java.util.Stack;

/**
 * 统计信息容器
 */
public class AHUserTrackStatContainer {

    /**
     * Used only in the log line of disappearPopActivityUnusual in this class.
     */
    private String mCurrentPageCacheKey;

    private static volatile AHUserTrackStatContainer instance;

    protected static AHUserTrackStatContainer getInstance() {
        if (instance == null) {
            synchronized (AHUserTrackStatContainer.class) {
                if (instance == null) {
                    instance = new AHUserTrackStatContainer();
                }
            }
        }
        return instance;
    }

    /**
     * Weak references keep tracked pages collectable; get() may return null by the time an entry
     * is popped.
     */
    private Stack<WeakReference<Object>> stackActivity = new Stack<>();

    /**
     * Normal disappear path: drops the top entry without reporting it.
     */
    protected void disappearPopActivity() {
        if (stackActivity.empty()) {
            return;
        }
        stackActivity.pop();
    }

    protected void appearPushActity(Object activity, String pageCacheKey) {
        if (!stackActivity.empty()) {
            disappearPopActivityUnusual();
        }
        mCurrentPageCacheKey = pageCacheKey;
        stackActivity.push(new WeakReference<>(activity));
    }


    /**
     * Requires a non-empty stack, since peek and pop throw EmptyStackException otherwise.
     */
    protected void disappearPopActivityUnusual() {
        AHLog.Logd("AHUserTrackSDK", "popCurrentContainerUnusual, mCurrentPageCacheKey = " + mCurrentPageCacheKey + ", currentActivity = " + stackActivity.peek());
        WeakReference<Object> obj = stackActivity.pop();
        UserTrackHelper.pageDisAppear(obj.get());
    }

}
