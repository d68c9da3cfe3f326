/*
 * Shows one page of age-grouped recommendation entries in a four-column grid inside a
 * pull-to-refresh layout. It is created under an AgeRecommendFragment set as its target fragment:
 * pulling calls that fragment's refresh(), and its contentLayout and downloadIcon are the ends of
 * the fly animation started from a download button. Entries come from the RecommendBean in the
 * "key" argument or from later updateData calls, which reset every entry's expand flag. A child
 * click is recorded, then handles a download, opens the app detail, or inserts or removes the
 * entry's hidden items in the shared ages list.
 */
package com.ralbetec.jalnoren.recommendapp.newui;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.BindView;

import com.jalnoren.aiolos.Aiolos;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.f;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.BasePresenter;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppHelper;
import com.ralbetec.jalnoren.recommendapp.common.InstalledAppLoader;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.main.BaseAppFragment;
import com.ralbetec.jalnoren.recommendapp.newui.adapter.AgeRecommendAdapter;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AgeRecommendBean;
import com.ralbetec.jalnoren.recommendapp.newui.bean.RecommendBean;
import com.ralbetec.jalnoren.recommendapp.newui.util.AppActionUtil;
import com.ralbetec.jalnoren.recommendapp.newui.util.FlyAnimationUtil;
import com.ralbetec.jalnoren.recommendapp.newui.util.ItemSpacingDecoration;
import com.ralbetec.jalnoren.recommendapp.widget.RefreshView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 有年龄分类的分类内容
 */

public class AgeFragment extends BaseAppFragment {

    @BindView(R.id.rv_age_recommend)
    RecyclerView rvAgeRecommend;
    @BindView(R.id.trl_layout)
    TwinklingRefreshLayout refreshLayout;

    /**
     * The list the adapter was built on; the span lookup and expand/collapse read and change this
     * field, so row positions must match its indexes.
     */
    private List<AgeRecommendBean> ages;
    private DownloadManager downloadManager;
    //记录是否展开的数据
    private Map<Integer, Boolean> expandStates = new HashMap<>();
    private AgeRecommendAdapter adapter;
    private Handler handler;

    private LinearLayout bannerLayout;
    private ImageView bannerImage;

    /**
     * The target fragment, cast once in initView; it must be an AgeRecommendFragment.
     */
    private AgeRecommendFragment parentFragment;

    /**
     * Page index from the "page" argument; it picks the category and page names used in click
     * records, tracking labels and detail sources.
     */
    private int pageIndex;

