/*
 * Stand-in for the ACCS push SDK (outside code): a tagged client. There is no ACCS server here, so the
 * channel is local: binding always succeeds (code 200) once the client is initialised with an app key,
 * and the receiver and connect listeners are told so.
 */
package com.taobao.accs;

import android.content.Context;

import com.taobao.accs.base.AccsConnectStateListener;
import com.taobao.accs.base.TaoBaseService;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class ACCSClient {
    private static final Map<String, ACCSClient> CLIENTS = new HashMap<>();
    private static final String DEFAULT_TAG = "default";

    private final AccsClientConfig config;
    private final CopyOnWriteArrayList<AccsConnectStateListener> listeners = new CopyOnWriteArrayList<>();
    private IAppReceiver receiver;
    private boolean connected;

    private ACCSClient(AccsClientConfig config) {
        this.config = config;
    }

    public static synchronized void init(Context context, AccsClientConfig config) {
        CLIENTS.put(config.tag == null ? DEFAULT_TAG : config.tag, new ACCSClient(config));
    }

    public static ACCSClient getAccsClient() {
        return getAccsClient(DEFAULT_TAG);
    }

    /**
     * @throws IllegalStateException when no client was initialised under this tag.
     */
    public static synchronized ACCSClient getAccsClient(String tag) {
        ACCSClient client = CLIENTS.get(tag);
        if (client == null) {
            throw new IllegalStateException("ACCS client not initialised: " + tag);
        }
        return client;
    }

    public void bindApp(String ttid, IAppReceiver receiver) {
        this.receiver = receiver;
        boolean ok = config.appKey != null && config.appKey.length() > 0;
        connected = ok;
        try {
            receiver.onBindApp(ok ? 200 : 300);
        } catch (Exception e) {
            e.printStackTrace();
        }
        TaoBaseService.ConnectInfo info = new TaoBaseService.ConnectInfo(config.tag, ok);
        for (AccsConnectStateListener listener : listeners) {
            if (ok) {
                listener.onConnected(info);
            } else {
                listener.onDisconnected(info);
            }
        }
    }

    public boolean isAccsConnected() {
        return connected;
    }

    public void bindUser(String userId) {
        if (receiver != null) {
            try {
                receiver.onBindUser(userId, connected ? 200 : 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void unbindUser() {
        if (receiver != null) {
            try {
                receiver.onUnbindUser(connected ? 200 : 300);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void registerConnectStateListener(AccsConnectStateListener listener) {
        listeners.add(listener);
    }
}
