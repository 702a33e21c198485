package com.briretec;

import android.content.Context;
import android.content.Intent;

import com.briretec.inspect.launch.SplashActivity;
import com.selvodor.inspection.Screens;
import com.taobao.mobile.dipei.JKApplication;

/** The app as it starts after an earlier run in which the user agreed: launched, it boots to the login choice. */
public class StartedApp extends JKApplication {
    @Override
    public void attachBaseContext(Context base) {
        base.getSharedPreferences("guide.preferences", Context.MODE_PRIVATE).edit()
                .putBoolean("agree_privacy_policy", true).commit();
        Screens.provisionAppKey(base);
        super.attachBaseContext(base);
    }

    /** Launches the app and lets its boot finish. */
    public static Screens start() {
        Screens screens = new Screens();
        screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        return screens;
    }
}
