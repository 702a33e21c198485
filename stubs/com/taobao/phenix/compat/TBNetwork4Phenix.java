/* Stand-in for the image library's Taobao compat layer (outside code): hooks the image loader to
 * the network. The loader already fetches over the network layer, and no network quality service
 * is here, so both setups only make sure that the engine exists. */
package com.taobao.phenix.compat;

import android.content.Context;

import com.taobao.phenix.intf.Phenix;

public class TBNetwork4Phenix {
    public static void setupHttpLoader(Context context) {
        Phenix.instance().with(context);
    }

    public static void setupQualityChangedMonitor() {
    }
}
