/*
 * Starts the app with an app key but no consent stored, then walks the privacy dialogs by their
 * button texts. Declining leads to a second dialog, which can lead back to the first. Agreeing
 * must store the consent flag and leave the login choice on top.
 */
package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;

import com.briretec.inspect.launch.SplashActivity;
import com.briretec.inspect.privacy.PrivacyAgainDialog;
import com.briretec.inspect.privacy.PrivacyDialog;
import com.taobao.selvodor.activity.LoginSelectActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The first start: splash, the privacy dialog, its second dialog, then consent leads on to the login choice. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void firstStartAsksConsentThenOpensLoginChoice() {
        // There is no @Config application here, so only the app key is written, and the consent
        // flag is absent.
        Screens.provisionAppKey(RuntimeEnvironment.getApplication());
        Screens screens = new Screens();
        // launch settles the looper, so the first dialog is already showing when it is checked.
        screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue(screens.describe(), screens.dialog() instanceof PrivacyDialog);

        screens.tap("不同意");
        assertTrue(screens.describe(), screens.dialog() instanceof PrivacyAgainDialog);
        screens.tap("查看协议");
        assertTrue(screens.describe(), screens.dialog() instanceof PrivacyDialog);

        screens.tap("同意");
        // The default false makes a missing flag fail the check, as well as a stored false.
        assertTrue(RuntimeEnvironment.getApplication().getSharedPreferences("guide.preferences", Context.MODE_PRIVATE)
                .getBoolean("agree_privacy_policy", false));
        assertEquals(screens.describe(), LoginSelectActivity.class, screens.top().getClass());
    }
}
