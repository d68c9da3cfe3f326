/*
 * Read-only holder for one banner. It carries its id, open type, begin and end times, title, image
 * and raw image strings with an ImageBean of sizes, and a target url. It also has app fields for
 * logo, name, key, size, introduction, download and category. Only getters exist, so values can
 * only be set through reflection. Every app field is a string, app_size included.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

public class BannerBean {

    private String   banner_id;
    private String   open_type;
    private long   begin_date;
    private long   end_date;
    private String   title;
    private String   image;
    private String   raw_image;
    /**
     * Nested object rather than a string, so the source needs a matching structure for it.
     */
    private ImageBean image_size;
    private String   url;
    private String   app_logo;
    private String   app_name;
    private String   app_key;
    private String   app_size;
    private String   app_introduction;
    private String   app_download;
    private String   app_sort;

    public String getBanner_id() {
        return banner_id;
    }

    public String getOpen_type() {
        return open_type;
    }

    public long getBegin_date() {
        return begin_date;
    }

    public long getEnd_date() {
        return end_date;
    }

    public String getTitle() {
        return title;
    }

    public String getImage() {
        return image;
    }

    public String getRaw_image() {
        return raw_image;
    }

    public ImageBean getImage_size() {
        return image_size;
    }

    public String getUrl() {
        return url;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public String getApp_name() {
        return app_name;
    }

    public String getApp_key() {
        return app_key;
    }

    public String getApp_size() {
        return app_size;
    }

    public String getApp_introduction() {
        return app_introduction;
    }

    public String getApp_download() {
        return app_download;
    }

    public String getApp_sort() {
        return app_sort;
    }

}
