/*
 * Mutable holder for a single string, read and written through its getter and setter.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.bean;

public class StringValueHolder {

    private String value;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
