/*
 * Carries one app entry's server fields together with local download, ad and layout data, and is
 * both a LitePal model and Serializable. Most server values are kept as strings, while state,
 * progress, position, adChannel, the three ad objects and itemType hold the local data. Each
 * accessor stores or returns its field with no checks. Ordering through compareTo depends on state
 * alone, so the other fields play no part in sorting.
 */
package com.ralbetec.jalnoren.recommendapp.bean.resp;

import android.support.annotation.NonNull;

import com.bytedance.sdk.openadsdk.TTFeedAd;
import com.ralbetec.jalnoren.ad.bean.GdtBean;
import com.ralbetec.jalnoren.ad.bean.IFlyBean;
import com.ralbetec.jalnoren.recommendapp.bean.ArticleBean;
import com.ralbetec.jalnoren.recommendapp.bean.CommentBean;
import com.ralbetec.jalnoren.recommendapp.bean.ImageBean;

import java.io.Serializable;
import java.util.List;

import org.litepal.crud.DataSupport;

public class JalnoRenAppRespBean extends DataSupport implements Serializable, Comparable<JalnoRenAppRespBean> {
    private String             app_id;
    private String             app_image;
    private String             app_age;
    private String             app_logo;
    private String             app_name;
    private String             app_key;
    private String             app_size;
    private String             app_introduction;
    /**
     * The version code is text; comparing two codes as strings puts "10" before "9", so a numeric
     * check needs parsing first.
     */
    private String             app_version_code;
    private String             app_download;
    private String             app_web_introduction;
    private List<ImageBean>    app_advertising;
    /**
     * Sort and importance are text: the 1~10 range noted here is not enforced, and string order
     * puts "10" before "2".
     */
    private String             app_sort;// 顺序：1~10
    private String             app_importance;// 重要程度：1~10
    /**
     * Counts are text, and the weekly one keeps leading zeros as in "002000", which parsing to an
     * int turns into 2000.
     */
    private String             app_download_count;// 累计下载数量：180000
    private String             app_week_download_count;// 周下载数量：002000
    private String             app_price;// 价格：0(免费)
    private String             app_is_recommend;// 是否推荐(0：不推荐，1:推荐)
    private String             downloads;
    private String             score;
    private String             score_title;
    private String             my_score;
    private String             is_score;// 评论,1：可以评分
    private String             can_download;// 是否能够下载（1：可以下载，其它：不可以下载）
    private String             show_dialog;// 是否显示下载弹窗（1：显示，2：不显示）
    private List<CommentBean>  comment;
    private ArticleBean        post;
    /**
     * Starts at 1, the first listed state, so a fresh item counts as waiting to download;
     * compareTo moves items forward only when this is 5.
     */
    private int                state      = 1; // 1.待下载  2,缓冲中  3.已暂停  4.等待下载  5已下载  6已安装  7未读
    /**
     * Starts at 0; setProgress stores any int, negative or past a maximum.
     */
    private int                progress   = 0;// 进度
    /**
     * Defaults to 0 until setPosition runs, so an unset item reads as position 0.
     */
    private int                position;// 广告位置
    /**
     * Nothing in this class links this string to which of the three ad objects below is set.
     */
    private String             adChannel; // 广告渠道："bb":宝宝巴士自有广告,"iFly":讯飞,"GDT":广点通,"TT":头条
    private IFlyBean           iFlyBean;
    private GdtBean            gdtBean;
    private TTFeedAd ttFeedAd;//歌曲穿插广告
    /**
     * Starts at 7, a normal app entry, until setItemType or a parser assigns another type.
     */
    private int                itemType   = 7;// 0:老版专辑(title) 1:新版专辑 2：专辑 3：听啊听中Banner广告位 4：听啊听应用列表的中大型广告位 5：听啊听应用列表的小型历史下载广告位 6：菜单Banner广告位 7：其他正常的APP应用


    public String getApp_id() {
        return app_id;
    }

    public void setApp_id(String app_id) {
        this.app_id = app_id;
    }

    public String getApp_image() {
        return app_image;
    }

    public void setApp_image(String app_image) {
        this.app_image = app_image;
    }

    public String getApp_age() {
        return app_age;
    }

    public void setApp_age(String app_age) {
        this.app_age = app_age;
    }

    public String getApp_logo() {
        return app_logo;
    }

    public void setApp_logo(String app_logo) {
        this.app_logo = app_logo;
    }

    public String getApp_name() {
        return app_name;
    }

    public void setApp_name(String app_name) {
        this.app_name = app_name;
    }

    public String getApp_key() {
        return app_key;
    }

    public void setApp_key(String app_key) {
        this.app_key = app_key;
    }

    public String getApp_size() {
        return app_size;
    }

    public void setApp_size(String app_size) {
        this.app_size = app_size;
    }

    public String getApp_introduction() {
        return app_introduction;
    }

    public void setApp_introduction(String app_introduction) {
        this.app_introduction = app_introduction;
    }

