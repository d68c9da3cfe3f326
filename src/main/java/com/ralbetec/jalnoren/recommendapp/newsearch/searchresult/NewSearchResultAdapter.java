/*
 * Binds each search result bean to its row and keeps the download buttons in step with the shared
 * DownloadManager from DownloadService. A listener registered at construction redraws every row on
 * any state change, until release removes it. The search type and keyword are read only when a row
 * is tapped, so setting them after binding still changes the source sent with detail and download
 * taps.
 */
package com.ralbetec.jalnoren.recommendapp.newsearch.searchresult;

import android.support.annotation.LayoutRes;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.UmengBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadStateListener;
import com.ralbetec.jalnoren.recommendapp.newui.util.AppActionUtil;
import com.ralbetec.jalnoren.recommendapp.newui.widget.progressbar.AppDownloadProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * The apps found by the search: logo, name, size and age, description and a download button that
 * follows the download manager. A tap on the row opens the app detail, with the search type and
 * keyword as where it came from.
 */
public class NewSearchResultAdapter extends BaseQuickAdapter<NewSearchResultBean, BaseViewHolder> {

    private String searchType;
    private String keyword;
    private final DownloadManager downloadManager;
    private final DownloadStateListener stateListener = new DownloadStateListener() {
        @Override
        public void onStateChanged() {
            notifyDataSetChanged();
        }
    };

    public NewSearchResultAdapter(@LayoutRes int layoutResId, List<NewSearchResultBean> data) {
        super(layoutResId, data);
        downloadManager = DownloadService.getDownloadManager();
        downloadManager.addListener(stateListener);
    }

    public void setSearchType(String searchType) {
        this.searchType = searchType;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Joins type and keyword with a dash, using blank for null: type "app" and keyword "qq" give
     * "app-qq", and both null give "-".
     */
    private String from() {
        return (searchType == null ? "" : searchType) + "-" + (keyword == null ? "" : keyword);
    }

    @Override
    protected void convert(BaseViewHolder helper, final NewSearchResultBean bean) {
        ImageView logo = helper.getView(R.id.iv_app_logo);
        Glide.with(mContext).load(AppUtils.getImageUrl(bean.getLogo())).into(logo);
        helper.setText(R.id.tv_app_name, bean.getName());
        Extra extra = bean.getExtra();
        StringBuilder info = new StringBuilder();
        if (extra != null) {
            if (!TextUtils.isEmpty(extra.getSize())) {
                info.append(extra.getSize());
            }
            if (!TextUtils.isEmpty(extra.getAgePlus())) {
                // Two spaces separate the parts only when both exist: size "12MB" and age "12+"
                // give "12MB  12+", while age alone gives "12+".
                info.append(info.length() > 0 ? "  " : "").append(extra.getAgePlus());
            }
        }
        helper.setText(R.id.tv_app_size, info.toString());
        helper.setText(R.id.tv_app_info, bean.getInfo());
        final AppDownloadProgressBar bar = helper.getView(R.id.pb_app_download);
        // Runs on every bind with the current bean, so a recycled bar is set up for the row it now
        // shows.
        AppActionUtil.syncProgressBar(downloadManager, bean, bar);
        bar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap builds a fresh one-item event list, which handleDownloadClick gets
                // along with the source from from() and the app name.
                List<UmengBean> events = new ArrayList<>();
                events.add(new UmengBean("B004", "search-result", "搜索结果点击下载"));
                AppActionUtil.handleDownloadClick(mContext, downloadManager, bean, events, from(), bean.getName());
                // Redraws the bar from the bean straight away instead of waiting for the manager's
                // next state change.
                bar.setShowData(bean);
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActionUtil.openAppDetail(mContext, bean.getKey(), from());
            }
        });
    }

    /** Stops following the download manager, when the page goes away. */
    public void release() {
        // Must be called when the page goes away; until then the manager holds this adapter
        // through stateListener.
        downloadManager.removeListener(stateListener);
    }
}
