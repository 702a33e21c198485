/* Stand-in for the WindVane web container core (outside code): offline packages of pages; this host
 * has no package server, so after init every page loads from the network. */
package android.taobao.windvane.packageapp;

import android.content.Context;

public class WVPackageAppManager {
    private static final WVPackageAppManager sInstance = new WVPackageAppManager();
    private Context mContext;

    public static WVPackageAppManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        init(context, true);
    }

    public void init(Context context, boolean needInitZCache) {
        mContext = context;
    }

    public boolean isInitialized() {
        return mContext != null;
    }
}
