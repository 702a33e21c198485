package com.briretec.client.tracelog;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.briretec.client.KeptLogin;
import com.briretec.client.monitor.AHMonitor;
import com.uc.prefs.PreferenceUtils;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A trace log given to AHMonitor goes through the bound trace log service and the mtop channel to the gateway's
 * mtop.briretec.mobile.app.log.uploaduserlog 1.0.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TraceLogTest.TraceHost.class)
public class TraceLogTest {

    /**
     * The app on a device where Orange's monitor config, kept by TraceLog on an earlier start, sends trace logs over mtop
     * every second; the system binds the app's trace log service.
     */
    public static class TraceHost extends KeptLogin {
        @Override
        public void attachBaseContext(Context base) {
            PreferenceUtils.mContext = base;
            PreferenceUtils.putStringValue("trace_log_config",
                    "{\"trace_log_switch\":\"1\",\"mtop_simple\":\"100\",\"mtop_interval\":\"1\"}");
            super.attachBaseContext(base);
            Intent bind = new Intent(base, TraceLogService.class);
            shadowOf(this).setComponentNameAndServiceForBindServiceForIntent(bind, bind.getComponent(),
                    new TraceLogService().onBind(bind));
        }
    }

    @Test
    public void logReachesTheGateway() {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        System.setOut(new PrintStream(printed, true));
        try {
            KeptLogin.start();
            AHMonitor.log("inspect", "scan", "open", "code 6901234567892");
            KeptLogin.await(() -> printed.toString().contains("code 6901234567892"));
        } finally {
            System.setOut(out);
        }
        String upload = printed.toString();
        upload = upload.substring(upload.lastIndexOf("[user log ", upload.indexOf("code 6901234567892")));
        assertTrue(upload, upload.startsWith("[user log 19999] {") && upload.contains("\"domain\":\"inspect\",\"bizDomain\":\"scan\",\"action\":\"open\""));
    }
}

