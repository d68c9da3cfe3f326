/*
 * A selectable category entry for a sort list. It has a name, a checked flag that starts false and
 * a position. The flag is read through is_check().
 */
package com.ralbetec.jalnoren.recommendapp.bean;

/**
 * Sort分类
 *
 *
 */
public class AppSortBean {
    private String    sort_name;
    private boolean is_check = false;
    private int     position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public boolean is_check() {
        return is_check;
    }

    public void setIs_check(boolean is_check) {
        this.is_check = is_check;
    }
}
