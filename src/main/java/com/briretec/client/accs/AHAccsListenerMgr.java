package com.briretec.client.accs;

import com.briretec.client.accs.callback.ReceiverCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * Call back in accs.
 */
public class AHAccsListenerMgr {
    private static AHAccsListenerMgr mInstance;

    /**
     * Lazily creates the single shared instance; the second null check inside the lock stops two
     * threads that both saw null from each creating one.
     */
    public static AHAccsListenerMgr getInstance() {
        if (mInstance == null) {
            synchronized (AHAccsListenerMgr.class) {
                if (mInstance == null) {
                    mInstance = new AHAccsListenerMgr();
                }
            }
        }
        return mInstance;
    }

    /**
     * Use to listen accs callback.
     */
    public static List<ReceiverCallback> receiverCallback = new ArrayList<>();

    /**
     * Null callbacks are ignored, so dispatch never meets a null entry. Duplicates are kept and
     * are then notified once per registration.
     */
    public synchronized void registerListener(ReceiverCallback callback) {
        if (callback != null) {
            receiverCallback.add(callback);
        }
    }

    public synchronized void unregisterListener(ReceiverCallback callback) {
        if (callback != null) {
            receiverCallback.remove(callback);
        }
    }

    public synchronized void unregisterAllListener() {
        receiverCallback.clear();
    }

    public void onBindApp(int i) {
        // Walks from the end so a callback that unregisters itself during dispatch does not shift
        // the entries still to be visited.
        for (int n = receiverCallback.size() - 1; n >= 0; n--) {
            receiverCallback.get(n).onBindApp(i);
        }
    }

    public void onUnBindApp(int i) {
        for (int n = receiverCallback.size() - 1; n >= 0; n--) {
            receiverCallback.get(n).onUnBindApp(i);
        }
    }

    public void onBindUser(String s, int i) {
        for (int n = receiverCallback.size() - 1; n >= 0; n--) {
            receiverCallback.get(n).onBindUser(s, i);
        }
    }

    public void onUnBindUser(int i) {
        for (int n = receiverCallback.size() - 1; n >= 0; n--) {
            receiverCallback.get(n).onUnBindUser(i);
        }
    }
}
