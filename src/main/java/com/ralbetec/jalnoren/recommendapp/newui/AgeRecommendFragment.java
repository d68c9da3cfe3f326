/*
 * Shows a horizontal gallery of age tabs above a ViewPager of per-age pages, both filled from a
 * presenter's list of RecommendBean. The tab strip and the pager drive each other: selecting a tab
 * sets the pager page, and a page change scrolls the tab strip. The first load builds the
 * AgeFragment pages, and later loads push new data into those same pages. A header icon opens
 * search or the app manager, and it carries a badge that refreshes whenever the shared
 * DownloadManager reports a change. The current page is saved on pause and re-selected after the
 * next first load.
 */
package com.ralbetec.jalnoren.recommendapp.newui;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.PreferencesHelper;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.core.network.NetworkError;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadStateListener;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.main.BaseAppFragment;
import com.ralbetec.jalnoren.recommendapp.newappmanager.NewAppManagerActivity;
import com.ralbetec.jalnoren.recommendapp.newsearch.NewSearchActivity;
import com.ralbetec.jalnoren.recommendapp.newui.adapter.AgePagerAdapter;
import com.ralbetec.jalnoren.recommendapp.newui.bean.RecommendBean;
import com.ralbetec.jalnoren.recommendapp.newui.adapter.RecommendAdapter;
import com.ralbetec.jalnoren.recommendapp.newui.presenter.RecommendContract;
import com.ralbetec.jalnoren.recommendapp.newui.presenter.RecommendPresenter;
import com.ralbetec.jalnoren.recommendapp.newui.util.AppActionUtil;
import com.ralbetec.jalnoren.recommendapp.newui.util.GalleryLayoutManager;
import com.ralbetec.jalnoren.recommendapp.newui.util.ScaleRecyclerView;
import com.ralbetec.jalnoren.recommendapp.newui.util.ScrollSnapListener;
import com.ralbetec.jalnoren.recommendapp.newui.widget.AgeChooseDialogFragment;
import com.ralbetec.jalnoren.core.service.widget.BadgeView;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterEditView;

import java.util.ArrayList;
import java.util.List;

public class AgeRecommendFragment extends BaseAppFragment implements RecommendContract.IView<List<RecommendBean>> {

    ImageView ivLogo;
    ImageView downloadIcon;
    LinearLayout downloadContainer;
    DrawableCenterEditView searchEdit;
    ScaleRecyclerView columnTabView;
    ViewPager viewPager;
    LinearLayout contentLayout;
    private GalleryLayoutManager galleryLayoutManager;
    private RecommendAdapter recommendAdapter;
    private AgePagerAdapter pagerAdapter;
    private BadgeView badgeView;
    private DownloadManager downloadTaskManager;
    /**
     * One AgeFragment per RecommendBean in data order; index i is pager page i and is the index
     * used when refreshed data is pushed to the page.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * True until refresh() is called; passed to the presenter and used to decide whether the saved
     * page is re-selected after data arrives.
     */
    private boolean firstLoad = true;

    @Override
    protected BasePresenter initPresenter() {
        // Delegates to createPresenter so a subclass can supply a presenter with the typed
        // contract.
        return createPresenter();
    }

