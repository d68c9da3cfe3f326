/*
 * Wraps a reply whose only payload is the nested Data's userId; getData is null until data is set.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * The Xiaomi account user reply; data holds the userId.
 */
public class XiaomiUserBean implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    public static class Data implements Serializable {

        /**
         * A public field with no accessors; it is read and written directly.
         */
        public String userId;
    }

}
