/*
 * Runs a small HTTP server on a loopback socket that handles one request per connection: a path
 * starting with "/second" gets a JSON reply whose "info" points back at this server's /file.mp4,
 * and any other path streams the seeded content from the requested Range offset while recording
 * the Range header. The resume test writes the first DONE bytes to disk, builds a DownloadDBInfo
 * that claims them as done, starts Downloader on the second-layer path and blocks on a latch that
 * onDownloadFinish releases. It then checks the recorded ranges, the reported size and status, and
 * the bytes on disk. The server thread is started before each test and stopped by closing its
 * socket after it; the timeout test uses a separate listening socket that never answers.
 */
package com.cyvenor.downloader.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cyvenor.downloader.net.entity.DownloadDBInfo;
import com.cyvenor.irouting.okhttp.HttpDnsConnection;
import com.cyvenor.irouting.okhttp.HttpDnsException;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * A task with part of the file on disk asks for the rest with "Range: bytes=<done>-", appends
 * the 206 reply at that offset and ends complete with the whole file (the file server names its
 * headers in lower case, as HTTP/2 servers do). A request through the HTTP-DNS interceptor that
 * times out reports a timeout.
 */
@RunWith(RobolectricTestRunner.class)
public class DownloaderResumeTest {

    /**
     * 100 * 1024 = 102400 bytes in total; with DONE at 40000, a resume must ask for 102400 - 40000
     * = 62400 bytes.
     */
    private static final int TOTAL = 100 * 1024;
    private static final int DONE = 40000;

    /**
     * Filled in startServer; both the server and the final comparison read this same array.
     */
    private final byte[] content = new byte[TOTAL];
    /**
     * Synchronized because the server thread adds to it while the test thread reads it;
     * String.valueOf records a request without Range as "null".
     */
    private final List<String> fileRanges = Collections.synchronizedList(new ArrayList<String>());
    private ServerSocket server;
    private Thread serverThread;

