/*
 * Groups the rows of one age section: ID, AgePlus, Name, TopImg and a background resource id,
 * together with the list of AgeRecommendBean rows in data.
 */
package com.ralbetec.jalnoren.recommendapp.newui.bean;

import java.io.Serializable;
import java.util.List;

public class RecommendBean implements Serializable {
    private int ID;
    private int AgePlus;
    private String Name;
    private String TopImg;
    private int bgResId;
    /**
     * Held by reference, so setData and getData share the caller's list; nothing here copies it or
     * checks it for null.
     */
    private List<AgeRecommendBean> data;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getAgePlus() {
        return AgePlus;
    }

    public void setAgePlus(int AgePlus) {
        this.AgePlus = AgePlus;
    }

    public String getName() {
        return Name;
    }

    public void setName(String Name) {
        this.Name = Name;
    }

    public String getTopImg() {
        return TopImg;
    }

    public void setTopImg(String TopImg) {
        this.TopImg = TopImg;
    }

    public int getBgResId() {
        return bgResId;
    }

    public void setBgResId(int bgResId) {
        this.bgResId = bgResId;
    }

    public List<AgeRecommendBean> getData() {
        return data;
    }

    public void setData(List<AgeRecommendBean> data) {
        this.data = data;
    }
}
