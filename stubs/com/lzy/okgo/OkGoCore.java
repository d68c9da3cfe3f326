/* Stand-in for the OkGo / okhttputils HTTP libraries: the shared engine. Requests run on one OkHttp
 * client, carry the caller's tag (for cancelTag) and report back on the main thread. */
package com.lzy.okgo;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public final class OkGoCore {

    /** What a request reports: the body text on success, or the failure. */
    public interface Result {
        void onSuccess(String body, Call call, Response response);

        void onError(Call call, Response response, Exception e);
    }

    private static final OkHttpClient CLIENT = new OkHttpClient();
    private static Handler mainHandler;

    private OkGoCore() {
    }

    private static synchronized Handler main() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    /** GET with the params added to the query string. */
    public static void get(String url, Map<String, String> params, Object tag, Result result) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            fail(null, null, new IOException("bad url: " + url), result);
            return;
        }
        HttpUrl.Builder b = parsed.newBuilder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            b.addQueryParameter(e.getKey(), e.getValue());
        }
        enqueue(new Request.Builder().url(b.build()).tag(tag).build(), result);
    }

    /** POST of the params as a form. */
    public static void post(String url, Map<String, String> params, Object tag, Result result) {
        HttpUrl parsed = HttpUrl.parse(url);
        if (parsed == null) {
            fail(null, null, new IOException("bad url: " + url), result);
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        for (Map.Entry<String, String> e : params.entrySet()) {
            form.add(e.getKey(), e.getValue() == null ? "" : e.getValue());
        }
        enqueue(new Request.Builder().url(parsed).tag(tag).post(form.build()).build(), result);
    }

    private static void enqueue(Request request, final Result result) {
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                fail(call, null, e, result);
            }

            @Override
            public void onResponse(final Call call, final Response response) {
                try {
                    if (!response.isSuccessful()) {
                        fail(call, response, new IOException("HTTP " + response.code()), result);
                        return;
                    }
                    final String body = response.body() == null ? "" : response.body().string();
                    main().post(new Runnable() {
                        @Override
                        public void run() {
                            if (!call.isCanceled()) {
                                result.onSuccess(body, call, response);
                            }
                        }
                    });
                } catch (IOException e) {
                    fail(call, response, e, result);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void fail(final Call call, final Response response, final Exception e, final Result result) {
        main().post(new Runnable() {
            @Override
            public void run() {
                if (call == null || !call.isCanceled()) {
                    result.onError(call, response, e);
                }
            }
        });
    }

    /** Cancels every queued or running request carrying the tag. */
    public static void cancelTag(Object tag) {
        if (tag == null) {
            return;
        }
        for (Call call : CLIENT.dispatcher().queuedCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
        for (Call call : CLIENT.dispatcher().runningCalls()) {
            if (tag.equals(call.request().tag())) {
                call.cancel();
            }
        }
    }
}
