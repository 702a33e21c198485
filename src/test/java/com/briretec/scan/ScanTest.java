/*
 * Feeds scan pages camera frames through the scan.camera.frames system property and records
 * everything BarcodeScanCallback reports in one list. Four scans run in turn: a blank frame ended
 * by back, no frames at all, a QR frame through a built ScanConfig, and a picture from the album.
 * Each scan starts from the top page, and the activity it asks for is then built and set up by
 * hand from the started intent. The property is set before each scan so that page gets the
 * intended frames.
 */
package com.briretec.scan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.alipay.mobile.mascanengine.MaScanResult;
import com.briretec.StartedApp;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.selvodor.inspection.Screens;
import com.taobao.selvodor.activity.ScanCodeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** A scan from the started app: the page that ScanInitTask registers reads the camera's frames. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class)
public class ScanTest {

    @Test
    public void firstCodeInTheCameraGoesToTheCallbackAndThePageCloses() throws Exception {
        File frame = File.createTempFile("frame", ".png");
        // The QR code is drawn into a 300x300 image pixel by pixel, set modules black (0) and the
        // rest white (0xFFFFFF), and saved as a PNG for the frames property.
        BitMatrix m = new QRCodeWriter().encode("81234567890123456789", BarcodeFormat.QR_CODE, 300, 300);
        BufferedImage img = new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                img.setRGB(x, y, m.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        ImageIO.write(img, "png", frame);
        System.setProperty("scan.camera.frames", frame.getPath());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);

        Screens screens = StartedApp.start();
        List<String> results = new ArrayList<>();
        // back: -1; no camera: -2
        File blank = File.createTempFile("blank", ".png");
        ImageIO.write(new BufferedImage(300, 300, BufferedImage.TYPE_INT_RGB), "png", blank);
        System.setProperty("scan.camera.frames", blank.getPath());
        ActivityController<?> page = scan(screens, null, results);
        // Backing out ends the scan with fail -1; the page is then taken down through its
        // lifecycle.
        page.get().onBackPressed();
        page.pause().stop().destroy();
        // With no frames property there is no camera, so the second scan fails with -2.
        System.clearProperty("scan.camera.frames");
        page = scan(screens, null, results);
        waitFor(screens, results, 2);
        page.destroy();
        assertEquals("[fail -1, fail -2]", results.toString());
        // the camera: the page that ScanInitTask registers
        results.clear();
        System.setProperty("scan.camera.frames", frame.getPath());
        // A non-null config takes the three-argument startScan, which must open ScanCodeActivity.
        page = scan(screens, new ScanConfig.ConfigBuilder().build(), results);
        assertEquals(ScanCodeActivity.class, page.get().getClass());
        waitFor(screens, results, 1);
        assertEquals("[81234567890123456789]", results.toString());
        // The first decoded code both reaches the callback and finishes the page.
        assertTrue(page.get().isFinishing());
        page.pause().stop().destroy();
        // a picture from the album
        System.setProperty("scan.camera.frames", blank.getPath());
        page = scan(screens, null, results);
        ((BaseScanActivity) page.get()).onActivityResult(1638, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(frame)));
        waitFor(screens, results, 2);
        // The list was not cleared, so the album result is the second entry.
        assertEquals("[81234567890123456789, 81234567890123456789]", results.toString());
    }

    private static void waitFor(Screens screens, List<String> results, int n) {
        // Polls for at most 20 seconds; a timeout shows up as a wrong list in the caller's
        // assertion.
        long deadline = System.currentTimeMillis() + 20000;
        while (results.size() < n && System.currentTimeMillis() < deadline) {
            screens.settle();
        }
    }

    /** Starts a scan from the app's top page and runs the scan page that it opens. */
    private static ActivityController<?> scan(Screens screens, ScanConfig config, final List<String> results) {
        BarcodeScanCallback callback = new BarcodeScanCallback() {
            @Override
            public void scanResult(MaScanResult result) {
                results.add(result.text);
            }

            @Override
            public void fail(int errorCode, String errorMsg) {
                results.add("fail " + errorCode);
            }
        };
        Activity from = screens.top();
        // A null config selects the two-argument startScan.
        if (config == null) {
            BarcodeScanner.getInstance().startScan(from, callback);
        } else {
            BarcodeScanner.getInstance().startScan(from, config, callback);
        }
        // startScan only requests the page, so the started intent is taken from the shadow and its
        // class built with that same intent, keeping whatever extras startScan set.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        try {
            return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