    protected RecommendContract.Presenter<List<RecommendBean>> createPresenter() {
        return new RecommendPresenter(mContext);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_age_recommend;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        initDownloadManager();
        ivLogo = (ImageView) view.findViewById(R.id.iv_logo);
        downloadIcon = (ImageView) view.findViewById(R.id.iv_download_manager);
        downloadContainer = (LinearLayout) view.findViewById(R.id.ll_download_manager);
        searchEdit = (DrawableCenterEditView) view.findViewById(R.id.et_search);
        columnTabView = (ScaleRecyclerView) view.findViewById(R.id.rv_app_column_tab);
        viewPager = (ViewPager) view.findViewById(R.id.recommend_app_viewpager);
        // Keeps up to four pages on each side attached, so switching ages does not tear down and
        // rebuild nearby AgeFragments.
        viewPager.setOffscreenPageLimit(4);
        contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
        galleryLayoutManager = new GalleryLayoutManager(LinearLayoutManager.HORIZONTAL);
        galleryLayoutManager.setScrollSnapListener(new ScrollSnapListener());
        columnTabView.setLayoutManager(galleryLayoutManager);
        galleryLayoutManager.setItemSpace(1);
        galleryLayoutManager.setShowItemCount(1);
        // Tab selection drives the pager here, and onPageSelected in initListeners drives the tab
        // strip back, so the two stay in step whichever one the user moves.
        galleryLayoutManager.setOnItemSelectedListener(new GalleryLayoutManager.OnItemSelectedListener() {
            @Override
            public void onItemSelected(RecyclerView recyclerView, View item, int position) {
                viewPager.setCurrentItem(position);
            }
        });
        // With downloads disabled the icon becomes a search entry and no badge is created, so
        // badgeView stays null and later badge updates receive null.
        if (AppHelper.isDownloadDisabled()) {
            downloadIcon.setImageResource(R.drawable.selector_iv_search);
        } else {
            badgeView = new BadgeView(mContext, downloadIcon);
            AppActionUtil.updateDownloadBadge(mContext, downloadTaskManager, badgeView);
        }
    }

    private void initDownloadManager() {
        downloadTaskManager = DownloadService.getDownloadManager();
        // Registered on every initViews and removed in onDestroyView, so each view lifetime holds
        // exactly one registration.
        downloadTaskManager.addListener(downloadListener);
    }

