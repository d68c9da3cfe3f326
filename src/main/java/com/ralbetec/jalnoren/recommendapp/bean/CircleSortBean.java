/*
 * Groups a category name with its list of BoonCircleBean items and a selection flag.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A category of community circles with its circles; select marks the category shown.
 */
public class CircleSortBean implements Serializable {

    private String name;
    private List<BoonCircleBean> list;
    /**
     * A primitive boolean, so it starts false. Nothing here enforces that exactly one category is
     * selected; that is left to whoever calls setSelect.
     */
    private boolean select;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<BoonCircleBean> getList() {
        return list;
    }

    public void setList(List<BoonCircleBean> list) {
        this.list = list;
    }

    public boolean isSelect() {
        return select;
    }

    public void setSelect(boolean select) {
        this.select = select;
    }

}
