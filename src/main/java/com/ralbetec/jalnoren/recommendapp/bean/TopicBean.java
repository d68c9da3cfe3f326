/*
 * Holds one topic: its id, name, images, intro, jump url and several code fields, plus the apps it
 * lists as JalnoRenAppRespBean items and a list of ModelBean entries. Every member is a plain
 * get/set pair with no checks, so null and empty values pass through unchanged. The code fields
 * (open type, style, type and recommend flag) are kept as text, so they match string values such
 * as "2" and not the number 2.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;

import java.util.List;

/**
 * 专题bean类
 */
public class TopicBean {
    /**
     * 专题id
     */
    private String topic_id;
    /**
     * 专题类型，普通专题/超级专题
     */
    private String open_type;
    /**
     * 专题名称
     */
    private String topic_name;
    /**
     * 封面图
     */
    private String topic_image;
    /**
     * 专题介绍
     */
    private String topic_introduction;
    /**
     * 样式（1矩阵+横3竖3，2矩阵+横2竖3，3矩阵+横2竖4，4矩阵+横2竖3）
     */
    private String topic_style;
    /**
     * 背景图片
     */
    private String topic_background;
    /**
     * 转场图片
     */
    private String topic_transition;
    /**
     * 跳转链接
     */
    private String url;
    /**
     * 专题类型（横向列表：1或空，竖向列表：2）
     */
    private String topic_type;
    /**
     * 是否推荐(0：不推荐，1:推荐)
     */
    private String is_recommend;
    /**
     * 专题列表
     */
    private List<JalnoRenAppRespBean> app_list;
    /**
     * 缓存方案集合
     */
    private List<ModelBean> modelBeanList;

    public String getTopic_id() {
        return topic_id;
    }

    public void setTopic_id(String topic_id) {
        this.topic_id = topic_id;
    }

    public String getOpen_type() {
        return open_type;
    }

    public void setOpen_type(String open_type) {
        this.open_type = open_type;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public void setTopic_name(String topic_name) {
        this.topic_name = topic_name;
    }

    public String getTopic_image() {
        return topic_image;
    }

    public void setTopic_image(String topic_image) {
        this.topic_image = topic_image;
    }

    public String getTopic_introduction() {
        return topic_introduction;
    }

    public void setTopic_introduction(String topic_introduction) {
        this.topic_introduction = topic_introduction;
    }

    /**
     * The four layouts in the field comment are "1" through "4"; any other text, null included,
     * names none of them.
     */
    public String getTopic_style() {
        return topic_style;
    }

    public void setTopic_style(String topic_style) {
        this.topic_style = topic_style;
    }

    public String getTopic_background() {
        return topic_background;
    }

    public void setTopic_background(String topic_background) {
        this.topic_background = topic_background;
    }

    public String getTopic_transition() {
        return topic_transition;
    }

    public void setTopic_transition(String topic_transition) {
        this.topic_transition = topic_transition;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The field comment lists empty together with "1" as horizontal, so a horizontal check has to
     * accept null or "" as well as "1"; "2" is the vertical value.
     */
    public String getTopic_type() {
        return topic_type;
    }

    public void setTopic_type(String topic_type) {
        this.topic_type = topic_type;
    }

    /**
     * Holds "0" or "1" as text; any other value, null included, matches neither.
     */
    public String getIs_recommend() {
        return is_recommend;
    }

    public void setIs_recommend(String is_recommend) {
        this.is_recommend = is_recommend;
    }

    /**
     * Returns the held list itself, so changes a caller makes to it show in this topic too.
     */
    public List<JalnoRenAppRespBean> getApp_list() {
        return app_list;
    }

    public void setApp_list(List<JalnoRenAppRespBean> app_list) {
        this.app_list = app_list;
    }

    public List<ModelBean> getModelBeanList() {
        return modelBeanList;
    }

    /**
     * Stores the given list reference as is, null included.
     */
    public void setModelBeanList(List<ModelBean> modelBeanList) {
        this.modelBeanList = modelBeanList;
    }
}
