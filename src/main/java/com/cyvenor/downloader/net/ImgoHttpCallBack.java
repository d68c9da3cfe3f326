/*
 * Turns an engine reply into the result object in parse() and records in errorType which kind of
 * failure happened, so callers can tell the kinds apart. parse runs first and sets FORMAT_ERROR or
 * BUSINESS_ERROR before throwing; failed() then fills in NET_ERROR only when parse set nothing.
 * Results are read from the reply's data member with one shared Gson instance.
 */
package com.cyvenor.downloader.net;

import com.cyvenor.task.http.HttpCallBack;
import com.cyvenor.task.http.HttpFormatException;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Callback of an engine API request. Replies are {"code": 200, "msg": "...", "data": {...}}:
 * code 200 hands data (read as T) to success(); any other code is a business error, reported to
 * failed() with the server's msg as info and getErrorType() BUSINESS_ERROR.
 */
public abstract class ImgoHttpCallBack<T> extends HttpCallBack<T> {

    public static final int CODE_SUCCESS = 200;

    public enum ErrorType {
        NONE,
        /** no reply (connection failed) or an HTTP error status */
        NET_ERROR,
        /** the reply is not the expected JSON */
        FORMAT_ERROR,
        /** the server answered with a code other than 200 */
        BUSINESS_ERROR
    }

    private static final Gson GSON = new Gson();

    /**
     * Stays NONE until some failure sets it; nothing in this class sets it back.
     */
    private volatile ErrorType errorType = ErrorType.NONE;

    public ErrorType getErrorType() {
        return errorType;
    }

    @Override
    public T parse(String body) throws HttpFormatException {
        JsonObject root;
        try {
            // A null body is parsed as empty text. That, or any non-object reply such as a bare
            // array, ends in FORMAT_ERROR.
            JsonElement element = new JsonParser().parse(body == null ? "" : body);
            if (!element.isJsonObject()) {
                throw new IllegalStateException("reply is not a JSON object");
            }
            root = element.getAsJsonObject();
        } catch (RuntimeException e) {
            errorType = ErrorType.FORMAT_ERROR;
            throw new HttpFormatException("reply is not JSON: " + e.getMessage(), e);
        }
        // A missing or null code counts as -1. So {"msg":"x"} fails as a business error with info
        // x, and {} fails with "code -1".
        int code = root.has("code") && !root.get("code").isJsonNull() ? root.get("code").getAsInt() : -1;
        if (code != CODE_SUCCESS) {
            errorType = ErrorType.BUSINESS_ERROR;
            String msg = root.has("msg") && !root.get("msg").isJsonNull() ? root.get("msg").getAsString() : "code " + code;
            throw new HttpFormatException(msg, null);
        }
        JsonElement data = root.get("data");
        // Code 200 without data succeeds with a null result.
        if (data == null || data.isJsonNull()) {
            return null;
        }
        try {
            return GSON.fromJson(data, getResultType());
        } catch (RuntimeException e) {
            errorType = ErrorType.FORMAT_ERROR;
            throw new HttpFormatException("data is not " + getResultType(), e);
        }
    }

    @Override
    public void failed(int httpStatus, int code, String info, Throwable e) {
        // A subclass overriding failed() must call super to keep this; otherwise network failures
        // leave errorType at NONE.
        if (errorType == ErrorType.NONE) {
            errorType = ErrorType.NET_ERROR;
        }
    }
}
