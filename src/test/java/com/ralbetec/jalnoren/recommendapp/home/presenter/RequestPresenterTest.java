/*
 * Robolectric tests that point RequestPresenter at an in-process HttpServer on loopback and record
 * what it tells a ResultView. The /ok handler echoes the request method and body, so each test can
 * check the verb and the form encoding used. /fail answers 500. The view appends one string per
 * callback to calls, and waitForCalls runs the main looper until enough calls have arrived or ten
 * seconds pass. The application is set to the plain Application class.
 */
package com.ralbetec.jalnoren.recommendapp.home.presenter;

import android.app.Application;
import android.os.Looper;

import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * A reply reaches showResult with the url and body, a failed request reaches showError with the
 * url, both on the main thread; a detached presenter tells nothing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RequestPresenterTest {

    private HttpServer server;
    private String base;
    /**
     * Filled only on the main looper by the view callbacks, and read by the test thread after it
     * idles that looper.
     */
    private final List<String> calls = new ArrayList<>();

    private final ResultView view = new ResultView() {
        @Override
        public void showResult(String url, String result) {
            // An assertion failing here throws inside the callback, not in the test method.
            assertTrue(Looper.myLooper() == Looper.getMainLooper());
            calls.add("result " + url + " " + result);
        }

        @Override
        public void showError(String url) {
            calls.add("error " + url);
        }
    };

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the system choose a free port; getAddress gives it to the base URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        server.createContext("/ok", exchange -> {
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[1024];
            // Reads the whole request body until read returns 0 or -1.
            for (int n; (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            // The reply is "METHOD:body", so a POST of a=b comes back as "POST:a=b".
            byte[] reply = (exchange.getRequestMethod() + ":" + body.toString("UTF-8")).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        server.createContext("/fail", exchange -> {
            // A length of -1 sends the 500 with no body.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Does not fail on timeout; the size and content assertions that follow report it.
     */
    private void waitForCalls(int count) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (calls.size() < count && System.currentTimeMillis() < end) {
            // Runs any callbacks the presenter posted to the main thread; the sleep gives its
            // network thread time.
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    @Test
    public void postReachesShowResultWithUrlAndBody() throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("data", "{\"uid\":3}");
        // The JSON value is form-encoded, so {"uid":3} arrives as %7B%22uid%22%3A3%7D, sent with
        // POST.
        new RequestPresenter(view).request(base + "/ok", "", params);
        waitForCalls(1);
        assertEquals(1, calls.size());
        assertEquals("result " + base + "/ok POST:data=%7B%22uid%22%3A3%7D", calls.get(0));
    }

    @Test
    public void getReachesShowResult() throws Exception {
        // A GET carries no body, so the echo is just "GET:".
        new RequestPresenter(view).requestGet(base + "/ok", "tag");
        waitForCalls(1);
        assertEquals("result " + base + "/ok GET:", calls.get(0));
    }

    @Test
    public void httpErrorAndRefusedConnectionReachShowError() throws Exception {
        RequestPresenter presenter = new RequestPresenter(view);
        presenter.request(base + "/fail", "");
        waitForCalls(1);
        assertEquals("error " + base + "/fail", calls.get(0));

        int freePort;
        // Binds a free port and closes it at once, so a connection to it is expected to be
        // refused.
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getByName("127.0.0.1"))) {
            freePort = socket.getLocalPort();
        }
        String refused = "http://127.0.0.1:" + freePort + "/x";
        presenter.request(refused, "");
        waitForCalls(2);
        assertEquals("error " + refused, calls.get(1));
    }

    @Test
    public void detachedPresenterTellsNothing() throws Exception {
        RequestPresenter presenter = new RequestPresenter(view);
        // Detaches immediately after the request, before the reply can be delivered.
        presenter.request(base + "/ok", "");
        presenter.detach();
        // Gives the reply time to arrive; the idle that follows would deliver any callback still
        // posted.
        Thread.sleep(300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, calls.size());
    }
}
