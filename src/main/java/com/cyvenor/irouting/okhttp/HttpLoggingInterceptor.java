/*
 * Wraps an OkHttp call and writes its request and response to the Android log under the
 * "#httpdns#" tag, with the detail set by a volatile Level. intercept logs a start line before the
 * call, then proceeds down the chain. It logs a failure line and rethrows if the call throws. Only
 * after the response returns does it log the request line, headers and body, then the status line
 * with elapsed time and the response headers. isPlaintext and bodyEncoded decide whether a request
 * body is printed as text or replaced by a placeholder line.
 */
package com.cyvenor.irouting.okhttp;

import android.util.Log;

import java.io.EOFException;
import java.io.IOException;
import java.nio.charset.Charset;
import java.util.concurrent.TimeUnit;

import okhttp3.Connection;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

/**
 * 请求日志拦截器
 *
 */
public final class HttpLoggingInterceptor implements Interceptor {
    /**
     * Default charset for decoding a request body when its media type names none.
     */
    private static final Charset UTF8 = Charset.forName("UTF-8");

    /**
     * Each level includes everything logged by the one before it; intercept turns this into the
     * logHeaders and logBody flags.
     */
    public enum Level {
        /**
         * 不打印log
         */
        NONE,
        /**
         * 只打印请求首行
         */
        BASIC,
        /**
         * 打印请求首行和请求头
         */
        HEADERS,
        /**
         * 打印请求首行和请求头和消息体
         */
        BODY
    }

    /**
     * The priority argument lets an implementation choose an Android log priority.
     */
    public interface Logger {
        void log(String message, int priority);

        /**
         * A {@link Logger} that discards all output.
         */
        Logger DEFAULT = new Logger() {
            @Override
            public void log(String message, int priority) {
            }
        };

    }

    private final Logger logger;

    public HttpLoggingInterceptor() {
        this(Logger.DEFAULT);
    }

    public HttpLoggingInterceptor(Logger logger) {
        this.logger = logger;
    }

    /**
     * Volatile so that a setLevel call from another thread is seen by the next intercept; starts
     * at full BODY logging.
     */
    private volatile Level level = Level.BODY;

    public HttpLoggingInterceptor setLevel(Level level) {
        // Null is rejected here so intercept never has to handle a missing level.
        if (level == null) throw new NullPointerException("level == null. Use Level.NONE instead.");
        this.level = level;
        return this;
    }

    public Level getLevel() {
        return level;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        // The level is read once into a local so one request is logged at a single level even if
        // setLevel runs mid-call.
        Level priority = level;
        Request request = chain.request();
        if (priority == Level.NONE) {
            return chain.proceed(request);
        }

        boolean logBody = priority == Level.BODY;
        boolean logHeaders = logBody || priority == Level.HEADERS;

        RequestBody requestBody = request.body();
        boolean hasRequestBody = requestBody != null;

        Connection connection = chain.connection();
        // Without a connection, as in an application interceptor, the line reports HTTP/1.1.
        Protocol protocol = connection != null ? connection.protocol() : Protocol.HTTP_1_1;
        String requestStartMessage = request.method() + ' ' + request.url() + ' ' + protocol;

        String requestFirstLine = "--> " + requestStartMessage;
        // At BASIC the body size goes on the first line, because no header or body lines will
        // follow.
        if (!logHeaders && hasRequestBody) {
            requestFirstLine += " (" + requestBody.contentLength() + "-byte body)";
        }
        Log.v("#httpdns#", "[HttpLoggingInterceptor]start sending Request: " + requestFirstLine);

        long startNs = System.nanoTime();
        Response response;
        try {
            // Exceptions are only logged and rethrown, so failures reach the caller unchanged.
            response = chain.proceed(request);
        } catch (Exception e) {
            Log.v("#httpdns#", "[HttpLoggingInterceptor]<-- HTTP FAILED: " + e);
            throw e;
        }
        // Elapsed time covers the whole rest of the chain, converted from nanoseconds to whole
        // milliseconds.
        long tookMs = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - startNs);

