/*
 * Serves a fixed random 1 MiB body from a loopback HttpServer whose handler, serve, answers Range
 * requests and draws from one byte budget shared by all requests. The run helper builds a
 * DownloadTask with one retry, turns each listener callback into an event string, and pumps the
 * Robolectric main looper until the task's state is SUCCESS or FAILED. The first test calls run
 * three times in order, and each call depends on the files the previous one left: a failing run, a
 * resuming run, then a RENAME run. The second test drives SpeedCalculator with one-second samples
 * on the paused main looper clock.
 */
package com.uc.browser.download.downloader.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.uc.browser.download.downloader.CreateTaskInfo;
import com.uc.browser.download.downloader.Downloader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.concurrent.locks.LockSupport;

/**
 * A file served on loopback with Range support is fetched in segments. The server goes away after 300 KB:
 * the task retries once and fails, keeping its segment file; a new task resumes from it and completes.
 * In rename mode a task keeps the file that is there and downloads into a new name.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DownloadTaskTest {
    /**
     * 1 MiB is 1048576 bytes, so the second-half range asserted below, 524288-1048575, is exactly
     * half the file.
     */
    private static final int SIZE = 1024 * 1024;
    private final byte[] content = new byte[SIZE];
    /**
     * Synchronized because the server's cached thread pool calls serve from several threads at
     * once while the test thread reads and clears the list.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * serve subtracts every 8192-byte chunk before writing it: 307200 / 8192 = 37.5, so after 37
     * chunks 4096 remain and the 38th chunk drives the budget negative and breaks that response.
     */
    private final AtomicLong budget = new AtomicLong(300 * 1024);
    private HttpServer server;

    @After
    public void stopServer() {
        // speedFollowsTheRecentSamples never creates a server, so server is still null after that
        // test.
        if (server != null) {
            server.stop(0);
        }
    }

    @Test
    public void downloadsInSegmentsAndResumesAfterAnInterruption() throws Exception {
        // A fixed seed keeps the body the same on every run; the final byte comparisons are made
        // against this array.
        new Random(7).nextBytes(content);
        // Port 0 lets the system pick a free port, which is read back when the url is built.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/patch.apk", this::serve);
        // Without an executor, HttpServer handles exchanges on its single dispatcher thread, so
        // parallel segment requests would be served one after another.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/patch.apk";
        Downloader.init(RuntimeEnvironment.getApplication());
        File dir = new File(RuntimeEnvironment.getApplication().getCacheDir(), "dl");

        List<String> events = new ArrayList<>();
        // maxRetries is 1, so the task tries again once after the budget runs out; the retry meets
        // 503 and the task fails.
        assertEquals(DownloadTaskState.FAILED, run(url, dir, events, CreateTaskInfo.ExistFileOperation.REUSE));
        assertEquals(Arrays.asList("started", "retry 1", "failed"), events);
        // Together, these two ranges show the task opened one segment from byte 0 and another for
        // the second half.
        assertTrue("split in segments: " + ranges, ranges.contains("bytes=0-") && ranges.contains("bytes=524288-1048575"));
        // The failed run leaves the segment file behind, and the next run resumes from it.
        assertTrue(new File(dir, "patch.apk.seg").exists());

        ranges.clear();
        // With an unlimited budget, serve never breaks off or answers 503.
        budget.set(Long.MAX_VALUE);
        events.clear();
        assertEquals(DownloadTaskState.SUCCESS, run(url, dir, events, CreateTaskInfo.ExistFileOperation.REUSE));
        assertEquals(Arrays.asList("started", "success"), events);
        for (String range : ranges) {
            // No request may restart at byte 0, so the first segment has to continue from its
            // saved offset.
            assertFalse("resumed, not started over: " + ranges, range.startsWith("bytes=0-"));
        }
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "patch.apk").toPath()));
        assertFalse(new File(dir, "patch.apk.seg").exists());

        // Overwriting with four bytes gives RENAME an existing file; events is not cleared, so
        // this run's events are not checked.
        Files.write(new File(dir, "patch.apk").toPath(), "kept".getBytes("UTF-8"));
        assertEquals(DownloadTaskState.SUCCESS, run(url, dir, events, CreateTaskInfo.ExistFileOperation.RENAME));
        assertEquals("kept", new String(Files.readAllBytes(new File(dir, "patch.apk").toPath()), "UTF-8"));
        // The new name puts "(1)" before the extension.
        assertArrayEquals(content, Files.readAllBytes(new File(dir, "patch(1).apk").toPath()));
    }

    /** A download that slows down: the speed follows the recent one-second samples, not the first. */
    @Test
    public void speedFollowsTheRecentSamples() {
        SpeedCalculator speed = new SpeedCalculator();
        speed.setListener(() -> { });
        // The zero-byte call sets the starting point; then the first second reports 100000 bytes
        // and the next nine report 1000 each.
        speed.onBytesReceived(0);
        for (int second = 0; second < 10; second++) {
            // idleFor advances the paused main looper clock by one second, so any timed callbacks
            // of the calculator run between samples.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            speed.onBytesReceived(second == 0 ? 100000 : 1000);
        }
        // 1000 means the 100000-byte sample from the first second no longer counts after nine
        // later samples.
        assertEquals(1000, speed.getSpeed());
    }

    private DownloadTaskState run(String url, File dir, final List<String> events, CreateTaskInfo.ExistFileOperation mode)
            throws InterruptedException {
        CreateTaskInfo info = new CreateTaskInfo(url, dir.getPath(), "patch.apk");
        info.existFileOperation = mode;
        info.retryHandler = new RetryConfig();
        info.retryHandler.maxRetries = 1;
        DownloadTask task = new DownloadTask(info, new DownloadTask.TaskListener() {
            @Override
            public void onReceiving(DownloadTask task) {
            }

            @Override
            public void onReceivingStarted() {
                events.add("started");
            }

            @Override
            public void onSuccess() {
                events.add("success");
            }

            @Override
            public void onFailed(DownloadTask task) {
                events.add("failed");
            }

            @Override
            public void onRetry(int retry) {
                events.add("retry " + retry);
            }
        });
        // start has to accept the task before the polling loop means anything.
        assertTrue(task.start());
        // The 60 s wall-clock deadline ends the loop if the task never reaches a final state, and
        // the state assert then fails.
        long deadline = System.currentTimeMillis() + 60000;
        while (task.state != DownloadTaskState.SUCCESS && task.state != DownloadTaskState.FAILED
                && System.currentTimeMillis() < deadline) {
            // Each turn advances main looper time by 20 ms to run posted work, then sleeps 5 ms of
            // real time so the download threads can progress.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(5);
        }
        // Runs callbacks still queued on the main looper after the state changed, so the events
        // list is complete when the caller checks it.
        shadowOf(Looper.getMainLooper()).idle();
        return task.state;
    }

    /** Serves "bytes=a-b" and "bytes=a-" ranges, slowly; once the budget is spent, the response in flight breaks off and later ones get 503. */
    private void serve(HttpExchange exchange) throws IOException {
        String range = exchange.getRequestHeaders().getFirst("Range");
        ranges.add(range);
        // Once the budget is spent, later requests, including the retry, get 503 with length -1,
        // meaning no body.
        if (budget.get() <= 0) {
            exchange.sendResponseHeaders(503, -1);
            exchange.close();
            return;
        }
        int start = 0;
        int end = SIZE - 1;
        if (range != null) {
            // A split limit of -1 keeps the trailing empty string: "bytes=0-" gives ["0", ""], so
            // the open end stays SIZE - 1, while "bytes=524288-1048575" gives start 524288 and end
            // 1048575.
            String[] bounds = range.substring("bytes=".length()).split("-", -1);
            start = Integer.parseInt(bounds[0]);
            end = bounds[1].isEmpty() ? end : Math.min(end, Integer.parseInt(bounds[1]));
            exchange.getResponseHeaders().set("Content-Range", "bytes " + start + "-" + end + "/" + SIZE);
        }
        // The declared length matches the range exactly: 524288 for the second half, and 1048576
        // for a request with no Range header.
        exchange.sendResponseHeaders(range != null ? 206 : 200, end - start + 1);
        OutputStream out = exchange.getResponseBody();
        for (int off = start; off <= end; off += 8192) {
            // Only the last chunk is shorter, since end + 1 - off is less than 8192 only there.
            int n = Math.min(8192, end + 1 - off);
            // The budget is charged before the write, so the throw aborts the exchange and the
            // client gets a truncated body.
            if (budget.addAndGet(-n) < 0) {
                throw new IOException("server gone"); // the server then drops the connection mid-response
            }
            out.write(content, off, n);
            out.flush();
            // A 1 ms pause per chunk makes a full 1 MiB pass (128 chunks) take at least 128 ms,
            // giving the task time to open its parallel segments before the budget runs out.
            LockSupport.parkNanos(1000000);
        }
        out.close();
    }
}
