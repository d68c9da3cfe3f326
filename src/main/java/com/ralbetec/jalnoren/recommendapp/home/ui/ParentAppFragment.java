/*
 * Loads the parent app list from the server and shows it in two views: a ViewPager of pages and a
 * RhythmLayout strip along the bottom. The two stay in step: picking a strip item moves the pager
 * after 100 ms, and each page change scrolls the strip to match. When the selected page comes near
 * the end, updatePager hands the current list to both adapters again. After each update,
 * parentAppItems is replaced by the pager adapter's item list. The pager's scroller is swapped by
 * reflection for a SpeedScroller with a 1000 ms duration and an overshoot interpolator.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.DeviceHelper;
import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.ParentAppBean;
import com.ralbetec.jalnoren.recommendapp.bean.ParentAppItemBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.RequestView;
import com.ralbetec.jalnoren.recommendapp.widget.rhythmLayout.RhythmLayout;
import com.ralbetec.jalnoren.recommendapp.widget.rhythmLayout.PageAdapter;
import com.ralbetec.jalnoren.recommendapp.widget.rhythmLayout.RhythmListener;
import com.ralbetec.jalnoren.recommendapp.widget.rhythmLayout.RhythmAdapter;
import com.ralbetec.jalnoren.recommendapp.widget.rhythmLayout.SpeedScroller;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 家长玩页面
 */
public class ParentAppFragment extends AppFragment implements RequestView {

    private RequestPresenter presenter;

    private PageAdapter pagerAdapter;

    private RhythmAdapter rhythmAdapter;

    private View rootView;

    private ViewPager viewPager;

    private RhythmLayout rhythmLayout;

    /**
     * Mirrors the pager adapter's items after each updatePager; page positions index into it.
     */
    private List<ParentAppItemBean> parentAppItems = new ArrayList<>();

