/*
 * Checks that the native-library updater reads a per-version library list from the app's assets,
 * downloads the library it names over HTTP and stores it under the app's files directory once its
 * MD5 matches. The test packs assets/nativeInfo-<version>.json into a temporary zip and mounts it
 * through a new AssetManager behind a ContextWrapper. It serves the library bytes from a loopback
 * HttpServer and records the listener's callbacks in a list. It waits by queuing a latch on
 * AsyncTask's serial executor, then checks the callback order and the stored bytes.
 */
package com.taobao.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ContextWrapper;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.os.AsyncTask;

import com.sun.net.httpserver.HttpServer;
import com.taobao.update.adapter.NativeLibUpdateListener;
import com.taobao.update.utils.UpdateUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * With the update SDK set up by UpdateManager, the native-library updater reads nativeInfo-<version>.json from
 * the app's assets, downloads the library it names from a loopback server and keeps it once its MD5 matches.
 */
@RunWith(RobolectricTestRunner.class)
@org.robolectric.annotation.Config(application = Application.class)
public class NativeLibUpdaterTest {

    @Test
    public void downloadsTheListedLibraryAndKeepsItWhenItsMd5Matches() throws Exception {
        final Application app = RuntimeEnvironment.getApplication();
        Config config = new Config(app);
        UpdateManager.getInstance().init(config, true);

        byte[] library = "ELF native library of this version".getBytes(StandardCharsets.UTF_8);
        // Port 0 makes the OS pick a free port, which is read back when the URL is built, and a
        // backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        // Every path gets the same 200 reply with the library bytes, so the server itself never
        // checks the path in the URL.
        server.createContext("/", exchange -> {
            // The exact byte count is given as the length, so the body goes out with a fixed
            // length rather than chunked.
            exchange.sendResponseHeaders(200, library.length);
            exchange.getResponseBody().write(library);
            exchange.close();
        });
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/lib/libselvodor_demo.so";
        // BigInteger drops leading zero bytes, so a digest that starts with 0x0a would print only
        // 31 hex digits; %032x pads it back to 32 lowercase digits, and signum 1 keeps the value
        // positive.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(library)));

        // the app's assets, with the list for this version
        File apk = File.createTempFile("assets", ".zip");
        // Closing the zip writes its central directory, which must be in place before the
        // AssetManager opens the file.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(apk))) {
            // The name uses the version that UpdateUtils reports, so the list matches the running
            // app's version.
            zip.putNextEntry(new ZipEntry("assets/nativeInfo-" + UpdateUtils.getVersionName() + ".json"));
            // A JSON array with one entry giving the library's url, its md5 and its path under
            // lib/armeabi.
            zip.write(("[{\"url\":\"" + url + "\",\"md5\":\"" + md5 + "\",\"path\":\"lib/armeabi/libselvodor_demo.so\"}]")
                    .getBytes(StandardCharsets.UTF_8));
        }
        // The no-argument constructor is not public, so reflection builds an empty manager, and
        // addAssetPath then mounts the zip.
        AssetManager assets = AssetManager.class.getDeclaredConstructor().newInstance();
        assets.addAssetPath(apk.getPath());
        // The app's display metrics and configuration are reused, so only the assets differ from
        // the app's own resources.
        final Resources resources = new Resources(assets, app.getResources().getDisplayMetrics(), app.getResources().getConfiguration());
        // Only getResources is overridden, so getFilesDir and the rest still come from the app,
        // which is why the file is expected under app.getFilesDir().
        ContextWrapper context = new ContextWrapper(app) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };

        final List<String> downloaded = new ArrayList<String>();
        NativeLibUpdateListener listener = new NativeLibUpdateListener();
        listener.setDownloadListener(new NativeLibUpdateListener.DownloadListener() {
            @Override
            public void onDownloadError(String url, int errorCode, String errorMsg) {
            }

            @Override
            public void onDownloadFinish(String url, String filePath) {
                downloaded.add(url + " " + filePath);
            }

            @Override
            public void onDownloadAllFinish(boolean success) {
                downloaded.add("all " + success);
            }
        });
        NativeLibUpdater updater = new NativeLibUpdater(context);
        // The listener is set before init, so callbacks from the task that init starts can reach
        // it.
        updater.setNativeLibUpdateListener(listener);
        updater.init(context);
        // the update runs as an AsyncTask: a task queued after it runs once it is done
        CountDownLatch done = new CountDownLatch(1);
        AsyncTask.SERIAL_EXECUTOR.execute(done::countDown);
        // The two-minute limit bounds the wait if the download hangs.
        assertTrue(done.await(2, TimeUnit.MINUTES));
        // A delay of 0 stops the server at once, without waiting for open exchanges.
        server.stop(0);

        File kept = new File(app.getFilesDir(), "nativeLib-" + UpdateUtils.getVersionName() + "/libselvodor_demo.so");
        // The finish callback reports the URL and the absolute path of the stored file, in that
        // order and before the all-finished callback.
        assertEquals(url + " " + kept.getAbsolutePath(), downloaded.get(0));
        assertEquals("all true", downloaded.get(1));
        assertArrayEquals(library, Files.readAllBytes(kept.toPath()));
    }
}
