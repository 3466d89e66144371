/*
 * Runs the download engine through FileDownloader against a local HttpServer that streams a fixed
 * 96 KB payload slowly, so queueing, pause and resume can be seen while a transfer is still
 * running. setUp starts the server on a free loopback port, re-initialises the engine and
 * registers a Recorder; tearDown unregisters that recorder and stops the server. serve logs the
 * Range headers it receives, counts the bytes sent for ranged requests and tracks how many ranged
 * requests are open at once. The tests check those counters next to the recorded callbacks.
 * Callbacks arrive on the main looper, so the waits idle it between polls.
 */
package com.brarano;

import android.os.Looper;

import com.brarano.bean.DownloadFileInfo;
import com.brarano.contans.FileDownloadConfiguration;
import com.brarano.contans.FileDownloadFailStatus;
import com.brarano.listener.OnDeleteDownloadFileListener;
import com.brarano.listener.OnFileDownloadStatusListener;
import com.quatalio.gamebox.constant.Contants;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The download engine through FileDownloader as GameBoxApplication configures it (DOWNLOAD_PATH,
 * two tasks at once, 30 s connect time-out), against an HTTP server on loopback that serves bytes
 * with Range.
 */
@RunWith(RobolectricTestRunner.class)
public class FileDownloaderTest {

    /**
     * 96 * 1024 = 98304 bytes, which serve sends as 24 chunks of 4096 bytes, one every 40 ms, so a
     * full transfer takes about a second.
     */
    private static final byte[] GAME = new byte[96 * 1024];

    static {
        // A fixed seed gives the same bytes on every run, and the file-content assertions compare
        // the saved files against this array.
        new Random(7).nextBytes(GAME);
    }