    final private RhythmListener rhythmListener = new RhythmListener() {
        @Override
        public void onItemSelected(final int position) {
            // The Handler is bound to the calling thread's looper, and the page change is posted
            // 100 ms after the strip selection.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    viewPager.setCurrentItem(position);
                }
            }, 100);
        }

        @Override
        public void onRhythmEvent() {
        }
    };

    private ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            if (Helper.isNotEmpty(parentAppItems)) {
                // Logs each page change with the page's title, then moves the strip to the same
                // position.
                AppUtils.trackEvent(getActivity(), "A135", "slide", parentAppItems.get(position).getTitle());
                scrollRhythmTo(position);
                // With at least 7 items, the last six positions trigger an update. For example,
                // with 10 items, positions 4 to 9 do.
                if (parentAppItems.size() >= 7 && position > parentAppItems.size() - 7) {
                    updatePager(parentAppItems);
                }
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_parentapp);
        presenter = new RequestPresenter(this);
        initializationData();
    }

    @Override
    protected void initViews() {
        rootView = findView(R.id.rl_view);
        viewPager = (ViewPager) findView(R.id.vp_content);
        rhythmLayout = (RhythmLayout) findView(R.id.rhythm);
        RelativeLayout.LayoutParams pViewPager = (RelativeLayout.LayoutParams) viewPager.getLayoutParams();
        pViewPager.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pViewPager.height = ViewGroup.LayoutParams.MATCH_PARENT;
        // The pager's bottom margin is one fifth of the screen width, while the strip's height is
        // one sixth, so the pager ends above the strip. For example, a 1080 px width gives a 216
        // px margin and a 180 px strip.
        pViewPager.bottomMargin = DeviceHelper.getScreenWidth() / 5;
        viewPager.setLayoutParams(pViewPager);

        RelativeLayout.LayoutParams pRhythmLayout = (RelativeLayout.LayoutParams) rhythmLayout.getLayoutParams();
        pRhythmLayout.width = ViewGroup.LayoutParams.MATCH_PARENT;
        pRhythmLayout.height = DeviceHelper.getScreenWidth() / 6;
        // Half the horizontal rhythm margin goes on each side.
        pRhythmLayout.leftMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.rhythm_margin_horizontal) / 2;
        pRhythmLayout.rightMargin = getActivity().getResources().getDimensionPixelSize(R.dimen.rhythm_margin_horizontal) / 2;
        pRhythmLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        rhythmLayout.setLayoutParams(pRhythmLayout);
        // Page changes animate over 1000 ms, and the strip starts its scroll after a 400 ms delay.
        setScrollDuration(viewPager, 1000);
        rhythmLayout.setScrollRhythmStartDelayTime(400);
        rhythmLayout.setRhythmListener(rhythmListener);
        viewPager.addOnPageChangeListener(pageChangeListener);

    }

    @Override
    public void onDestroy() {
        presenter.detach();
        super.onDestroy();
    }

    /**
     * Replaces the ViewPager's scroller through reflection to slow down page changes.
     */
    private void setScrollDuration(ViewPager viewPager, int duration) {
        try {
            // Reads ViewPager's private mScroller field. If the field is missing or not
            // accessible, the exception is printed and the default scroller stays.
            Field field = ViewPager.class.getDeclaredField("mScroller");
            field.setAccessible(true);
            SpeedScroller scroller = new SpeedScroller(viewPager.getContext(), new OvershootInterpolator(0.6f));
            field.set(viewPager, scroller);
            // The duration is set on the scroller after it is installed in the pager.
            scroller.setScrollDuration(duration);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void reload() {
        super.reload();
        showLoading();
        String url = ApiHelper.buildUrl("Daquan/get_parent_app");
        Map<String, String> params = new HashMap<>();
        params.put("ost", "1");
        // The request tag is built from this class's simple name.
        presenter.request(url, this.getClass().getSimpleName() + "_GET_PARENTAPPS", params);
    }

    @Override
    public void showResult(String url, String jsonData) {

        BaseRespBean<ParentAppBean> baseResponse = ApiHelper.parseParentAppResponse(jsonData);
        if (Helper.isNotNull(baseResponse) && baseResponse.isSuccess()) {
            ParentAppBean parentApp = baseResponse.getData();
            // New items are appended to the existing list. A success with no items still shows the
            // content frame.
            if (Helper.isNotEmpty(parentApp.getParentapps())) {
                parentAppItems.addAll(parentApp.getParentapps());
                updatePager(parentAppItems);
                if (Helper.isNotEmpty(parentAppItems)) {
                    scrollRhythmTo(0);
                }
            }
            showContentFrame();
        } else {
            // Any unparsable or unsuccessful answer goes to showEmptyState.
            showEmptyState();
        }
    }

    /**
     * rhythm scroll to current item
     *
     * @param position current selection
     */
    private void scrollRhythmTo(int position) {
        rhythmLayout.scrollToPosition(position);
    }

    private void updatePager(List<ParentAppItemBean> parentAppItems) {
        // Nothing is changed while the fragment is detached or its activity is finishing, and an
        // empty list is ignored.
        if (null == getActivity() || getActivity().isFinishing()) {
            return;
        }
        if (parentAppItems.isEmpty()) {
            return;
        }
        // The adapters get a list object separate from the field, because the field is replaced
        // afterwards by the adapter's own item list.
        parentAppItems = new ArrayList<>(parentAppItems);
        // this.parentAppItems is the field, while the unqualified name is now the local copy;
        // oldSize is taken before the adapters change.
        int oldSize = this.parentAppItems.size();
        // The first call creates the pager adapter on the activity's fragment manager. Later calls
        // pass the list to addItems and refresh the pager.
        if (Helper.isNull(pagerAdapter)) {
            pagerAdapter = new PageAdapter(getActivity().getSupportFragmentManager(), parentAppItems);
            viewPager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.addItems(parentAppItems);
            pagerAdapter.notifyDataSetChanged();
        }
        updateRhythmAdapter(parentAppItems);
        this.parentAppItems = pagerAdapter.getItems();

        // When the user was on the last page before the update, the pager advances one page with
        // animation. For example, with an old size of 10 and current item 9, it moves to item 10.
        if (viewPager.getCurrentItem() == (oldSize - 1)) {
            viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
        }
    }

    private void updateRhythmAdapter(List<ParentAppItemBean> games) {
        // The strip adapter follows the same pattern as the pager: it is created the first time
        // and added to on later calls.
        if (null == rhythmAdapter) {
            createRhythmAdapter(games);
        } else {
            rhythmAdapter.addItems(games);
            rhythmAdapter.notifyDataSetChanged();
        }
    }

    private void createRhythmAdapter(List<ParentAppItemBean> games) {
        if (null == getActivity()) {
            return;
        }
        // A null list becomes an empty one, so the adapter is always built with a list.
        if (null == games) {
            games = new ArrayList<>();
        }
        rhythmAdapter = new RhythmAdapter(getActivity(), rhythmLayout, games);
        rhythmLayout.setAdapter(rhythmAdapter);
    }

    /**
     * 控制显示有无网络错误
     */
    @Override
    public void showError(String url) {
        // Any request failure shows the base class's network error view, whatever the URL.
        super.showNetError();
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    public void showEmptyState() {

    }

}
