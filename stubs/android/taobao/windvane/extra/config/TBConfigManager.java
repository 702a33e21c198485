/* Stand-in for the WindVane web container core (outside code): the container's remote config; this host
 * has no config server, so the built-in defaults stay. */
package android.taobao.windvane.extra.config;

import android.content.Context;

public class TBConfigManager {
    private static final TBConfigManager sInstance = new TBConfigManager();
    private Context mContext;

    public static TBConfigManager getInstance() {
        return sInstance;
    }

    public void init(Context context) {
        mContext = context;
    }
}
