/*
 * Describes one image of a draft as a LitePal record, with a local name, a local path, a network
 * address and a reference to its owning DraftBean. equals and hashCode look only at the three
 * strings, so image entries with the same name and addresses match each other whatever draft or
 * row id they belong to.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

/**
 * 草稿中的图片信息
 */

public class DraftImageBean extends DataSupport implements Serializable {
    private String local_imagename;//图片名称
    private String local_imageurl;//本地图片地址
    private String net_imageurl;//图片网络地址
    private DraftBean draftBean;//当前图片所属帖子信息

    /**
     * 单图片构造函数
     */
    public DraftImageBean(String local_imagename, String local_imageurl, String net_imageurl) {
        this.local_imagename = local_imagename;
        this.local_imageurl = local_imageurl;
        this.net_imageurl = net_imageurl;
    }

    public String getLocal_imagename() {
        return local_imagename;
    }

    public void setLocal_imagename(String local_imagename) {
        this.local_imagename = local_imagename;
    }

    public String getLocal_imageurl() {
        return local_imageurl;
    }

    public void setLocal_imageurl(String local_imageurl) {
        this.local_imageurl = local_imageurl;
    }

    public String getNet_imageurl() {
        return net_imageurl;
    }

    public void setNet_imageurl(String net_imageurl) {
        this.net_imageurl = net_imageurl;
    }

    public DraftBean getDraftBean() {
        return draftBean;
    }

    public void setDraftBean(DraftBean draftBean) {
        this.draftBean = draftBean;
    }

    public long getBaseid() {
        return getBaseObjId();
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        DraftImageBean that = (DraftImageBean) o;

        // Each string check treats two nulls as equal and a null against a non-null as different,
        // so missing addresses compare without a NullPointerException.
        if (local_imagename != null ? !local_imagename.equals(that.local_imagename) : that.local_imagename != null)
            return false;
        if (local_imageurl != null ? !local_imageurl.equals(that.local_imageurl) : that.local_imageurl != null)
            return false;
        return net_imageurl != null ? net_imageurl.equals(that.net_imageurl) : that.net_imageurl == null;

    }

    @Override
    public int hashCode() {
        // Mixes the same three fields as equals, using the usual multiplier of 31 and counting
        // null as 0. A name hashing to h with both addresses null gives 961 times h, and all three
        // null give 0.
        int result = local_imagename != null ? local_imagename.hashCode() : 0;
        result = 31 * result + (local_imageurl != null ? local_imageurl.hashCode() : 0);
        result = 31 * result + (net_imageurl != null ? net_imageurl.hashCode() : 0);
        return result;
    }
}
