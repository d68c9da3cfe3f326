/*
 * Pairs a banner string with a list of ParentAppItemBean entries. Both fields start null and the
 * getters return exactly what the setters stored, so an unset list reads back as null rather than
 * empty.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.util.List;

/**
 * 新首页-bana下家长服务Item数据Bean
 */

public class ParentAppBean {
    private String banner;
    private List<ParentAppItemBean> parentapps;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public List<ParentAppItemBean> getParentapps() {
        return parentapps;
    }

    public void setParentapps(List<ParentAppItemBean> parentapps) {
        this.parentapps = parentapps;
    }
}
