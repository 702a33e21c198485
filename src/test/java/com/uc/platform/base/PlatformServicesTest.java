/*
 * Launches SplashActivity so the app's own start-up builds the platform services, and then reads
 * what it set up through PlatformInnerAPI, MtopHelper and PreferenceUtils. A stat call is checked
 * through the UTTracker log line it produces. The mtop check runs against a local MtopGateway
 * reached through the mtop.gateway system properties. The orange_config preference has to be
 * written before launch, because the trace-log setting is read from it during start-up.
 */
package com.uc.platform.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.briretec.inspect.boot.AppConfig;
import com.briretec.inspect.launch.SplashActivity;
import com.selvodor.inspection.Screens;
import com.selvodor.inspection.StartWithConsentTest;
import com.uc.mtop.MtopHelper;
import com.uc.platform.base.service.encrypt.ISecurityGuardService;
import com.uc.platform.base.service.net.sysimpl.SysHttpService;
import com.uc.platform.base.service.stat.StatMapBuilder;
import com.uc.prefs.PreferenceUtils;

import gateway.MtopGateway;

import java.io.File;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** The platform services, the mtop instance and the preferences as the app's start sets them up. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartWithConsentTest.ConsentGivenApp.class)
public class PlatformServicesTest {

    @Test
    public void servicesMtopAndPreferencesAfterStart() throws Exception {
        // commit writes synchronously, so the value is stored before the launch below reads it.
        RuntimeEnvironment.getApplication().getSharedPreferences("orange_config", 0).edit()
                .putString("monitor_config", "{\"trace_log_switch\":\"1\"}").commit();
        new Screens().launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));

        // the services that the boot gave MobilePlatform.Builder (http: the system one, none given)
        assertEquals("1.4.0.1", PlatformInnerAPI.apkInfo().getAppVersionName());
        assertEquals("briretec", PlatformInnerAPI.apkInfo().getAppPrd());
        assertEquals("13400", PlatformInnerAPI.get(ISecurityGuardService.class).getSecureNo());
        assertTrue(PlatformInnerAPI.httpClient() instanceof SysHttpService);
        // Clearing the log makes the first UTTracker entry the one this stat call writes.
        ShadowLog.clear();
        PlatformInnerAPI.statSdk("sdk_tinker_upgrade", "", "patch", true, StatMapBuilder.newInstance().put("ev_id", "400"));
        String hit = ShadowLog.getLogsForTag("UTTracker").get(0).msg;
        assertTrue(hit, hit.contains("EVENTID=2905") && hit.contains("ev_ct=sdk_tinker_upgrade")
                && hit.contains("ARG1=patch") && hit.contains("ev_id=400"));

        // the app's mtop instance; switched to the pre environment, its calls go to that gateway
        Mtop mtop = MtopHelper.createMtop();
        assertEquals(AppConfig.getTtid(), mtop.getTtid());
        MtopRequest timestamp = new MtopRequest();
        timestamp.setApiName("mtop.common.getTimestamp");
        timestamp.setVersion("*");
        // Serves the canned responses from data.json on a free port.
        MtopGateway pre = new MtopGateway(new File("stubs/gateway/data.json"));
        pre.start(0);
        // The online gateway points at port 1 so the request before the switch fails, while the
        // prepare gateway points at the local server.
        System.setProperty("mtop.gateway", "localhost:1");
        System.setProperty("mtop.gateway.prepare", "localhost:" + pre.getPort());
        try {
            assertFalse(mtop.build(timestamp, AppConfig.getTtid()).syncRequest().isApiSuccess());
            // The switch only counts for an instance created afterwards, and the assert builds a
            // new one with createMtop.
            MtopHelper.switchToPrepareEnv(RuntimeEnvironment.getApplication(), true);
            assertTrue(MtopHelper.createMtop().build(timestamp, AppConfig.getTtid()).syncRequest().isApiSuccess());
        } finally {
            // Stopped in finally so a failed assert does not leave the gateway running for later
            // tests.
            pre.stop();
        }

        // the trace-log settings that Orange gave are kept in the app's preferences
        assertEquals("1", JSON.parseObject(PreferenceUtils.getStringValue("trace_log_config", null))
                .getString("trace_log_switch"));
    }
}
