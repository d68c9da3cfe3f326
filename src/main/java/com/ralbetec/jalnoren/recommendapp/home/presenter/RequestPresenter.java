/*
 * Sends HTTP requests for a screen and reports back on the main thread. Every public GET or POST
 * name leads to one of the two request methods or to uploadFile. Each builds a tagged Request
 * through newRequest, then enqueue starts it on the shared client, tracks the Call in calls until
 * it finishes, and posts the outcome through mainHandler. The view field is read only when a
 * posted delivery runs, so detach stops deliveries even for ones already queued.
 */
package com.ralbetec.jalnoren.recommendapp.home.presenter;

import android.os.Handler;
import android.os.Looper;

import com.ralbetec.jalnoren.core.network.interceptor.LocalServerInterceptor;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The OLD request layer: GET a url, or POST a form (or a multipart form with one file) to it, over
 * OkHttp. The reply body goes to the view's showResult(url, body), any failure (no connection,
 * timeout, HTTP error status) to showError(url), both on the main thread. The tag names the request
 * for the caller; detach (and its other names) cancels what is running and drops the view, so no
 * callback reaches a screen that is gone.
 */
public class RequestPresenter {

    private static final MediaType OCTET_STREAM = MediaType.parse("application/octet-stream");

    /**
     * One client for all presenters, created lazily by client() so its connection pool and threads
     * are shared.
     */
    private static OkHttpClient client;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Calls still running. The list is guarded by its own monitor because OkHttp callbacks remove
     * entries from worker threads while the main thread adds and cancels.
     */
    private final List<Call> calls = new ArrayList<>();
    protected ResultView view;

    public RequestPresenter(ResultView view) {
        this.view = view;
    }

    /**
     * Class-level synchronization means simultaneous first calls from several threads build just
     * one client.
     */
    static synchronized OkHttpClient client() {
        if (client == null) {
            // Connect 15 s, read and write 30 s each; a timeout ends in onFailure and so in
            // showError.
            client = new OkHttpClient.Builder()
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(30, TimeUnit.SECONDS)
                    .writeTimeout(30, TimeUnit.SECONDS)
                    .addInterceptor(new LocalServerInterceptor())
                    .build();
        }
        return client;
    }

    // ------------------------------------------------------------------ GET

    /** GET url. */
    public void request(String url, String tag) {
        Request request = newRequest(url, tag);
        // newRequest has already reported a bad url, so a null request just returns.
        if (request != null) {
            enqueue(url, request.newBuilder().get().build());
        }
    }

    /**
     * This alias and the three below do exactly what request(url, tag) does.
     */
    public void get(String url, String tag) {
        request(url, tag);
    }

    public void load(String url, String tag) {
        request(url, tag);
    }

    public void requestGet(String url, String tag) {
        request(url, tag);
    }

    public void requestData(String url, String tag) {
        request(url, tag);
    }

    // ------------------------------------------------------------------ POST

