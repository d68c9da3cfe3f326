/*
 * Binds the recommend page's mixed rows, with one layout per MediaBean item type, sized by a span
 * lookup over a 20-span grid. convert fills each row from the MediaBean itself, from its
 * RecommendSelfMediaBean when one is attached, or from the AdBean for the ad row. Images go
 * through loadImage. Taps are only registered on child views, so the host receives them through
 * the base adapter's child click listener. The scroll banner reports its current app name into
 * scrollBannerAppName, which getScrollBannerAppName returns, and release stops the banner's timer.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.android.ad.bean.AdBean;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.MediaBean;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendSelfMediaBean;
import com.ralbetec.jalnoren.android.mainvideo.recommend.scrollbanner.AutoScrollTimer;
import com.ralbetec.jalnoren.android.mainvideo.recommend.scrollbanner.ScrollBannerView;
import com.ralbetec.jalnoren.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;

import java.util.List;

/**
 * The rows of the recommend page of one age group, one layout per {@link MediaBean} item type, in
 * a grid of 20 spans: titles, banners and scroll banners take the whole row, subjects five to a
 * row, albums, apps and the ad four to a row.
 */
public class RecommendAdapter extends BaseMultiItemQuickAdapter<MediaBean, BaseViewHolder> {

    /**
     * The span sizes below assume a 20-span GridLayoutManager; with another count, 4 and 5 spans
     * no longer split rows into five and four.
     */
    private static final int SPAN_COUNT = 20;

    /** Name of the app the scroll banner shows now. */
    private String scrollBannerAppName = "";

    public RecommendAdapter(@Nullable List<MediaBean> data) {
        super(data);
        // Banner and self-media banner share one layout, as do the two title types and the two
        // album types; convert binds each pair in one branch.
        addItemType(MediaBean.ITEM_BANNER, R.layout.recommend_item_native_banner);
        addItemType(MediaBean.ITEM_SUBJECT, R.layout.recommend_item_subject);
        addItemType(MediaBean.ITEM_TOPIC_TITLE, R.layout.recommend_item_title);
        addItemType(MediaBean.ITEM_TOPIC_ALBUM, R.layout.recommend_item_album);
        addItemType(MediaBean.ITEM_LEARN_TITLE, R.layout.recommend_item_title);
        addItemType(MediaBean.ITEM_LEARN_ALBUM, R.layout.recommend_item_album);
        addItemType(MediaBean.ITEM_SELF_MEDIA_NATIVE_BANNER, R.layout.recommend_item_native_banner);
        addItemType(MediaBean.ITEM_SELF_MEDIA_APP_TOPIC_TITLE, R.layout.recommend_item_app_topic_title);
        addItemType(MediaBean.ITEM_SELF_MEDIA_APP_TOPIC_APP, R.layout.recommend_item_app);
        addItemType(MediaBean.ITEM_SELF_MEDIA_APP_TOPIC_TITLE_2, R.layout.recommend_item_app_topic_title_2);
        addItemType(MediaBean.ITEM_SELF_MEDIA_SCROLL_BANNER, R.layout.recommend_item_scroll_banner);
        addItemType(MediaBean.ITEM_AD, R.layout.recommend_item_ad);
        setSpanSizeLookup(new SpanSizeLookup() {
            @Override
            public int getSpanSize(android.support.v7.widget.GridLayoutManager gridLayoutManager,
                                   int position) {
                // A position outside the data list gets the full row instead of an index error.
                if (position < 0 || position >= getData().size()) {
                    return SPAN_COUNT;
                }
                switch (getData().get(position).getItemType()) {
                    case MediaBean.ITEM_SUBJECT:
                        // 4 of 20 spans puts five subjects on a row; the 5 spans below put four
                        // albums, apps or ads on a row.
                        return 4;
                    case MediaBean.ITEM_TOPIC_ALBUM:
                    case MediaBean.ITEM_LEARN_ALBUM:
                    case MediaBean.ITEM_SELF_MEDIA_APP_TOPIC_APP:
                    case MediaBean.ITEM_AD:
                        return 5;
                    default:
                        return SPAN_COUNT;
                }
            }
        });
    }

