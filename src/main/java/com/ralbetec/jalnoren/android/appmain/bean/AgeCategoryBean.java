/*
 * A mutable holder with a getter and a setter for each field. Being Serializable, a category can
 * be passed in an Intent or a Bundle, and every int is 0 until it is set.
 */
package com.ralbetec.jalnoren.android.appmain.bean;

import java.io.Serializable;

/**
 * The age category of one page of the app store's home page: its id, age level (the key the page
 * is kept under), name, age range and whether it is selected by default (1).
 */
public class AgeCategoryBean implements Serializable {

    private int ageCategoryId;
    private int ageAgeLevel;
    private String ageCategoryName;
    /**
     * ageStart and ageEnd bound the category's age range.
     */
    private int ageStart;
    private int ageEnd;
    /**
     * 0, the value before any set, means the category is not selected by default.
     */
    private int ageIsDefaultSelect;

    public int getAgeCategoryId() {
        return ageCategoryId;
    }

    public void setAgeCategoryId(int ageCategoryId) {
        this.ageCategoryId = ageCategoryId;
    }

    public int getAgeAgeLevel() {
        return ageAgeLevel;
    }

    public void setAgeAgeLevel(int ageAgeLevel) {
        this.ageAgeLevel = ageAgeLevel;
    }

    public String getAgeCategoryName() {
        return ageCategoryName;
    }

    public void setAgeCategoryName(String ageCategoryName) {
        this.ageCategoryName = ageCategoryName;
    }

    public int getAgeStart() {
        return ageStart;
    }

    public void setAgeStart(int ageStart) {
        this.ageStart = ageStart;
    }

    public int getAgeEnd() {
        return ageEnd;
    }

    public void setAgeEnd(int ageEnd) {
        this.ageEnd = ageEnd;
    }

    public int getAgeIsDefaultSelect() {
        return ageIsDefaultSelect;
    }

    public void setAgeIsDefaultSelect(int ageIsDefaultSelect) {
        this.ageIsDefaultSelect = ageIsDefaultSelect;
    }
}
