/*
 * Serves a 32x32 green PNG from an in-process HttpServer on a loopback port that records each
 * requested path. A url whose name carries a 300x300 size suffix is loaded through Phenix twice:
 * first with fetch and a success listener, then into an ImageView. The first request's path shows
 * the size that was fetched. The second load must find the image without a new request.
 */
package com.taobao.phenix.intf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.sun.net.httpserver.HttpServer;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.tmall.wireless.ui.util.TMImageUtil;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Phenix as the app sets it up (TMImageUtil.init): a sized url is fetched at its nearest level over http from a loopback
 * server; the next load of it comes from the memory cache.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PhenixLoadTest {
    @Test
    public void fetchesAtTheLevelThenFromMemory() throws Exception {
        Bitmap picture = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.GREEN);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        picture.compress(Bitmap.CompressFormat.PNG, 100, png);
        List<String> requested = new ArrayList<>();
        // Port 0 picks a free port, and a backlog of 0 means the system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requested.add(exchange.getRequestURI().getPath());
            // The content length is the exact PNG size, so the body goes out with a fixed length.
            exchange.sendResponseHeaders(200, png.size());
            try (OutputStream out = exchange.getResponseBody()) {
                png.writeTo(out);
            }
        });
        server.start();
        try {
            Application app = RuntimeEnvironment.getApplication();
            // Configures Phenix the way the app does before any load.
            TMImageUtil.init(app);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/img/a_300x300.png";
            List<SuccPhenixEvent> got = new ArrayList<>();
            Phenix.instance().with(app).load(url).succListener(event -> got.add(event)).fetch();
            // Waits up to 200 rounds of 20 ms (4 s), idling the main looper each round so work
            // queued on it runs.
            for (int i = 0; i < 200 && got.isEmpty(); i++) {
                Thread.sleep(20);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // The 300x300 suffix was replaced with 320x320 in the path actually fetched.
            assertEquals("[/img/a_320x320.png]", requested.toString());
            // A green pixel at (1, 1) shows that the served bytes were decoded into the result.
            assertEquals(Color.GREEN, got.get(0).getDrawable().getBitmap().getPixel(1, 1));

            ImageView view = new ImageView(app);
            Phenix.instance().with(app).load(url).into(view);
            // A single idle is enough here, with no wait for the network.
            shadowOf(Looper.getMainLooper()).idle();
            assertTrue(view.getDrawable() instanceof BitmapDrawable);
            // Still one request, so the second load never reached the server.
            assertEquals(1, requested.size());
        } finally {
            // stop(0) closes the server at once, without waiting for open exchanges.
            server.stop(0);
        }
    }
}
