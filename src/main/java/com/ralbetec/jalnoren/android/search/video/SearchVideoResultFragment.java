/*
 * Shows video search results for a word taken from the fragment arguments, paging through them
 * with a SmartRefreshLayout starting from page 0. loadData passes the word and the current page to
 * the presenter, which answers through showSearchResult or showLoadFailed. Those methods rebuild
 * or extend the results list that the adapter renders, and step the page back when a load fails.
 * Rows are told apart by item type: 0 spacer, 1 section title, 2 album, 3 single video, 4
 * more-albums link. The click listener uses that type to log an analytics event and open the
 * player or the album search page, and an empty first page is replaced by a hot-word fragment in
 * the container.
 */
package com.ralbetec.jalnoren.android.search.video;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.a.j;
import com.scwang.smartrefresh.layout.c.a;
import com.scwang.smartrefresh.layout.c.c;
import com.ralbetec.jalnoren.android.search.R;
import com.ralbetec.jalnoren.android.search.main.SearchHotWordFragment;
import com.ralbetec.jalnoren.android.search.video.adapter.SearchVideoResultAdapter;
import com.ralbetec.jalnoren.android.search.video.bean.SearchResultBean;
import com.ralbetec.jalnoren.android.search.video.bean.SearchVideoResultBean;
import com.ralbetec.jalnoren.android.search.video.mvp.SearchVideoResultContract;
import com.ralbetec.jalnoren.android.search.video.mvp.SearchVideoResultPresenter;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.ArouterNavigator;
import com.ralbetec.jalnoren.core.service.BaseFragment;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.util.ToastUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.widget.CommonFooter;

import java.util.ArrayList;
import java.util.List;

/**
 * @desc : 视频搜索结果Fragment
 */
