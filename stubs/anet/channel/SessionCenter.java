/* Stand-in for the anet network SDK (outside code): the long-link session pool; this stand-in keeps no sessions, only the app key and environment. */
package anet.channel;

import android.content.Context;

import anet.channel.entity.ENV;

public class SessionCenter {
    private static final SessionCenter INSTANCE = new SessionCenter();
    private volatile String appKey;
    private volatile ENV env = ENV.ONLINE;

    public static void init(Context context, String appKey) {
        INSTANCE.appKey = appKey;
    }

    public static SessionCenter getInstance() {
        return INSTANCE;
    }

    public void switchEnv(ENV env) {
        if (env != null) {
            this.env = env;
        }
    }
}