    /** POST params to url as a form (a null map posts an empty form). */
    public void request(String url, String tag, Map<String, ?> params) {
        Request request = newRequest(url, tag);
        if (request == null) {
            return;
        }
        FormBody.Builder form = new FormBody.Builder();
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                // Entries with a null key or value are skipped, and values are sent as
                // String.valueOf: {uid=5, note=null} posts only uid=5.
                if (entry.getKey() != null && entry.getValue() != null) {
                    form.add(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        enqueue(url, request.newBuilder().post(form.build()).build());
    }

    public void post(String url, String tag, Map<String, ?> params) {
        request(url, tag, params);
    }

    public void requestPost(String url, String tag, Map<String, ?> params) {
        request(url, tag, params);
    }

    public void loadWithParams(String url, String tag, Map<String, ?> params) {
        request(url, tag, params);
    }

    public void requestWithParams(String url, String tag, Map<String, ?> params) {
        request(url, tag, params);
    }

    /** POST params with file as the part fileKey (multipart form). A missing file is left out. */
    public void uploadFile(String url, String tag, Map<String, ?> params, String fileKey, File file) {
        Request request = newRequest(url, tag);
        if (request == null) {
            return;
        }
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM);
        if (params != null) {
            for (Map.Entry<String, ?> entry : params.entrySet()) {
                if (entry.getKey() != null && entry.getValue() != null) {
                    body.addFormDataPart(entry.getKey(), String.valueOf(entry.getValue()));
                }
            }
        }
        if (file != null && file.isFile()) {
            // A real file is sent as application/octet-stream under its own file name; a null,
            // missing or directory path takes the else branch.
            body.addFormDataPart(fileKey, file.getName(), RequestBody.create(OCTET_STREAM, file));
        } else {
            // a multipart body needs at least one part
            body.addFormDataPart(fileKey, "");
        }
        enqueue(url, request.newBuilder().post(body.build()).build());
    }

    // ------------------------------------------------------------------ lifecycle

    /** Cancels the running requests; the view stays attached. */
    public void cancel() {
        List<Call> running;
        synchronized (calls) {
            // The list is copied and cleared under the lock and the cancels run after it, so the
            // lock is not held during cancel calls.
            running = new ArrayList<>(calls);
            calls.clear();
        }
        for (Call call : running) {
            call.cancel();
        }
    }

    public void cancelAll() {
        cancel();
    }

    /** Cancels the running requests and drops the view. */
    public void detach() {
        // The view is dropped before cancelling, so a result that races the cancel and is posted
        // anyway finds no view.
        view = null;
        cancel();
    }

    public void detachView() {
        detach();
    }

    public void destroy() {
        detach();
    }

    public void release() {
        detach();
    }

    // ------------------------------------------------------------------ internals

    /** A request builder for url tagged with tag, or null (showError delivered) for a bad url. */
    private Request newRequest(String url, String tag) {
        try {
            // OkHttp rejects a null or malformed url with a RuntimeException. It becomes a posted
            // showError, so callers never see the exception.
            return new Request.Builder().url(url).tag(tag).build();
        } catch (RuntimeException e) {
            deliverError(url);
            return null;
        }
    }

    private void enqueue(final String url, Request request) {
        // The call is registered before it is enqueued, so a cancel right after this method
        // returns already reaches it.
        final Call call = client().newCall(request);
        synchronized (calls) {
            calls.add(call);
        }
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call c, IOException e) {
                // Cancelled calls also fail with an IOException; they are dropped silently, and
                // every other failure reports showError.
                finished(call);
                if (!c.isCanceled()) {
                    deliverError(url);
                }
            }

            @Override
            public void onResponse(Call c, Response response) {
                finished(call);
                String body = null;
                try {
                    ResponseBody responseBody = response.body();
                    if (response.isSuccessful() && responseBody != null) {
                        // Only a successful (2xx) response with a body is read; other statuses
                        // leave body null and so report an error.
                        body = responseBody.string();
                    }
                } catch (IOException e) {
                    body = null;
                } finally {
                    // Closing in finally releases the response whether or not the body was read.
                    response.close();
                }
                // A call cancelled while its body was being read delivers nothing.
                if (c.isCanceled()) {
                    return;
                }
                if (body != null) {
                    deliverResult(url, body);
                } else {
                    deliverError(url);
                }
            }
        });
    }

    private void finished(Call call) {
        synchronized (calls) {
            calls.remove(call);
        }
    }

    private void deliverResult(final String url, final String result) {
        // Posting moves delivery to the main thread, since OkHttp runs callbacks on its own
        // threads.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                // Reading view into a local once means a detach between the check and the call
                // cannot null it out.
                ResultView v = view;
                if (v != null) {
                    v.showResult(url, result);
                }
            }
        });
    }

    private void deliverError(final String url) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                ResultView v = view;
                if (v != null) {
                    v.showError(url);
                }
            }
        });
    }
}
