/*
 * Runs MidApi.post against a local HttpServer to check how the AccountInfoX reply maps onto
 * AccountInfoBean and how a refused reply becomes a NetworkError. setUp starts the server on a
 * free loopback port and points ApiHelper.SERVER_PROPERTY at it, keeping the old value. tearDown
 * stops the server and restores that value. The handler records each decoded request body and
 * answers with bound flags only when the body carries token=good; otherwise it answers resultCode
 * 0 with a message.
 */
package com.ralbetec.jalnoren.recommendapp.newaccount;

import android.app.Application;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.main.MidApi;
import com.ralbetec.jalnoren.recommendapp.newaccount.bean.AccountInfoBean;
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
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The account and safety screen's data: User/AccountInfoX is posted with the session token, and
 * the reply's flags (1 bound, 0 not) map onto AccountInfoBean; a refused reply becomes the error
 * the screen shows, with the server's message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AccountInfoMappingTest {

    private HttpServer server;
    /**
     * Written on the server's handler thread, read by the test once blockingFirst has returned.
     */
    private String lastBody;
    /**
     * The property's value before setUp; null when it was unset.
     */
    private String previous;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port; backlog 0 uses the default.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                InputStream in = exchange.getRequestBody();
                byte[] buffer = new byte[4096];
                StringBuilder body = new StringBuilder();
                int n;
                // Reads the whole request body, chunk by chunk, until the stream ends.
                while ((n = in.read(buffer)) > 0) {
                    body.append(new String(buffer, 0, n, StandardCharsets.UTF_8));
                }
                // The form body is URL-decoded so the token check below matches plain field text.
                lastBody = URLDecoder.decode(body.toString(), "UTF-8");
                // Example: token=good gets resultCode 1 with Phone 1, WeChat 0, QQ 1, Weibo 0,
                // Xiaomi 1. token=stale gets resultCode 0 and 请先登录.
                String reply = lastBody.contains("token=good")
                        ? "{\"resultCode\":1,\"resultMessage\":\"ok\",\"data\":{\"Phone\":1,\"WeChat\":0,\"QQ\":1,\"Weibo\":0,\"Xiaomi\":1}}"
                        : "{\"resultCode\":0,\"resultMessage\":\"请先登录\",\"data\":null}";
                byte[] bytes = reply.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().add("Content-Type", "application/json");
                // Headers go out first, with the exact byte length as Content-Length, before any
                // body byte is written.
                exchange.sendResponseHeaders(200, bytes.length);
                OutputStream out = exchange.getResponseBody();
                out.write(bytes);
                // Closing the body stream completes the exchange for the client.
                out.close();
            }
        });
        server.start();
        previous = System.getProperty(ApiHelper.SERVER_PROPERTY);
        // getPort gives the port actually bound, since 0 was asked for.
        System.setProperty(ApiHelper.SERVER_PROPERTY, "http://127.0.0.1:" + server.getAddress().getPort());
    }

    @After
    public void tearDown() {
        server.stop(0);
        // System.setProperty rejects a null value, so an unset original is restored by clearing.
        if (previous == null) {
            System.clearProperty(ApiHelper.SERVER_PROPERTY);
        } else {
            System.setProperty(ApiHelper.SERVER_PROPERTY, previous);
        }
    }

    @Test
    public void boundFlagsMapOntoTheBean() {
        // blockingFirst waits for the reply, so the handler has already stored lastBody when the
        // asserts run.
        BaseResponseBean<AccountInfoBean> reply = MidApi.<AccountInfoBean>post(ApiHelper.buildUrl("User/AccountInfoX"),
                MidApi.fields("token", "good"), AccountInfoBean.class).blockingFirst();

        assertTrue(lastBody.contains("token=good"));
        assertTrue(reply.isSuccess());
        AccountInfoBean info = reply.getData();
        assertEquals(1, info.getPhone());
        assertEquals(0, info.getWeChat());
        assertEquals(1, info.getQQ());
        assertEquals(0, info.getWeibo());
        assertEquals(1, info.getXiaomi());
    }

    @Test
    public void refusedReplyBecomesTheServersError() {
        BaseResponseBean<AccountInfoBean> reply = MidApi.<AccountInfoBean>post(ApiHelper.buildUrl("User/AccountInfoX"),
                MidApi.fields("token", "stale"), AccountInfoBean.class).blockingFirst();

        assertFalse(reply.isSuccess());
        // The server's resultMessage comes through as the error's message.
        NetworkError error = MidApi.toError(reply);
        assertEquals("请先登录", error.message);
    }
}
