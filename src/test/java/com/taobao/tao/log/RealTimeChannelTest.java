/*
 * Runs a loopback HTTP server as the log server, named to the app through the tlog.realtime.url
 * property, starts the app, sets a fresh RSA public key in TLog and binds ACCS with a receiver
 * that records each answer sent. The test pushes a realtime command through RemoteLogCommandTest's
 * helpers, logs five entries and waits for two POST bodies. decode() opens each body by cutting
 * out the 1.log part, gunzipping it and decrypting it with the matching private key. The answered
 * and batches lists are synchronized because other threads add to them while the test thread
 * polls.
 */
package com.taobao.tao.log;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.alibaba.fastjson.JSONObject;
import com.briretec.StartedApp;
import com.briretec.inspect.boot.AppConfig;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;
import com.taobao.accs.ACCSManager;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.zip.GZIPInputStream;

import javax.crypto.Cipher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The realtime channel command: TLog entries go in batches to the log server at the address the
 * setting gives, each batch RSA-encrypted and gzipped in a multipart POST, and no entry is lost
 * between batches; TLog as the start sets it up, with the app's key and ttid.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartedApp.class)
public class RealTimeChannelTest {
    /**
     * Data ids the app sends back over ACCS, added by RemoteLogCommandTest.Receiver.
     */
    private final List<String> answered = Collections.synchronizedList(new ArrayList<String>());
    /**
     * The raw body of each POST, in arrival order.
     */
    private final List<byte[]> batches = Collections.synchronizedList(new ArrayList<byte[]>());
    private HttpServer server;
    private KeyPair keyPair;

    @Before
    public void start() throws Exception {
        // Port 0 on the loopback address takes a free local port; a backlog of 0 uses the system
        // default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/push2.do", new HttpHandler() {
            public void handle(HttpExchange exchange) throws IOException {
                batches.add(readAll(exchange.getRequestBody()));
                // Length 2 matches the two bytes of ok, and closing the exchange ends the
                // response.
                exchange.sendResponseHeaders(200, 2);
                exchange.getResponseBody().write("ok".getBytes());
                exchange.close();
            }
        });
        server.start();
        // Set before the app starts, so the address is in place when TLog is set up.
        System.setProperty("tlog.realtime.url", "http://localhost:" + server.getAddress().getPort() + "/push2.do");

        Application app = RuntimeEnvironment.getApplication();
        StartedApp.start();
        // A new 1024-bit key every run: its public half goes to TLog and its private half stays
        // for decode(), where 1024 bits means RSA blocks of 128 bytes.
        KeyPairGenerator keys = KeyPairGenerator.getInstance("RSA");
        keys.initialize(1024);
        keyPair = keys.generateKeyPair();
        TLogInitializer.getInstance().changeRsaPublishKey(
                android.util.Base64.encodeToString(keyPair.getPublic().getEncoded(), 0));
        // Binding with the shared Receiver lets the test count the command service's answers.
        ACCSManager.bindApp(app, "appkey", "", new RemoteLogCommandTest.Receiver(answered));
    }

    @After
    public void stop() {
        server.stop(0);
    }

    @Test
    public void batchesReachTheLogServer() throws Exception {
        // With logNum 2 and five entries logged, entries 1 to 4 fill the two batches awaited;
        // entry-5 is not checked, as it may still be waiting for a later batch.
        JSONObject strategy = new JSONObject();
        strategy.put("interval", 60);
        strategy.put("logNum", 2);
        strategy.put("logSize", 100);
        strategy.put("retryTimes", 1);
        strategy.put("duration", 60);
        JSONObject data = new JSONObject();
        data.put("model", "realtime");
        data.put("strategy", strategy);
        RemoteLogCommandTest.push(RemoteLogCommandTest.command(11, 9, data));
        // Waiting for both answers makes sure the channel is set up before any entry is logged.
        RemoteLogCommandTest.waitFor(answered, 2);

        for (int i = 1; i <= 5; i++) {
            TLog.logw("RealTimeChannelTest", "entry-" + i);
        }
        RemoteLogCommandTest.waitFor(batches, 2);
        // Both bodies are joined so that no entry depends on which batch carried it, and each
        // entry is matched with its newline to check that it was written as a line of its own.
        String sent = decode(batches.get(0)) + decode(batches.get(1));
        for (int i = 1; i <= 4; i++) {
            assertTrue(sent, sent.contains("entry-" + i + "\n"));
        }
        // In a multipart body a field's name header is followed by a blank line, the value and
        // CRLF; only the first batch is checked for the appkey field.
        assertTrue(new String(batches.get(0), "UTF-8").contains("name=\"appkey\"\r\n\r\n24680135\r\n"));
        // The ttid TLog holds is the one AppConfig gives, as the start sets it up.
        assertEquals(AppConfig.getTtid(), TLogInitializer.getTTID());
    }

    /** The content part, gunzipped and decrypted block by block. */
    private String decode(byte[] body) throws Exception {
        // ISO-8859-1 maps each byte to one char, so string indexes equal byte offsets into body
        // for copyOfRange.
        String text = new String(body, "ISO-8859-1");
        // The content begins after the blank line that ends the 1.log part's headers and stops at
        // the last CRLF before a boundary line.
        int start = text.indexOf("\r\n\r\n", text.indexOf("filename=\"1.log\"")) + 4;
        int end = text.lastIndexOf("\r\n--");
        byte[] encrypted = readAll(new GZIPInputStream(new ByteArrayInputStream(Arrays.copyOfRange(body, start, end))));
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keyPair.getPrivate());
        ByteArrayOutputStream plain = new ByteArrayOutputStream();
        // The gunzipped bytes are 128-byte RSA blocks, the size for a 1024-bit key; each is
        // decrypted on its own and appended in order.
        for (int offset = 0; offset < encrypted.length; offset += 128) {
            plain.write(cipher.doFinal(encrypted, offset, 128));
        }
        return plain.toString("UTF-8");
    }

    /**
     * Copies the stream to its end in 4 KB reads; the stream is left open.
     */
    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int len;
        while ((len = in.read(buffer)) != -1) {
            out.write(buffer, 0, len);
        }
        return out.toByteArray();
    }
}
