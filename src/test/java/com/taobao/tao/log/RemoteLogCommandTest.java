/*
 * Copies the gateway's stub data into a temp directory so that uploads collect in a new folder,
 * sets TLog up directly with a new RSA key, and binds ACCS with a Receiver that records each data
 * id the app sends back. Commands are pushed as ACCS would, by starting DebugLogAccsService with
 * the message bytes, and progress is counted in that shared list: two answers for the first
 * recording command, four more for the upload and two for the last command. command, push, waitFor
 * and Receiver are package-visible and reused by RealTimeChannelTest.
 */
package com.taobao.tao.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.accs.ACCSManager;
import com.taobao.accs.IAppReceiver;
import com.taobao.selvodor.service.DebugLogAccsService;

import gateway.MtopGateway;

import java.io.File;
import java.nio.file.Files;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipFile;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Remote debug-log commands as ACCS hands them to DebugLogAccsService: a recording command sets the
 * level, modules and end time; an upload command zips the day's TLog file and sends it to the
 * uploader (the gateway's /upload/), and each step is answered over ACCS.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RemoteLogCommandTest {
    /**
     * Synchronized because answers may be added off the test thread while waitFor polls.
     */
    private final List<String> answered = Collections.synchronizedList(new ArrayList<String>());
    private MtopGateway gateway;
    /**
     * The folder next to the copied data.json where the test looks for the uploaded file.
     */
    private File uploads;

    @Before
    public void start() throws Exception {
        File dir = Files.createTempDirectory("gateway").toFile();
        Files.copy(new File("stubs/gateway/data.json").toPath(), new File(dir, "data.json").toPath());
        uploads = new File(dir, "uploads");
        gateway = new MtopGateway(new File(dir, "data.json"));
        gateway.start(0);
        System.setProperty("mtop.gateway", "localhost:" + gateway.getPort());

        Application app = RuntimeEnvironment.getApplication();
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        TLogInitializer.getInstance().changeRsaPublishKey(
                android.util.Base64.encodeToString(keys.generateKeyPair().getPublic().getEncoded(), 0));
        TLogInitializer.getInstance().builder(app, LogLevel.I, "logs", "appkey", "ttid", "env")
                .setUtdid("utdid-1").setLogMaxSize(1024 * 1024).init();
        ACCSManager.bindApp(app, "appkey", "", new Receiver(answered));
    }

    @After
    public void stop() {
        gateway.stop();
    }

    @Test
    public void recordsAndUploadsTheDaysLogs() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        JSONObject level = new JSONObject();
        level.put("tlog_destroy", false);
        level.put("tlog_switch", true);
        level.put("tlog_level", "WARN");
        level.put("tlog_module", "net:D");
        // tlog_endtime is given in seconds and stored as a millisecond timestamp; the check below
        // accepts anything more than 3500 s ahead, which leaves room for time passing during the
        // test.
        level.put("tlog_endtime", 3600);
        push(command(3, 7, level));
        waitFor(2);
        assertEquals(LogLevel.W, TLogController.getInstance().getLogLevel(null));
        assertEquals(LogLevel.D, TLogController.getInstance().getLogLevel("net"));
        long endTime = PreferenceManager.getDefaultSharedPreferences(app).getLong("tlog_endtime", 0);
        assertTrue(endTime > System.currentTimeMillis() + 3500 * 1000L);

        // Written at W, the newly set level, so the day's file has a line in it to zip.
        TLog.logw("RemoteLogCommandTest", "a line for the day's file");
        JSONObject file = new JSONObject();
        file.put("fileName", app.getPackageName());
        file.put("numberOfDay", 1);
        file.put("network", true);
        JSONArray files = new JSONArray();
        files.add(file);
        push(command(1, 8, files));
        // ack, the params, the file count and the uploaded file
        waitFor(6);
        // Exactly one stored upload, a zip whose first entry is named after the package and ends
        // in .tlog.
        File[] stored = uploads.listFiles();
        assertEquals(1, stored.length);
        ZipFile zip = new ZipFile(stored[0]);
        String entry = zip.entries().nextElement().getName();
        zip.close();
        assertTrue(entry, entry.startsWith(app.getPackageName() + "_") && entry.endsWith(".tlog"));

        // a recording command without the destroy flag, in this process and the others' receiver
        JSONObject onlyLevel = new JSONObject();
        onlyLevel.put("tlog_switch", true);
        onlyLevel.put("tlog_level", "ERROR");
        push(command(3, 9, onlyLevel));
        waitFor(8);
        // Idling the main looper runs the work posted there before the level is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LogLevel.E, TLogController.getInstance().getLogLevel(null));
    }

    /**
     * Builds a command message; taskId is 100 plus the serial number, so each command gets its
     * own, and the session is fixed.
     */
    static JSONObject command(int command, int serial, Object data) {
        JSONObject json = new JSONObject();
        json.put("command", command);
        json.put("serialNumber", serial);
        json.put("taskId", 100 + serial);
        json.put("session", "s1");
        json.put("data", data);
        return json;
    }

    /** What ACCS does with a message for the service: it starts it with the message. */
    static void push(JSONObject message) throws Exception {
        // The extras follow an ACCS delivery: service id, user, data id and the message as UTF-8
        // JSON bytes; create then startCommand runs onCreate and onStartCommand with flags 0 and
        // start id 1.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DebugLogAccsService.class);
        intent.putExtra("serviceId", "motu-remote");
        intent.putExtra("userId", "u1");
        intent.putExtra("dataId", "d1");
        intent.putExtra("data", message.toJSONString().getBytes("UTF-8"));
        Robolectric.buildService(DebugLogAccsService.class, intent).create().startCommand(0, 1);
    }

    private void waitFor(int answers) throws InterruptedException {
        waitFor(answered, answers);
    }

    /**
     * Polls up to 200 times at 50 ms, about ten seconds, then asserts the exact size, so too many
     * answers fail as well as too few.
     */
    static void waitFor(List<?> list, int size) throws InterruptedException {
        for (int i = 0; i < 200 && list.size() < size; i++) {
            Thread.sleep(50);
        }
        assertEquals(size, list.size());
    }

    /** Hears what the app sends over ACCS. */
    static class Receiver implements IAppReceiver {
        /**
         * The list shared with the test, filled only by onSendData.
         */
        private final List<String> answered;

        Receiver(List<String> answered) {
            this.answered = answered;
        }

        /**
         * Every answer the app sends adds its data id, whatever the error code.
         */
        public void onSendData(String dataId, int errorCode) {
            answered.add(dataId);
        }

        /**
         * The remaining callbacks do nothing, and the two service lookups return null.
         */
        public void onData(String userId, String dataId, byte[] data) {
        }

        public void onBindApp(int errorCode) {
        }

        public void onUnbindApp(int errorCode) {
        }

        public void onBindUser(String userId, int errorCode) {
        }

        public void onUnbindUser(int errorCode) {
        }

        public String getService(String serviceId) {
            return null;
        }

        public Map<String, String> getAllServices() {
            return null;
        }
    }
}
