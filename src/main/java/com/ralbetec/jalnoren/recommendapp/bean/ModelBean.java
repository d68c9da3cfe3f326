/*
 * Holds one module of a page layout: a seat tag and a position number, the sort_ fields that
 * describe the module, and typed slots for the content it can carry, namely banners, layout
 * entries, headlines, topics, app responses and an article. The class fills none of these slots
 * itself; callers choose which to set, and any left unset reads back as null. It implements
 * Serializable, so every object stored in it must also be serializable for Java serialization to
 * succeed.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;

import java.io.Serializable;
import java.util.List;

/**
 * 单模块
 */

public class ModelBean implements Serializable {
    private String seat;//位置标志
    /**
     * An int that defaults to 0, so a module whose position is never set reports position 0.
     */
    private int position;//位置编号

    private String sort_name; //分类名称
    private String sort_type; //推荐模式
    /**
     * This is a String, not an int. The note below ties jalnoRenAppRespBean to sort_size=1, so the
     * check has to compare against the string "1".
     */
    private String sort_size; //应用个数
    /**
     * Typed as Object, so any value can be placed here, and nothing converts it into the typed
     * lists below; a reader must know or test its runtime type before casting. During Java
     * serialization, a value here that is not Serializable makes writing fail with
     * NotSerializableException.
     */
    private Object sort_list; //应用或广告图

    private List<BannerBean> bannerBeanList;//顶部轮播图列表
    private JalnoRenAppRespBean jalnoRenAppRespBean;//对于sort_size=1

    private List<HomeLayoutBean> homeLayoutBeanList;
    private List<HeadlineBean> headlineBeanList;
    private List<TopicBean> topicBeanList;//专题的列表
    /**
     * Kept apart from the single jalnoRenAppRespBean field; setting one does not touch the other.
     */
    private List<JalnoRenAppRespBean> jalnoRenAppRespBeanList;

    private ArticleBean articleBean;

    public String getSort_name() {
        return sort_name;
    }

    public void setSort_name(String sort_name) {
        this.sort_name = sort_name;
    }

    public String getSort_type() {
        return sort_type;
    }

    public void setSort_type(String sort_type) {
        this.sort_type = sort_type;
    }

    public Object getSort_list() {
        return sort_list;
    }

    public void setSort_list(Object sort_list) {
        this.sort_list = sort_list;
    }

    public List<BannerBean> getBannerBeanList() {
        return bannerBeanList;
    }

    public void setBannerBeanList(List<BannerBean> bannerBeanList) {
        this.bannerBeanList = bannerBeanList;
    }

    public List<HomeLayoutBean> getHomeLayoutBeanList() {
        return homeLayoutBeanList;
    }

    public void setHomeLayoutBeanList(List<HomeLayoutBean> homeLayoutBeanList) {
        this.homeLayoutBeanList = homeLayoutBeanList;
    }

    public List<HeadlineBean> getHeadlineBeanList() {
        return headlineBeanList;
    }

    public void setHeadlineBeanList(List<HeadlineBean> headlineBeanList) {
        this.headlineBeanList = headlineBeanList;
    }

    public List<TopicBean> getTopicBeanList() {
        return topicBeanList;
    }

    public void setTopicBeanList(List<TopicBean> topicBeanList) {
        this.topicBeanList = topicBeanList;
    }

    public List<JalnoRenAppRespBean> getJalnoRenAppRespBeanList() {
        return jalnoRenAppRespBeanList;
    }

    public void setJalnoRenAppRespBeanList(List<JalnoRenAppRespBean> jalnoRenAppRespBeanList) {
        this.jalnoRenAppRespBeanList = jalnoRenAppRespBeanList;
    }

    public String getSort_size() {
        return sort_size;
    }

    public void setSort_size(String sort_size) {
        this.sort_size = sort_size;
    }

    public JalnoRenAppRespBean getJalnoRenAppRespBean() {
        return jalnoRenAppRespBean;
    }

    public void setJalnoRenAppRespBean(JalnoRenAppRespBean jalnoRenAppRespBean) {
        this.jalnoRenAppRespBean = jalnoRenAppRespBean;
    }

    public String getSeat() {
        return seat;
    }

    public void setSeat(String seat) {
        this.seat = seat;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public ArticleBean getArticleBean() {
        return articleBean;
    }

    public void setArticleBean(ArticleBean articleBean) {
        this.articleBean = articleBean;
    }
}
