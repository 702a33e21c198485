/* Stand-in for the image library's Taobao compat layer (outside code): the image feature switches
 * that the cloud config serves. No config server is here, so every feature has its default: on,
 * for all users. */
package com.taobao.phenix.compat;

import android.content.Context;

public class TBCloudConfigCenter {
    private static TBCloudConfigCenter sInstance;

    public static synchronized TBCloudConfigCenter getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TBCloudConfigCenter();
        }
        return sInstance;
    }

    public boolean isFeatureEnabled(int feature) {
        return getFeatureCoverage(feature) > 0;
    }

    /** Percent of users that get the feature. */
    public int getFeatureCoverage(int feature) {
        return 100;
    }
}
