/*
 * Carries one video's data: ids, name, image, count, address fields, class name and introduction,
 * each as a plain get/set pair with no checks. The introduction alone starts with a default, a
 * single space, so it reads as non-null until a setter stores something else.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

public class VideoInfoBean {
    private String  song_iqyid;
    private String  song_name;
    private String  song_img;
    private int     counts;
    private long    id;
    private String  ks3_url;
    private String  realUrl;
    private String class_name;
    /**
     * Starts as one space, so a fresh object returns " " from getSong_introduce, not null or an
     * empty string.
     */
    private String song_introduce = " ";

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getSong_name() {
        return song_name;
    }

    public void setSong_name(String song_name) {
        this.song_name = song_name;
    }

    public String getKs3_url() {
        return ks3_url;
    }

    public void setKs3_url(String ks3_url) {
        this.ks3_url = ks3_url;
    }

    public String getSong_img() {
        return song_img;
    }

    public void setSong_img(String song_img) {
        this.song_img = song_img;
    }

    public int getCounts() {
        return counts;
    }

    public void setCounts(int counts) {
        this.counts = counts;
    }

    public String getSong_introduce() {
        return song_introduce;
    }

    /**
     * Stores the value as given, so passing null replaces the one-space default.
     */
    public void setSong_introduce(String song_introduce) {
        this.song_introduce = song_introduce;
    }

    public String getSong_iqyid() {
        return song_iqyid;
    }

    public void setSong_iqyid(String song_iqyid) {
        this.song_iqyid = song_iqyid;
    }

    public String getRealUrl() {
        return realUrl;
    }

    public void setRealUrl(String realUrl) {
        this.realUrl = realUrl;
    }

    public String getClass_name() {
        return class_name;
    }

    public void setClass_name(String class_name) {
        this.class_name = class_name;
    }
}
