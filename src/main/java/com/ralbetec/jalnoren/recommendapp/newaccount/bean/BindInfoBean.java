package com.ralbetec.jalnoren.recommendapp.newaccount.bean;

/**
 * The account a phone or third-party account is already bound to (User/BindInfo): its avatar and
 * name, and the nickname of the current account.
 */
public class BindInfoBean {

    private String bind_avatar;
    private String bind_nickname;
    private String nickname;

    public String getBind_avatar() {
        return bind_avatar;
    }

    public String getBind_nickname() {
        return bind_nickname;
    }

    public String getNickname() {
        return nickname;
    }
}
