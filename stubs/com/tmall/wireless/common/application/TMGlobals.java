/* Stand-in for the Tmall common SDK (outside code): the process's Application, as the Android
 * runtime holds it. */
package com.tmall.wireless.common.application;

import android.app.Application;

public class TMGlobals {

    public static Application getApplication() {
        try {
            return (Application) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            return null;
        }
    }
}
