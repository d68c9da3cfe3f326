/*
 * Carries the reply of a token-key request: a pseudo token, a public key, a first-login flag, an
 * update flag, an info text and a url. The first three have getters and setters, while updata,
 * info and url have getters alone, so this class offers no way to set them.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

/**
 * 获取tokenKey返回数据
 */
public class TokenKey {
    private String preudo_token;
    private String pub_key;
    private int isfirstlogin;
    private int updata;
    private String info;
    private String url;

    public String getPreudo_token() {

        return preudo_token;
    }

    public void setPreudo_token(String preudo_token) {
        this.preudo_token = preudo_token;
    }

    public String getPub_key() {
        return pub_key;
    }

    public void setPub_key(String pub_key) {
        this.pub_key = pub_key;
    }

    public int getIsfirstlogin() {
        return isfirstlogin;
    }

    public void setIsfirstlogin(int isfirstlogin) {
        this.isfirstlogin = isfirstlogin;
    }

    public int getUpdata() {
        return updata;
    }

    public String getInfo() {
        return info;
    }

    public String getUrl() {
        return url;
    }
}
