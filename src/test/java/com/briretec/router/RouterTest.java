/*
 * Starts the app, writes a router config into the orange_config preferences, adds a lifecycle
 * observer and an interceptor, then opens one URL of each kind and checks the activity it starts.
 * The config maps the native path /inspect/crash to CrashHandleActivity with a required Int
 * parameter n stored as the extra count, and whitelists the geo scheme. Each open is checked
 * through the next started activity, which takes it off the shadow's queue, so each check sees
 * only the intent from the open just before it.
 */
package com.briretec.router;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.briretec.StartedApp;
import com.briretec.inspect.crashrecovery.CrashHandleActivity;
import com.briretec.router.core.AHRouter;
import com.briretec.router.core.AHUri;
import com.briretec.router.core.IRouteInterceptor;
import com.briretec.router.core.IRouteLifecycleObserver;
import com.briretec.router.core.IntentConfig;
import com.briretec.router.core.RouteResult;
import com.taobao.selvodor.activity.InsWebActivity;
import com.taobao.selvodor.webview.BrowserActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** AHRouter, as ARouterTask sets it up at the start, on each kind of url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class)
public class RouterTest {

    @Test
    public void opensPagesByUrl() {
        StartedApp.start();
        Application app = RuntimeEnvironment.getApplication();
        // The config value is JSON whose two fields are themselves JSON strings, hence the double
        // escaping.
        app.getSharedPreferences("orange_config", Context.MODE_PRIVATE).edit().putString("ah_router_config",
                "{\"router_native_config\":\"{\\\"/inspect/crash\\\":{\\\"activity\\\":\\\"" + CrashHandleActivity.class.getName()
                        + "\\\",\\\"params\\\":[{\\\"key\\\":\\\"n\\\",\\\"mappingKey\\\":\\\"count\\\",\\\"type\\\":\\\"Int\\\",\\\"required\\\":true}]}}\","
                        + "\"router_scheme_whitelist\":\"[\\\"geo\\\"]\"}").commit();
        final List<String> seen = new ArrayList<>();
        // The observer only records, so seen collects the start and finish of each route it hears
        // of.
        AHRouter.addRouterLifecycleObserver(new IRouteLifecycleObserver() {
            @Override
            public void onRouteStart(Context context, AHUri uri) {
                seen.add("start " + uri.getOriginUrl());
            }

            @Override
            public void onRouteFinish(Context context, AHUri uri, RouteResult result) {
                seen.add("finish " + result.isSuccess());
            }
        });
        AHRouter.addRouteInterceptor(new IRouteInterceptor() {
            @Override
            public boolean intercept(Context context, AHUri uri, IntentConfig intentConfig) {
                // Only the exact path /blocked is stopped; returning true means no activity starts
                // for it, as the last checks show.
                return "/blocked".equals(uri.getPath());
            }
        });

        // the app's scheme and an ARouter route, with its query as extras
        assertTrue(AHRouter.open(app, "akInspection:///native/portal/webPage?title=a").isSuccess());
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(InsWebActivity.class.getName(), next.getComponent().getClassName());
        // The query parameter title reaches the intent as a string extra.
        assertEquals("a", next.getStringExtra("title"));
        // a configured path: typed parameter, then the configured class when ARouter has no route
        assertTrue(AHRouter.open(app, "/native/inspect/crash?n=3").isSuccess());
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashHandleActivity.class.getName(), next.getComponent().getClassName());
        // n=3 is parsed as an Int and stored under count, its mapping key.
        assertEquals(3, next.getIntExtra("count", 0));
        // Without n the required parameter is missing, so the open fails.
        assertFalse(AHRouter.open(app, "/native/inspect/crash").isSuccess());
        // /web?url= and http go to the browser page
        assertTrue(AHRouter.open(app, "/web?url=https%3A%2F%2Fexample.com%2Fp").isSuccess());
        next = shadowOf(app).getNextStartedActivity();
        assertEquals(BrowserActivity.class.getName(), next.getComponent().getClassName());
        // The url parameter is percent-decoded before it reaches the browser page's extra.
        assertEquals("https://example.com/p", next.getStringExtra("url"));
        // other schemes by the whitelist
        assertTrue(AHRouter.open(app, "geo:30,120").isSuccess());
        // A whitelisted scheme is started with the whole URL as the intent data; ftp is not
        // whitelisted, so it fails.
        assertEquals("geo:30,120", shadowOf(app).getNextStartedActivity().getDataString());
        assertFalse(AHRouter.open(app, "ftp://example.com").isSuccess());
        // an interceptor stops a route before the observers hear of it
        assertTrue(AHRouter.open(app, "/blocked").isSuccess());
        assertEquals(null, shadowOf(app).getNextStartedActivity());
        assertEquals("start akInspection:///native/portal/webPage?title=a", seen.get(0));
        // The first event comes from the first open, and none names /blocked, so the interceptor
        // ran before onRouteStart.
        assertFalse(seen.contains("start /blocked"));
    }
}