        // The request line is logged again here, so request details appear after the call's result
        // is known.
        Log.v("#httpdns#", requestFirstLine);
        if (logHeaders) {
            if (hasRequestBody) {
                // Force the request body's headers to be included (when available).
                if (requestBody.contentType() != null) {
                    Log.v("#httpdns#", "[HttpLoggingInterceptor]Content-Type: " + requestBody.contentType());
                }
                // A length of -1 means unknown, so no Content-Length line is written.
                if (requestBody.contentLength() != -1) {
                    Log.v("#httpdns#", "[HttpLoggingInterceptor]Content-Length: " + requestBody.contentLength());
                }
            }

            Headers headers = request.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                String name = headers.name(i);
                // Skip headers from the request body as they are explicitly logged above.
                if (!"Content-Type".equalsIgnoreCase(name) && !"Content-Length".equalsIgnoreCase(name)) {
                    Log.v("#httpdns#", "[HttpLoggingInterceptor]" + name + ": " + headers.value(i));
                }
            }

            // The body is printed only at BODY level and only when a body exists; at HEADERS level
            // the block just ends.
            if (!logBody || !hasRequestBody) {
                Log.v("#httpdns#", "[HttpLoggingInterceptor]--> END " + request.method());
            } else if (bodyEncoded(request.headers())) {
                Log.v("#httpdns#", "[HttpLoggingInterceptor]--> END " + request.method() + " (encoded body omitted)");
            } else {
                // The body is written into a local buffer so it can be sampled and read as a
                // string without touching the response.
                Buffer buffer = new Buffer();
                requestBody.writeTo(buffer);

                Charset charset = UTF8;
                MediaType contentType = requestBody.contentType();
                if (contentType != null) {
                    // Falls back to UTF-8 when the media type has no charset parameter.
                    charset = contentType.charset(UTF8);
                }

                // Bodies that fail the control-character sample are logged only by size.
                if (isPlaintext(buffer)) {
                    Log.v("#httpdns#", buffer.readString(charset));
                    Log.v("#httpdns#", "[HttpLoggingInterceptor]--> END " + request.method()
                            + " (" + requestBody.contentLength() + "-byte body)");
                } else {
                    Log.v("#httpdns#", "[HttpLoggingInterceptor]--> END " + request.method() + " (binary "
                            + requestBody.contentLength() + "-byte body omitted)");
                }
            }
        }

        // Log response
        long responseLength = response.body().contentLength();
        // A response length of -1 is reported as unknown-length, for example "(12ms,
        // unknown-length body)" at BASIC level.
        String responseBodySizeString = responseLength != -1 ? responseLength + "-byte" : "unknown-length";
        Log.v("#httpdns#", new StringBuilder().append("[HttpLoggingInterceptor]<-- ").append(response.code())
                .append(' ').append(response.message())
                .append(' ').append(response.request().url()).append(" (").append(tookMs).append("ms")
                .append((!logHeaders) ? ", " + responseBodySizeString + " body" : "").append(')').toString());

        // Response headers are logged at HEADERS and BODY levels; the response body itself is
        // never read here.
        if (logHeaders) {
            Headers headers = response.headers();
            for (int i = 0, count = headers.size(); i < count; i++) {
                Log.v("#httpdns#", "[HttpLoggingInterceptor]" + headers.name(i) + ": " + headers.value(i));
            }

        }
        return response;
    }

    /**
     * Returns true if the body in question probably contains human readable text. Uses a small sample
     * of code points to detect unicode control characters commonly used in binary file signatures.
     */
    static boolean isPlaintext(Buffer buffer) throws EOFException {
        try {
            Buffer prefix = new Buffer();
            // Samples at most the first 64 bytes; a 10-byte body copies all 10, a 1000-byte body
            // copies 64.
            long byteCount = buffer.size() < 64 ? buffer.size() : 64;
            buffer.copyTo(prefix, 0, byteCount);
            for (int i = 0; i < 16; i++) {
                if (prefix.exhausted()) {
                    break;
                }
                int codePoint = prefix.readUtf8CodePoint();
                // At most 16 code points are checked; a NUL or other control character fails the
                // test, but tab, newline and carriage return pass.
                if (Character.isISOControl(codePoint) && !Character.isWhitespace(codePoint)) {
                    return false;
                }
            }
            return true;
        } catch (EOFException e) {
            // A multi-byte sequence cut off by the 64-byte limit or by the body's end makes
            // readUtf8CodePoint throw, and the body counts as binary.
            return false; // Truncated UTF-8 sequence.
        }
    }

    private boolean bodyEncoded(Headers headers) {
        String contentEncoding = headers.get("Content-Encoding");
        // Any encoding other than identity, such as gzip, marks the body as encoded so it is not
        // printed.
        return contentEncoding != null && !contentEncoding.equalsIgnoreCase("identity");
    }
}
