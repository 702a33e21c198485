/*
 * Signs the app with a fresh RSA key, builds two minimal patch zips signed with that key, and
 * serves them over loopback. signApp has to run first, because signedPatch reads the dir and store
 * fields it fills in. The update flow starts from a payload given to PatchUpdater and waits for
 * the download to land in the patch dir. Robolectric only records started services, so
 * runStartedService runs TinkerPatchService and then UpgradePatchResultService by hand. A second
 * pass makes the lab activity fetch and apply fix3 from its url extra.
 */
package com.uc.tinker.upgrade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Environment;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.briretec.inspect.launch.SplashActivity;
import com.selvodor.inspection.Screens;
import com.selvodor.inspection.StartWithConsentTest;
import com.sun.net.httpserver.HttpServer;
import com.tencent.tinker.lib.service.TinkerPatchService;
import com.tencent.tinker.loader.shareutil.SharePatchFileUtil;
import com.uc.tinker.upgrade.laboratory.TinkerUpgradeActivity;
import com.uc.tinker.upgrade.service.UpgradePatchResultService;
import com.uc.tinker.upgrade.util.SharedPrefsHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Collections;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import jdk.security.jarsigner.JarSigner;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowStatFs;

/** A patch that the update payload names is downloaded, installed by Tinker, and its version recorded. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TinkerUpgraderTest.RoomyDeviceApp.class)
public class TinkerUpgraderTest {
    /** The app, consent given, on a device with the memory Tinker asks for. */
    public static class RoomyDeviceApp extends StartWithConsentTest.ConsentGivenApp {
        @Override
        public void attachBaseContext(Context base) {
            // Set before super.attachBaseContext, so the memory class is already 256 when the
            // app's start-up code reads it.
            shadowOf((ActivityManager) base.getSystemService(Context.ACTIVITY_SERVICE)).setMemoryClass(256);
            super.attachBaseContext(base);
        }
    }

    private final Screens screens = new Screens();

    private File dir;
    private KeyStore store;

    /** The key the app is signed with (the package manager gives its certificate). */
    private void signApp(Application app) throws Exception {
        // A temp folder for the keystore and the unsigned patch zips.
        dir = Files.createTempDirectory("patch").toFile();
        File keystore = new File(dir, "app.jks");
        // Uses keytool from the running JDK; the key is valid for two days and its output goes to
        // the test's console.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-keystore", keystore.getPath(), "-storepass", "secret", "-keypass", "secret", "-alias", "app",
                "-keyalg", "RSA", "-keysize", "2048", "-dname", "CN=inspection", "-validity", "2").inheritIO().start();
        assertEquals(0, keytool.waitFor());
        store = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(keystore)) {
            store.load(in, "secret".toCharArray());
        }
        X509Certificate cert = (X509Certificate) store.getCertificate("app");
        // The package's signatures become this certificate, so the patches signed below carry the
        // same signer as the app.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).signatures =
                new Signature[]{new Signature(cert.getEncoded())};
    }

    /** A Tinker patch for this app's TINKER_ID, signed with the app's key. */
    private byte[] signedPatch(String newTinkerId) throws Exception {
        File unsigned = new File(dir, newTinkerId + ".apk");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(unsigned))) {
            zip.putNextEntry(new ZipEntry("assets/package_meta.txt"));
            zip.write(("TINKER_ID=1.4.0.1\nNEW_TINKER_ID=" + newTinkerId + "\n").getBytes("UTF-8"));
            zip.closeEntry();
        }
        ByteArrayOutputStream signed = new ByteArrayOutputStream();
        // Signs with the app key and a one-certificate chain, writing the signed zip into memory.
        new JarSigner.Builder((PrivateKey) store.getKey("app", "secret".toCharArray()), CertificateFactory
                .getInstance("X.509").generateCertPath(Collections.singletonList(store.getCertificate("app"))))
                .build().sign(new ZipFile(unsigned), signed);
        return signed.toByteArray();
    }

    /** Waits for the app to start a service of the type, and runs it as the system does. */
    private void runStartedService(Class<? extends Service> type) throws Exception {
        for (int i = 0; i < 200; i++) {
            // getNextStartedService removes the intent from Robolectric's queue, so intents for
            // other services are dropped while polling.
            Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
            if (started != null && type.getName().equals(started.getComponent().getClassName())) {
                // Runs onCreate and then onStartCommand with flags 0 and start id 1; the service
                // is not destroyed afterwards.
                Robolectric.buildService(type, started).create().startCommand(0, 1);
                return;
            }
            if (started == null) {
                // The looper is settled only when the queue is empty, to let the app reach the
                // point where it starts the service.
                screens.settle();
            }
        }
        throw new AssertionError("not started: " + type.getName());
    }

    @Test
    public void downloadedPatchIsInstalledAndItsVersionRecorded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        signApp(app);
        final byte[] fix2 = signedPatch("1.4.0.1-fix2");
        final byte[] fix3 = signedPatch("1.4.0.1-fix3");
        // Data partition stats: 100000 blocks in all, 90000 free and available, so free-space
        // checks pass.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100000, 90000, 90000);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/patch/", exchange -> {
            // Any path not ending in fix2.ipatch gets fix3.
            byte[] body = exchange.getRequestURI().getPath().endsWith("fix2.ipatch") ? fix2 : fix3;
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort() + "/patch/";
        try {
            screens.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

            // the update payload's patch: downloaded, named with its version, patched by Tinker's service
            JSONObject payload = new JSONObject();
            payload.put("patchUrl", base + "fix2.ipatch");
            payload.put("patchVersion", "2");
            PatchUpdater.getInstance().onPatchUpdate(payload, "scan");
            // The saved file name joins the patch name and its version with "@".
            File saved = new File(TinkerUpgrader.getInstance().getPatchDir(), "fix2@2.apk");
            for (int i = 0; i < 100 && !saved.exists(); i++) {
                screens.settle();
            }
            runStartedService(TinkerPatchService.class);
            runStartedService(UpgradePatchResultService.class);
            // Waits until the saved file is removed after installing.
            for (int i = 0; i < 100 && saved.exists(); i++) {
                screens.settle();
            }
            assertEquals("2", SharedPrefsHelper.getStringValue("tinker_updater_sdk", "tinkerpatch_effective_version", ""));
            assertFalse(saved.exists());
            // Tinker's install folder for a patch is "patch-" plus the first 8 characters of the
            // MD5 of its bytes.
            File installed = new File(SharePatchFileUtil.getPatchDirectory(app), "patch-" + SharePatchFileUtil.getMD5(fix2).substring(0, 8));
            assertTrue(installed.isDirectory());

            // the lab screen: a patch from a url, checked and applied at once
            TinkerUpgradeActivity lab = Robolectric.buildActivity(TinkerUpgradeActivity.class,
                    new Intent(app, TinkerUpgradeActivity.class).putExtra("action", 1).putExtra("dwn_url", base + "fix3.ipatch"))
                    .setup().get();
            // The result view is only there once the check and apply have finished, so the loop
            // settles the looper until it appears.
            for (int i = 0; i < 100 && lab.findViewById(R.id.deploy_result_textView) == null; i++) {
                screens.settle();
            }
            assertEquals("成功", ((TextView) lab.findViewById(R.id.deploy_result_textView)).getText().toString());
        } finally {
            // Stopped in finally so a failed assert does not leave the port open.
            server.stop(0);
        }
    }
}
