package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.content.Intent;

import com.briretec.inspect.launch.SplashActivity;
import com.taobao.mobile.dipei.JKApplication;
import com.taobao.selvodor.activity.LoginSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A later start, consent given on an earlier one: no privacy dialog, the boot goes on to the login choice. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartWithConsentTest.ConsentGivenApp.class)
public class StartWithConsentTest {

    /** The app as it starts after an earlier run in which the user agreed. */
    public static class ConsentGivenApp extends JKApplication {
        @Override
        public void attachBaseContext(Context base) {
            base.getSharedPreferences("guide.preferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("agree_privacy_policy", true).commit();
            Screens.provisionAppKey(base);
            super.attachBaseContext(base);
        }
    }

    @Test
    public void secondStartSkipsTheDialog() {
        Screens screens = new Screens();
        screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertNull(screens.describe(), screens.dialog());
        assertEquals(screens.describe(), LoginSelectActivity.class, screens.top().getClass());
    }
}
