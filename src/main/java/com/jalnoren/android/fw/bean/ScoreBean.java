/*
 * Serializable value object for one reward. Its fields match JSON keys by name, and any key absent
 * from a reply leaves 0 or null.
 */
package com.jalnoren.android.fw.bean;

import java.io.Serializable;

/**
 * 积分奖励: what one action earned (coin and exp) and, on a level change, the new level and rank.
 */
public class ScoreBean implements Serializable {

    private int coin;
    private int exp;
    /**
     * Stays 0 when the reply carries no level change.
     */
    private int level;
    private String rank;

    public int getCoin() {
        return coin;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public int getExp() {
        return exp;
    }

    public void setExp(int exp) {
        this.exp = exp;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getRank() {
        return rank;
    }

    public void setRank(String rank) {
        this.rank = rank;
    }
}
