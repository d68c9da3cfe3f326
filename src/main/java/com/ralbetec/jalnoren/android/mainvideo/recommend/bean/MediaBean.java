/*
 * Holds one row of the recommendation list. getItemType reports the row's view type. Besides video
 * fields such as ID, TopicID, ColumnID, Name and Img, a row can carry a RecommendSelfMediaBean or
 * an AdBean for commercial and ad rows. Two separate sets of int codes live here:
 * SELF_MEDIA_TYPE_* values and ITEM_* view types. The ITEM_* numbers are not contiguous (0 to 5, 9
 * to 13, then 100), so a new view type must pick a value not already taken.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend.bean;

import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.core.adapter.entity.MultiItemEntity;
import com.ralbetec.jalnoren.core.mvp.BaseModel;

public class MediaBean extends BaseModel implements MultiItemEntity {
    /**
     * These codes form their own space apart from the ITEM_* view types. Here 1, 2 and 3 do not
     * mean ITEM_SUBJECT, ITEM_TOPIC_TITLE or ITEM_TOPIC_ALBUM, so never compare one set against
     * the other.
     */
    public static final int SELF_MEDIA_TYPE_NATIVE_BANNER = 1;
    public static final int SELF_MEDIA_TYPE_APP_TOPIC = 2;
    public static final int SELF_MEDIA_TYPE_AD = 3;
    /**
     * -1 lies outside the positive codes above, so it cannot collide with a real self-media type.
     */
    public static final int SELF_MEDIA_TYPE_AD_POSITION_NONE = -1;


    /**
     * View types returned by getItemType; every value in this group must stay distinct from the
     * others in the group.
     */
    public static final int ITEM_BANNER = 0;//轮播
    public static final int ITEM_SUBJECT = 1;//专题
    public static final int ITEM_TOPIC_TITLE = 2;//主题栏目标题
    public static final int ITEM_TOPIC_ALBUM = 3;//推荐的主题栏目
    public static final int ITEM_LEARN_TITLE = 4;//学习栏目标题
    public static final int ITEM_LEARN_ALBUM = 5;//要学习的栏目

    public static final int ITEM_SELF_MEDIA_NATIVE_BANNER = 9;// 商业化图片banner
    public static final int ITEM_SELF_MEDIA_APP_TOPIC_TITLE = 10;// 商业化专题标题
    public static final int ITEM_SELF_MEDIA_APP_TOPIC_APP = 11;// 商业化专题内容App
    public static final int ITEM_SELF_MEDIA_APP_TOPIC_TITLE_2 = 12;// 商业化专题标题,相比ITEM_SELF_MEDIA_APP_TOPIC_TITLE少一个语音按钮和点击事件
    public static final int ITEM_SELF_MEDIA_SCROLL_BANNER = 13;// 商业化滚动Banner

    /**
     * Placed at 100, well above the other view types, which leaves room to add new ones below it.
     */
    public static final int ITEM_AD = 100; // 广告的占位


    /**
     * banner单个集合中唯一编号
     */
    private int ID;
    /**
     * 主题编号 明细主键
     */
    private int TopicID;

    /**
     * 主题栏目编号 明细主键
     */
    private int ColumnID;

    /**
     * 名称
     */
    private String Name;


    /**
     * 图标URL
     */
    private String Img;

    /**
     * 0时 进入详情
     * 1时 直接播放
     * 2时 进入各类APP
     * 3时  进入三方域名的H5页面
     */
    private int ImgType;


    /**
     * 视频集标识
     * 0没有更多集，1有更多集
     */
    private int HasMore;

    /**
     * 注音标识
     */
    private String SerialInfo;

    /**
     * tag标识
     */
    private String TagInfo;

    /**
     * 是否显示注音标识
     * 1 显示，0 不显示
     */
    private int IsShowSerialInfo;

    /**
     * 标记类型；1：视频，2：应用
     */
    private int Flag;
    /**
     * item类型
     */
    private int itemType;

    /**
     * No initializer, so this is null on rows that never called setRecommendSelfMediaBean.
     */
    private RecommendSelfMediaBean recommendSelfMediaBean;
    /**
     * Null unless setAdBean ran, like recommendSelfMediaBean; check it before use on non-ad rows.
     */
    private AdBean adBean;

    /**
     * Free-form string with no parsing in this class; it is stored and returned as given.
     */
    private String extra;

    /**
     * 推荐样式
     */
    private int recommendStyle;

    /**
     * Written only through setIndex and 0 until then, so 0 cannot tell a first row from an unset
     * one.
     */
    private int index;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public int getTopicID() {
        return TopicID;
    }

    public void setTopicID(int topicID) {
        TopicID = topicID;
    }

    public String getName() {
        return Name;
    }

    public void setName(String name) {
        Name = name;
    }

    public String getImg() {
        return Img;
    }

    public void setImg(String img) {
        Img = img;
    }

    public int getImgType() {
        return ImgType;
    }

    public void setImgType(int imgType) {
        ImgType = imgType;
    }

    public int getHasMore() {
        return HasMore;
    }

    public void setHasMore(int hasMore) {
        HasMore = hasMore;
    }

    public String getSerialInfo() {
        return SerialInfo;
    }

    public void setSerialInfo(String serialInfo) {
        SerialInfo = serialInfo;
    }

    public String getTagInfo() {
        return TagInfo;
    }

    public void setTagInfo(String tagInfo) {
        TagInfo = tagInfo;
    }

    public int getColumnID() {
        return ColumnID;
    }

    public void setColumnID(int columnID) {
        ColumnID = columnID;
    }

    /**
     * Returns whatever setItemType stored, or 0 by default. 0 equals ITEM_BANNER, so a row whose
     * type was never set reports itself as a banner.
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }

    public RecommendSelfMediaBean getRecommendSelfMediaBean() {
        return recommendSelfMediaBean;
    }

    public void setRecommendSelfMediaBean(RecommendSelfMediaBean recommendSelfMediaBean) {
        this.recommendSelfMediaBean = recommendSelfMediaBean;
    }

    public AdBean getAdBean() {
        return adBean;
    }

    public void setAdBean(AdBean adBean) {
        this.adBean = adBean;
    }

    public int getRecommendStyle() {
        return recommendStyle;
    }

    public void setRecommendStyle(int recommendStyle) {
        this.recommendStyle = recommendStyle;
    }

    public int getFlag() {
        return Flag;
    }

    public void setFlag(int flag) {
        Flag = flag;
    }
}
