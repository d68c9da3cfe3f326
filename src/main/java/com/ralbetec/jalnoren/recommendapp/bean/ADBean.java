/*
 * Read-only holder for one ad entry: its title, type, child page, download flag, begin and end
 * times and an array of positions. It has neither setters nor a constructor with arguments, so
 * values can only be set through reflection.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

public class ADBean {

    private String child_page;
    private String title;
    private String type;
    private String can_download;
    private long   begin_date;
    private long   end_date;
    private String[] pos;

    public String getChild_page() {
        return child_page;
    }

    public String getTitle() {
        return title;
    }

    public String getType() {
        return type;
    }

    public String getCan_download() {
        return can_download;
    }

    public String[] getPos() {
        return pos;
    }

    public long getBegin_date() {
        return begin_date;
    }

    public long getEnd_date() {
        return end_date;
    }

}
