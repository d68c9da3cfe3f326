/*
 * Shows a vertical list of headline items taken from the "headline" argument. Before the adapter
 * is built it decides each item's display type and records a display stat for each item. While the
 * fragment exists it listens on the default EventBus for PostUpdateEvent and patches the thumbs-up
 * and reply counts of the item at the event's position, redrawing only that row.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.PostUpdateEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.HeadlineBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.home.adapter.HeadlineAdapter;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 宝宝头条Fragment
 */
public class HeadlineFragment extends AppFragment {

    private RecyclerView recyclerView;
    private HeadlineAdapter adapter;

    /**
     * Starts empty so the adapter always has a list; when arguments exist it is replaced by the
     * argument list, which the adapter then shares.
     */
    private List<HeadlineBean> headlines = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_headline);

        // Registered here and unregistered in onDestroy, so onEventMainThread receives events only
        // during that span.
        EventBus.getDefault().register(this);

        if (Helper.isNotNull(getArguments())) {
            // Display types: is_key "1" gives 0, an item with no post gives 1, a post without
            // images gives 2, a post with one or two images gives 3, and three or more images give
            // 4. For example, a non-pinned post with 2 images gets type 3.
            headlines = (List<HeadlineBean>) getArguments().getSerializable("headline");
            // 设置显示类型
            for (HeadlineBean headlineBean : headlines) {
                String _ClickUrl;
                // 置顶帖
                if ("1".equals(headlineBean.getIs_key())) {
                    headlineBean.setShow_type(0);
                    // Items with a post use the post-detail address plus the post id as their stat
                    // URL; items without a post use their own url.
                    _ClickUrl = "http://forum.example/index.php/api/Post/detail_view/postid/" + headlineBean.getPost().getPostid();
                } else {
                    // 帖子不为空
                    if (Helper.isNotNull(headlineBean.getPost())) {
                        // 帖子图片不为空
                        if (Helper.isNotEmpty(headlineBean.getPost().getImglist())) {
                            if (headlineBean.getPost().getImglist().size() >= 3) {
                                headlineBean.setShow_type(4);
                            } else {
                                headlineBean.setShow_type(3);
                            }
                        } else {
                            headlineBean.setShow_type(2);
                        }
                        _ClickUrl = "http://forum.example/index.php/api/Post/detail_view/postid/" + headlineBean.getPost().getPostid();
                    } else {
                        headlineBean.setShow_type(1);
                        _ClickUrl = headlineBean.getUrl();
                    }
                }

                // 宝宝头条帖子广告
                AppUtils.recordAdStat(getActivity(), headlineBean.getTitle(), headlineBean.getBegin_date(), headlineBean.getEnd_date(), "宝宝头条帖子广告", "1", "0", _ClickUrl);
            }
        }

        initializationData();
    }

    @Override
    protected void initViews() {
        recyclerView = (RecyclerView) findView(R.id.rv_headline);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new HeadlineAdapter(getActivity(), headlines);
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    /**
     * The event position indexes the headlines list directly. Any exception, such as a position
     * out of range or an item without a post, is swallowed and the list stays unchanged.
     */
    public void onEventMainThread(PostUpdateEvent event) {
        try {
            headlines.get(event.getPosition()).getPost().setThumpupcount(event.getThumbupCount());
            headlines.get(event.getPosition()).getPost().setReplycount(event.getReplyCount());

            adapter.notifyItemChanged(event.getPosition());
        } catch (Exception e) {
        }
    }

    @Override
    protected void lazyLoad() {
        super.lazyLoad();

        // 显示加载界面
        showLoading();
    }

    @Override
    public void onGlobalErrorClick() {
        lazyLoad();
    }

    @Override
    public void onGlobalNoDataClick() {

    }

}
