/*
 * Normalizes every request failure into one exception type with a string code and message. handle
 * maps thrown exceptions by class onto the code constants. Server envelope errors are built
 * directly with the server's code and would pass through handle unchanged.
 */
package com.ralbetec.jalnoren.core.network;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.google.gson.stream.MalformedJsonException;

import org.json.JSONException;

import java.io.EOFException;
import java.io.InterruptedIOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import javax.net.ssl.SSLException;

import retrofit2.HttpException;

/**
 * A failed request as the screens see it: a code and a message. Either the server answered with
 * a non-zero Code in its envelope (code and message are the server's), or the request failed on
 * the way (code is one of the constants below). {@link NetworkError}, {@link ResponseError},
 * {@link ResponseThrowable}, {@link ErrorModel} and {@link ErrorBean} are the same error under the
 * other names callers use.
 */
public class ApiException extends Exception {

    /** Unclassified failure. */
    public static final String UNKNOWN = "1000";
    /** The reply could not be parsed (bad or empty JSON). */
    public static final String PARSE_ERROR = "1001";
    /** No connection to the host. */
    public static final String NETWORK_ERROR = "1002";
    /** The server answered with an HTTP error status. */
    public static final String HTTP_ERROR = "1003";
    /** TLS handshake failed. */
    public static final String SSL_ERROR = "1005";
    /** Connect or read timed out. */
    public static final String TIMEOUT_ERROR = "1006";

    /**
     * The fields are public and mutable; handle sets httpCode after construction.
     */
    public String code;
    public String message;
    /** HTTP status for {@link #HTTP_ERROR}, otherwise 0. */
    public int httpCode;

    public ApiException(String code, String message) {
        super(message);
        this.code = code;
        this.message = message;
    }

    public ApiException(Throwable cause, String code, String message) {
        super(message, cause);
        this.code = code;
        this.message = message;
    }

    /** Copies another error, keeping its cause. */
    public ApiException(ApiException other) {
        // getCause is passed explicitly, so the copy keeps the underlying exception along with
        // code, message and status.
        super(other.message, other.getCause());
        this.code = other.code;
        this.message = other.message;
        this.httpCode = other.httpCode;
    }

    public String getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    public int getHttpCode() {
        return httpCode;
    }

    /**
     * Turns any failure of a request into an ApiException with a code a screen can act on.
     */
    public static ApiException handle(Throwable e) {
        // Errors that are already classified keep their code, so handling twice changes nothing.
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        if (e instanceof HttpException) {
            HttpException he = (HttpException) e;
            // Example: a 404 reply gives code 1003, httpCode 404 and a message ending in (404).
            ApiException ex = new ApiException(e, HTTP_ERROR, "网络错误(" + he.code() + ")");
            ex.httpCode = he.code();
            return ex;
        }
        // EOFException, raised when a JSON reader runs out of input, as with an empty body, counts
        // as a parse failure.
        if (e instanceof JsonParseException || e instanceof MalformedJsonException
                || e instanceof JSONException || e instanceof ParseException
                || e instanceof java.text.ParseException || e instanceof EOFException) {
            return new ApiException(e, PARSE_ERROR, "数据解析错误");
        }
        if (e instanceof SSLException) {
            return new ApiException(e, SSL_ERROR, "证书验证失败");
        }
        // SocketTimeoutException is itself an InterruptedIOException, and the second test also
        // reports other interrupted I/O as a timeout.
        if (e instanceof SocketTimeoutException || e instanceof InterruptedIOException) {
            return new ApiException(e, TIMEOUT_ERROR, "连接超时");
        }
        // A host name that does not resolve is reported the same way as a refused connection.
        if (e instanceof ConnectException || e instanceof UnknownHostException) {
            return new ApiException(e, NETWORK_ERROR, "网络连接失败，请检查网络");
        }
        // Anything else, including plain RuntimeExceptions and other IOExceptions, falls to
        // UNKNOWN.
        return new ApiException(e, UNKNOWN, "未知错误");
    }

    @Override
    public String toString() {
        // Prints the runtime class name, so copies under the other names show which type they are.
        return getClass().getSimpleName() + "{code=" + code + ", message=" + message + "}";
    }
}
