/*
 * Sets up the UT analytics SDK through one shared instance: init checks its arguments, turns off
 * the SDK's extension switches and automatic tracking, registers the application and callback,
 * then copies caller-supplied global properties into UserTrackHelper.
 */
package com.briretec.client.usertrack;

import android.app.Application;
import android.text.TextUtils;

import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.extend.UTExtendSwitch;
import com.ut.mini.internal.UTTeamWork;

import java.util.Map;

public class AHUserTrack {
    public static final String TAG = "AHUserTrackSDK";
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static AHUserTrack instance = new AHUserTrack();

    public static AHUserTrack getInstance() {
        return instance;
    }

    public void init(Application application, String spma, Map<String, String> globalProperties, IUTApplication callback) {
        // An empty or null spma also throws, although the message names only application and
        // callback.
        if (application == null || TextUtils.isEmpty(spma) || callback == null || application.getBaseContext() == null) {
            throw new IllegalArgumentException("application and callback must not be null");
        }
        UTExtendSwitch.bJTrackExtend = false;
        UTExtendSwitch.bTlogExtend = false;
        UTExtendSwitch.bWindvaneExtend = false;
        // Stored statically, so a later init call overwrites it.
        UserTrackHelper.SPMA = spma;
        UTAnalytics.setDisableWindvane(true);
        UTAnalytics.getInstance().turnOffAutoPageTrack();
        UTTeamWork.getInstance().closeAuto1010Track();
        UTAnalytics.getInstance().setAppApplicationInstance(application, callback);
        // Global properties are applied only after the application has been registered.
        initGlobalProperties(globalProperties);
    }

    private void initGlobalProperties(Map<String, String> globalProperties) {
        // A null map is skipped; otherwise each entry is forwarded as is.
        if (globalProperties != null) {
            for (Map.Entry<String, String> entry : globalProperties.entrySet()) {
                UserTrackHelper.setGlobalProperty(entry.getKey(), entry.getValue());
            }
        }
    }
}
