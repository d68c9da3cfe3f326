/*
 * Supplies pages for a banner ViewPager, where each page is a newly inflated banner view whose
 * image, click handling and optional tag text come from one bean. With more than one bean the page
 * count is made very large and positions wrap around the list by modulo, so the pager appears to
 * loop. A click on the image records a statistic and opens the app through the launcher. The
 * listener callbacks then log analytics events for opening or downloading.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend.scrollbanner;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendScrollBannerAppBean;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.R;
import com.ralbetec.jalnoren.core.service.Analytics;
import com.ralbetec.jalnoren.core.service.apk.AppActionListener;
import com.ralbetec.jalnoren.core.service.apk.AppLauncher;
import com.ralbetec.jalnoren.core.service.appinfo.AppDetailListener;
import com.ralbetec.jalnoren.core.service.util.StatisticsHelper;
import com.ralbetec.jalnoren.core.viewpager.BaseViewPagerAdapter;
import com.ralbetec.jalnoren.core.viewpager.ItemFactory;
import com.ralbetec.jalnoren.core.viewpager.ViewPagerItem;

import java.util.List;

public class ScrollBannerAdapter extends BaseViewPagerAdapter<RecommendScrollBannerAppBean> {
    public ScrollBannerAdapter(List<RecommendScrollBannerAppBean> items) {
        // The factory makes a new BannerItemHolder for each page, so each view keeps its own image
        // and text references.
        super(items, new ItemFactory() {
            @Override
            public ViewPagerItem createItem() {
                return new BannerItemHolder();
            }
        });
    }

    /**
     * With 0 or 1 items the real size is returned, so a single banner cannot be swiped. Otherwise
     * 32767 pages map onto the items; for example, with 3 items page 7 shows item 7 % 3 = 1.
     */
    @Override
    public int getCount() {
        // 多于一项时返回一个很大的数，实现无限循环
        return items.size() <= 1 ? items.size() : 32767;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Passing null as convertView means a new view and holder are created for every
        // instantiated page.
        View view = obtainItemView(position, null, container);
        container.addView(view);
        return view;
    }


    /**
     * Creates a holder, or reuses the one kept in the view's tag, and binds the item at position
     * modulo the list size. Binding is skipped when the list is null or empty.
     */
    private View obtainItemView(int position, View convertView, ViewGroup parent) {
        ViewPagerItem<RecommendScrollBannerAppBean> holder = null;
        if (convertView == null) {
            holder = itemFactory.createItem();
            convertView = holder.createView(parent.getContext());
            // Storing the holder in the tag lets a passed-in view find its holder again in the
            // else branch.
            convertView.setTag(R.id.common_view_pager_item_tag, holder);
        } else {
            holder = (ViewPagerItem<RecommendScrollBannerAppBean>) convertView.getTag(R.id.common_view_pager_item_tag);
        }
        if (holder != null && items != null && items.size() > 0) {
            holder.bindView(parent.getContext(), position, items.get(position % items.size()));
        }
        return convertView;
    }

    private static class BannerItemHolder implements ViewPagerItem<RecommendScrollBannerAppBean> {
        private ImageView bannerImage;
        private TextView titleText;
        /**
         * Caches images on disk and shows the same default drawable while loading and when loading
         * fails.
         */
        private RequestOptions glideOptions = new RequestOptions()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .placeholder(com.ralbetec.jalnoren.android.mainvideo.R.drawable.recommend_item_app_topic_title_bg_default)
                .error(com.ralbetec.jalnoren.android.mainvideo.R.drawable.recommend_item_app_topic_title_bg_default);

        @Override
        public View createView(Context context) {
            // Inflated with a null parent, so the root's layout_ attributes are ignored;
            // instantiateItem adds the view to the container afterward.
            View view = LayoutInflater.from(context).inflate(com.ralbetec.jalnoren.android.mainvideo.R.layout.recommend_view_item_scroll_banner, null);
            bannerImage = (ImageView) view.findViewById(com.ralbetec.jalnoren.android.mainvideo.R.id.recommend_iv_item_banner_scroll);
            titleText = (TextView) view.findViewById(com.ralbetec.jalnoren.android.mainvideo.R.id.recommend_tv_item_banner_scroll);
            return view;
        }

        @Override
        public void bindView(final Context context, int position, final RecommendScrollBannerAppBean bean) {
            Glide.with(context)
                    .load(bean.getBannerImage())
                    .apply(glideOptions)
                    .into(bannerImage);
            // A new listener is set on each bind and captures this bean, so a click acts on the
            // most recently bound item.
            bannerImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    StatisticsHelper.recordClick();
                    //跳转逻辑
                    AppLauncher.openApp(context, bean, (AppDetailListener) null);
                    AppLauncher.openAppWithCallback(context, bean, new AppActionListener() {
                        @Override
                        public void onOpenApp() {
                            Analytics.AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), "a017", "app-banner-click", "位置id_" + bean.getSeat() + "_" + bean.getAppName());
                        }

                        @Override
                        public void onDownloadApp(boolean isUnOfficialAppDownload) {
                            // The download event is logged only when the bean does not use the
                            // detail-page path.
                            if(!bean.isUseTurnToAppDetail()) {
                                Analytics.AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), "a018", "app-banner-download", "位置id_" + bean.getSeat() + "_" + bean.getAppName());
                            }
                        }
                    });
                }
            });
            // The tag text shows only when the flag equals 1. Background index 0 or 1 picks one of
            // two drawables, and any other index leaves the view's existing background.
            if (bean.getIsShowTextFlag() == 1) {
                titleText.setVisibility(View.VISIBLE);
                titleText.setText(bean.getTextFlag());
                switch (bean.getTitleBgIndex()) {
                    case 0:
                        titleText.setBackground(context.getResources().getDrawable(com.ralbetec.jalnoren.android.mainvideo.R.drawable.recommend_item_native_scroll_tag_2));
                        break;
                    case 1:
                        titleText.setBackground(context.getResources().getDrawable(com.ralbetec.jalnoren.android.mainvideo.R.drawable.recommend_item_native_scroll_tag_3));
                        break;
                }
            } else {
                titleText.setVisibility(View.GONE);
            }
        }
    }
}
