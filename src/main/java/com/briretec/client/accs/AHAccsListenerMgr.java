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
        // Walks from the end, so the newest registration is called first.
        List<ReceiverCallback> snapshot = snapshot();
        for (int n = snapshot.size() - 1; n >= 0; n--) {
            snapshot.get(n).onBindApp(i);
        }
    }

    public void onUnBindApp(int i) {
        List<ReceiverCallback> snapshot = snapshot();
        for (int n = snapshot.size() - 1; n >= 0; n--) {
            snapshot.get(n).onUnBindApp(i);
        }
    }

    public void onBindUser(String s, int i) {
        List<ReceiverCallback> snapshot = snapshot();
        for (int n = snapshot.size() - 1; n >= 0; n--) {
            snapshot.get(n).onBindUser(s, i);
        }
    }

    public void onUnBindUser(int i) {
        List<ReceiverCallback> snapshot = snapshot();
        for (int n = snapshot.size() - 1; n >= 0; n--) {
            snapshot.get(n).onUnBindUser(i);
        }
    }

    /**
     * Dispatch walks a copy taken under the lock, so a listener unregistered on another thread
     * meanwhile can neither shift nor shorten the walk.
     */
    private synchronized List<ReceiverCallback> snapshot() {
        return new ArrayList<>(receiverCallback);
    }
}
