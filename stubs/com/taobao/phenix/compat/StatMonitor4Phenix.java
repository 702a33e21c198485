/* Stand-in for the image library's Taobao compat layer (outside code): reports image loading
 * statistics to the app monitor. No statistics service is here. */
package com.taobao.phenix.compat;

import android.content.Context;

public class StatMonitor4Phenix {
    public static void setupFlowMonitor(Context context, TBNetworkAnalyzer analyzer, int sampling, int sizeThreshold) {
    }
}