    @Override
    protected BasePresenter createPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_age_catagory;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // The handler delivers on the thread that ran initView, and updateData needs it, so
        // initView must come before updateData.
        handler = new Handler();
        downloadManager = DownloadService.getDownloadManager();
        // getTargetFragment() must be a non-null AgeRecommendFragment, or the cast or the next
        // line throws.
        parentFragment = (AgeRecommendFragment) getTargetFragment();
        // These views are copied once, so later changes to the parent's fields do not reach
        // bannerLayout or bannerImage.
        bannerLayout = parentFragment.contentLayout;
        bannerImage = parentFragment.downloadIcon;
        refreshLayout.setHeaderView(new RefreshView(getActivity()));
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadmore(false);
        // Four spans per row; the span sizes in createAdapter are shares of these four.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, 4);
        rvAgeRecommend.setLayoutManager(gridLayoutManager);
        rvAgeRecommend.addItemDecoration(new ItemSpacingDecoration());
    }

    @Override
    protected void initListener() {
        refreshLayout.setOnRefreshListener(new f() {
            @Override
            public void a(TwinklingRefreshLayout refreshLayout) {
                //刷新
                AgeRecommendFragment parentFragment =
                        (AgeRecommendFragment) getTargetFragment();
                parentFragment.refresh();
            }

            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    protected void loadData() {
        // getArguments() must be non-null; without a "key" value ages keeps its old value, null on
        // first load, and updateData then only schedules the delayed call.
        if (getArguments().getSerializable("key") != null) {
            ages = ((RecommendBean) getArguments().getSerializable("key")).getData();
        }
        pageIndex = getArguments().getInt("page");
        updateData(ages);
    }

    public void updateData(final List<AgeRecommendBean> ages) {
        if (ages != null) {
            this.ages = ages;
            // Every entry's ID is set to true, the collapsed state, so a reload resets entries
            // that were expanded; entries sharing an ID share one flag.
            for (int i = 0; i < this.ages.size(); i++) {
                AgeRecommendBean ageInfo = this.ages.get(i);
                expandStates.put(ageInfo.getID(), true);
            }
            // The first non-null list builds the adapter; later lists go through setNewData on
            // that same adapter.
            if (adapter == null) {
                adapter = createAdapter();
                rvAgeRecommend.setAdapter(adapter);
            } else {
                adapter.setNewData(this.ages);
            }
        }
        // Posted even when ages is null; the null check covers the binding having been cleared
        // during the 600 ms delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (refreshLayout != null) {
                    refreshLayout.e();
                }
            }
        }, 600);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (adapter != null) {
            adapter.release();
        }
    }

    private AgeRecommendAdapter createAdapter() {
        final AgeRecommendAdapter ageRecommendAdapter =
                new AgeRecommendAdapter(context, ages);
        // Sizes are out of four spans: types 1, 3 and 7 take a full row, 2 and 6 half a row, and
        // 4, 5 or any other type one column. For example, types 2, 4, 4 fill one row (2+1+1).
        ageRecommendAdapter.setSpanSizeLookup(
                new BaseQuickAdapter.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(GridLayoutManager gridLayoutManager, int position) {
                        int spanSize;
                        // position indexes the ages field itself, so it follows items inserted or
                        // removed by expand and collapse.
                        switch (ages.get(position).getItemType()) {
                            case 1:
                                spanSize = 4;
                                break;
                            case 2:
                                spanSize = 2;
                                break;
                            case 3:
                                spanSize = 4;
                                break;
                            case 4:
                                spanSize = 1;
                                break;
                            case 5:
                                spanSize = 1;
                                break;
                            case 6:
                                spanSize = 2;
                                break;
                            case 7:
                                spanSize = 4;
                                break;
                            default:
                                spanSize = 1;
                                break;
                        }
                        return spanSize;
                    }
                });

        ageRecommendAdapter.setOnItemChildClickListener(
                new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        final AgeRecommendBean ageUIInfo = (AgeRecommendBean) adapter.getData().get(position);
                        // Every child click is recorded with the page's category and page names
                        // and the entry tag before it is dispatched.
                        AppHelper.recordClick(context,
                                InstalledAppLoader.getCategoryName(pageIndex), InstalledAppLoader.getPageName(pageIndex),
                                ageUIInfo.getTag());
                        if (view.getId() == R.id.btn_app_uninstall) {//点击了下载
                            // The fly animation runs only for download states 1 and 8, when the
                            // parent's banner views exist and the click is not a fast repeat.
                            if (ageUIInfo.getAppDownloadState() == 1 || ageUIInfo.getAppDownloadState() == 8) {
                                if (parentFragment != null && parentFragment.contentLayout != null && parentFragment.downloadIcon != null
                                        && !AppHelper.isFastClick()) {
                                    // The logo is searched for under the button's direct parent,
                                    // so the item layout must keep the button and iv_app_logo
                                    // under one parent.
                                    ViewGroup parent = (ViewGroup) view.getParent();
                                    //图标
                                    ImageView logoView = parent.findViewById(R.id.iv_app_logo);
                                    FlyAnimationUtil.startFlyAnimation(context, bannerLayout, logoView, bannerImage);
                                }
                            }
                            // Only states 1, 8 and 9 start tracking, labelled tag-tagPosition with
                            // the app key.
                            switch (ageUIInfo.getAppDownloadState()) {
                                case 1:
                                case 8:
                                case 9:
                                    Aiolos.getInstance().startTrack(InstalledAppLoader.getPageName(pageIndex), ageUIInfo.getTag() + "-" + ageUIInfo.getTagPosition(), ageUIInfo.getAppKey());
                                    break;
                            }
                            // The download action runs for every state, after the animation and
                            // tracking steps.
                            AppActionUtil.handleDownloadClick(context, downloadManager, ageUIInfo, new ArrayList<>(), "", "");
                        } else if (view.getId() == R.id.rl_app || view.getId() == R.id.iv_app_logo
                                || view.getId() == R.id.tv_app_name || view.getId() == R.id.age_recommend_fv_banner
                                || view.getId() == R.id.age_recommend_fl_banner_vice || view.getId() == R.id.age_recommend_fv_extra) {//点击了跳转详情
                            // The detail source joins page name, tag and tag position with dashes.
                            AppActionUtil.openAppDetail(context, ageUIInfo.getKey(),
                                    InstalledAppLoader.getPageName(pageIndex)
                                            + "-" + ageUIInfo.getTag() + "-"
                                            + ageUIInfo.getTagPosition());
                        } else {// 其他任意位置，展开或者隐藏
                            // The hidden items go after this entry and the four that follow it.
                            // For example, an entry at position 2 inserts at index 7. If fewer
                            // than four entries follow, they go at the end of the list.
                            int indexOf = ages.indexOf(ageUIInfo);
                            // A true flag means collapsed, so this branch expands; the ID must
                            // have been stored by updateData, since a missing flag cannot be
                            // unboxed.
                            if (expandStates.get(ageUIInfo.getID())) {// 展开
                                ageUIInfo.setExpand(true);
                                ages.addAll(Math.min(position + 1 + 4, ages.size()),
                                        ageUIInfo.getHideData());
                                // 更新状态
                                expandStates.put(ageUIInfo.getID(), false);
                                // A full refresh, because the insertion shifts every later row.
                                ageRecommendAdapter.notifyDataSetChanged();
                                // Scrolls to the first inserted item, so indexOf 2 scrolls to 7;
                                // insertion uses position and scrolling uses indexOf, so both must
                                // name the same row.
                                rvAgeRecommend.scrollToPosition(indexOf + 1 + 4);
                            } else {// 收起
                                ageUIInfo.setExpand(false);
                                // removeAll drops every element equal to any hidden item, wherever
                                // it sits in ages.
                                ages.removeAll(ageUIInfo.getHideData());
                                // 更新状态
                                expandStates.put(ageUIInfo.getID(), true);
                                ageRecommendAdapter.notifyDataSetChanged();
                            }
                        }
                    }
                });
        return ageRecommendAdapter;
    }

}