@SuppressLint("ValidFragment")
public class SearchVideoResultFragment extends BaseFragment
        implements SearchVideoResultContract.View2 {

    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private CommonFooter footer;
    private FrameLayout container;
    private SearchVideoResultAdapter adapter;

    private String searchWord;
    /**
     * Backing list handed to the adapter in initViews; each change to it is followed by
     * notifyDataSetChanged so the adapter sees the same rows. Click positions index straight into
     * it.
     */
    private List<SearchVideoResultBean> results = new ArrayList<>();

    /**
     * Zero-based page sent to the presenter. At 0 the list is rebuilt, and above 0 rows are
     * appended. It is advanced before a load-more and stepped back when that load fails or returns
     * null.
     */
    private int page = 0;
    private int selectedPosition = -1;

    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    /**
     * Overridable factory. Whatever it returns must implement SearchVideoResultContract.Presenter,
     * because loadData casts the presenter to that type.
     */
    protected SearchVideoResultContract.Presenter createPresenter() {
        return new SearchVideoResultPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_result_video;
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        refreshLayout = view.findViewById(R.id.search_refresh_layout);
        recyclerView = view.findViewById(R.id.search_rv_search_result);
        footer = view.findViewById(R.id.search_rv_footer);
        container = view.findViewById(R.id.search_fl_container);

        refreshLayout.c(false);
        refreshLayout.e(true);
        refreshLayout.d(true);
        refreshLayout.d(500);
        refreshLayout.f(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter holds this same results list, so filling results and notifying is how rows
        // reach the screen.
        adapter = new SearchVideoResultAdapter(results);
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        // The first callback starts over: page returns to 0 and the footer is reset before
        // reloading, so showSearchResult will clear the list.
        refreshLayout.a(new c() {
            @Override
            public void a_(j refreshLayout) {
                page = 0;
                footer.resetState();
                refreshLayout.l(false);
                refreshLayout.e(2.0F);
                loadData();
            }
        });
        // The second callback logs a load-more event and requests the next page. showSearchResult
        // then appends, because page is above 0.
        refreshLayout.a(new a() {
            @Override
            public void a(j refreshLayout) {
                AnalyticsTracker.getInstance().trackEvent(context,
                        context.getResources().getString(R.string.search_analyse_search),
                        "search_result_load_more", "视频加载更多");

                page++;
                loadData();
            }
        });
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Type 1, a section title, is ignored. Type 0, a spacer, passes the network check
                // but matches no case.
                final SearchVideoResultBean bean = results.get(position);
                if (1 != bean.getItemType()) {
                    // Without a connection only a toast is shown; nothing is logged or opened.
                    if (!NetworkUtils.isConnected(context)) {
                        ToastUtils.showToast(context, context.getString(R.string.common_no_net));
                    } else {
                        switch (bean.getItemType()) {
                            //列表数据
                            case 2:
                                //视频结果类型(1：儿歌 2：动画)
                                switch (bean.getTopicType()) {
                                    //儿歌
                                    case 1:
                                        AnalyticsTracker.getInstance().trackEvent(context,
                                                context.getResources().getString(R.string.search_analyse_search),
                                                "search_album_play", "儿歌_"+bean.getTopicId()+"_"+bean.getTopicName());
                                        break;
                                    //动画
                                    case 2:
                                        AnalyticsTracker.getInstance().trackEvent(context,
                                                context.getResources().getString(R.string.search_analyse_search),
                                                "search_album_play", "动画_"+bean.getTopicId()+"_"+bean.getTopicName());
                                        break;
                                    default:
                                        break;
                                }
                                // Album rows are logged by topic type 1 or 2 and then played from
                                // episode 1. Other topic types open the player without an event.
                                openPlayPage(bean);
                                break;
                            //列表数据
                            case 3:
                                //媒体类型(1：儿歌 2：动画)
                                switch (bean.getVideoType()) {
                                    //儿歌
                                    case 1:
                                        AnalyticsTracker.getInstance().trackEvent(context,
                                                context.getResources().getString(R.string.search_analyse_search),
                                                "search_single_play", "儿歌_"+bean.getVideoId()+"_"+bean.getVideoName());
                                        break;
                                    //动画
                                    case 2:
                                        AnalyticsTracker.getInstance().trackEvent(context,
                                                context.getResources().getString(R.string.search_analyse_search),
                                                "search_single_play", "动画_"+bean.getVideoId()+"_"+bean.getVideoName());
                                        break;
                                    default:
                                        break;
                                }
                                // Single-video rows carry their own episode number and video id,
                                // which openPlayPage forwards.
                                openPlayPage(bean);
                                break;
                            case 4:
                                AnalyticsTracker.getInstance().trackEvent(context,
                                        context.getResources().getString(R.string.search_analyse_search),
                                        "search_album_more", "查看更多专辑");

                                // The more-albums row opens the album search page with the word
                                // last read in loadData.
                                ArouterNavigator.getInstance().build("/search/videoAlbum").
                                        withString("search_word", searchWord)
                                        .navigation();
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause, so each visible stretch is reported under the same
        // page name.
        AnalyticsTracker.getInstance().onPageStart("搜索结果页-视频");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsTracker.getInstance().onPageEnd("搜索结果页-视频");
    }

    @Override
    public void loadData() {
        // Nothing is requested when the fragment has no arguments. The word is re-read on each
        // call and kept in searchWord for the more-albums link.
        if (getArguments() != null) {
            // The loading indicator is requested only for a first page on an empty list. A refresh
            // that already shows rows sends false.
            boolean showLoading = page <= 0 && results.isEmpty();
            searchWord = getArguments().getString("search_word");
            ((SearchVideoResultContract.Presenter) presenter).loadSearchResult(showLoading, searchWord, page);
        }
    }

    @Override
    public void showSearchResult(SearchResultBean result) {
        // Number of media rows in this response. It stays 0 for a null result or an empty media
        // list, which the end-of-data check below treats as fewer than 10.
        int count = 0;
        if (result != null) {
            // A first-page result replaces the list; later pages append to it.
            if (page <= 0) {
                results.clear();
            }
            // The album section is a title row followed by album rows, and it is added whenever a
            // response carries topics.
            if (result.getTopicList() != null && !result.getTopicList().isEmpty()) {
                //专辑标题
                SearchVideoResultBean titleBean = new SearchVideoResultBean("专辑", 1);
                results.add(titleBean);

                int topicTotal = result.getTopicList().size();
                for (int i = 0; i < topicTotal; i++) {
                    SearchVideoResultBean bean = albumRow(context, result.getTopicList().get(i));

                    // With three or fewer topics, all of them become rows and only the last is
                    // flagged. For example, 2 topics add rows for indices 0 and 1, and only index
                    // 1 is flagged.
                    if (3 >= topicTotal) {
                        if (i == topicTotal - 1) {
                            bean.setLastItem(true);
                        } else {
                            bean.setLastItem(false);
                        }
                        results.add(bean);
                    } else {
                        // With more than three topics, only indices 0 to 2 become rows, index 3
                        // adds one more-albums row (type 4), and later topics are skipped. With 4
                        // topics, index 2 is the one flagged as last.
                        if (i < 3) {
                            if (i == topicTotal - 2) {
                                bean.setLastItem(true);
                            } else {
                                bean.setLastItem(false);
                            }
                            results.add(bean);
                        } else if (i == 3) {
                            //专辑更多
                            SearchVideoResultBean moreAlbumBean = new SearchVideoResultBean("", 4);
                            results.add(moreAlbumBean);
                        }
                    }
                }
            }
            if (result.getMediaList() != null && !result.getMediaList().isEmpty()) {
                // On the first page a non-empty list here means an album section was just added,
                // so a spacer and a video title separate the two sections. Without albums, or on
                // later pages, media rows follow directly.
                if (page <= 0 && !results.isEmpty()) {
                    SearchVideoResultBean spaceBean = new SearchVideoResultBean("视频", 0);
                    results.add(spaceBean);

                    //视频标题
                    SearchVideoResultBean videoTitleBean = new SearchVideoResultBean("视频", 1);
                    results.add(videoTitleBean);
                }

                count = result.getMediaList().size();
                for (int i = 0; i < count; i++) {
                    SearchResultBean.MediaBean mediaBean = result.getMediaList().get(i);
                    // Each media item becomes a type 3 row carrying its topic, video id, type,
                    // name and episode number for the click handler and openPlayPage.
                    SearchVideoResultBean bean = new SearchVideoResultBean();
                    bean.setTopicId(mediaBean.getTopicID());
                    bean.setTopicName(mediaBean.getTopicName());
                    bean.setTopicImg(mediaBean.getImg());
                    bean.setVideoId(mediaBean.getMediaID());
                    bean.setVideoType(mediaBean.getMediaType());
                    bean.setVideoName(mediaBean.getName());
                    bean.setTopicCurrentNo(mediaBean.getNo());
                    bean.setItemType(3);
                    results.add(bean);
                }
            }
            adapter.notifyDataSetChanged();
            if (page > 0) {
                refreshLayout.k(true);
            } else {
                refreshLayout.e(300);
            }
        } else {
            // A null result is handled like a failed load. The page is stepped back, so the next
            // load-more asks for the same page again, as in showLoadFailed.
            if (page > 0) {
                page--;
            }
            refreshLayout.h(false);
            refreshLayout.k(false);
        }

        // Fewer than 10 media rows on a non-empty list marks the end of the data, for example a
        // page with 7 videos or one with only albums. The change runs 2500 ms later on a Handler
        // bound to the calling thread's looper, and the fields are checked again when it runs.
        if (!results.isEmpty() && 10 > count) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (footer != null) {
                        footer.showNoMoreData();
                    }
                    if (refreshLayout != null) {
                        refreshLayout.j(true);
                        refreshLayout.d(3.0F);
                    }
                }
            }, 2500);
        }

        // An empty first page logs two no-result events, hides the list and shows a hot-word
        // fragment in the container instead.
        if (page <= 0 && results.isEmpty()) {
            AnalyticsTracker.getInstance().trackEvent(context,
                        context.getResources().getString(R.string.search_analyse_search),
                        "search_result", "视频无结果");
            AnalyticsTracker.getInstance().trackEvent(context,
                    context.getResources().getString(R.string.search_analyse_search),
                    "search_result", "无结果");
            refreshLayout.setVisibility(View.GONE);

            FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
            SearchHotWordFragment fragment = new SearchHotWordFragment();
            // The child receives this fragment's own arguments Bundle with show_not_find set to
            // true. The flag is therefore also visible through getArguments here afterwards.
            if (getArguments() != null) {
                Bundle b1 = getArguments();
                b1.putBoolean("show_not_find", true);
                fragment.setArguments(b1);
            }
            transaction.add(R.id.search_fl_container, fragment);
            // commitAllowingStateLoss lets the transaction proceed even if this runs after the
            // fragment's state has been saved.
            transaction.commitAllowingStateLoss();
            container.setVisibility(View.VISIBLE);
        } else {
            AnalyticsTracker.getInstance().trackEvent(context,
                    context.getResources().getString(R.string.search_analyse_search),
                    "search_result", "视频有结果");
            AnalyticsTracker.getInstance().trackEvent(context,
                    context.getResources().getString(R.string.search_analyse_search),
                    "search_result", "有结果");
        }
    }

    @Override
    public void showLoadFailed() {
        // Undoes the increment from the load-more callback. A failed page 2 leaves page at 1, so
        // the next load-more asks for page 2 again, and page 0 is left unchanged.
        if (page > 0) {
            page--;
        }
        refreshLayout.h(false);
        refreshLayout.k(false);
    }

    /** The album row (type 2) of a topic found for the word. */
    static SearchVideoResultBean albumRow(Context context, SearchResultBean.TopicBean topicBean) {
        SearchVideoResultBean bean = new SearchVideoResultBean();
        bean.setTopicId(topicBean.getID());
        bean.setTopicName(topicBean.getName());
        bean.setTopicImg(topicBean.getImg());
        // The description depends on completion. When isComplete is 1, the full-set text is
        // appended to the video count; otherwise the count is formatted into the update text.
        bean.setTopicDescribe((1 == topicBean.getIsComplete()) ?
                topicBean.getVideoCount() + context.getString(R.string.search_set_full) : String.format(context.getString(R.string.search_set_update), topicBean.getVideoCount()));
        bean.setTopicType(topicBean.getType());
        bean.setItemType(2);
        return bean;
    }

    /**
     * Builds the player arguments from a row. Album rows start at episode 1 with no video id,
     * while single-video rows pass their own episode number and video id, and can_play_next is set
     * to false for both.
     */
    static void openPlayPage(SearchVideoResultBean bean) {
        Bundle bundle = new Bundle();
        bundle.putString("page", "搜索页");
        bundle.putBoolean("is_off_line_page", false);
        bundle.putInt("topic_id", bean.getTopicId());
        bundle.putString("album_name", bean.getTopicName());

        //搜索结果页默认播放第一集视频
        //第三类数据
        if (3 == bean.getItemType()) {
            bundle.putInt("no", bean.getTopicCurrentNo());
            bundle.putInt("video_id", bean.getVideoId());
        } else {
            bundle.putInt("no", 1);
        }

        bundle.putBoolean("can_play_next", false);
        ArouterNavigator.getInstance().build("/videoplay/main").
                with(bundle)
                .navigation();
    }
}
