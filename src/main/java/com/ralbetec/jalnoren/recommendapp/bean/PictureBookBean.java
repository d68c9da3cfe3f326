/*
 * Pairs a banner string with a list of PictureBookListBean entries, storing and returning each
 * reference as given; both stay null until set.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.util.List;

/**
 * 绘本数据Bean
 */

public class PictureBookBean {
    private String banner;
    private List<PictureBookListBean> picturebooklist;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public List<PictureBookListBean> getPicturebooklist() {
        return picturebooklist;
    }

    public void setPicturebooklist(List<PictureBookListBean> picturebooklist) {
        this.picturebooklist = picturebooklist;
    }
}
