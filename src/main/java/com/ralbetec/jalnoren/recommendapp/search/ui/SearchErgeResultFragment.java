/*
 * Searches children's songs for the keyword passed in the "keyWord" argument and lists the videos
 * in a ListView through VideoListAdapter. reload calls loadSearchResult, and handleResult either
 * fills the list or, when the server reports no success, asks the host SearchErgeActivity to
 * switch back to the hot-word fragment with its not-found tip. Requests are tagged with this
 * fragment and cancelled in onDestroy.
 */
package com.ralbetec.jalnoren.recommendapp.search.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ListView;

import com.jalnoren.android.fw.bean.BaseRespBean;
import com.jalnoren.android.fw.helper.Helper;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppFragment;
import com.ralbetec.jalnoren.recommendapp.bean.VideoInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ApiHelper;
import com.ralbetec.jalnoren.recommendapp.search.adapter.VideoListAdapter;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Response;

/**
 * describe:搜索儿歌结果
 */

public class SearchErgeResultFragment extends AppFragment {

    /**
     * Set by the cast in onAttach, so the host must be a SearchErgeActivity.
     */
    private SearchErgeActivity activity;

    private ListView resultList;

    private String keyword;
    private VideoListAdapter adapter;
    private List<VideoInfoBean> videos;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (SearchErgeActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_searcherge_result);
        // Read before initializationData, so the keyword is set before any search request is
        // built.
        keyword = getArguments().getString("keyWord");
        initializationData();
    }

    @Override
    protected void initViews() {
        resultList = (ListView) findView(R.id.lv_search_result);
        // A single list instance that handleResult clears and refills for each response.
        videos = new ArrayList<VideoInfoBean>();
    }

    @Override
    protected void reload() {
        super.reload();
        loadSearchResult();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels requests tagged with this fragment in loadSearchResult, so their callbacks do
        // not run after the fragment is gone.
        OkGo.getInstance().cancelTag(this);
    }


    /**
     * 加载搜索结果
     */
    private void loadSearchResult() {
        showLoading();
        // The keyword is substituted for %s in the search path.
        final String url = ApiHelper.buildUrl("Search/search_key/keyword/%s/platform/3", keyword);
        OkGo.get(url).tag(this).execute(new StringCallback() {
            @Override
            public void onSuccess(String s, Call call, Response response) {
                handleResult(s);
            }

            @Override
            public void onError(Call call, Response response, Exception e) {
                super.onError(call, response, e);
                showNetError();
            }
        });
    }

    private void handleResult(String resultString) {
        BaseRespBean<List<VideoInfoBean>> respBean = ApiHelper.parseVideoInfos(resultString);
        // A null parse or an unsuccessful response counts as nothing found, while a transport
        // failure goes through onError and shows the error frame instead.
        if (Helper.isNotNull(respBean) && respBean.isSuccess()) {
            List<VideoInfoBean> newVideos = respBean.getData();
            videos.clear();
            if (Helper.isNotEmpty(newVideos)) {
                videos.addAll(newVideos);
            }
            // A new adapter is only set when results exist; with an empty result the list is still
            // cleared and the content frame is still shown.
            if (Helper.isNotEmpty(videos)) {
                adapter = new VideoListAdapter(getActivity(), videos);
                resultList.setAdapter(adapter);
            }
            showContentFrame();
        } else {
            // Hands control back to the activity, which replaces this fragment with the hot-word
            // list showing the not-found tip.
            activity.loadHotWordFragmentNotFind(true);
        }
    }

    @Override
    public void onGlobalErrorClick() {
        reload();
    }

    @Override
    public void onGlobalNoDataClick() {
        reload();
    }
}
