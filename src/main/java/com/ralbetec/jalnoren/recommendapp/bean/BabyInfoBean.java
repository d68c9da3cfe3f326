/*
 * Holds three strings of a baby profile with getters and setters only.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * The baby profile of a user; sex is "1" for a boy, "2" for a girl; birthday as yyyy-MM-dd.
 */
public class BabyInfoBean implements Serializable {

    private String nickname;
    /**
     * Kept as text, so a value other than "1" or "2", or a null, reaches callers unchanged;
     * nothing here checks it.
     */
    private String sex;
    /**
     * Stored unparsed; callers must parse the yyyy-MM-dd text themselves before computing an age.
     */
    private String birthday;

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

}
