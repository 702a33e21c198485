package com.alibaba.ailabs.ar.request2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;

import gateway.TopGateway;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The AR photo detection request: signed multipart POST to the TOP gateway (the stand-in, on loopback). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DetectRequestTest {
    private static final String MARKER = "5f2b7c0e9a1d4e3f8b6a2c4d1e0f9a8b";
    private TopGateway gateway;
    private Bitmap box;

    @Before
    public void startGateway() throws Exception {
        File dir = Files.createTempDirectory("top").toFile();
        box = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        box.eraseColor(Color.WHITE);
        for (int y = 0; y < 64; y++) {
            for (int x = 32; x < 64; x++) {
                box.setPixel(x, y, Color.BLACK);
            }
        }
        try (FileOutputStream out = new FileOutputStream(new File(dir, "box.png"))) {
            box.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Files.write(new File(dir, "top.json").toPath(),
                ("{\"apps\": {\"key1\": \"secret1\"}, \"targets\": {\"" + MARKER + "\": \"box.png\"}}").getBytes("UTF-8"));
        gateway = new TopGateway(new File(dir, "top.json"));
        gateway.start(0);
        System.setProperty("top.url", "https://localhost:" + gateway.getPort() + "/router/rest");
        TopCommonHelper.getInstance().setTopEntry(4);
    }

    @After
    public void stopGateway() {
        gateway.stop();
    }

    private String detect(String secret) throws Exception {
        TopCommonHelper.getInstance().init("key1", secret, "");
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        box.compress(Bitmap.CompressFormat.JPEG, 75, jpeg);
        DetectRequest request = new DetectRequest();
        request.img_data = jpeg.toByteArray();
        return request.doPost();
    }

    @Test
    public void signedPhotoIsAnsweredWithItsMarker() throws Exception {
        JSONObject targets = new JSONObject(detect("secret1")).getJSONObject("alibaba_ai_ar_service_detect_response")
                .getJSONObject("results").getJSONObject("ar-server-result").getJSONObject("target_images");

        assertTrue(targets.toString(), targets.has(MARKER));
    }

    @Test
    public void wrongSecretIsRefused() throws Exception {
        assertEquals(25, new JSONObject(detect("other")).getJSONObject("error_response").getInt("code"));
    }
}
