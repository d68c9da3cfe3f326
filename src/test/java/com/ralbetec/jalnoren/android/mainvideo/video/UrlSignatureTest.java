/*
 * Serves two 4096-byte bodies with different content from a local HttpServer and checks
 * VideoDownloadHelper's signature functions against them. computeUrlSignature must give the same
 * non-empty result twice for one URL. isMd5Matched must accept only the URL the signature came
 * from, and must accept any URL when the signature is empty.
 */
package com.ralbetec.jalnoren.android.mainvideo.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;

/**
 * The play and download URL signature check: a URL matches the signature made from its own
 * first kilobyte and length, a file with other content under the same length does not, and an
 * empty signature from the server means no check.
 */
@RunWith(RobolectricTestRunner.class)
public class UrlSignatureTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system pick a free port on the loopback address. base is built
        // afterwards from the address the server actually bound.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            byte[] body = new byte[4096];
            // Any path containing a b gets fill 7 and every other path gets 3, and byte i is fill
            // + i % 13. Both bodies therefore have the same length but differ at every byte: a.mp4
            // starts 3, 4, 5 and b.mp4 starts 7, 8, 9.
            byte fill = exchange.getRequestURI().getPath().contains("b") ? (byte) 7 : (byte) 3;
            for (int i = 0; i < body.length; i++) {
                body[i] = (byte) (fill + i % 13);
            }
            // The declared length of 4096 matches the body, so the client sees a fixed-length
            // response.
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://" + server.getAddress().getAddress().getHostAddress() + ":"
                + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    @Test
    public void urlMatchesOnlyItsOwnSignature() {
        String urlA = base + "/video/a.mp4";
        String urlB = base + "/video/b.mp4";
        String signatureA = VideoDownloadHelper.computeUrlSignature(urlA);

        assertFalse(signatureA.isEmpty());
        assertEquals(signatureA, VideoDownloadHelper.computeUrlSignature(urlA));
        assertTrue(VideoDownloadHelper.isMd5Matched(urlA, signatureA));
        assertFalse(VideoDownloadHelper.isMd5Matched(urlB, signatureA));
        assertTrue(VideoDownloadHelper.isMd5Matched(urlB, ""));
    }
}