    @Before
    public void startServer() throws Exception {
        // A fixed seed gives the same bytes on every run.
        new Random(7).nextBytes(content);
        // Port 0 takes any free port, and binding to the loopback address keeps the server
        // reachable only from this machine.
        server = new ServerSocket(0, 10, InetAddress.getLoopbackAddress());
        serverThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // stopServer closes the socket, so the blocked accept throws, the catch swallows
                // it, and the loop condition then ends the thread.
                while (!server.isClosed()) {
                    // The socket closes after one response, which matches the "Connection: close"
                    // each reply sends.
                    try (Socket socket = server.accept()) {
                        serve(socket);
                    } catch (Exception ignored) {
                    }
                }
            }
        });
        // As a daemon, a thread still blocked in accept cannot keep the JVM alive after the tests.
        serverThread.setDaemon(true);
        serverThread.start();
    }

    @After
    public void stopServer() throws Exception {
        server.close();
    }

    /**
     * Uses the numeric bound address and the actual port, so the URL it builds reaches this socket
     * both from the test's domain list and from inside the JSON reply.
     */
    private String base() {
        return "http://" + server.getInetAddress().getHostAddress() + ":" + server.getLocalPort();
    }

    private void serve(Socket socket) throws Exception {
        // ISO-8859-1 maps each byte to one char, so header text reads without charset errors.
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.ISO_8859_1));
        String requestLine = in.readLine();
        String range = null;
        String line;
        while ((line = in.readLine()) != null && line.length() > 0) {
            // The header name is matched case-insensitively, and substring(6) drops the six
            // characters of "range:".
            if (line.toLowerCase().startsWith("range:")) {
                range = line.substring(6).trim();
            }
        }
        // The request line is "METHOD path VERSION", so the second token is the path with any
        // query string still attached, hence startsWith below.
        String path = requestLine.split(" ")[1];
        OutputStream out = socket.getOutputStream();
        if (path.startsWith("/second")) {
            byte[] body = ("{\"info\":\"" + base() + "/file.mp4\",\"idc\":\"local\"}").getBytes(StandardCharsets.UTF_8);
            out.write(("HTTP/1.1 200 OK\r\nContent-Type: application/json\r\nContent-Length: " + body.length
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            out.write(body);
        } else {
            // Recorded before parsing, so every file request appears in fileRanges, with or
            // without a Range.
            fileRanges.add(String.valueOf(range));
            int from = 0;
            // Only the open-ended form "bytes=N-" is honoured; any other value, or none, serves
            // from offset 0.
            Matcher m = Pattern.compile("bytes=(\\d+)-").matcher(range == null ? "" : range);
            if (m.matches()) {
                from = Integer.parseInt(m.group(1));
            }
            // For DONE = 40000 this gives 206 with content-length 62400 and Content-Range "bytes
            // 40000-102399/102400"; from 0 gives 200 and the whole body.
            String status = from > 0 ? "206 Partial Content" : "200 OK";
            out.write(("HTTP/1.1 " + status + "\r\nContent-Type: video/mp4\r\ncontent-length: " + (TOTAL - from)
                    + "\r\nContent-Range: bytes " + from + "-" + (TOTAL - 1) + "/" + TOTAL
                    + "\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            // Sends only the tail from the requested offset, so the client must append it after
            // its existing bytes to rebuild the file.
            out.write(content, from, TOTAL - from);
        }
        // Flushes before try-with-resources closes the socket, so the whole body is sent.
        out.flush();
    }

    @Test
    public void resumesFromCompleteSizeWithRangeRequest() throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "resume/video.mp4");
        file.getParentFile().mkdirs();
        // These are the server's own first DONE bytes, so the final file equals content only if
        // the download appends exactly at offset DONE.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(content, 0, DONE);
        }

        DownloadDBInfo info = new DownloadDBInfo();
        info.setVideoId("v1");
        info.setDefinition(1);
        info.setCxid("a1004");
        info.setFilePath(file.getAbsolutePath());
        // The complete size matches the bytes already on disk; the total is the full length the
        // server reports.
        info.setCompleteSize((long) DONE);
        info.setTotalSize((long) TOTAL);
        // startTask() sets this before the download thread starts
        info.setStatus(Downloader.DOWNLOADING);
        info.setClickContinueDownload(true);
        List<String> domains = new ArrayList<>();
        domains.add(base());
        info.setDomains(domains);

        final CountDownLatch finished = new CountDownLatch(1);
        // A one-element array lets the listener, running on the download thread, hand its result
        // to the test thread.
        final DownloadDBInfo[] result = new DownloadDBInfo[1];
        Downloader downloader = new Downloader(RuntimeEnvironment.getApplication(), info, 1, 10, "");
        // Only onDownloadFinish is overridden; the adapter ignores every other callback.
        downloader.setDownloadListener(new ListenerAdapter() {
            @Override
            public void onDownloadFinish(int taskID, DownloadDBInfo downloadDBInfo) {
                result[0] = downloadDBInfo;
                finished.countDown();
            }
        });
        // the second layer url is relative to each domain, as the first layer gives it
        downloader.startDownload("/second/v1?def=1");

        // Bounds the wait at 20 seconds; if the latch never opens, result[0] stays null.
        assertTrue("download did not finish", finished.await(20, TimeUnit.SECONDS));
        // Exactly one file request carrying "bytes=40000-" shows there was no request from 0 and
        // no retry; the JSON request is not recorded.
        assertEquals(Collections.singletonList("bytes=" + DONE + "-"), fileRanges);
        assertEquals(Long.valueOf(TOTAL), result[0].getCompleteSize());
        assertEquals(Integer.valueOf(Downloader.COMPLETE), result[0].getStatus());
        // Comparing every byte proves the 62400 received bytes landed right after the 40000
        // already present.
        assertArrayEquals(content, Files.readAllBytes(file.toPath()));
    }

    @Test
    public void httpDnsRequestReportsATimeoutAsATimeout() throws Exception {
        // The OS completes the TCP handshake from the backlog, but nothing ever reads or writes,
        // so the client's read blocks until it times out.
        try (ServerSocket silent = new ServerSocket(0, 10, InetAddress.getLoopbackAddress())) {
            HttpDnsConnection con = new HttpDnsConnection(new URL("http://"
                    + silent.getInetAddress().getHostAddress() + ":" + silent.getLocalPort() + "/file.mp4"), 1);
            // A 300 ms read timeout keeps the test short.
            con.setReadTimeout(300);
            // getResponseCode reports the timeout as this error code instead of throwing.
            assertEquals(HttpDnsException.ERROR_SocketTimeout, con.getResponseCode());
        }
    }

    /**
     * Implements every listener callback as a no-op, so a test overrides only the callbacks it
     * checks.
     */
    private static class ListenerAdapter implements IDownloaderMessageListener {
        @Override
        public void onDownloadProgress(int taskID, DownloadDBInfo downloadDBInfo, String extra) {
        }

        @Override
        public void onDownloadError(int taskID, DownloadDBInfo downloadDBInfo, int errorCode) {
        }

        @Override
        public void onDownloadFinish(int taskID, DownloadDBInfo downloadDBInfo) {
        }

        @Override
        public void onPlayError(int taskID, DownloadDBInfo downloadDBInfo) {
        }

        @Override
        public void onRemove(int taskID, DownloadDBInfo downloadDBInfo) {
        }

        @Override
        public void onReportThreeSuccess(int taskID, DownloadDBInfo downloadDBInfo) {
        }

        @Override
        public void onReportThreeFailed(int taskID, DownloadDBInfo downloadDBInfo, int errorCode) {
        }

        @Override
        public void onFreeFailed(int taskID, DownloadDBInfo downloadDBInfo, String filePath, String downloadUrl) {
        }

        @Override
        public void onDownloadSlow(int taskID, DownloadDBInfo downloadDBInfo, String descInfo) {
        }

        @Override
        public void onDownloadResume(int taskID, DownloadDBInfo downloadDBInfo, String descInfo) {
        }

        @Override
        public void onDownloadMD5CheckFinish(int taskID, DownloadDBInfo downloadDBInfo) {
        }
    }
}
