/*
 * Stores ad statistics as LitePal rows, since it extends DataSupport. Each record holds an ad's
 * title, time window, position, exposure and click counts, and click URL. The empty constructor
 * lets LitePal create instances when it reads rows back, and the full constructor fills every
 * field at once. The exposure and click counts are strings, so any arithmetic on them needs a
 * parse first.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import org.litepal.crud.DataSupport;

/***
 *广告统计的bean
 *
 *
 */
public class ADCountBean extends DataSupport {

    private String ad_title; //广告标题
    private long   begin_date; //开始时间
    private long   end_date; //结束时间
    private String ad_position; //广告位置
    private String ad_exposure; //广告展示次数
    private String ad_click; //广告点击次数
    private String ad_url;//点击url

    public ADCountBean(){

    }

    /**
     * Arguments follow the field order: title, begin, end, position, exposure, click, URL.
     */
    public ADCountBean(String ad_title, long begin_date, long end_date, String ad_position, String ad_exposure, String ad_click,String ad_url) {
        this.ad_title = ad_title;
        this.begin_date = begin_date;
        this.end_date = end_date;
        this.ad_position = ad_position;
        this.ad_exposure = ad_exposure;
        this.ad_click = ad_click;
        this.ad_url = ad_url;
    }

    /**
     * Gives public access to the row id that LitePal assigns when the record is saved.
     */
    public long getBaseId() {
        return super.getBaseObjId();
    }

    public String getAd_title() {
        return ad_title;
    }

    public void setAd_title(String ad_title) {
        this.ad_title = ad_title;
    }

    public long getBegin_date() {
        return begin_date;
    }

    public void setBegin_date(long begin_date) {
        this.begin_date = begin_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public void setEnd_date(long end_date) {
        this.end_date = end_date;
    }

    public String getAd_position() {
        return ad_position;
    }

    public void setAd_position(String ad_position) {
        this.ad_position = ad_position;
    }

    public String getAd_exposure() {
        return ad_exposure;
    }

    public void setAd_exposure(String ad_exposure) {
        this.ad_exposure = ad_exposure;
    }

    public String getAd_click() {
        return ad_click;
    }

    public void setAd_click(String ad_click) {
        this.ad_click = ad_click;
    }

    public String getAd_url() {
        return ad_url;
    }

    public void setAd_url(String ad_url) {
        this.ad_url = ad_url;
    }
}
