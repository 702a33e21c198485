package com.briretec;

import android.content.Context;
import android.content.Intent;

import com.briretec.inspect.launch.SplashActivity;
import com.selvodor.inspection.Screens;
import com.taobao.mobile.dipei.JKApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
@Config(application = ExploreTest.App.class)
public class ExploreTest {
    public static class App extends JKApplication {
        @Override
        public void attachBaseContext(Context base) {
            base.getSharedPreferences("guide.preferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("agree_privacy_policy", true).commit();
            Screens.provisionAppKey(base);
            super.attachBaseContext(base);
        }
    }

    @Test
    public void explore() {
        Screens screens = new Screens();
        screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        System.out.println(screens.describe());
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("Boot") || item.type >= 5) System.out.println("LOG " + item.tag + ": " + item.msg + (item.throwable != null ? " " + item.throwable : ""));
        }
    }
}
