/*
 * Bundles a code and two message strings, set once through the constructor; there are no setters,
 * so the values stay fixed after construction.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

/**
 * 友盟统计bean类
 */
public class UmengBean {
    private String code;
    private String msg1;
    private String msg2;

    public UmengBean(String code, String msg1, String msg2) {
        this.code = code;
        this.msg1 = msg1;
        this.msg2 = msg2;
    }

    public String getCode() {
        return code;
    }

    public String getMsg1() {
        return msg1;
    }

    public String getMsg2() {
        return msg2;
    }
}
