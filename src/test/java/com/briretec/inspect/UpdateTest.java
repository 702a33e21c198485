/*
 * Points the update check at a local JSON payload before the app starts, then follows the upgrade:
 * the upgrade dialog shows, the update button is tapped, the download dialog runs until its
 * install button appears, and the install tap starts a view intent. The payload and the apk sit in
 * a temp directory and are reached as file URIs, so no network is needed. The install intent's
 * file must have the full 100000 bytes written here.
 */
package com.briretec.inspect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.briretec.StartedApp;
import com.briretec.debug_tools.activity.TestMainActivity;
import com.briretec.inspect.update.AhAppUpgradeDialog;
import com.briretec.inspect.update.ApkDownloadingDialog;
import com.selvodor.inspection.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;

/** The update task finds a newer version, the user confirms, the apk downloads and goes to the installer. */
@RunWith(RobolectricTestRunner.class)
@Config(application = UpdateTest.App.class)
public class UpdateTest {

    /** The started app, with an update payload that names a newer version. */
    public static class App extends StartedApp {
        @Override
        public void attachBaseContext(Context base) {
            try {
                // A fresh temp directory on each run, so files from an earlier run cannot be
                // picked up.
                File dir = java.nio.file.Files.createTempDirectory("update").toFile();
                File apk = new File(dir, "app.apk");
                try (FileOutputStream out = new FileOutputStream(apk)) {
                    // The apk is 100000 zero bytes; only its length is checked later.
                    out.write(new byte[100000]);
                }
                File payload = new File(dir, "update.json");
                try (FileOutputStream out = new FileOutputStream(payload)) {
                    // Version 1.5.0 is the newer version the task should find, the url is the
                    // apk's file URI, and the info text is what the dialog must show.
                    out.write(("{\"main\":{\"version\":\"1.5.0\",\"url\":\"" + apk.toURI() + "\",\"info\":\"新的核查功能\"}}")
                            .getBytes(StandardCharsets.UTF_8));
                }
                // Set before the superclass attaches, so the property is in place before any
                // start-up code runs.
                System.setProperty("update.url", payload.toURI().toString());
            } catch (Exception e) {
                // A failure to write the files stops the test here instead of letting the app
                // start without a payload.
                throw new AssertionError(e);
            }
            super.attachBaseContext(base);
        }
    }

    @Test
    public void newerVersionIsConfirmedDownloadedAndInstalled() {
        Screens screens = StartedApp.start();
        // the login choice holds the dialog back; it shows on the next page
        screens.launch(TestMainActivity.class, new Intent());
        assertTrue(screens.describe(), screens.dialog() instanceof AhAppUpgradeDialog);
        assertTrue(screens.describe(), screens.describe().contains("新的核查功能"));
        screens.tap("立即更新");
        // The download runs off the main thread; the loop settles until the install button appears
        // or 20 seconds pass.
        long deadline = System.currentTimeMillis() + 20000;
        while (Screens.find(screens.screen(), "立即安装") == null && System.currentTimeMillis() < deadline) {
            screens.settle();
        }
        assertTrue(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof ApkDownloadingDialog));
        Screens.find(screens.screen(), "立即安装").performClick();
        // The install tap starts an activity with ACTION_VIEW whose data is the downloaded file.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(100000, new File(install.getData().getPath()).length());
    }
}