    @Override
    protected void convert(BaseViewHolder helper, MediaBean item) {
        // Read once for every row. showClose is true only when a self-media bean exists and its
        // close flag is exactly 1, so every close button is hidden for plain rows.
        RecommendSelfMediaBean selfMedia = item.getRecommendSelfMediaBean();
        boolean showClose = selfMedia != null && selfMedia.getIsShowClose() == 1;
        switch (item.getItemType()) {
            case MediaBean.ITEM_SUBJECT:
                helper.setText(R.id.recommend_tv_subject_name, item.getName());
                loadImage(helper.<ImageView>getView(R.id.recommend_iv_subject_icon), item.getImg());
                break;
            case MediaBean.ITEM_TOPIC_TITLE:
            case MediaBean.ITEM_LEARN_TITLE:
                helper.setText(R.id.recommend_tv_album_title, item.getName());
                // The more link shows only when hasMore is 1; its listener is added either way.
                helper.setVisible(R.id.recommend_tv_album_more, item.getHasMore() == 1);
                helper.addOnClickListener(R.id.recommend_tv_album_more);
                break;
            case MediaBean.ITEM_TOPIC_ALBUM:
            case MediaBean.ITEM_LEARN_ALBUM:
                helper.setText(R.id.recommend_tv_album_item_name, item.getName());
                helper.setText(R.id.recommend_tv_album_item_serial,
                        item.getSerialInfo() == null ? "" : item.getSerialInfo());
                loadImage(helper.<ImageView>getView(R.id.recommend_iv_album_item_img), item.getImg());
                helper.addOnClickListener(R.id.recommend_ll_album_item);
                break;
            case MediaBean.ITEM_BANNER:
            case MediaBean.ITEM_SELF_MEDIA_NATIVE_BANNER:
                loadImage(helper.<ImageView>getView(R.id.recommend_iv_native_banner),
                        selfMedia != null ? selfMedia.getNativeBannerImage() : item.getImg());
                helper.setVisible(R.id.recommend_iv_native_banner_close, showClose);
                helper.addOnClickListener(R.id.recommend_iv_native_banner);
                helper.addOnClickListener(R.id.recommend_iv_native_banner_close);
                break;
            case MediaBean.ITEM_SELF_MEDIA_APP_TOPIC_TITLE:
                helper.setText(R.id.recommend_tv_app_topic_title,
                        selfMedia != null ? selfMedia.getAppTopicTitle() : item.getName());
                helper.setVisible(R.id.recommend_iv_app_topic_close, showClose);
                helper.addOnClickListener(R.id.recommend_iv_app_topic_close);
                break;
            case MediaBean.ITEM_SELF_MEDIA_APP_TOPIC_TITLE_2:
                helper.setText(R.id.recommend_tv_app_topic_2_title,
                        selfMedia != null ? selfMedia.getAppTopicTitle() : item.getName());
                helper.setVisible(R.id.recommend_iv_app_topic_2_close, showClose);
                helper.addOnClickListener(R.id.recommend_iv_app_topic_2_close);
                break;
            case MediaBean.ITEM_SELF_MEDIA_APP_TOPIC_APP:
                // Name and icon are bound only when a self-media bean exists; the click listeners
                // are added either way.
                if (selfMedia != null) {
                    helper.setText(R.id.recommend_tv_app_name, selfMedia.getAppName());
                    loadImage(helper.<ImageView>getView(R.id.recommend_iv_app_icon), selfMedia.getAppLogo());
                }
                helper.addOnClickListener(R.id.recommend_app_ll_root);
                helper.addOnClickListener(R.id.recommend_btn_app_uninstall);
                break;
            case MediaBean.ITEM_SELF_MEDIA_SCROLL_BANNER:
                ScrollBannerView bannerView = helper.getView(R.id.recommend_scroll_banner_view);
                // setData is skipped for a null or empty app list.
                if (selfMedia != null && selfMedia.getRecommendScrollBannerAppBeanList() != null
                        && !selfMedia.getRecommendScrollBannerAppBeanList().isEmpty()) {
                    bannerView.setData(selfMedia.getRecommendScrollBannerAppBeanList(),
                            new ScrollBannerView.AppNameListener() {
                                @Override
                                public void onAppNameSelected(String appName) {
                                    // A null name is stored as an empty string, so
                                    // getScrollBannerAppName never returns null.
                                    scrollBannerAppName = appName == null ? "" : appName;
                                }
                            });
                }
                helper.setVisible(R.id.recommend_iv_scroll_banner_close, showClose);
                helper.addOnClickListener(R.id.recommend_iv_scroll_banner_close);
                break;
            case MediaBean.ITEM_AD:
                AdBean adBean = item.getAdBean();
                if (adBean != null) {
                    // The ad title falls back to the ad's name when the title is null or empty.
                    helper.setText(R.id.recommend_tv_ad_title,
                            !TextUtils.isEmpty(adBean.getTitle()) ? adBean.getTitle() : adBean.getName());
                    loadImage(helper.<ImageView>getView(R.id.recommend_iv_ad_img), adBean.getImg());
                }
                helper.setVisible(R.id.recommend_iv_ad_close, showClose);
                helper.addOnClickListener(R.id.recommend_fl_ad_root);
                helper.addOnClickListener(R.id.recommend_iv_ad_close);
                break;
            default:
                break;
        }
    }

    /**
     * Null views are ignored. An empty or null url sets the default drawable directly; otherwise
     * Glide loads the url into the view using the view's context.
     */
    private void loadImage(ImageView view, String url) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(url)) {
            view.setImageResource(R.drawable.replaceable_drawable_image_default);
        } else {
            Glide.with(view.getContext()).load(url).into(view);
        }
    }

    /**
     * Empty until a scroll banner reports a selection.
     */
    public String getScrollBannerAppName() {
        return scrollBannerAppName;
    }

    /** Stops the scroll banner's timer; the page calls it when it goes away. */
    public void release() {
        // Called statically, not on this adapter's banner view.
        AutoScrollTimer.stopAutoScroll();
    }
}
