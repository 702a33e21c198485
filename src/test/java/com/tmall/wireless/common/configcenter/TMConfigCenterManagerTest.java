/*
 * Checks that the config centre, set up with ACCS on, loading off and degrade on, fetches when the
 * app switches to the foreground and again on an ACCS push, then stores the modules and announces
 * each update. A local broadcast receiver counts the updates, and the test waits for the count to
 * reach 1 and then 2. Between the two fetches the served file is edited to data version 4 with
 * status false, and the second read must show the new value. The test ends by running a download
 * task on its own and reading the saved page.
 */
package com.tmall.wireless.common.configcenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static gateway.GatewayRule.await;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v4.content.LocalBroadcastManager;

import com.tmall.wireless.common.configcenter.network.accs.TMConfigCenterAccsService;
import com.tmall.wireless.common.configcenter.network.http.TMConfigDownloadTask;

import gateway.GatewayRule;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Set up as the boot task does, the config center fetches on the switch to the foreground
 * and on an ACCS push, stores the modules, announces the update and reads them back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TMConfigCenterManagerTest {
    @Rule
    public final GatewayRule gateway = new GatewayRule();

    @Test
    public void foregroundAndAccsTriggersStoreAndAnnounceTheConfig() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final AtomicInteger updates = new AtomicInteger();
        // The count is an AtomicInteger because the receiver writes it while the polling lambda
        // reads it.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                updates.incrementAndGet();
            }
        }, new IntentFilter(TMConfigCenterManager.CONFIG_CENTER_UPDATE_ACTION));
        final TMConfigCenterManager manager = TMConfigCenterManager.getInstance();
        manager.setEnableACCS(true).setLoadData(false).setLocalFile("configcenter").setEnableDegrade(true).init(app);

        // setPackage keeps the switch broadcast within this app's package.
        app.sendBroadcast(new Intent("com.tmall.wireless.action.app_switch_to_foreground").setPackage(app.getPackageName()));
        await(() -> updates.get() == 1);
        assertEquals(1, updates.get());
        // The first data string of the tmCache module must match the served JSON text exactly.
        assertEquals("{\"status\":true}", manager.getAllConfigDataByName("tmCache").get(0));
        assertEquals(1, manager.getConfigDataObject("whitelist").getJSONObject("level2").getInt("example.com"));

        // a newer config on the server, announced by an ACCS push
        String text = new String(Files.readAllBytes(gateway.data.toPath()), StandardCharsets.UTF_8)
                .replace("\"dataVersion\": 3", "\"dataVersion\": 4").replace("\"status\": true", "\"status\": false");
        Files.write(gateway.data.toPath(), text.getBytes(StandardCharsets.UTF_8));
        // The modification time is moved 5 s ahead, so it differs from the time of the earlier
        // read.
        gateway.data.setLastModified(System.currentTimeMillis() + 5000);
        Intent push = new Intent(app, TMConfigCenterAccsService.class).putExtra("serviceId", "configcenter")
                .putExtra("data", "{\"update\":true}".getBytes(StandardCharsets.UTF_8));
        Robolectric.buildService(TMConfigCenterAccsService.class, push).create().startCommand(0, 1);
        await(() -> updates.get() == 2);
        // The false status comes from version 4, which shows that the push led to a new fetch.
        assertEquals(false, manager.getConfigDataObject("tmCache").getBoolean("status"));

        // a download task stores the file at its url under its name in its folder
        File folder = new File(app.getFilesDir(), "downloads");
        folder.mkdirs();
        // run() is called directly on this thread, so the file can be read as soon as it returns.
        new TMConfigDownloadTask(app, folder.getPath(), "show.html",
                "http://" + gateway.host() + "/show/81234560000000000001").run();
        assertTrue(new String(Files.readAllBytes(new File(folder, "show.html").toPath()), StandardCharsets.UTF_8)
                .contains("阿莫西林胶囊"));
    }
}
