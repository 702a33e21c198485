package com.selvodor.inspection;

import android.content.Context;
import android.net.Uri;
import android.util.Base64;

import android.taobao.windvane.jsbridge.WVJsBridge;
import android.taobao.windvane.webview.IWVWebView;

import com.sun.net.httpserver.HttpServer;
import com.taobao.mobile.dipei.JKApplication;

import gateway.MtopGateway;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;

import javax.crypto.Cipher;

/**
 * What the inspection jobs run on: the stand-in gateway on a free loopback port with stubs/gateway/data.json, a
 * loopback page server for the Orange login and portal pages, and an app that was set up as a device is: consent
 * given, the app key and the login token's RSA private key in the SecurityGuard store, the page addresses in Orange.
 */
public class Rig {
    /** This run's copy of stubs/gateway/data.json, which a job may change as the server's data changes. */
    public static final File DATA;
    public static final MtopGateway GATEWAY;
    public static final KeyPair KEYS;
    public static final String PAGES;

    static {
        try {
            DATA = new File(java.nio.file.Files.createTempDirectory("gateway").toFile(), "data.json");
            java.nio.file.Files.copy(new File("stubs/gateway/data.json").toPath(), DATA.toPath());
            GATEWAY = new MtopGateway(DATA);
            GATEWAY.start(0);
            System.setProperty("mtop.gateway", "localhost:" + GATEWAY.getPort());
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(1024);
            KEYS = generator.generateKeyPair();
            HttpServer pages = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            pages.createContext("/", exchange -> {
                byte[] body = ("<html><body>" + exchange.getRequestURI().getPath() + "</body></html>")
                        .getBytes(StandardCharsets.UTF_8);
                exchange.sendResponseHeaders(200, body.length);
                exchange.getResponseBody().write(body);
                exchange.close();
            });
            pages.start();
            PAGES = "http://127.0.0.1:" + pages.getAddress().getPort();
        } catch (Exception e) {
            throw new ExceptionInInitializerError(e);
        }
    }

    /**
     * The app as a provisioned device, located at West Lake, whose user agreed to the privacy policy on an earlier
     * start; the subclasses also kept a login from then.
     */
    public static class App extends JKApplication {
        /** The session id of the kept login, or null. */
        protected String sessionId() {
            return null;
        }

        @Override
        public void attachBaseContext(Context base) {
            base.getSharedPreferences("guide.preferences", Context.MODE_PRIVATE).edit()
                    .putBoolean("agree_privacy_policy", true).commit();
            Screens.provisionAppKey(base);
            base.getSharedPreferences("security_guard_static_data", Context.MODE_PRIVATE).edit()
                    .putString("extra_login_token_rsa_private_key",
                            Base64.encodeToString(KEYS.getPrivate().getEncoded(), Base64.NO_WRAP)).commit();
            base.getSharedPreferences("orange_config", Context.MODE_PRIVATE).edit()
                    .putString("selvodor_url_config", "{\"login_url\":\"" + PAGES + "/login\",\"portal_url\":\""
                            + PAGES + "/portal\",\"code_version_url\":\"" + PAGES + "/copyright\"}").commit();
            base.getSharedPreferences("amap_location", Context.MODE_PRIVATE).edit()
                    .putString("latitude", "30.259").putString("longitude", "120.130").commit();
            if (sessionId() != null) {
                try {
                    base.getSharedPreferences("SP_INSPECTION_LOGIN", Context.MODE_PRIVATE).edit()
                            .putString("LOGIN_TOKEN", encrypt(sessionId())).commit();
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
            super.attachBaseContext(base);
        }
    }

    /** A drug inspector (user type 1) who logged in before. */
    public static class DrugInspector extends App {
        @Override
        protected String sessionId() {
            return "tok-xihu-001";
        }
    }

    /** A goods inspector (user type 3) who logged in before. */
    public static class GoodsInspector extends App {
        @Override
        protected String sessionId() {
            return "tok-goods-003";
        }
    }

    /** The start of a job: the permissions that the user gave, the launcher's start of the app. */
    public static Screens start() {
        org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.CAMERA, android.Manifest.permission.READ_EXTERNAL_STORAGE,
                android.Manifest.permission.WRITE_EXTERNAL_STORAGE, android.Manifest.permission.READ_PHONE_STATE);
        Screens screens = new Screens();
        screens.launch(com.briretec.inspect.launch.SplashActivity.class,
                new android.content.Intent(android.content.Intent.ACTION_MAIN).addCategory(android.content.Intent.CATEGORY_LAUNCHER));
        // the boot ends at the login choice, or, after the login check, at the portal
        await(screens, () -> screens.top() instanceof com.taobao.selvodor.activity.LoginSelectActivity
                || screens.top() instanceof com.taobao.selvodor.activity.InsWebActivity);
        return screens;
    }

