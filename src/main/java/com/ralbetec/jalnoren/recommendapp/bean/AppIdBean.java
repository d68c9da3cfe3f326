/*
 * Wraps a single app_id, set by the only constructor and replaceable through the setter. There is
 * no no-argument constructor.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * The id of an app whose update is requested, as sent to the update check.
 */
public class AppIdBean implements Serializable {

    private String app_id;

    public AppIdBean(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

}
