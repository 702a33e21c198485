package com.selvodor.inspection;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.taobao.selvodor.activity.ARActivity;
import com.taobao.selvodor.activity.ScanHandleActivity;
import com.taobao.selvodor.album.controller.CameraAlbumActivity;
import com.taobao.selvodor.qcode.R;
import com.taobao.selvodor.reslocator.Util;

import gateway.TopGateway;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * AR photo recognition: on the AR box page (the page router's boxscan page) a photo picked in the album is
 * posted to the TOP detection service (the stand-in on loopback, at the setting top.url), whose marker id goes the
 * way of a tracked box: its goods code (mtop) goes to the scan result handler page as a goods scan.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Rig.GoodsInspector.class)
public class ArPhotoJobTest {
    private static final String MARKER = "5f2b7c0e9a1d4e3f8b6a2c4d1e0f9a8b";

    @Test
    public void pickedPhotoOfABoxIsDetectedAndLookedUp() throws Exception {
        File dir = Files.createTempDirectory("top").toFile();
        Bitmap box = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        box.eraseColor(Color.WHITE);
        for (int y = 0; y < 64; y++) {
            for (int x = 32; x < 64; x++) {
                box.setPixel(x, y, Color.BLACK);
            }
        }
        File photo = new File(dir, "box.png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            box.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(dir, "top.json").toPath(),
                ("{\"apps\": {\"k1\": \"s1\"}, \"targets\": {\"" + MARKER + "\": \"box.png\"}}").getBytes("UTF-8"));
        TopGateway top = new TopGateway(new File(dir, "top.json"));
        top.start(0);
        System.setProperty("top.url", "https://localhost:" + top.getPort() + "/router/rest");

        Screens screens = Rig.start();
        Context app = RuntimeEnvironment.getApplication();
        app.getSharedPreferences("security_guard_static_data", Context.MODE_PRIVATE).edit()
                .putString("extra_topkey", "k1").putString("extra_topsecret", "s1").commit();
        Util.openSelvodor(screens.top(), "selvodor://page.selvodor/boxscan?simple=false", false);
        screens.settle();
        ARActivity ar = (ARActivity) screens.top();
        ar.findViewById(R.id.album).performClick();
        screens.settle();
        assertEquals(screens.describe(), CameraAlbumActivity.class, screens.top().getClass());
        Activity album = screens.top();
        album.finish();
        shadowOf(ar).receiveResult(album.getIntent(), Activity.RESULT_OK,
                new Intent().putExtra("resultArray", new String[]{photo.getAbsolutePath()}));
        Rig.await(screens, () -> handler(screens) != null);
        top.stop();
        Activity handler = handler(screens);
        assertEquals(screens.describe(), "6900000000007", handler.getIntent().getStringExtra("url"));
        assertEquals(1, handler.getIntent().getIntExtra("type", 0));
    }

    /** The scan result handler page, once the AR page has opened it. */
    private static Activity handler(Screens screens) {
        for (Activity a : screens.started) {
            if (a instanceof ScanHandleActivity) {
                return a;
            }
        }
        return null;
    }
}
