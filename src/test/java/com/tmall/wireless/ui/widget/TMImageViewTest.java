/*
 * Checks two behaviours of the image views under Robolectric. The first is which URL the image
 * view actually hands to its load feature after the host rewrite. The second is that a picture
 * downloaded while the view is invisible is only set on the view once it is visible and laid out
 * again. The first test reads the rewritten URL back from a private field by reflection. The
 * second serves a real PNG from a local HTTP server and drives the main looper by hand, polling
 * until the success listener fires.
 */
package com.tmall.wireless.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.sun.net.httpserver.HttpServer;
import com.tmall.wireless.ui.TMBaseImageView;
import com.tmall.wireless.ui.util.TMImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The image view's CDN rewrite: OSS hosts go to the OSS gateway, CDN hosts to the image gateway, black-listed paths stay.
 * The tmall image view's loading: an image that came while hidden shows after the next layout.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMImageViewTest {

    /**
     * Sets url on the view and returns what ended up in the load feature's private mUrl field, so
     * the assertions see the URL after rewriting rather than the one passed in; getField fails at
     * runtime if that field is not there.
     */
    private static String loaded(TMImageView view, String url) {
        view.setImageUrl(url);
        return ReflectionHelpers.getField(view.getImageLoadFeature(), "mUrl");
    }

    @Test
    public void rewritesToTheGateways() {
        TMImageView view = new TMImageView(RuntimeEnvironment.getApplication());
        // The bare OSS host is moved to the OSS gateway with its path kept unchanged.
        assertEquals("https://ossgw.imgcdn.example/x/a.png", loaded(view, "https://oss.aliyuncs.com/x/a.png"));
        // A subdomain is rewritten to the OSS gateway only for a path starting with o2ooss; the
        // next case, with another path, comes back as given.
        assertEquals("https://ossgw.imgcdn.example/o2ooss/b.png", loaded(view, "https://foo.aliyuncs.com/o2ooss/b.png"));
        assertEquals("https://foo.aliyuncs.com/other/c.png", loaded(view, "https://foo.aliyuncs.com/other/c.png"));
        // A shop CDN host goes to the image gateway with only its path kept, and a URL already on
        // the image CDN stays as it was.
        assertEquals("https://gw.imgcdn.example/d.png", loaded(view, "https://img01.shopcdn.example/d.png"));
        assertEquals("https://m.imgcdn.example/e.png", loaded(view, "https://m.imgcdn.example/e.png"));
    }

    @Test
    public void imageThatCameWhileHiddenShowsAfterTheNextLayout() throws Exception {
        // A 32x32 green ARGB bitmap is compressed to PNG once, so every request gets the same
        // valid image bytes that decode to a bitmap.
        Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        // Port 0 lets the OS pick a free port, read back later through getAddress; a backlog of 0
        // means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The content length is the exact PNG size, and the try-with-resources closes the
            // response body, which ends the exchange.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            // the networks with their type names, as a device reports them
            for (NetworkInfo info : ((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).getAllNetworkInfo()) {
                ReflectionHelpers.setField(info, "mTypeName", info.getType() == ConnectivityManager.TYPE_WIFI ? "WIFI" : "MOBILE");
            }
            // The image utility is set up with the application before any view requests an image.
            TMImageUtil.init(activity.getApplication());
            TMBaseImageView view = new TMBaseImageView(activity);
            // A one-element array lets the lambda change the count, since captured locals must be
            // effectively final; the loops below watch this count.
            int[] loaded = {0};
            view.succListener((imageView, url, drawable, immediately) -> loaded[0]++);
            // A fixed 100x100 size gives the view non-zero bounds once layout runs.
            activity.setContentView(view, new ViewGroup.LayoutParams(100, 100));
            view.setImageUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/img/a.png");
            // Draining the main looper here runs what setContentView and setImageUrl queued before
            // the view is hidden.
            shadowOf(Looper.getMainLooper()).idle();
            view.setVisibility(View.INVISIBLE);
            // The download runs off the main thread, so this waits up to 200 rounds of 20 ms,
            // about four seconds, draining the looper each time and stopping once the listener has
            // fired.
            for (int i = 0; i < 200 && loaded[0] == 0; i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(1, loaded[0]);
            // Success was reported, yet no drawable is set, because the view was invisible when
            // the image arrived.
            assertNull(view.getDrawable());

            view.setVisibility(View.VISIBLE);
            view.requestLayout();
            // The loop stops early only if the listener fires a second time; either way the
            // drawable must by then be a BitmapDrawable.
            for (int i = 0; i < 200 && loaded[0] == 1; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            assertTrue(view.getDrawable() instanceof BitmapDrawable);
        } finally {
            // stop(0) shuts the server down without waiting, also when an assertion failed.
            server.stop(0);
        }
    }
}
