/*
 * Seeds the orange_config preferences with one JSON group and registers a listener for that group
 * and for a group with no stored data. OrangeConfig is checked before and after init. Before init,
 * lookups return the default. After init, the stored key is served, a missing key falls back to
 * the default, and only the stored group is reported to the listener.
 */
package com.taobao.orange;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The Orange stand-in serves the values stored for a group, the default otherwise, and tells the group's listeners. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OrangeConfigTest {

    @Test
    public void servesStoredValuesAndTellsListeners() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("orange_config", Context.MODE_PRIVATE).edit()
                .putString("common_config", "{\"portal_url\":\"http://127.0.0.1:8080/portal\"}").commit();
        final List<String> told = new ArrayList<>();
        OrangeConfig orange = OrangeConfig.getInstance();
        orange.registerListener(new String[] {"common_config", "other"}, new OrangeConfigListenerV1() {
            @Override
            public void onConfigUpdate(String groupName, boolean isFromCache) {
                told.add(groupName);
            }
        });
        assertEquals("before init", "dflt", orange.getConfig("common_config", "portal_url", "dflt"));

        orange.init(context, new OConfig.Builder().setAppKey("k").build());

        // Only common_config had stored data, so "other" is not reported.
        assertEquals("[common_config]", told.toString());
        assertEquals("http://127.0.0.1:8080/portal", orange.getConfig("common_config", "portal_url", "dflt"));
        assertEquals("dflt", orange.getConfig("common_config", "login_url", "dflt"));
        // A group with nothing stored gives null rather than an empty result.
        assertNull(orange.getConfigs("other"));
    }
}
