/*
 * Keeps two registries, one of push listeners and one of notification listeners, in static lists
 * behind a lazily created singleton. Push handling calls preHandlerModel and then onMessage.
 * Notification code calls the click and dismiss methods. Every dispatch runs from the newest
 * registration to the oldest.
 */
package com.briretec.client.handler;

import android.content.Context;
import android.content.Intent;

import com.briretec.client.PushListener;
import com.briretec.client.callback.INotificationListener;
import com.briretec.client.model.PushBaseModel;

import java.util.ArrayList;
import java.util.List;

public class AHPushListenerMgr {

    private static AHPushListenerMgr mInstance;
    /**
     * Static and public, so the lists are shared by every caller and can be changed without going
     * through the synchronized methods.
     */
    public static List<PushListener> ahPushListeners = new ArrayList<>();
    public static List<INotificationListener> ahINotificationListener = new ArrayList<>();

    public static AHPushListenerMgr getInstance() {
        if (mInstance == null) {
            synchronized (AHPushListenerMgr.class) {
                if (mInstance == null) {
                    mInstance = new AHPushListenerMgr();
                }
            }
        }
        return mInstance;
    }

    public synchronized void registerListener(PushListener listener) {
        if (listener != null && ahPushListeners != null) {
            // Registering the same listener twice adds it twice, so it is called twice per
            // dispatch; unregister removes one occurrence.
            ahPushListeners.add(listener);
        }
    }

    public synchronized void unregisterListener(PushListener listener) {
        if (listener != null && ahPushListeners != null) {
            ahPushListeners.remove(listener);
        }
    }

    public synchronized void registerListener(INotificationListener listener) {
        if (listener != null && ahINotificationListener != null) {
            ahINotificationListener.add(listener);
        }
    }

    public synchronized void unregisterListener(INotificationListener listener) {
        if (listener != null && ahINotificationListener != null) {
            ahINotificationListener.remove(listener);
        }
    }

    public synchronized void unregisterAllListener() {
        if (ahINotificationListener != null && ahINotificationListener.size() != 0) {
            ahINotificationListener.clear();
        }
        if (ahPushListeners != null && ahPushListeners.size() != 0) {
            ahPushListeners.clear();
        }
    }

    public void onMessage(PushBaseModel model) {
        List<PushListener> listeners;
        synchronized (this) {
            // Snapshot under the lock, then call listeners outside it, so a listener may register
            // or unregister during its callback without affecting this pass.
            listeners = new ArrayList<>(ahPushListeners);
        }
        for (int i = listeners.size() - 1; i >= 0; i--) {
            listeners.get(i).onMessage(model);
        }
    }

    // 仅由最后注册的监听器预处理数据
    public PushBaseModel preHandlerModel(PushBaseModel model) {
        // With no listeners i is -1 and the model comes back unchanged; if the listener throws,
        // the exception is swallowed and the model passed in is returned.
        try {
            int i = ahPushListeners.size() - 1;
            if (i >= 0) {
                model = ahPushListeners.get(i).preHandlerModel(model);
            }
        } catch (Exception e) {

        }
        return model;
    }

    public void onNoticationClicked(Context context, Intent intent) {
        // Iterates the live list rather than a snapshot, newest first.
        for (int i = ahINotificationListener.size() - 1; i >= 0; i--) {
            ahINotificationListener.get(i).onNoticationClicked(context, intent);
        }
    }

    public void onNoticationDismiss(String message) {
        for (int i = ahINotificationListener.size() - 1; i >= 0; i--) {
            ahINotificationListener.get(i).onNoticationDismiss(message);
        }
    }
}
