/*
 * Stand-in for the ACCS push SDK (outside code): the base of an app service that ACCS hands data to.
 * ACCS delivers by starting the service with an intent carrying "serviceId", "userId", "dataId" and the
 * byte[] "data"; onStartCommand passes them to onData.
 */
package com.taobao.accs.base;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class TaoBaseService extends Service {

    public abstract void onData(String serviceId, String userId, String dataId, byte[] data, ExtraInfo extraInfo);

    public abstract void onBind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onUnbind(String serviceId, int errorCode, ExtraInfo extraInfo);

    public abstract void onSendData(String serviceId, String dataId, int errorCode, ExtraInfo extraInfo);

    public abstract void onResponse(String serviceId, String dataId, int errorCode, byte[] response, ExtraInfo extraInfo);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && intent.hasExtra("serviceId")) {
            onData(intent.getStringExtra("serviceId"), intent.getStringExtra("userId"),
                    intent.getStringExtra("dataId"), intent.getByteArrayExtra("data"), new ExtraInfo());
        }
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    public static class ExtraInfo {
    }

    public static class ConnectInfo {
        public final String host;
        public final boolean connected;

        public ConnectInfo(String host, boolean connected) {
            this.host = host;
            this.connected = connected;
        }

        @Override
        public String toString() {
            return "ConnectInfo{host=" + host + ", connected=" + connected + "}";
        }
    }
}
