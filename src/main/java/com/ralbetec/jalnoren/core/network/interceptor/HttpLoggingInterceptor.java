/*
 * Writes one exchange to logcat at a configurable level: the request line, then the call proceeds,
 * then the status line with the elapsed time. HEADERS and BODY add header lines and END markers.
 * BODY also adds text bodies, chosen by isText and decoded with the charset from charset.
 */
package com.ralbetec.jalnoren.core.network.interceptor;

import android.util.Log;

import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okio.Buffer;
import okio.BufferedSource;

/**
 * Logs requests and replies to logcat under the given tag: the first lines (BASIC), also the
 * headers (HEADERS), also text bodies (BODY).
 */
public class HttpLoggingInterceptor implements Interceptor {

    public enum Level {
        NONE, BASIC, HEADERS, BODY
    }

    private static final Charset UTF8 = Charset.forName("UTF-8");

    private final String tag;
    /**
     * Starts at NONE, so nothing is logged until setLevel is called; it is volatile so a change
     * made on one thread reaches calls on other threads.
     */
    private volatile Level level = Level.NONE;

    public HttpLoggingInterceptor(String tag) {
        this.tag = tag;
    }

    public HttpLoggingInterceptor setLevel(Level level) {
        if (level == null) throw new NullPointerException("level == null");
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // Read once, so one exchange is logged at a single level even if setLevel runs meanwhile.
        Level level = this.level;
        Request request = chain.request();
        if (level == Level.NONE) {
            return chain.proceed(request);
        }
        boolean logBody = level == Level.BODY;
        boolean logHeaders = logBody || level == Level.HEADERS;

        RequestBody requestBody = request.body();
        Log.d(tag, "--> " + request.method() + ' ' + request.url());
        if (logHeaders) {
            logHeaders(request.headers());
            if (logBody && requestBody != null && isText(requestBody.contentType())) {
                Buffer buffer = new Buffer();
                // Writes the body into a local Buffer just to read it as text in its declared
                // charset.
                requestBody.writeTo(buffer);
                Log.d(tag, buffer.readString(charset(requestBody.contentType())));
            }
            Log.d(tag, "--> END " + request.method());
        }

        long start = System.nanoTime();
        Response response;
        try {
            response = chain.proceed(request);
        } catch (IOException e) {
            // Failures are logged and rethrown unchanged, so callers still get the original
            // IOException.
            Log.d(tag, "<-- HTTP FAILED: " + e);
            throw e;
        }
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - start);
        Log.d(tag, "<-- " + response.code() + ' ' + response.message() + ' '
                + response.request().url() + " (" + tookMs + "ms)");
        if (logHeaders) {
            logHeaders(response.headers());
            ResponseBody body = response.body();
            if (logBody && body != null && isText(body.contentType())) {
                BufferedSource source = body.source();
                // Asking for Long.MAX_VALUE buffers the whole body. Reading a clone leaves the
                // buffered bytes in place, so the caller can still read the response body.
                source.request(Long.MAX_VALUE);
                Buffer buffer = source.buffer();
                Log.d(tag, buffer.clone().readString(charset(body.contentType())));
            }
            Log.d(tag, "<-- END HTTP");
        }
        return response;
    }

    private void logHeaders(Headers headers) {
        for (int i = 0, count = headers.size(); i < count; i++) {
            Log.d(tag, headers.name(i) + ": " + headers.value(i));
        }
    }

    private static boolean isText(MediaType type) {
        if (type == null) return false;
        String subtype = type.subtype();
        // For example, text/html, application/json and application/x-www-form-urlencoded count as
        // text, while image/png does not. With no content type, the body is not logged.
        return "text".equals(type.type()) || subtype.contains("json") || subtype.contains("xml")
                || subtype.contains("x-www-form-urlencoded");
    }

    private static Charset charset(MediaType type) {
        // The declared charset wins, else UTF-8: text/plain; charset=ISO-8859-1 is read as
        // ISO-8859-1, while plain application/json is read as UTF-8.
        Charset charset = type != null ? type.charset(UTF8) : UTF8;
        return charset != null ? charset : UTF8;
    }
}
