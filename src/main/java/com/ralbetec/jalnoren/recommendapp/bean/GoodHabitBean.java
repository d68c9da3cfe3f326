/*
 * Groups one section's data: a banner string, a list of AppBean, a list of VideoInfoBean and a
 * single HeadlineBean post. Every field starts null, and each getter returns the stored reference
 * as set, so an unset list reads back as null rather than empty.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.util.List;

/**
 * 新首页-bana下宝宝的好习惯数据Bean
 */

public class GoodHabitBean {
    private String banner;
    private List<AppBean> app;
    private List<VideoInfoBean> video;
    private HeadlineBean post;

    public String getBanner() {
        return banner;
    }

    public void setBanner(String banner) {
        this.banner = banner;
    }

    public List<AppBean> getApp() {
        return app;
    }

    public void setApp(List<AppBean> app) {
        this.app = app;
    }

    public List<VideoInfoBean> getVideo() {
        return video;
    }

    public void setVideo(List<VideoInfoBean> video) {
        this.video = video;
    }

    public HeadlineBean getPost() {
        return post;
    }

    public void setPost(HeadlineBean post) {
        this.post = post;
    }
}
