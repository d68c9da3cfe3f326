/*
 * Collects a set of request header values as private Strings. Only setters are defined, so no
 * method of the class returns a value, and the fields can be read back only by code that reaches
 * them directly, such as reflection.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

/**
 * 请求头信息
 */

public class Header {

    /**
     * Every field is a String, including ones that could hold numbers, and each stays null until
     * its setter runs.
     */
    private String did;
    private String imei;
    private String dt;
    private String os;
    private String osver;
    private String vendor;
    private String model;
    private String lang;
    private String net;
    private String mac;
    private String sw;
    private String sh;
    private String token;
    private String ua;
    private String jbflag;
    private String aid;
    private String ch;
    private String ver;
    private String uid;


    /**
     * Each setter stores its argument unchanged, with no trimming, checks or defaults, so a null
     * or empty string passed in is kept as is.
     */
    public void setDid(String did) {
        this.did = did;
    }

    public void setImei(String imei) {
        this.imei = imei;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public void setOs(String os) {
        this.os = os;
    }

    public void setOsver(String osver) {
        this.osver = osver;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public void setNet(String net) {
        this.net = net;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setSw(String sw) {
        this.sw = sw;
    }

    public void setSh(String sh) {
        this.sh = sh;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUa(String ua) {
        this.ua = ua;
    }

    public void setJbflag(String jbflag) {
        this.jbflag = jbflag;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public void setCh(String ch) {
        this.ch = ch;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }
}