    private HttpServer server;
    private String base;
    /**
     * Synchronized because server threads add to it while the test thread reads it.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    /**
     * Counts only bytes sent in answer to ranged requests; pauseHalfway polls it to know how far a
     * transfer has got.
     */
    private final AtomicInteger sent = new AtomicInteger();
    private final AtomicInteger inFlight = new AtomicInteger();
    /**
     * Highest value inFlight has reached; runsAtMostTwoDownloadsAtOnce expects it to be exactly 2.
     */
    private final AtomicInteger maxInFlight = new AtomicInteger();
    /**
     * Volatile because the test thread sets it and the server's pool threads read it.
     */
    private volatile boolean ignoreRange;
    private final Recorder recorder = new Recorder();

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port, and base is then built from the port actually
        // bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::serve);
        // A cached pool serves requests in parallel; with one thread, two downloads could never be
        // open together and maxInFlight could not reach 2.
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        restartEngine();
    }

    @After
    public void tearDown() {
        // The engine is static and outlives this test instance, so without this the old recorder
        // would keep receiving the next test's callbacks.
        FileDownloader.unregisterDownloadStatusListener(recorder);
        server.stop(0);
    }

    /** Serves GAME slowly (4 KB every 40 ms); a "bytes=a-b" Range gets 206 with that slice. */
    private void serve(HttpExchange exchange) throws java.io.IOException {
        String path = exchange.getRequestURI().getPath();
        if (path.endsWith("missing.apk")) {
            // A length of -1 sends the 404 with no body at all.
            exchange.sendResponseHeaders(404, -1);
            exchange.close();
            return;
        }
        if (path.startsWith("/dl")) {
            // Only /dl paths name the file through this header; the detect test expects the record
            // to take pack.zip from it instead of from the URL.
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"pack.zip\"");
        }
        String range = exchange.getRequestHeaders().getFirst("Range");
        int from = 0;
        int to = GAME.length - 1;
        if (range != null) {
            ranges.add(range);
            if (!ignoreRange) {
                // Expects both ends, as in bytes=24576-98303, which gives from 24576 and to 98303;
                // the upper end is then capped at the last byte.
                String[] parts = range.substring("bytes=".length()).split("-");
                from = Integer.parseInt(parts[0]);
                to = Math.min(to, Integer.parseInt(parts[1]));
            }
        }
        // A range covering the whole file (bytes=0-98303) is not partial and gets a plain 200.
        // With ignoreRange set, from and to stay at the full file, so the request is logged but
        // answered as a full 200.
        boolean partial = from > 0 || to < GAME.length - 1;
        if (partial) {
            // For the resume example the header reads bytes 24576-98303/98304 and the body is
            // 73728 bytes.
            exchange.getResponseHeaders().add("Content-Range", "bytes " + from + "-" + to + "/" + GAME.length);
        }
        // Requests without a Range count as 0, so they never raise maxInFlight.
        int counted = range == null ? 0 : inFlight.incrementAndGet();
        maxInFlight.accumulateAndGet(counted, Math::max);
        exchange.sendResponseHeaders(partial ? 206 : 200, to - from + 1);
        try (OutputStream out = exchange.getResponseBody()) {
            for (int pos = from; pos <= to; pos += 4096) {
                int len = Math.min(4096, to + 1 - pos);
                out.write(GAME, pos, len);
                // Flushing after each chunk lets the client see progress mid-transfer, and the 40
                // ms sleep keeps transfers long enough to pause them or overlap three of them.
                out.flush();
                if (range != null) {
                    sent.addAndGet(len);
                }
                Thread.sleep(40);
            }
        } catch (Exception e) {
            // the client closed the connection (detect, pause)
        } finally {
            if (range != null) {
                // Runs even when the client hangs up mid-stream, so a paused transfer stops
                // counting as in flight.
                inFlight.decrementAndGet();
            }
        }
    }

    private void restartEngine() throws Exception {
        newEngine();
        // Registered after newEngine, so the recorder is attached to the re-initialised engine.
        FileDownloader.registerDownloadStatusListener(recorder);
    }

    /** A new start of the engine on the app's configuration, as after a new process start. */
    public static void newEngine() throws Exception {
        // The configuration is read before the instance field is cleared and is then handed to
        // init, so the new engine gets the same settings.
        FileDownloadConfiguration configuration = FileDownloadManager.getFileDownloadConfiguration();
        Field instance = FileDownloadManager.class.getDeclaredField("sInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        FileDownloader.init(configuration);
    }

    private void start(String appId, String url) {
        // The fourth argument is the task source and the last is the resource type, as the detect
        // test checks with 8 and "8".
        FileDownloader.start("com.example." + appId, url, appId, 3, Contants.DOWNLOAD_PATH, "{}", "");
    }

    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls up to 1000 times at 20 ms each, about 20 s, idling the main looper each round so
        // callbacks posted there get delivered; the final assert fails the test if the condition
        // never held.
        for (int i = 0; i < 1000 && !condition.call(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(condition.call());
    }

    private void waitForEvent(final String event) throws Exception {
        waitFor(() -> recorder.events.contains(event));
    }

    @Test
    public void detectCreatesRecordWithSizeNameAndType() throws Exception {
        // The /dl path makes serve add the Content-Disposition header.
        FileDownloader.start("com.example.pack", base + "/dl?id=7", "pack", 8, Contants.DOWNLOAD_PATH, "{}", "8");
        waitForEvent("prepared pack");

        DownloadFileInfo info = FileDownloader.getDownloadFile("pack");
        assertEquals(GAME.length, info.getmFileSize());
        assertEquals("pack.zip", info.getmFileName());
        // The record's dir holds the full path, file name included.
        assertEquals(Contants.DOWNLOAD_PATH + File.separator + "pack.zip", info.getmFileDir());
        assertEquals("8", info.getResourceType());
        assertEquals(8, info.getTaskSource());
        waitForEvent("completed pack");
    }

    @Test
    public void downloadsWithStatusCallbacksInOrder() throws Exception {
        start("g1", base + "/files/game1.apk");
        waitForEvent("completed g1");

        // collapsed merges the repeated downloading callbacks into one, so this checks the order
        // of the statuses, not how many progress callbacks arrived.
        assertEquals(Arrays.asList("waiting g1", "prepared g1", "downloading g1", "completed g1"), recorder.collapsed());
        DownloadFileInfo info = FileDownloader.getDownloadFile("g1");
        // The tests expect 4 for a completed record and 3 for a paused one.
        assertEquals(4, info.getmStatus());
        assertEquals(GAME.length, info.getmDownloadedSize());
        assertArrayEquals(GAME, Files.readAllBytes(new File(Contants.DOWNLOAD_PATH, "game1.apk").toPath()));
    }

    @Test
    public void runsAtMostTwoDownloadsAtOnce() throws Exception {
        start("q1", base + "/files/q1.apk");
        start("q2", base + "/files/q2.apk");
        start("q3", base + "/files/q3.apk");
        waitFor(() -> recorder.events.containsAll(Arrays.asList("completed q1", "completed q2", "completed q3")));

        // Three transfers of about a second each are started together; exactly 2 shows that two
        // ran side by side and the third waited for a free slot.
        assertEquals(2, maxInFlight.get());
        assertArrayEquals(GAME, Files.readAllBytes(new File(Contants.DOWNLOAD_PATH, "q3.apk").toPath()));
    }

    @Test
    public void waitingDownloadPausedAndStartedAgainCompletes() throws Exception {
        start("w1", base + "/files/w1.apk");
        start("w2", base + "/files/w2.apk");
        start("w3", base + "/files/w3.apk");
        // w3 is queued behind w1 and w2; the pause is sent only after w3 has reported prepared
        // twice.
        waitFor(() -> Collections.frequency(recorder.events, "prepared w3") == 2);
        FileDownloader.pause("w3");
        waitForEvent("paused w3");

        start("w3", base + "/files/w3.apk");
        waitFor(() -> recorder.events.containsAll(Arrays.asList("completed w1", "completed w2", "completed w3")));
        assertArrayEquals(GAME, Files.readAllBytes(new File(Contants.DOWNLOAD_PATH, "w3.apk").toPath()));
    }

    @Test
    public void waitingDownloadStartedTwiceStillPauses() throws Exception {
        start("s1", base + "/files/s1.apk");
        start("s2", base + "/files/s2.apk");
        waitFor(() -> recorder.events.containsAll(Arrays.asList("downloading s1", "downloading s2")));
        start("s3", base + "/files/s3.apk");
        waitFor(() -> Collections.frequency(recorder.events, "prepared s3") == 2);
        // The second start of the waiting s3 comes right before the pause.
        start("s3", base + "/files/s3.apk");
        FileDownloader.pause("s3");
        waitForEvent("paused s3");

        waitFor(() -> recorder.events.containsAll(Arrays.asList("completed s1", "completed s2")));
        // Idles about 1.5 s more after s1 and s2 complete, longer than one full transfer, giving a
        // resumed s3 time to report downloading.
        for (int i = 0; i < 75; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertFalse(recorder.events.contains("downloading s3"));
    }

    @Test
    public void pausesAndResumesFromWhereItStopped() throws Exception {
        long pausedAt = pauseHalfway("p1", base + "/files/p1.apk");
        // The bytes on disk must match the saved size, or resuming from that offset would leave a
        // gap or an overlap.
        assertEquals(pausedAt, new File(Contants.DOWNLOAD_PATH, "p1.apk").length());

        start("p1", base + "/files/p1.apk");
        waitForEvent("completed p1");

        // The resume must ask for the rest of the file starting exactly at the saved size.
        assertTrue(ranges.contains("bytes=" + pausedAt + "-" + (GAME.length - 1)));
        assertEquals(GAME.length, FileDownloader.getDownloadFile("p1").getmDownloadedSize());
        assertArrayEquals(GAME, Files.readAllBytes(new File(Contants.DOWNLOAD_PATH, "p1.apk").toPath()));
    }

    @Test
    public void resumeAgainstServerIgnoringRangeStartsTheBlockOver() throws Exception {
        // The server logs the resume request's Range but answers with the whole file and a 200, so
        // the engine receives bytes from offset 0 where it asked for a later offset.
        ignoreRange = true;
        pauseHalfway("r1", base + "/files/r1.apk");

        start("r1", base + "/files/r1.apk");
        waitForEvent("completed r1");

        assertEquals(GAME.length, FileDownloader.getDownloadFile("r1").getmDownloadedSize());
        assertArrayEquals(GAME, Files.readAllBytes(new File(Contants.DOWNLOAD_PATH, "r1.apk").toPath()));
    }

    /** Starts a download, pauses it once a quarter is sent, and returns the size it saved. */
    private long pauseHalfway(String appId, String url) throws Exception {
        start(appId, url);
        // GAME.length / 4 = 24576 bytes, about six chunks, so the pause lands while the transfer
        // is still running.
        waitFor(() -> sent.get() >= GAME.length / 4);
        FileDownloader.pause(appId);
        waitForEvent("paused " + appId);

        DownloadFileInfo info = FileDownloader.getDownloadFile(appId);
        assertEquals(3, info.getmStatus());
        // The saved size must lie strictly between empty and complete for the later resume to have
        // anything to test.
        assertTrue(info.getmDownloadedSize() > 0 && info.getmDownloadedSize() < GAME.length);
        return info.getmDownloadedSize();
    }

    @Test
    public void deleteRemovesRecordAndFile() throws Exception {
        start("d1", base + "/files/d1.apk");
        waitForEvent("completed d1");
        final List<String> deleted = new ArrayList<>();
        FileDownloader.delete("d1", new OnDeleteDownloadFileListener() {
            @Override
            public void onDeleteDownloadFileSuccess(DownloadFileInfo downloadFileDeleted) {
                deleted.add(downloadFileDeleted.getmId());
            }

            @Override
            public void onDeleteDownloadFileFailed(DownloadFileInfo downloadFileInfo) {
                deleted.add("failed");
            }
        });
        // The delete reports through its listener; the "failed" entry lets a failure end the wait
        // and then fail the assertion below.
        waitFor(() -> !deleted.isEmpty());

        // A single "d1" rules out both a failure and a second success call.
        assertEquals(Collections.singletonList("d1"), deleted);
        assertNull(FileDownloader.getDownloadFile("d1"));
        assertFalse(new File(Contants.DOWNLOAD_PATH, "d1.apk").exists());
    }

    @Test
    public void newStartOfTheEngineListsStoredRecords() throws Exception {
        start("s1", base + "/files/s1.apk");
        waitForEvent("completed s1");

        // Re-initialises the engine, so the records listed below come from storage and not from
        // the previous engine instance.
        restartEngine();

        List<DownloadFileInfo> files = FileDownloader.getDownloadFiles();
        assertEquals(1, files.size());
        assertEquals("s1", files.get(0).getmId());
        assertEquals(4, files.get(0).getmStatus());
        assertEquals(GAME.length, files.get(0).getmDownloadedSize());
    }

    @Test
    public void failingUrlsEndInTheirFailStatus() throws Exception {
        start("f1", base + "/files/missing.apk");
        start("f2", "not a url");
        // Waits for at least three callbacks in total, then checks that both failures are among
        // them, whatever order they came in.
        waitFor(() -> recorder.events.size() >= 3);

        assertTrue(recorder.events.contains("failed f1 " + FileDownloadFailStatus.TYPE_BAD_HTTP_RESPONSE_CODE));
        assertTrue(recorder.events.contains("failed f2 " + FileDownloadFailStatus.TYPE_URL_ILLEGAL));
        // A download that fails on its response code leaves no record behind.
        assertNull(FileDownloader.getDownloadFile("f1"));
    }

    /** Keeps every callback as "name appId" (failures with their code), on the main thread. */
    static class Recorder implements OnFileDownloadStatusListener {
        /**
         * A plain list is enough because every callback adds from the main thread.
         */
        final List<String> events = new ArrayList<>();

        List<String> collapsed() {
            List<String> result = new ArrayList<>();
            for (String event : events) {
                // Adds an event only when it differs from the last one kept, so downloading g1,
                // downloading g1, completed g1 becomes downloading g1, completed g1.
                if (result.isEmpty() || !result.get(result.size() - 1).equals(event)) {
                    result.add(event);
                }
            }
            return result;
        }

        @Override
        public void onFileDownloadStatusWaiting(String appId) {
            events.add("waiting " + appId);
        }

        @Override
        public void onFileDownloadPrepared(DownloadFileInfo downloadFileInfo) {
            events.add("prepared " + downloadFileInfo.getmId());
        }

        @Override
        public void onFileDownloadStatusDownloading(DownloadFileInfo downloadFileInfo, int downloadSpeed, long remainingTime) {
            events.add("downloading " + downloadFileInfo.getmId());
        }

        @Override
        public void onFileDownloadStatusPaused(DownloadFileInfo downloadFileInfo) {
            events.add("paused " + downloadFileInfo.getmId());
        }

        @Override
        public void onFileDownloadStatusCompleted(DownloadFileInfo downloadFileInfo) {
            events.add("completed " + downloadFileInfo.getmId());
        }

        @Override
        public void onFileDownloadStatusFailed(String appId, DownloadFileInfo downloadFileInfo, FileDownloadFailStatus failStatus) {
            events.add("failed " + appId + " " + failStatus.erroeCode);
        }
    }
}
