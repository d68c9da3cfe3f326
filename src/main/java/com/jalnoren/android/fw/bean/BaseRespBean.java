/*
 * Generic reply envelope whose fields Gson fills by name from JSON, so the field names must match
 * the JSON keys exactly. isSuccess compares status with 1; subclasses may define success
 * differently.
 */
package com.jalnoren.android.fw.bean;

import java.io.Serializable;

/**
 * Reply envelope of the OLD catalogue ("Daquan") endpoints:
 * {"status":1,"msg":"...","data":...,"always_time":seconds}. status 1 is success; always_time is
 * the server's current time in seconds.
 */
public class BaseRespBean<T> implements Serializable {

    public static final int STATUS_SUCCESS = 1;

    private int status;
    private String msg;
    private T data;
    /**
     * Named like its JSON key, so renaming it stops Gson from filling it.
     */
    private long always_time;

    public boolean isSuccess() {
        return status == STATUS_SUCCESS;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public long getAlways_time() {
        return always_time;
    }

    public void setAlways_time(long always_time) {
        this.always_time = always_time;
    }
}
