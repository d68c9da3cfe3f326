/*
 * Runs RetrofitManager against a loopback HttpServer in which each Api path has a fixed status and
 * body. The server's address is published in the jalnoren.server system property before any
 * request. Requests are subscribed with a Recorder that keeps what reached onSuccess, onError and
 * onFail, and the handler also notes each request's X-Original-Host header. A second test sends
 * the same requests through CacheHelper.load with FIRSTREMOTE, to see a stored success reused when
 * the remote call fails.
 */
package com.ralbetec.jalnoren.core.network;

import android.app.Application;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;
import com.ralbetec.jalnoren.core.network.cache.model.CacheMode;

import java.lang.reflect.Type;

import io.reactivex.Observable;
import retrofit2.http.GET;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * Requests to an app host (*.example) go to the local server named by jalnoren.server; each way a
 * reply can fail reaches the observer's error callbacks with its code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NetworkErrorPathTest {

    /**
     * Absolute urls on the app host; each path matches one of the replies set up in startServer.
     */
    interface Api {
        @GET("http://api-media.example/ok")
        Observable<BaseResponse<String>> ok();

        @GET("http://api-media.example/fail")
        Observable<BaseResponse<String>> fail();

        @GET("http://api-media.example/bad")
        Observable<BaseResponse<String>> bad();

        @GET("http://api-media.example/refused")
        Observable<BaseResponse<String>> refused();
    }

    private HttpServer server;
    /**
     * X-Original-Host values in arrival order, so index 0 belongs to a test's first request.
     */
    private final List<String> originalHosts = new ArrayList<>();

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port, which is read back through getAddress once
        // the server is started.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        reply("/ok", 200, "{\"Code\":\"0\",\"Message\":\"ok\",\"Data\":\"hello\"}");
        reply("/fail", 500, "oops");
        // The body stops inside the JSON object, so parsing fails even though the status is 200.
        reply("/bad", 200, "{\"Code\":\"0\",\"Data\":");
        // A well-formed reply whose Code is not 0, which must arrive as an error rather than a
        // success.
        reply("/refused", 200, "{\"Code\":\"7\",\"Message\":\"album not found\"}");
        server.start();
        // Set after start so the chosen port is known, and before any request is made.
        System.setProperty("jalnoren.server", "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void stopServer() {
        // Cleared so that later tests do not send requests to this stopped server.
        System.clearProperty("jalnoren.server");
        server.stop(0);
    }

    private void reply(String path, final int status, final String body) {
        server.createContext(path, new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                // Kept so the test can check that the host from the Api url travels with the
                // request sent to the loopback address.
                originalHosts.add(exchange.getRequestHeaders().getFirst("X-Original-Host"));
                byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
                // The length of the UTF-8 bytes, not the character count, is sent, so the declared
                // length matches what is written.
                exchange.sendResponseHeaders(status, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                out.close();
            }
        });
    }

    /** Records what reached the observer; RetrofitManager's calls run on the subscribing thread. */
    private static class Recorder extends BaseObserver<String> {
        String data;
        ApiException error;
        NetworkError networkError;

        @Override
        public void onSuccess(BaseResponse<String> response) {
            data = response.data;
        }

        @Override
        public void onError(ApiException e) {
            error = e;
        }

        @Override
        public void onFail(NetworkError e) {
            networkError = e;
        }
    }

    /**
     * The recorder is read as soon as subscribe returns, with no waiting.
     */
    private Recorder call(Observable<BaseResponse<String>> request) {
        Recorder recorder = new Recorder();
        request.subscribe(recorder);
        return recorder;
    }

    @Test
    public void successHttpErrorBadJsonAndNonZeroCode() {
        Api api = RetrofitManager.getInstance().create(Api.class);

        Recorder ok = call(api.ok());
        assertEquals("hello", ok.data);
        assertNull(ok.error);
        // The first request carries the host named in the Api url.
        assertEquals("api-media.example", originalHosts.get(0));

        Recorder fail = call(api.fail());
        assertNull(fail.data);
        // A 500 reply reaches both onError and onFail with HTTP_ERROR, and the raw status is kept
        // in httpCode.
        assertEquals(ApiException.HTTP_ERROR, fail.error.code);
        assertEquals(500, fail.error.httpCode);
        assertEquals(ApiException.HTTP_ERROR, fail.networkError.code);

        Recorder bad = call(api.bad());
        assertNull(bad.data);
        // The truncated body comes out as PARSE_ERROR.
        assertEquals(ApiException.PARSE_ERROR, bad.error.code);

        Recorder refused = call(api.refused());
        assertNull(refused.data);
        // The server's Code and Message pass unchanged to both callbacks: "7" as the code and its
        // text as the message.
        assertEquals("7", refused.error.code);
        assertEquals("album not found", refused.error.message);
        assertEquals("album not found", refused.networkError.message);
    }

    @Test
    public void failedRequestFallsBackToTheCachedReply() {
        Api api = RetrofitManager.getInstance().create(Api.class);
        // The anonymous subclass keeps the generic argument, so the cache is given the full
        // BaseResponse<String> type rather than a raw one.
        Type type = new TypeToken<BaseResponse<String>>() {
        }.getType();
        CacheHelper cache = CacheHelper.getInstance();
        // Removed first so that any entry already stored under this key cannot satisfy the
        // fallback.
        cache.removeCache("t/key");

        // A good reply is stored under the key; a later failing request shows the stored copy.
        call(cache.load(api.ok(), CacheMode.FIRSTREMOTE, "t/key", type));
        // The failing request under the same key delivers the cached hello as a success, with no
        // error.
        Recorder fallback = call(cache.load(api.fail(), CacheMode.FIRSTREMOTE, "t/key", type));
        assertEquals("hello", fallback.data);
        assertNull(fallback.error);

        cache.removeCache("t/key");
        // With the key removed, the same failure has nothing to fall back on and arrives as
        // HTTP_ERROR.
        Recorder none = call(cache.load(api.fail(), CacheMode.FIRSTREMOTE, "t/key", type));
        assertEquals(ApiException.HTTP_ERROR, none.error.code);
    }
}
