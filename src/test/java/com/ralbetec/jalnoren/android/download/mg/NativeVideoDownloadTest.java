/*
 * Starts a JDK HttpServer on loopback that serves only /video.mp4, from the requested Range offset
 * in 8 KiB chunks 50 ms apart, records every Range header, and answers any other path with 404.
 * Each test goes through the DownloadManager singleton and polls the DownloadInfo it returns,
 * using runUntil to idle the main looper where the engine posts its updates. Free space is
 * registered with ShadowStatFs before the server starts, because the engine checks it when a
 * download starts. The tests cover pause and Range resume to a complete file, a 404 ending in
 * ERROR, an interrupt that marks the task to resume, and a start-all that must not send a second
 * request.
 */
package com.ralbetec.jalnoren.android.download.mg;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.android.modulebase.util.PcdnHelper;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A video download as the player's download pop-up starts it (a WAITING record, then its URL and
 * resumeDownload) through DownloadManager and the native engine, against a local server that sends
 * the file slowly and honours Range: it runs with progress, a pause stops it, a resume asks for the
 * rest with a Range request and it finishes with the whole file; a file the server does not have
 * ends in ERROR.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoDownloadTest {

    /**
     * 256 × 1024 = 262144 bytes, which is 32 chunks of 8192; at 50 ms a chunk, the whole body
     * takes at least 1.6 s, enough time to pause partway.
     */
    private static final int TOTAL = 256 * 1024;

    private final byte[] content = new byte[TOTAL];
    /**
     * Synchronized because the server's pool threads add to it while the test thread reads it.
     */
    private final List<String> ranges = Collections.synchronizedList(new ArrayList<String>());
    private HttpServer server;
    private String base;

    @Before
    public void startServer() throws Exception {
        // a device with 1 GiB free where the downloads go (the engine fails a start at 200 MiB or less)
        File storage = Environment.getExternalStorageDirectory();
        // Walks up to the nearest directory that exists, so the stats are registered for a real
        // path above where the downloads go.
        while (!storage.exists()) {
            storage = storage.getParentFile();
        }
        // ShadowStatFs uses 4096-byte blocks: 262144 available blocks × 4096 = 1 GiB free, out of
        // 2 × 262144 blocks = 2 GiB in total.
        ShadowStatFs.registerStats(storage, 2 * 262144, 262144, 262144);
        new Random(11).nextBytes(content);
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // Any other path gets 404 with no body (length -1), so the engine fails that task
            // without data.
            if (!exchange.getRequestURI().getPath().equals("/video.mp4")) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            String range = exchange.getRequestHeaders().getFirst("Range");
            ranges.add(String.valueOf(range));
            int from = 0;
            // Only the open-ended "bytes=N-" form sets an offset and a Content-Range; any other
            // value serves the whole file.
            Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
            if (m.matches()) {
                from = Integer.parseInt(m.group(1));
                exchange.getResponseHeaders().set("Content-Range", "bytes " + from + "-" + (TOTAL - 1) + "/" + TOTAL);
            }
            exchange.getResponseHeaders().set("Content-Type", "video/mp4");
            // The length argument fixes Content-Length; for example, a resume at 98304 gets 206
            // with 262144 - 98304 = 163840 bytes.
            exchange.sendResponseHeaders(from > 0 ? 206 : 200, TOTAL - from);
            try (OutputStream out = exchange.getResponseBody()) {
                for (int off = from; off < TOTAL; off += 8192) {
                    out.write(content, off, Math.min(8192, TOTAL - off));
                    out.flush();
                    Thread.sleep(50);
                }
            } catch (IOException | InterruptedException hungUp) {
                exchange.close();
            }
        });
        // Two threads let a resume request be served while the handler of the paused request is
        // still sleeping or writing.
        server.setExecutor(java.util.concurrent.Executors.newFixedThreadPool(2));
        server.start();
        // Built from the bound address and port, since the port was chosen by the system.
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /** Lets the main looper run (the engine reports there) until the condition holds. */
    private static void runUntil(String what, Callable<Boolean> condition) throws Exception {
        // Gives every wait 20 seconds; the assertion then fails with the name of the awaited
        // condition.
        long end = System.currentTimeMillis() + 20000;
        while (!condition.call()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Runs the tasks posted to the main looper, where the engine's reports update the
            // DownloadInfo.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The first byte a request asked for: N of "Range: bytes=N-", 0 without a Range. */
    private static int rangeStart(String range) {
        // A recorded "null", from a request without Range, does not match, so it reads as 0.
        Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range);
        return m.matches() ? Integer.parseInt(m.group(1)) : 0;
    }

    /** As VideoDownloadHelper adds an episode: a WAITING record, then its URL and resumeDownload. */
    private static DownloadInfo startVideo(String id, String url, File file) throws Exception {
        DownloadManager.getInstance().addVideoDownloadFromAction(id, "小星星", "", "", 1, "1",
                file.getPath(), 0L, DownloadState.WAITING);
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfoBySourceId(id);
        // The record must still be WAITING here, before its URL is applied and it is resumed.
        assertEquals(DownloadState.WAITING, info.getState());
        PcdnHelper.applyPcdnUrl(url, "1", info);
        // The record with its URL applied is saved before resumeDownload starts it.
        DownloadManager.getInstance().updateVideoDownloadInfo(info);
        DownloadManager.getInstance().resumeDownload(info);
        return info;
    }

    @Test
    public void downloadRunsPausesResumesWithRangeAndFinishes() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl/9101.mp4");
        file.getParentFile().mkdirs();
        final DownloadInfo info = startVideo("9101", base + "/video.mp4", file);

        runUntil("progress", () -> info.getState() == DownloadState.STARTED && info.getProgress() > 0);
        // Called with the source id, this is the pause: the state is STOPPED at once, before the
        // main looper runs.
        DownloadManager.getInstance().parseVideoDownloadTask("9101");
        assertEquals(DownloadState.STOPPED, info.getState());
        // Waits 300 ms and then idles, so any late report from the stopped transfer would show up
        // as a changed state.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(DownloadState.STOPPED, info.getState());
        // Progress short of TOTAL shows the transfer stopped partway.
        assertTrue(info.getProgress() < TOTAL);

        DownloadManager.getInstance().resumeDownload(info);
        runUntil("finish", () -> info.getState() == DownloadState.FINISHED);

        // Exactly two requests: the first without Range, so it starts at 0, and the resume, which
        // starts at the saved offset.
        assertEquals(2, ranges.size());
        assertEquals(0, rangeStart(ranges.get(0)));
        assertTrue(ranges.get(1), rangeStart(ranges.get(1)) > 0);
        assertEquals(TOTAL, info.getFileLength());
        // Every byte matching shows the resumed body was written right after the bytes kept from
        // before the pause.
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));

        // The server answers this path with 404 before recording a range, so ranges keeps its two
        // entries.
        final DownloadInfo missing = startVideo("9102", base + "/missing.mp4",
                new File(file.getParentFile(), "9102.mp4"));
        runUntil("error", () -> missing.getState() == DownloadState.ERROR);
    }

    @Test
    public void interruptStopsTheVideoAndMarksItToResume() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "dl/9103.mp4");
        file.getParentFile().mkdirs();
        final DownloadInfo info = startVideo("9103", base + "/video.mp4", file);
        runUntil("progress", () -> info.getState() == DownloadState.STARTED && info.getProgress() > 0);

        DownloadManager.getInstance().parseVideoTaskInterrupt("9103");
        DownloadManager.getInstance().parseVideoTaskInterrupt("9199"); // no such task: nothing happens
        assertEquals(DownloadState.STOPPED, info.getState());
        // Besides STOPPED, the interrupt leaves the task marked to resume.
        assertTrue(info.isNeedResumeDown());
    }

    @Test
    public void startAllWhileAnApkDownloadsSendsNoSecondRequest() throws Exception {
        // The APK task reuses the video path only because the server serves no other file.
        DownloadManager.getInstance().addApkDownloadTask("", "com.example.kids", base + "/video.mp4", "儿歌", "", "");
        final DownloadInfo info = DownloadManager.getInstance().getDownloadInfoByPackageName("com.example.kids");
        runUntil("progress", () -> info.getState() == DownloadState.STARTED && info.getProgress() > 0);

        // Called while that download is already STARTED.
        DownloadManager.getInstance().resumeAllApkDownload();
        runUntil("finish", () -> info.getState() == DownloadState.FINISHED);
        // One recorded request means the running download was not started again; the list is the
        // failure message.
        assertEquals(ranges.toString(), 1, ranges.size());
    }
}
