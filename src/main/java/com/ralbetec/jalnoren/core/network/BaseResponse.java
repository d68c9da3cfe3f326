/*
 * Gson fills the three envelope fields under either capitalisation, and the message under several
 * spellings. isSuccess decides the outcome by comparing code with the success constant. The
 * transient cacheTag lets CacheHelper mark copies it rebuilds from stored JSON, and Gson never
 * writes that mark back out.
 */
package com.ralbetec.jalnoren.core.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * The server's reply envelope: {"Code": "0", "Message": "...", "Data": ...}. Code "0" means
 * success; any other code is an error the server reports with Message. A response read back from
 * the local cache carries the cache tag "__Cache__" (never sent by the server).
 */
public class BaseResponse<T> implements Serializable {

    public static final String SUCCESS_CODE = "0";
    public static final String CACHE_TAG = "__Cache__";

    @SerializedName(value = "Code", alternate = {"code"})
    public String code;

    /**
     * Any of these five names fills message, so replies that spell the field differently still
     * parse.
     */
    @SerializedName(value = "Message", alternate = {"message", "Msg", "msg"})
    public String message;

    @SerializedName(value = "Data", alternate = {"data"})
    public T data;

    /** Set only on responses read from the local cache; not part of the JSON. */
    private transient String cacheTag;

    public boolean isSuccess() {
        // The constant comes first, so a reply with no Code (null) counts as a failure rather than
        // throwing.
        return SUCCESS_CODE.equals(code);
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public String getCacheTag() {
        return cacheTag;
    }

    public void setCacheTag(String cacheTag) {
        this.cacheTag = cacheTag;
    }

    @Override
    public String toString() {
        return "BaseResponse{code=" + code + ", message=" + message + ", data=" + data
                + (cacheTag != null ? ", cacheTag=" + cacheTag : "") + "}";
    }
}
