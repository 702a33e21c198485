/*
 * Keeps one process-wide instance holding the first non-null Application passed to init; later
 * init calls are ignored. isDebug reads that application's debuggable flag and returns false when
 * nothing is stored or the lookup throws.
 */
package com.briretec.client.ahstorage;

import android.app.Application;
import android.content.pm.ApplicationInfo;

public class AHBaseStorage {

    Application application;

    static class Holder {
        /**
         * Built when Holder is first loaded, on the first getInstance call, so JVM class
         * initialization makes creation thread-safe.
         */
        private static AHBaseStorage sInstance = new AHBaseStorage();

        private Holder() {
        }
    }

    public static AHBaseStorage getInstance() {
        return Holder.sInstance;
    }

    public void init(Application application) {
        // A null argument leaves the instance uninitialized, so a later call can still store an
        // application.
        if (isInited()) {
            return;
        }

        this.application = application;
    }

    public boolean isInited() {
        return (application != null);
    }

    public Application getApplication() {
        if(isInited()) {
            return application;
        }
        return null;
    }

    public Boolean isDebug() {
        if(getApplication() != null) {
            try {
                // A nonzero bit means the app is built debuggable.
                return (getApplication().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            } catch (Exception e){
                // do nothing
            }
        }
        return false;
    }

}
