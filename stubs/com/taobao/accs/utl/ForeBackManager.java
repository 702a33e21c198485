/* Stand-in for the ACCS push SDK (outside code): tracks whether the app is in the foreground. */
package com.taobao.accs.utl;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ForeBackManager {
    private static final ForeBackManager MANAGER = new ForeBackManager();
    private Application application;
    private boolean foreground;

    public static ForeBackManager getManager() {
        return MANAGER;
    }

    public void initialize(Application application) {
        this.application = application;
    }

    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    public void onActivityStarted(Activity activity) {
        foreground = activity != null;
    }

    public void onActivityResumed(Activity activity) {
        foreground = activity != null;
    }
}