    public String getApp_version_code() {
        return app_version_code;
    }

    public void setApp_version_code(String app_version_code) {
        this.app_version_code = app_version_code;
    }

    public String getApp_download() {
        return app_download;
    }

    public void setApp_download(String app_download) {
        this.app_download = app_download;
    }

    public String getApp_web_introduction() {
        return app_web_introduction;
    }

    public void setApp_web_introduction(String app_web_introduction) {
        this.app_web_introduction = app_web_introduction;
    }

    /**
     * Returns the held list, not a copy, so edits by the caller change this item.
     */
    public List<ImageBean> getApp_advertising() {
        return app_advertising;
    }

    public void setApp_advertising(List<ImageBean> app_advertising) {
        this.app_advertising = app_advertising;
    }

    public String getApp_sort() {
        return app_sort;
    }

    public void setApp_sort(String app_sort) {
        this.app_sort = app_sort;
    }

    public String getApp_importance() {
        return app_importance;
    }

    public void setApp_importance(String app_importance) {
        this.app_importance = app_importance;
    }

    public String getApp_download_count() {
        return app_download_count;
    }

    public void setApp_download_count(String app_download_count) {
        this.app_download_count = app_download_count;
    }

    public String getApp_week_download_count() {
        return app_week_download_count;
    }

    public void setApp_week_download_count(String app_week_download_count) {
        this.app_week_download_count = app_week_download_count;
    }

    public String getApp_price() {
        return app_price;
    }

    public void setApp_price(String app_price) {
        this.app_price = app_price;
    }

    public String getApp_is_recommend() {
        return app_is_recommend;
    }

    public void setApp_is_recommend(String app_is_recommend) {
        this.app_is_recommend = app_is_recommend;
    }

    public String getDownloads() {
        return downloads;
    }

    public void setDownloads(String downloads) {
        this.downloads = downloads;
    }

    public String getScore() {
        return score;
    }

    public void setScore(String score) {
        this.score = score;
    }

    public String getScore_title() {
        return score_title;
    }

    public void setScore_title(String score_title) {
        this.score_title = score_title;
    }

    public String getMy_score() {
        return my_score;
    }

    public void setMy_score(String my_score) {
        this.my_score = my_score;
    }

    public String getIs_score() {
        return is_score;
    }

    public void setIs_score(String is_score) {
        this.is_score = is_score;
    }

    public List<CommentBean> getComment() {
        return comment;
    }

    public void setComment(List<CommentBean> comment) {
        this.comment = comment;
    }

    public ArticleBean getPost() {
        return post;
    }

    public void setPost(ArticleBean post) {
        this.post = post;
    }

    public int getState() {
        return state;
    }

    /**
     * Changing state changes where this item falls when a list of them is sorted, since compareTo
     * checks for state 5 alone.
     */
    public void setState(int state) {
        this.state = state;
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getCan_download() {
        return can_download;
    }

    public String getShow_dialog() {
        return show_dialog;
    }

    public void setShow_dialog(String show_dialog) {
        this.show_dialog = show_dialog;
    }

    /**
     * Kept apart from its getter above; the value is stored as given, with no check against "1".
     */
    public void setCan_download(String can_download) {
        this.can_download = can_download;
    }

    public String getAdChannel() {
        return adChannel;
    }

    public void setAdChannel(String adChannel) {
        this.adChannel = adChannel;
    }

    public GdtBean getGdtBean() {
        return gdtBean;
    }

    public void setGdtBean(GdtBean gdtBean) {
        this.gdtBean = gdtBean;
    }

    public IFlyBean getiFlyBean() {
        return iFlyBean;
    }

    public void setiFlyBean(IFlyBean iFlyBean) {
        this.iFlyBean = iFlyBean;
    }

    public TTFeedAd getTtFeedAd() {
        return ttFeedAd;
    }

    public void setTtFeedAd(TTFeedAd ttFeedAd) {
        this.ttFeedAd = ttFeedAd;
    }

    public int getItemType() {
        return itemType;
    }

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * Returns the id LitePal keeps for this row through getBaseObjId.
     */
    public long getBaseId() {
        return getBaseObjId();
    }

    // 已下载（state == 5）的排在前面
    @Override
    public int compareTo(@NonNull JalnoRenAppRespBean jalnoRenAppRespBean) {
        // Only state 5 counts, and every other pair compares equal. Returning 1 when only the
        // other item is in state 5 places that one first. A stable ascending sort of states [5, 1,
        // 5, 3] gives [5, 5, 1, 3].
        if (jalnoRenAppRespBean.getState() == 5 && getState() != 5) {
            // This item is not 5 but the other is, so this one sorts after it.
            return 1;
        } else if (jalnoRenAppRespBean.getState() != 5 && getState() == 5) {
            // This item is 5 and the other is not, so this one sorts first.
            return -1;
        } else {
            // Both are 5 or neither is; a stable sort such as Collections.sort keeps their input
            // order.
            return 0;
        }
    }
}
