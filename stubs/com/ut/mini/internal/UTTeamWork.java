/* Stand-in for the UT user-track SDK (outside code): exposure tracking switches; the stand-in tracks no exposure. */
package com.ut.mini.internal;

import android.app.Activity;
import android.view.View;

public class UTTeamWork {
    private static final UTTeamWork INSTANCE = new UTTeamWork();

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void startExpoTrack(Activity activity) {
    }

    public void closeAuto1010Track() {
    }

    public void setIgnoreTagForExposureView(View view) {
    }
}
