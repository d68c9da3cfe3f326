/*
 * Stores a user's notice counts as a LitePal row. It holds five current counts with the time of
 * the latest fetch, next to four earlier counts and the earlier fetch time in the pre_ fields. The
 * class computes nothing from the two sets; callers read and write each value through its getter
 * and setter, and getBaseId exposes the row id that LitePal keeps.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

import org.litepal.crud.DataSupport;

/**
 * 消息提醒表模型
 */
public class NoticeBean extends DataSupport {
    /**
     * Held as an int here, whereas CirclePostBean and ReplyBean keep user ids as Strings, so ids
     * moving between them need conversion.
     */
    private int uid;//当前登录用户Id
    private int postcount;//新帖子
    private int replycount;//新回帖
    private int by_replycount;//新评论
    private int by_thumbupcount;//新点赞
    /**
     * The only count with no pre_ copy below, so this record does not keep the earlier number of
     * system notices.
     */
    private int sysnoticecount;//新系统消息
    /**
     * Both fetch times are long values and stay at 0 until set.
     */
    private long lastime_notify;//上次拉取时间
    //以下为上一次的数据
    private int pre_postcount;//新帖子
    private int pre_replycount;//新回帖
    private int pre_by_replycount;//新评论
    private int pre_by_thumbupcount;//新点赞
    private long pre_lastime_notify;//上次拉取时间

    public NoticeBean() {
    }

    public int getUid() {
        return uid;
    }

    public void setUid(int uid) {
        this.uid = uid;
    }

    public int getPostcount() {
        return postcount;
    }

    public void setPostcount(int postcount) {
        this.postcount = postcount;
    }

    public int getReplycount() {
        return replycount;
    }

    public void setReplycount(int replycount) {
        this.replycount = replycount;
    }

    public int getBy_replycount() {
        return by_replycount;
    }

    public void setBy_replycount(int by_replycount) {
        this.by_replycount = by_replycount;
    }

    public int getBy_thumbupcount() {
        return by_thumbupcount;
    }

    public void setBy_thumbupcount(int by_thumbupcount) {
        this.by_thumbupcount = by_thumbupcount;
    }

    public int getSysnoticecount() {
        return sysnoticecount;
    }

    public void setSysnoticecount(int sysnoticecount) {
        this.sysnoticecount = sysnoticecount;
    }

    public long getLastime_notify() {
        return lastime_notify;
    }

    public void setLastime_notify(long lastime_notify) {
        this.lastime_notify = lastime_notify;
    }

    public int getPre_postcount() {
        return pre_postcount;
    }

    public void setPre_postcount(int pre_postcount) {
        this.pre_postcount = pre_postcount;
    }

    public int getPre_replycount() {
        return pre_replycount;
    }

    public void setPre_replycount(int pre_replycount) {
        this.pre_replycount = pre_replycount;
    }

    public int getPre_by_replycount() {
        return pre_by_replycount;
    }

    public void setPre_by_replycount(int pre_by_replycount) {
        this.pre_by_replycount = pre_by_replycount;
    }

    public int getPre_by_thumbupcount() {
        return pre_by_thumbupcount;
    }

    public void setPre_by_thumbupcount(int pre_by_thumbupcount) {
        this.pre_by_thumbupcount = pre_by_thumbupcount;
    }

    public long getPre_lastime_notify() {
        return pre_lastime_notify;
    }

    public void setPre_lastime_notify(long pre_lastime_notify) {
        this.pre_lastime_notify = pre_lastime_notify;
    }

    /**
     * Wraps DataSupport.getBaseObjId, the id that LitePal tracks for this row.
     */
    public long getBaseId() {
        return getBaseObjId();
    }
}
