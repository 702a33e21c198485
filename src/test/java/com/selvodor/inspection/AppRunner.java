package com.selvodor.inspection;

import android.content.Intent;

import com.briretec.inspect.launch.SplashActivity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command (not part of the test run): starts the app as the manifest names it, launches the
 * launcher activity, prints each screen and writes it to target/screens/N.png, then taps the texts given in
 * -Dtaps (comma separated), one screen after another. -Dappkey writes the app key into the SecurityGuard store first
 * (the app reads it there and won't go past consent without one).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppRunner {

    @Test
    public void run() throws Exception {
        if (System.getProperty("appkey") != null) {
            Screens.provisionAppKey(RuntimeEnvironment.getApplication());
        }
        Screens screens = new Screens();
        screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
        show(screens, 0);
        String taps = System.getProperty("taps", "");
        int step = 1;
        for (String tap : taps.split(",")) {
            if (!tap.trim().isEmpty()) {
                System.out.println("== tap \"" + tap.trim() + "\"");
                screens.tap(tap.trim());
                show(screens, step++);
            }
        }
    }

    private static void show(Screens screens, int step) throws Exception {
        System.out.println("== screen " + step);
        System.out.println(screens.describe());
        File png = new File("target/screens/" + step + ".png");
        screens.screenshot(png);
        System.out.println("screenshot: " + png.getAbsolutePath());
    }
}
