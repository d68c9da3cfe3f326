/*
 * Stores a post draft as a LitePal record through DataSupport, with title, text, image list,
 * category id, save time and user id. The image list refers to DraftImageBean entries, each of
 * which holds a reference back to its draft. Drafts order themselves by save time through
 * compareTo, so sorting a list of them needs no separate comparator.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 草稿信息
 */

public class DraftBean extends DataSupport implements Serializable, Comparable<DraftBean> {
    private String title;//发帖标题
    private String content;//发帖内容
    private int size;//发帖图片数量
    /**
     * Starts as an empty list, so a draft made with the no-argument constructor can take images at
     * once. The six-argument constructor replaces it with whatever list is passed, including null.
     */
    private List<DraftImageBean> imageurl = new ArrayList<>();//发帖图片
    private String boonname;
    private String threadid;
    private long savetime;
    private int uid;//用户id

    public DraftBean() {

    }

    /**
     * 用于保存草稿操作时
     *
     * @param title    发帖标题
     * @param content  发帖内容
     * @param size     发帖图片数量
     * @param imageurl 发帖图片
     * @param threadid 帖子分类ID
     * @param uid      用户id
     */
    public DraftBean(String title, String content, int size, List<DraftImageBean> imageurl, String threadid, int uid) {
        this.title = title;
        this.content = content;
        this.size = size;
        this.imageurl = imageurl;
        this.threadid = threadid;
        this.uid = uid;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public int getSize() {
        return size;
    }

    public void setSize(int size) {
        this.size = size;
    }

    public List<DraftImageBean> getImageurl() {
        return imageurl;
    }

    public void setImageurl(List<DraftImageBean> imageurl) {
        this.imageurl = imageurl;
    }

    public String getBoonname() {
        return boonname;
    }

    public void setBoonname(String boonname) {
        this.boonname = boonname;
    }

    public long getBaseid() {
        return getBaseObjId();
    }

    public String getThreadid() {
        return threadid;
    }

    public void setThreadid(String threadid) {
        this.threadid = threadid;
    }

    public long getSavetime() {
        return savetime;
    }

    public void setSavetime(long savetime) {
        this.savetime = savetime;
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    // 按保存时间倒序
    @Override
    public int compareTo(DraftBean o) {
        // The arguments are swapped so that a later time sorts first. For example, a draft saved
        // at 200 compared with one saved at 100 gives Long.compare(100, 200) = -1, so it comes
        // first. Long.compare also avoids the overflow that subtracting and casting to int could
        // cause.
        return Long.compare(o.getSavetime(), savetime);
    }
}
