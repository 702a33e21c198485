/* Stand-in for the PHA (progressive hybrid app) container core (outside code): set up once per process with the
 * app's adapter and config provider, which the container's parts then read. */
package com.taobao.pha.core;

import android.app.Application;

public class PHASDK {
    private static volatile PHAAdapter sAdapter;
    private static volatile IConfigProvider sConfigProvider;
    private static volatile Application sApplication;

    /** Only the first call takes effect. */
    public static synchronized void setup(Application application, PHAAdapter adapter, IConfigProvider configProvider) {
        if (sAdapter != null) {
            return;
        }
        sApplication = application;
        sAdapter = adapter;
        sConfigProvider = configProvider;
    }

    public static boolean isInitialized() {
        return sAdapter != null;
    }

    public static PHAAdapter adapter() {
        return sAdapter;
    }

    public static IConfigProvider configProvider() {
        return sConfigProvider;
    }

    public static Application getApplication() {
        return sApplication;
    }
}
