/*
 * Serves as the application class that Tinker's loader starts, and names JKApplicationLike as the
 * delegate that holds the real startup work. Both lifecycle overrides call PrivacySecurity before
 * handing control to the superclass.
 */
package com.taobao.mobile.dipei;

import android.content.Context;

import com.briretec.boottask.BootLogger;
import com.briretec.client.privacy.PrivacySecurity;
import com.tencent.tinker.loader.app.TinkerApplication;

public class JKApplication extends TinkerApplication {

    public JKApplication() {
        super(15  /*tinkerFlags*/,
                "com.taobao.mobile.dipei.JKApplicationLike"  /*delegateClassName*/,
                "com.tencent.tinker.loader.TinkerLoader"     /*loaderClassName*/,
                false /*tinkerLoadVerifyFlag*/);
    }

    @Override
    public void onCreate() {
        PrivacySecurity.onApplicationCreate(this);
        // Tinker's application forwards onCreate to the delegate here, so the privacy hook runs
        // before any of the delegate's initialization.
        super.onCreate();

        BootLogger.i("JKApplication", "onCreate");
    }

    @Override
    public void attachBaseContext(Context base) {
        PrivacySecurity.onApplicationAttach(this);
        // Called after the privacy hook, so that hook also runs before the delegate's
        // onBaseContextAttached.
        super.attachBaseContext(base);
    }
}
