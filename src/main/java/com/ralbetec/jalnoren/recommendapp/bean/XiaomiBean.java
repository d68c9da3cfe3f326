/*
 * Wraps a reply whose payload sits in the nested Data. getData returns null when no data was set,
 * so check it before reading openId.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * The Xiaomi account profile reply; data holds the openId.
 */
public class XiaomiBean implements Serializable {

    private Data data;

    public Data getData() {
        return data;
    }

    public void setData(Data data) {
        this.data = data;
    }

    /**
     * A static nested class, so Data can be created without an outer instance.
     */
    public static class Data implements Serializable {

        private String openId;

        public String getOpenId() {
            return openId;
        }

        public void setOpenId(String openId) {
            this.openId = openId;
        }
    }

}
