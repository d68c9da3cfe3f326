/*
 * Builds a pull-to-refresh home page of video albums on a six-column RecyclerView grid. The media
 * index request goes through the presenter, and its reply flows to parseMediaIndex, which decodes
 * the data when it is not already JSON. buildAlbumList then flattens each section into row beans
 * whose style value picks a span width. albumList is the single list shared with the adapter and
 * the span lookup, so it is cleared and refilled in place. Errors, retries and refreshes all go
 * back to loadMediaIndex, and every success or error path ends by calling e() on the refresh
 * layout.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.android.fw.bean.BaseResponseBean;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.JsonHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.f;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.VideoAlbumBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoAlbumListBean;
import com.ralbetec.jalnoren.recommendapp.callback.DialogCallback;
import com.ralbetec.jalnoren.recommendapp.common.ResponseDecoder;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.home.presenter.RequestPresenter;
import com.ralbetec.jalnoren.recommendapp.home.view.ResultView;
import com.ralbetec.jalnoren.recommendapp.video.adapter.VideoAlbumAdapter;
import com.ralbetec.jalnoren.recommendapp.video.ui.VideoSearchActivity;
import com.ralbetec.jalnoren.recommendapp.video.ui.VideoSettingActivity;
import com.ralbetec.jalnoren.recommendapp.widget.RefreshView;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.OptionDialog;

import java.util.ArrayList;
import java.util.List;

public class HomeCartoonFragment extends AppFragment implements View.OnClickListener, ResultView {

    private ImageView searchButton;
    private ImageView settingButton;
    private View loadingView;

    private ImageView loadingImage;

    private AnimationDrawable loadingAnimation;
    private View errorView;
    private TwinklingRefreshLayout refreshLayout;

    private RecyclerView recyclerView;
    private GridLayoutManager layoutManager;

    private RequestPresenter presenter;
    private VideoAlbumAdapter albumAdapter;

    /**
     * Shared by reference with the adapter and the span lookup; it is only ever cleared and
     * refilled, never reassigned.
     */
    private List<VideoAlbumBean> albumList = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_cartoon);
        initPresenter();
        initializationData();
    }


    private void initPresenter() {
        presenter = new RequestPresenter(this);
    }

    @Override
    protected void initViews() {
        refreshLayout = findView(R.id.refresh);
        searchButton = findView(R.id.iv_cartoon_search);
        settingButton = findView(R.id.iv_cartoon_setting);
        recyclerView = findView(R.id.rv_video_album);

        searchButton.setOnClickListener(this);
        settingButton.setOnClickListener(this);

        loadingView = findView(R.id.view_loading);
        errorView = findView(R.id.view_error);

        loadingImage = findView(R.id.iv_loading);
        loadingAnimation = (AnimationDrawable) loadingImage.getBackground();
        loadingImage.post(new Runnable() {
            @Override
            public void run() {
                loadingAnimation.start();
            }
        });
        errorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike a pull refresh, a retry from the error overlay shows the loading overlay
                // first.
                reload();
            }
        });

        // Six spans per row; getSpanSize below returns 6 for a full-width row and 2 for a third of
        // a row.
        layoutManager = new GridLayoutManager(getActivity(), 6);

        recyclerView.setLayoutManager(layoutManager);
        //设置下拉刷新样式
        refreshLayout.setHeaderView(new RefreshView(getActivity()));
        //开启下拉刷新
        refreshLayout.setEnableRefresh(true);
        //关闭加载更多
        refreshLayout.setEnableLoadmore(false);

        albumAdapter = new VideoAlbumAdapter(getActivity(), albumList);
        recyclerView.setAdapter(albumAdapter);
        // The a override starts a media index request without showing the loading overlay, so the
        // current list stays visible; b only defers to super.
        refreshLayout.setOnRefreshListener(new f() {
            @Override
            public void a(TwinklingRefreshLayout refreshLayout) {
                super.a(refreshLayout);
                loadMediaIndex();
            }

            @Override
            public void b(TwinklingRefreshLayout refreshLayout) {
                super.b(refreshLayout);
            }
        });

    }

    @Override
    protected void reload() {
        super.reload();
        showLoadingView();
        loadMediaIndex();
    }


    @Override
    public void onDestroy() {
        presenter.detachView();
        super.onDestroy();
    }

    //获取动画片首页数据
    private void loadMediaIndex() {
        // This method does not change any status view; reload shows the loading overlay before
        // calling it.
        String url = ApiHelper.formatMediaUrl("Media/Index/1", new Object[0]);
        presenter.request(url, getClass().getSimpleName() + "_MEDIA_INDEX");
    }


    @Override
    public void showResult(String serviceTag, String json) {
        // The service tag is ignored, since the media index is the only request this fragment
        // makes.
        parseMediaIndex(json);
    }

    @Override
    public void showError(String msg) {
        showErrorView();
    }

    private void parseMediaIndex(String json) {
        BaseResponseBean responseBean = ApiHelper.parseBaseResponse(json);
        // Data must be non-null and non-empty; otherwise albumList is not cleared and the previous
        // rows stay behind the error overlay.
        if (Helper.isNotNull(responseBean) && responseBean.isSuccess() && Helper.isNotNull(responseBean.getData()) && Helper.isNotEmpty(responseBean.getData())) {
            // Cleared before parsing so that a refresh replaces the rows instead of appending to
            // them.
            albumList.clear();
            //解析加密
            List<VideoAlbumBean> media_index = null;
            // Data that is already JSON is parsed directly; anything else first goes through
            // ResponseDecoder.decode.
            if (JsonHelper.isJson(responseBean.getData().toString())) {
                media_index = ApiHelper.parseVideoAlbumList(responseBean.getData().toString());
            } else {
                media_index = ApiHelper.parseVideoAlbumList(ResponseDecoder.decode(responseBean.getData().toString()));
            }
            if (Helper.isNotNull(media_index) && Helper.isNotEmpty(media_index)) {
                buildAlbumList(media_index);
                hideStatusViews();
            } else {
                // The list has already been cleared, so the adapter is notified and the old rows
                // disappear before the error overlay shows.
                albumAdapter.notifyDataSetChanged();
                showErrorView();
            }
        } else {
            showErrorView();
        }
    }

    private void buildAlbumList(List<VideoAlbumBean> mediaIndex) {
        // Sections with a null or empty item list are skipped, as are styles not handled below, so
        // the order of albumList follows the order of the response.
        for (VideoAlbumBean indexBean : mediaIndex) {
            if (Helper.isNotNull(indexBean.getList()) && Helper.isNotEmpty(indexBean.getList())) {
                switch (indexBean.getStyle()) {
                    case 1:
                        // A style 1 section goes in unchanged and gets only a position label.
                        indexBean.setAlbumPosition("顶图");
                        albumList.add(indexBean);
                        break;
                    case 2:
                        // Sections with fewer than two items are dropped entirely, including the
                        // title row.
                        if (indexBean.getList().size() >= 2) {
                            VideoAlbumBean albumTitleBean = new VideoAlbumBean("儿歌大全", 6);
                            albumList.add(albumTitleBean);
                            for (int i = 0; i < indexBean.getList().size(); i++) {
                                VideoAlbumBean indexBeanNew = new VideoAlbumBean();
                                indexBeanNew.setImg(indexBean.getImg());
                                indexBeanNew.setName(indexBean.getName());
                                indexBeanNew.setImgType(indexBean.getImgType());
                                if (i < 2) {
                                    // This branch only runs with i equal to 0, so it labels items
                                    // 1 and 2. Because subList is a view, the labels are set on
                                    // the original item objects.
                                    for (int j = 0; j < indexBean.getList().subList(i, 2).size(); j++) {
                                        indexBean.getList().subList(i, 2).get(j).setAlbumPosition("儿歌大全_" + (j + 1 + i));
                                    }
                                    indexBeanNew.setList(indexBean.getList().subList(i, 2));
                                    indexBeanNew.setStyle(7);
                                    // Setting i to 1 makes the loop's increment resume at item
                                    // index 2. For example, with five items this yields one style
                                    // 7 row holding items 1 and 2, then three style 8 beans for
                                    // items 3 to 5, which at span 2 fill one row.
                                    i = 1;
                                } else {
                                    // Here the label is set on the wrapper bean, while each
                                    // wrapper holds a one-item view of the original list.
                                    indexBeanNew.setAlbumPosition("儿歌大全_" + (i + 1));
                                    indexBeanNew.setList(indexBean.getList().subList(i, i + 1));
                                    indexBeanNew.setStyle(8);
                                }
                                albumList.add(indexBeanNew);
                            }
                        }
                        break;
                    case 3:
                        // Sections with fewer than three items are dropped, including the title
                        // row.
                        if (indexBean.getList().size() >= 3) {
                            VideoAlbumBean albumTitleBean = new VideoAlbumBean("动画片", 6);
                            albumList.add(albumTitleBean);
                            for (int i = 0; i < indexBean.getList().size(); i++) {
                                VideoAlbumBean indexBeanNew = new VideoAlbumBean();
                                indexBeanNew.setImg(indexBean.getImg());
                                indexBeanNew.setName(indexBean.getName());
                                indexBeanNew.setImgType(indexBean.getImgType());
                                if (i < 1) {
                                    for (int j = 0; j < indexBean.getList().subList(i, 3).size(); j++) {
                                        indexBean.getList().subList(i, 3).get(j).setAlbumPosition("动画片_" + (j + 1 + i));
                                    }
                                    indexBeanNew.setList(indexBean.getList().subList(i, 3));
                                    indexBeanNew.setStyle(10);
                                    // Setting i to 2 makes the next pass start at index 3. With
                                    // exactly three items the loop then ends, and only the style
                                    // 10 row is added.
                                    i = 2;
                                } else {
                                    for (int j = 0; j < indexBean.getList().subList(i, indexBean.getList().size()).size(); j++) {
                                        indexBean.getList().subList(i, indexBean.getList().size()).get(j).setAlbumPosition("动画片_" + (j + 1 + i));
                                    }
                                    // Everything from index 3 onward goes into one style 7 row.
                                    // For example, seven items give a style 10 row with items 1 to
                                    // 3 and a style 7 row with items 4 to 7, labelled 4 to 7
                                    // because j + 1 + i starts at 4.
                                    indexBeanNew.setList(indexBean.getList().subList(i, indexBean.getList().size()));
                                    indexBeanNew.setStyle(7);
                                    // Setting i to the list size ends the loop after this bean.
                                    i = indexBean.getList().size();
                                }
                                albumList.add(indexBeanNew);
                            }
                        }
                        break;
                    case 4:
                        // Unlike styles 2 and 3, there is no minimum size here: a one-item section
                        // still gets its title and a single style 9 row.
                        VideoAlbumBean englishAlbumTitleBean = new VideoAlbumBean("英文磨耳朵", 6);
                        albumList.add(englishAlbumTitleBean);
                        for (int i = 0; i < indexBean.getList().size(); i++) {
                            VideoAlbumBean indexBeanNew = new VideoAlbumBean();
                            indexBeanNew.setImg(indexBean.getImg());
                            indexBeanNew.setName(indexBean.getName());
                            indexBeanNew.setImgType(indexBean.getImgType());
                            if (i < 1) {
                                for (int j = 0; j < indexBean.getList().subList(i, i + 1).size(); j++) {
                                    indexBean.getList().subList(i, i + 1).get(j).setAlbumPosition("英文磨耳朵_" + (j + 1 + i));
                                }
                                // The first item alone forms the style 9 row, labelled 1.
                                indexBeanNew.setList(indexBean.getList().subList(i, i + 1));
                                indexBeanNew.setStyle(9);
                            } else {
                                for (int j = 0; j < indexBean.getList().subList(i, indexBean.getList().size()).size(); j++) {
                                    indexBean.getList().subList(i, indexBean.getList().size()).get(j).setAlbumPosition("英文磨耳朵_" + (j + 1 + i));
                                }
                                // Items from index 1 onward share one style 7 row, labelled from
                                // 2, and the loop then ends.
                                indexBeanNew.setList(indexBean.getList().subList(i, indexBean.getList().size()));
                                indexBeanNew.setStyle(7);
                                i = indexBean.getList().size();
                            }
                            albumList.add(indexBeanNew);
                        }

                        break;
                    case 5:
                        // Keeps only the first item, then appends the two fixed entries below, so
                        // the section ends with three items.
                        indexBean.setList(indexBean.getList().subList(0, 1));
                        indexBean.getList().add(new VideoAlbumListBean("播放记录"));
                        indexBean.getList().add(new VideoAlbumListBean("我的下载"));
                        albumList.add(indexBean);
                        break;
                    default:
                        break;
                }
            }
        }
        // The lookup is installed again on every build and reads albumList by position, so it
        // always matches the current rows.
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                switch (albumList.get(position).getStyle()) {
                    case 8:
                        return 2;
                    default:
                        return 6;
                }
            }
        });
        albumAdapter.notifyDataSetChanged();
    }


    private void showLoadingView() {
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
    }

    private void showErrorView() {
        // Called on both error and success, so a refresh started from the layout reaches the same
        // call either way.
        refreshLayout.e();
        errorView.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
    }

    private void hideStatusViews() {
        refreshLayout.e();
        errorView.setVisibility(View.GONE);
        loadingView.setVisibility(View.GONE);
    }

    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {
        // Unlike the pad fragment, a no-data click also reloads.
        reload();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_cartoon_search:
                AppUtils.onEvent(getActivity(), "n001", "animation_page", "搜索按钮");
                NavigationHelper.slideActivity(getActivity(), VideoSearchActivity.class, null, false);
                break;
            case R.id.iv_cartoon_setting:
                // The settings dialog opens only when isFastClick returns false; the search button
                // has no such guard.
                if (!AppUtils.isFastClick()) {
                    AppUtils.onEvent(getActivity(), "n001", "animation_page", "设置按钮");
                    new OptionDialog(getActivity(), new DialogCallback() {
                        @Override
                        public void onConfirm() {
                            // Only confirming the dialog opens the settings screen; cancelling
                            // does nothing.
                            NavigationHelper.slideActivity(getActivity(), VideoSettingActivity.class, null, false);
                        }

                        @Override
                        public void onCancel() {
                        }
                    }, true, false, false).show();
                }
                break;
        }
    }
}