    @Override
    protected void initListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                galleryLayoutManager.scrollToItem(columnTabView, null, position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        searchEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppHelper.recordEvent(mContext, "B017", "search", "搜索");
                NavigationHelper.slideActivity(getActivity(), NewSearchActivity.class, null, false);
            }
        });
        downloadIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the icon swap in initViews, so the icon leads to search whenever it
                // shows the search image.
                if (AppHelper.isDownloadDisabled()) {
                    NavigationHelper.slideActivity(getActivity(), NewSearchActivity.class, null, false);
                } else {
                    NavigationHelper.slideActivity(getActivity(), NewAppManagerActivity.class, null, false);
                }
            }
        });
    }

    @Override
    protected void initData() {
        ((RecommendContract.Presenter) mPresenter).loadData(firstLoad);
    }

    /**
     * Clearing firstLoad makes showData update the existing pages and skip restoring the saved
     * page.
     */
    public void refresh() {
        firstLoad = false;
        ((RecommendContract.Presenter) mPresenter).loadData(firstLoad);
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void showData(List<RecommendBean> data) {
        // A null or empty result only shows the error view; existing pages and tabs are left as
        // they were.
        if (data == null || data.size() <= 0) {
            showErrorView();
            return;
        }
        // No pages yet, so this is the first successful load for this fragment instance.
        if (fragments == null || fragments.size() <= 0) {
            // After recreation the fragment manager already holds AgeFragments restored from saved
            // state; collecting them here keeps a second set from being created.
            List<Fragment> one = getFragmentManager().getFragments();
            for (Fragment sf : one) {
                if (sf instanceof AgeFragment) {
                    fragments.add(sf);
                }
            }
            if (fragments == null || fragments.size() <= 0) {
                // Otherwise one page is built per item, carrying its page index, its bean and a
                // target request code equal to that index.
                for (int i = 0, l = data.size(); i < l; i++) {
                    Bundle bundle = new Bundle();
                    bundle.putInt("page", i);
                    bundle.putSerializable("key", data.get(i));
                    AgeFragment fragment = new AgeFragment();
                    fragment.setArguments(bundle);
                    fragment.setTargetFragment(this, i);
                    fragments.add(fragment);
                }
            }
            // The pager adapter is created once and keeps the same fragments list afterwards.
            if (pagerAdapter == null) {
                pagerAdapter = new AgePagerAdapter(getFragmentManager(), fragments);
                viewPager.setAdapter(pagerAdapter);
            }
        } else {
            // Later loads update pages in place; data must hold at least fragments.size() items or
            // get(i) throws, and extra items are ignored.
            for (int i = 0; i < fragments.size(); i++) {
                ((AgeFragment) fragments.get(i)).updateData(data.get(i).getData());
            }
        }
        // Placeholder items at both ends of the age tabs
        RecommendBean leftBlank = new RecommendBean();
        // The list passed in is modified in place, so after this step it holds two more items than
        // the presenter sent; this must come after the page loop, which relies on the unshifted
        // indices.
        leftBlank.setBgResId(R.drawable.age_bg_left);
        data.add(0, leftBlank);
        RecommendBean rightBlank = new RecommendBean();
        rightBlank.setBgResId(R.drawable.age_bg_right);
        data.add(rightBlank);
        if (recommendAdapter == null) {
            recommendAdapter = createRecommendAdapter(data);
            columnTabView.setAdapter(recommendAdapter);
        } else {
            recommendAdapter.setNewData(data);
        }
        // The shown flag is stored through AppHelper, so the age dialog appears on the first
        // successful load and then only while that flag stays false; the age it returns scrolls
        // the tab strip.
        if (!AppHelper.isAgeDialogShown()) {
            AgeChooseDialogFragment dialogFragment = new AgeChooseDialogFragment();
            dialogFragment.setCallback(new AgeChooseDialogFragment.OnAgeSelectedListener() {
                @Override
                public void onAgeSelected(int position) {
                    galleryLayoutManager.scrollToItem(columnTabView, null, position);
                }
            });
            FragmentTransaction mFragTransaction = getFragmentManager().beginTransaction();
            mFragTransaction.add(dialogFragment, "agechoose");
            // Allowing state loss keeps the commit from throwing when data arrives after the
            // activity has saved its state.
            mFragTransaction.commitAllowingStateLoss();
            AppHelper.setAgeDialogShown(true);
        }
        if (firstLoad) {
            // The page saved in onPause is restored only on a first load; with nothing saved,
            // position 1 is selected.
            selectPage(PreferencesHelper.getInstance("user_config_preferences").getInt("last_age_recommend", 1));
        }
    }

    @Override
    public void showErr(NetworkError err) {
        super.showErr(err);
        // Pages already built are cleared by passing null, while the base class handles the error
        // view.
        if (fragments != null && fragments.size() > 0) {
            for (int i = 0; i < fragments.size(); i++) {
                ((AgeFragment) fragments.get(i)).updateData(null);
            }
        }
    }

    private void selectPage(int position) {
        if (galleryLayoutManager != null) {
            galleryLayoutManager.selectPosition(columnTabView, position);
        }
    }

    @NonNull
    private RecommendAdapter createRecommendAdapter(List<RecommendBean> data) {
        RecommendAdapter adapter = new RecommendAdapter(mContext, data);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Position 0 and the last position are the placeholders, so only real tabs react;
                // with three age groups there are five items and only positions 1 to 3 scroll.
                if (position >= 1 && position <= galleryLayoutManager.getItemCount() - 2) {
                    galleryLayoutManager.smoothScrollToPosition(columnTabView, null, position);
                }
            }
        });
        return adapter;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Saves the visible page so the next first load can select it again.
        PreferencesHelper.getInstance("user_config_preferences").putInt("last_age_recommend", viewPager.getCurrentItem());
    }

    @Override
    public void onDestroyView() {
        if (downloadTaskManager != null) {
            // Unregisters before the view goes away so download events stop reaching a badge whose
            // view has been destroyed.
            downloadTaskManager.removeListener(downloadListener);
        }
        super.onDestroyView();
    }

    /**
     * Each download state change refreshes the badge count on the download icon.
     */
    private DownloadStateListener downloadListener = new DownloadStateListener() {
        @Override
        public void onDownloadChanged() {
            updateBadge();
        }
    };

    private void updateBadge() {
        AppActionUtil.updateDownloadBadge(mContext, downloadTaskManager, badgeView);
    }
}
