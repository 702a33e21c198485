/*
 * Runs a loopback HTTP server that serves a 16x16 green PNG at /head.png and answers 404 to other
 * paths, and loads images from it. Loading goes through IMBaseImageView, CeHeadImageView and
 * GlideImageLoadFeature. Each test polls the main looper until a drawable or a listener outcome
 * appears or 15 s pass, and always stops its server in finally. The load helper turns the success
 * and fail listeners into a string. Tests can then compare outcomes, such as "failed -1" for a
 * missing image, whether the url was set once or twice.
 */
package com.alibaba.mobileim.fundamental.widget.feature.load.glide;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.taobao.qui.cell.CeHeadImageView;
import com.taobao.qui.image.IMBaseImageView;
import com.taobao.qui.image.feature.load.BaseImageLoadFeature;

import java.io.ByteArrayOutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Head images loaded through Glide from a server on loopback: a picture, and a url that answers 404. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class GlideImageLoadFeatureTest {

    private HttpServer serve() throws Exception {
        Bitmap head = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        head.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        head.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the system pick a free port, read back later through getAddress; a backlog
        // of 0 uses the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/head.png", exchange -> {
            // The declared length is the PNG's byte count, so the body is sent with a fixed length
            // and the exchange closed after it.
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The loader's answer for a url on the server, set that many times: its listener's outcome. */
    private String load(String path, int times) throws Exception {
        HttpServer server = serve();
        try {
            // An AtomicReference, because the listeners may run on a thread other than the polling
            // loop's.
            AtomicReference<String> outcome = new AtomicReference<>();
            IMBaseImageView view = new IMBaseImageView(RuntimeEnvironment.getApplication());
            // Glide waits for a target size, so the view is given params and laid out at 48x48
            // before any url is set.
            view.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
            view.layout(0, 0, 48, 48);
            GlideImageLoadFeature feature = new GlideImageLoadFeature();
            view.setImageLoadFeature(feature);
            // Each onSuccess form sets its own outcome, so a drawable result can be told from a
            // file result.
            feature.setSuccessListener(new BaseImageLoadFeature.LoadSuccListener() {
                public void onSuccess(ImageView v, String url, Drawable drawable, boolean immediate) {
                    outcome.set("loaded");
                }

                public void onSuccess(ImageView v, String url, Drawable drawable, boolean immediate, String filePath) {
                    outcome.set("file");
                }
            });
            // The fail listener's code becomes part of the outcome; for the 404 path the tests
            // expect -1.
            feature.setFailListener((v, url, code) -> outcome.set("failed " + code));
            // With times above one, the same url is set again while the first load is still
            // running.
            for (int i = 0; i < times; i++) {
                view.setIMImageUrl("http://127.0.0.1:" + server.getAddress().getPort() + path);
            }
            long deadline = System.currentTimeMillis() + 15000;
            while (outcome.get() == null && System.currentTimeMillis() < deadline) {
                // Idling the main looper delivers callbacks posted to it, and the sleep gives the
                // background fetch time to progress.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Null when nothing arrived before the deadline, which then fails the caller's
            // assertEquals.
            return outcome.get();
        } finally {
            server.stop(0);
        }
    }

    /** CeHeadImageView loads the Glide feature by reflection and shows the picture at its url. */
    @Test
    public void headImageIsShownFromItsUrl() throws Exception {
        HttpServer server = serve();
        try {
            CeHeadImageView view = new CeHeadImageView(RuntimeEnvironment.getApplication());
            view.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
            view.layout(0, 0, 48, 48);
            view.setImageUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/head.png");
            long deadline = System.currentTimeMillis() + 15000;
            while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(view.getDrawable() instanceof BitmapDrawable);
            // Pixel 8,8 lies inside the 16x16 source, so green there shows the served bitmap is
            // the one displayed.
            assertEquals(Color.GREEN, ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(8, 8));
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void missingImageReportsFailure() throws Exception {
        // A single set of a missing url must reach the fail listener with code -1.
        assertEquals("failed -1", load("/none.png", 1));
    }

    /** A url set again while it loads waits for that load's answer. */
    @Test
    public void urlSetAgainWhileLoadingReportsTheLoad() throws Exception {
        // Setting the url twice must still deliver that load's failure instead of losing the
        // answer.
        assertEquals("failed -1", load("/none.png", 2));
    }

    /** A url given before the view is attached is loaded once it is. */
    @Test
    public void urlBeforeViewLoadsOnAttach() throws Exception {
        HttpServer server = serve();
        try {
            GlideImageLoadFeature feature = new GlideImageLoadFeature();
            // The url is given to the feature before it has any view, and setImageLoadFeature
            // below must start the load.
            feature.setImageUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/head.png");
            IMBaseImageView view = new IMBaseImageView(RuntimeEnvironment.getApplication());
            view.setLayoutParams(new ViewGroup.LayoutParams(48, 48));
            view.layout(0, 0, 48, 48);
            view.setImageLoadFeature(feature);
            long deadline = System.currentTimeMillis() + 15000;
            while (view.getDrawable() == null && System.currentTimeMillis() < deadline) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(view.getDrawable() instanceof BitmapDrawable);
        } finally {
            server.stop(0);
        }
    }
}
