/*
 * Checks that the cache service, started on Wi-Fi, prefetches four kinds of configured items into
 * the tm_cache folder of the external cache directory. setUp rewrites the gateway's data so that
 * its configs array holds an mtop item, a "ya" item, an external URL item, and an external parent
 * with a child whose dynamic parameter points at a path missing from the parent's response. The
 * test marks Wi-Fi as active, loads the config centre from its local file and waits for the
 * tmall_cache config. It then starts the service, waits for each key's ".0" file and checks how
 * each entry is laid out.
 */
package com.tmall.wireless.cache.api;

import static org.junit.Assert.assertTrue;
import static gateway.GatewayRule.await;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.tmall.wireless.common.configcenter.TMConfigCenterManager;

import gateway.GatewayRule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowNetworkInfo;

/**
 * On Wi-Fi the cache service prefetches the configured mtop, "ya" and external items into
 * the tm_cache disk cache, each entry headed by its save time.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMCacheJobServiceTest {
    @Rule
    public final GatewayRule gateway = new GatewayRule();

    @Before
    public void setUp() throws Exception {
        // Every URL goes to the host and port that the rule's gateway listens on.
        String host = gateway.host();
        String items = "{\"key\": \"by_mtop\", \"type\": \"mtop\", \"api\": \"mtop.common.getTimestamp\", \"triggerPage\": \"startup\", \"params\": {}},"
                + "{\"key\": \"by_ya\", \"type\": \"ya\", \"api\": \"mtop.common.getTimestamp\", \"triggerPage\": \"startup\", \"params\": {}},"
                + "{\"key\": \"by_url\", \"type\": \"external\", \"url\": \"http://" + host + "/gw/mtop.common.getTimestamp/1.0/\", \"triggerPage\": \"startup\"},"
                // a child whose path is not in its parent's response: the parent is still kept
                + "{\"key\": \"by_parent\", \"type\": \"external\", \"url\": \"http://" + host + "/gw/mtop.common.getTimestamp/1.0/\", \"triggerPage\": \"startup\","
                + " \"children\": [{\"key\": \"by_child\", \"type\": \"external\", \"url\": \"http://" + host + "/gw/mtop.common.getTimestamp/1.0/\","
                + " \"dynamicParams\": \"id\", \"params\": {\"id\": \"data.absent\"}}]}";
        String text = new String(Files.readAllBytes(new File("stubs/gateway/data.json").toPath()), StandardCharsets.UTF_8);
        // [^\]]* stops at the first "]", so the array being replaced must not contain a nested
        // "]", or the replacement would cut it short.
        text = text.replaceFirst("\"configs\": \\[[^\\]]*\\]", "\"configs\": [" + items + "]");
        // The edited text is written to the data file that the rule serves.
        Files.write(gateway.data.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @Test
    public void prefetchesEachKindIntoTheDiskCache() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true,
                        NetworkInfo.State.CONNECTED));
        // The service is started only after the tmall_cache config can be read, so the items it
        // prefetches are the ones written in setUp.
        TMConfigCenterManager.getInstance().setLoadData(true).setLocalFile("configcenter").init(app);
        await(() -> TMConfigCenterManager.getInstance().getConfigDataObject("tmall_cache") != null);

        // startCommand is called with flags 0 and start id 1.
        Robolectric.buildService(TMCacheJobService.class).create().startCommand(0, 1);
        final File dir = new File(app.getExternalCacheDir(), "tm_cache");
        await(() -> new File(dir, "by_mtop.0").exists() && new File(dir, "by_ya.0").exists() && new File(dir, "by_url.0").exists()
                && new File(dir, "by_parent.0").exists());
        for (String key : new String[]{"by_mtop", "by_ya", "by_url", "by_parent"}) {
            String entry = new String(Files.readAllBytes(new File(dir, key + ".0").toPath()), StandardCharsets.UTF_8);
            // Each entry must be 13 digits, five "@" signs and then JSON holding
            // "ret":["SUCCESS::, as in 1234567890123@@@@@{"ret":["SUCCESS::ok"]}. The entry itself
            // is the failure message.
            assertTrue(entry, entry.matches("\\d{13}@@@@@\\{.*\"ret\":\\[\"SUCCESS::.*"));
        }
    }
}
