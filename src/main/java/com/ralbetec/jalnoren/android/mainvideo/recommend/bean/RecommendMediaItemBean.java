/*
 * Holds one recommended row: an int type and style, a title, a list of MediaBean items, a count
 * and a RecommendSelfMediaBean. Equality and hashing look only at type, title and style. Two rows
 * that differ only in media list, count or self media therefore compare equal and hash alike, and
 * a HashSet keeps just the first one added.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend.bean;

import java.util.List;

public class RecommendMediaItemBean {
    private int type;
    private String title;
    private int style;
    private List<MediaBean> mediaList;

    private int count;
    private RecommendSelfMediaBean selfMedia;


    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public List<MediaBean> getMediaList() {
        return mediaList;
    }

    public void setMediaList(List<MediaBean> mediaList) {
        this.mediaList = mediaList;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public RecommendSelfMediaBean getSelfMedia() {
        return selfMedia;
    }

    public void setSelfMedia(RecommendSelfMediaBean selfMedia) {
        this.selfMedia = selfMedia;
    }

    /**
     * A null title matches only a null title, and the getClass() check means an instance of a
     * subclass never equals an instance of this class.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        RecommendMediaItemBean that = (RecommendMediaItemBean) o;
        if (type != that.type) return false;
        return style == that.style &&
                (title != null ? title.equals(that.title) : that.title == null);
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals. For type 1, a null title and style 2, the result
        // is 1, then 31*1+0 = 31, then 31*31+2 = 963.
        int result = type;
        result = 31 * result + (title != null ? title.hashCode() : 0);
        result = 31 * result + style;
        return result;
    }
}
