/*
 * Checks which output each TaoLog and AHLog call reaches as TLog and printing are switched, by
 * reading the logcat entries that Robolectric's ShadowLog captures.
 */
package com.taobao.diandian.util;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.util.Log;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

/** TaoLog goes to TLog while it is on, else to logcat when printing; AHLog goes through its default provider to TLog. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LogFacadeTest {
    @Test
    public void facadesReachTLogOrLogcat() {
        TaoLog.Logw("Net", "7", "slow");
        AHLog.Loge("Db", "open failed");
        TaoLog.setTLogEnabled(false);
        TaoLog.Logw("Net", "not printed");
        TaoLog.setPrintLog(true);
        TaoLog.Logd("Net", "3", "a", "b");
        // Matching on the tag's end keeps only these calls. TLog lines carry a facade prefix such
        // as "TaoLog." while direct logcat lines keep the bare tag. So three items means the Logw
        // made with TLog off and printing off left no line.
        ShadowLog.LogItem[] items = ShadowLog.getLogs().stream()
                .filter(l -> l.tag.endsWith("Net") || l.tag.endsWith("Db")).toArray(ShadowLog.LogItem[]::new);
        assertEquals(3, items.length);
        // The middle argument "7" appears as "[seq:7]|" ahead of the message.
        assertEquals("TaoLog.Net [seq:7]|slow " + Log.WARN, line(items[0]));
        assertEquals("AHLog.Db open failed " + Log.ERROR, line(items[1]));
        // Two message parts after the sequence are joined with a comma.
        assertEquals("Net [seq:3]|a,b " + Log.DEBUG, line(items[2]));
        // AHLog, too, prints to logcat once TLog is off
        AHLog.setTLogEnabled(false);
        AHLog.setPrintLog(true);
        AHLog.Logi("Db", "opened");
        List<ShadowLog.LogItem> logs = ShadowLog.getLogs();
        assertEquals("AHLog.Db opened " + Log.INFO, line(logs.get(logs.size() - 1)));
    }

    /**
     * Flattens an entry to tag, message and priority, so one string compare checks all three.
     */
    private static String line(ShadowLog.LogItem item) {
        return item.tag + " " + item.msg + " " + item.type;
    }
}
