/*
 * Holds one reply in a thread: the replier's id, name, avatar and content, the id of the item
 * replied to, a like count and a floor number, plus ref_reply_ fields that describe another reply
 * when this one answers it. Most values are Strings, and floorno is the only int. Identity comes
 * from floorno alone, since equals and hashCode both use it, so collections treat replies on the
 * same floor as one element.
 */
package com.ralbetec.jalnoren.recommendapp.bean;

/**
 * 回复
 */
public class ReplyBean{
    private String id;//回复ID
    private String uid;//回复用户ID
    private String targetid;//回复所属对象ID
    private String content;//内容
    private String img;
    private String raw_image;
    /**
     * Stored as a String, unlike the int floorno, so a count has to be parsed before any
     * arithmetic.
     */
    private String thumpupcount;//点赞数
    /**
     * An int that defaults to 0, and the only field that equals and hashCode read.
     */
    private int floorno;//楼层
    private String create_at;//回复时间
    /**
     * The ref_reply_ fields are all Strings, including the referenced floor number, and stay null
     * unless set.
     */
    private String ref_reply_id;//被回复评论id（针对回复评论）
    private String ref_reply_uid;//被回复评论用户id（针对回复评论）
    private String ref_reply_content;//被回复评论内容（针对回复评论）
    private String ref_reply_floorno;//被回复评论楼层（针对回复评论）
    private String uname;//用户昵称
    private String headimgurl;//用户头像
    private String babyinfo;//宝宝信息
    private String ref_reply_uname;//被回复评论用户昵称（针对回复评论）
    private String is_thumpup;//是否点赞
    /**
     * Starts as an empty string, not null, so getWebviewurl returns "" until a value is set.
     */
    private String webviewurl="";//评论的webviewurl
    private String level;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getTargetid() {
        return targetid;
    }

    public void setTargetid(String targetid) {
        this.targetid = targetid;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getRaw_image() {
        return raw_image;
    }

    public String getThumpupcount() {
        return thumpupcount;
    }

    public void setThumpupcount(String thumpupcount) {
        this.thumpupcount = thumpupcount;
    }

    public int getFloorno() {
        return floorno;
    }

    public void setFloorno(int floorno) {
        this.floorno = floorno;
    }

    public String getCreate_at() {
        return create_at;
    }

    public void setCreate_at(String create_at) {
        this.create_at = create_at;
    }

    public String getRef_reply_id() {
        return ref_reply_id;
    }

    public void setRef_reply_id(String ref_reply_id) {
        this.ref_reply_id = ref_reply_id;
    }

    public String getRef_reply_uid() {
        return ref_reply_uid;
    }

    public void setRef_reply_uid(String ref_reply_uid) {
        this.ref_reply_uid = ref_reply_uid;
    }

    public String getRef_reply_content() {
        return ref_reply_content;
    }

    public void setRef_reply_content(String ref_reply_content) {
        this.ref_reply_content = ref_reply_content;
    }

    public String getRef_reply_floorno() {
        return ref_reply_floorno;
    }

    public void setRef_reply_floorno(String ref_reply_floorno) {
        this.ref_reply_floorno = ref_reply_floorno;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public String getBabyinfo() {
        return babyinfo;
    }

    public void setBabyinfo(String babyinfo) {
        this.babyinfo = babyinfo;
    }

    public String getRef_reply_uname() {
        return ref_reply_uname;
    }

    public void setRef_reply_uname(String ref_reply_uname) {
        this.ref_reply_uname = ref_reply_uname;
    }

    public String getIs_thumpup() {
        return is_thumpup;
    }

    public void setIs_thumpup(String is_thumpup) {
        this.is_thumpup = is_thumpup;
    }

    public String getWebviewurl() {
        return webviewurl;
    }

    public void setWebviewurl(String webviewurl) {
        this.webviewurl = webviewurl;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ReplyBean replyBean = (ReplyBean) o;

        // Only the floor number decides equality. Replies with ids 10 and 11 that are both on
        // floor 5 are equal, so list.contains finds either one and a HashSet keeps whichever was
        // added first.
        if (floorno != replyBean.floorno) return false;
        return true;
    }

    @Override
    public int hashCode() {
        // Returning floorno directly keeps hashCode in step with equals; a reply on floor 5 hashes
        // to 5.
        return floorno;
    }
}
