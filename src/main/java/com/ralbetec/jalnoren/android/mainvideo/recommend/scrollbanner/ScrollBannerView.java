/*
 * Shows a swipeable banner of app entries with a row of dot indicators and automatic advance after
 * 3.5 seconds. setData stores the list and listener; initView then inflates the layout once,
 * attaches an adapter and page listener, builds the dots and starts the shared timer. Each timer
 * finish moves the pager forward one page, and when the scroll settles back to idle the timer
 * restarts, which keeps the cycle going; a drag stops the timer. Each page selection highlights
 * one dot and reports the selected app name to the listener.
 */
package com.ralbetec.jalnoren.android.mainvideo.recommend.scrollbanner;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendScrollBannerAppBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 推荐页 ----滚动Banner
 */

public class ScrollBannerView extends RelativeLayout {

    private ViewPager viewPager;
    private LinearLayout dotContainer;
    /**
     * Starts empty and is replaced, not copied, by setData; the adapter and the dot logic read
     * this same list.
     */
    List<RecommendScrollBannerAppBean> banners = new ArrayList<>();
    private AppNameListener listener;

    public ScrollBannerView(Context context) {
        super(context);
    }

    public ScrollBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void initView() {
        // Inflates the layout into this view only on the first call; later calls search the
        // existing children instead.
        View view = viewPager == null ? View.inflate(getContext(), R.layout.recommend_view_scroll_banner, this) : this;
        viewPager = (ViewPager) view.findViewById(R.id.common_vp_banner_scroll);
        dotContainer = (LinearLayout) view.findViewById(R.id.common_ll_banner_scroll);
        ScrollBannerAdapter adapter = new ScrollBannerAdapter(banners);
        viewPager.setAdapter(adapter);
        buildDots();
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateDots(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Any state change first restarts the countdown. A drag then cancels it, so no
                // automatic move happens mid-gesture, and settling to idle starts it again from
                // 3.5 seconds.
                AutoScrollTimer.restartAutoScroll();
                if (state == ViewPager.SCROLL_STATE_DRAGGING) {
                    AutoScrollTimer.stopAutoScroll();
                } else if (state == ViewPager.SCROLL_STATE_IDLE) {
                    AutoScrollTimer.restartAutoScroll();
                }
            }
        });
        AutoScrollTimer.startAutoScroll(new AutoScrollTimer.TimerCallback() {
            @Override
            public void onAutoScroll() {
                scrollToNext();
            }
        });
    }

    public void setData(List<RecommendScrollBannerAppBean> list, AppNameListener listener) {
        banners = list;
        this.listener = listener;
        initView();
        buildDots();
    }

    private void buildDots() {
        dotContainer.removeAllViews();
        // Dot spacing in pixels, applied as a right margin.
        int margin = 6;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, margin, 0);
        for (int i = 0; i < banners.size(); i++) {
            ImageView dotView = new ImageView(getContext());
            dotView.setImageResource(R.drawable.recommend_item_scroll_banner_select);
            dotContainer.addView(dotView, params);
        }
        updateDots(0);
    }

    public interface AppNameListener {
        void onAppNameSelected(String appName);
    }

    private void updateDots(int position) {
        // Maps the looping pager position back to a list index; for example, page 8 with 3 banners
        // selects banner 2.
        int idx = position % banners.size();
        if (listener != null) {
            listener.onAppNameSelected(banners.get(idx).getAppName());
        }
        for (int i = 0; i < banners.size(); i++) {
            ImageView dotView = (ImageView) dotContainer.getChildAt(i);
            if (idx == i) {
                dotView.setImageResource(R.drawable.recommend_item_scroll_banner_select);
            } else {
                dotView.setImageResource(R.drawable.recommend_item_scroll_banner_unselect);
            }
        }
    }

    /**
     * Advances one page. Because the adapter reports 32767 pages for several banners, the index
     * keeps growing, and the modulo in updateDots and in the adapter maps it back onto the list.
     */
    public void scrollToNext() {
        int item = viewPager.getCurrentItem() + 1;
        viewPager.setCurrentItem(item);
    }
}
