/*
 * Keeps the user's points and reward flags as plain serializable fields. level is stored as the
 * text received, and becomes a number only when read, so a bad value cannot fail while the object
 * is filled.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

/**
 * The user's points: coin, level and rank, and the flags of the one-time rewards (1 = done).
 */
public class ScoreInfoBean implements Serializable {

    private int coin;
    private String level;
    private String rank;
    /**
     * Flag fields are plain ints with no range check, so any value set is kept as given.
     */
    private int iset_userinfo;
    private int iset_babyinfo;
    private int isfirst_thumppost;
    private int isfirst_collect;
    private int isfirst_reply;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    /**
     * The setter takes text while getLevel returns an int, so the stored text is never handed back
     * as text.
     */
    public void setLevel(String level) {
        this.level = level;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }

    public int getIset_userinfo() {
        return iset_userinfo;
    }

    public void setIset_userinfo(int iset_userinfo) {
        this.iset_userinfo = iset_userinfo;
    }

    public int getIset_babyinfo() {
        return iset_babyinfo;
    }

    public void setIset_babyinfo(int iset_babyinfo) {
        this.iset_babyinfo = iset_babyinfo;
    }

    public int getIsfirst_thumppost() {
        return isfirst_thumppost;
    }

    public void setIsfirst_thumppost(int isfirst_thumppost) {
        this.isfirst_thumppost = isfirst_thumppost;
    }

    public int getIsfirst_collect() {
        return isfirst_collect;
    }

    public void setIsfirst_collect(int isfirst_collect) {
        this.isfirst_collect = isfirst_collect;
    }

    public int getIsfirst_reply() {
        return isfirst_reply;
    }

    public void setIsfirst_reply(int isfirst_reply) {
        this.isfirst_reply = isfirst_reply;
    }

    /** The level as a number (0 when missing or not a number). */
    public int getLevel() {
        // trim() on a null level throws, and the catch turns that into 0 like any other failure: "
        // 3 " gives 3, "abc" gives 0.
        try {
            return Integer.parseInt(level.trim());
        } catch (Exception e) {
            return 0;
        }
    }

}