    /** Back from the top screen: it finishes (pause, stop, destroy) and the screen under it comes back. */
    public static void back(Screens screens) {
        android.app.Activity top = screens.top();
        top.finish();
        android.app.Instrumentation lifecycle = new android.app.Instrumentation();
        lifecycle.callActivityOnPause(top);
        lifecycle.callActivityOnStop(top);
        lifecycle.callActivityOnDestroy(top);
        comesBack(screens);
    }

    /** The top screen comes back after one over it finished (pause, stop, restart, start, resume). */
    public static void comesBack(Screens screens) {
        android.app.Activity under = screens.top();
        android.app.Instrumentation lifecycle = new android.app.Instrumentation();
        lifecycle.callActivityOnPause(under);
        lifecycle.callActivityOnStop(under);
        lifecycle.callActivityOnRestart(under);
        lifecycle.callActivityOnStart(under);
        lifecycle.callActivityOnResume(under);
        screens.settle();
    }

    /** Taps the row (the parent) of the text shown, as a finger on a row's label does. */
    public static void tapRow(Screens screens, String text) {
        android.view.View label = Screens.find(screens.screen(), text);
        if (label == null) {
            throw new AssertionError("no view shows \"" + text + "\"\n" + screens.describe());
        }
        ((android.view.View) label.getParent()).performClick();
        screens.settle();
    }

    /** Runs the app until the condition holds (at most 2 minutes: a loaded machine is slow), else fails. */
    public static void await(Screens screens, java.util.function.BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 120000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("the condition did not hold within 2 minutes\n" + screens.describe());
            }
            screens.settle();
        }
    }

    /**
     * SystemClock as on a device: a background thread's sleep waits until the app's clock has moved on by that much,
     * where Robolectric's moves the clock on at once (the location round's 15 s timeout then passes before the fix).
     * Set for this package in its robolectric.properties, and in the @Config of the rig's tests elsewhere.
     */
    @org.robolectric.annotation.Implements(android.os.SystemClock.class)
    public static class Clock extends org.robolectric.shadows.ShadowPausedSystemClock {
        @org.robolectric.annotation.Implementation
        protected static void sleep(long millis) {
            if (android.os.Looper.myLooper() == android.os.Looper.getMainLooper()) {
                org.robolectric.shadows.ShadowPausedSystemClock.sleep(millis);
                return;
            }
            long until = uptimeMillis() + millis;
            boolean interrupted = false;
            while (uptimeMillis() < until) {
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    interrupted = true;
                }
            }
            if (interrupted) {
                Thread.currentThread().interrupt();
            }
        }
    }

    /** Points the scan stand-in's camera at a picture of the code (Code 128, EAN-13 for 13 digits, none for ""). */
    public static void cameraSees(String code) throws Exception {
        com.google.zxing.common.BitMatrix matrix = code.isEmpty() ? new com.google.zxing.common.BitMatrix(600, 200)
                : new com.google.zxing.MultiFormatWriter().encode(code, code.length() == 13
                ? com.google.zxing.BarcodeFormat.EAN_13 : com.google.zxing.BarcodeFormat.CODE_128, 600, 200);
        java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(matrix.getWidth(), matrix.getHeight(),
                java.awt.image.BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < matrix.getWidth(); x++) {
            for (int y = 0; y < matrix.getHeight(); y++) {
                image.setRGB(x, y, matrix.get(x, y) ? 0 : 0xFFFFFF);
            }
        }
        File png = File.createTempFile("frame", ".png");
        javax.imageio.ImageIO.write(image, "png", png);
        System.setProperty("scan.camera.frames", png.getAbsolutePath());
    }

    /** The session id as the login page hands it over: RSA-encrypted with the public key, in Base64. */
    public static String encrypt(String sessionId) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.ENCRYPT_MODE, KEYS.getPublic());
        return Base64.encodeToString(cipher.doFinal(sessionId.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
    }

    /** A page's call of a JS bridge, as the page script's prompt hands it to the bridge. */
    public static void pageCalls(IWVWebView webView, String object, String method, String params) {
        WVJsBridge.getInstance().callMethod(webView, "hybrid://" + object + ":1/" + method + "?" + Uri.encode(params));
    }
}
