/*
 * Renders one age page's mixed rows, choosing a layout for each item type and binding only the
 * views that type has. Clicks are not handled here: convert registers child view ids, and the
 * owner's item child click listener acts on them by id. On construction the adapter subscribes to
 * the shared download manager and redraws every row on any state change, so app rows pick up new
 * download state when they are bound again. release removes that subscription.
 */
package com.ralbetec.jalnoren.recommendapp.newui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.core.adapter.BaseMultiItemQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadStateListener;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AgeRecommendBean;
import com.ralbetec.jalnoren.recommendapp.newui.util.AppActionUtil;
import com.ralbetec.jalnoren.recommendapp.newui.widget.progressbar.AppDownloadProgressBar;

import java.util.List;

/**
 * The rows of one age page: banners and extra pictures (a tap opens the app), topic titles (a tap
 * shows or hides the topic's further apps), apps with their download button, and lines. Taps go
 * to the item child click listener; the download buttons follow the download manager.
 */
public class AgeRecommendAdapter extends BaseMultiItemQuickAdapter<AgeRecommendBean, BaseViewHolder> {

    private final DownloadManager downloadManager;
    /**
     * Any download state change refreshes the whole list, because onStateChanged gives no hint of
     * which row changed.
     */
    private final DownloadStateListener stateListener = new DownloadStateListener() {
        @Override
        public void onStateChanged() {
            notifyDataSetChanged();
        }
    };

    public AgeRecommendAdapter(Context context, List<AgeRecommendBean> data) {
        super(data);
        // ITEM_TAB and ITEM_LINE share the line layout, and ITEM_APP and ITEM_APP_LOOK share the
        // app layout; convert binds nothing for the line types.
        addItemType(AgeRecommendBean.ITEM_TAB, R.layout.item_age_line);
        addItemType(AgeRecommendBean.ITEM_BANNER, R.layout.item_age_banner);
        addItemType(AgeRecommendBean.ITEM_BANNER_VICE, R.layout.item_age_banner_vice);
        addItemType(AgeRecommendBean.ITEM_TITLE, R.layout.item_age_title);
        addItemType(AgeRecommendBean.ITEM_APP, R.layout.item_age_app);
        addItemType(AgeRecommendBean.ITEM_APP_LOOK, R.layout.item_age_app);
        addItemType(AgeRecommendBean.ITEM_EXTRA, R.layout.item_age_extra);
        addItemType(AgeRecommendBean.ITEM_LINE, R.layout.item_age_line);
        downloadManager = DownloadService.getDownloadManager();
        downloadManager.addListener(stateListener);
    }

    @Override
    protected void convert(BaseViewHolder helper, AgeRecommendBean item) {
        switch (item.getItemType()) {
            case AgeRecommendBean.ITEM_BANNER:
                loadImage((ImageView) helper.getView(R.id.age_recommend_fv_banner), item.getImg());
                helper.addOnClickListener(R.id.age_recommend_fv_banner);
                break;
            case AgeRecommendBean.ITEM_BANNER_VICE:
                loadImage((ImageView) helper.getView(R.id.iv_banner_vice), item.getImg());
                helper.addOnClickListener(R.id.age_recommend_fl_banner_vice);
                break;
            case AgeRecommendBean.ITEM_EXTRA:
                loadImage((ImageView) helper.getView(R.id.age_recommend_fv_extra), item.getImg());
                helper.addOnClickListener(R.id.age_recommend_fv_extra);
                break;
            case AgeRecommendBean.ITEM_TITLE:
                helper.setText(R.id.tv_topic_name, item.getTopicName());
                // A title offers more only when it carries hidden rows. A null or empty hidden
                // list gives neither the label nor a click target.
                boolean more = item.getHideData() != null && !item.getHideData().isEmpty();
                helper.setVisible(R.id.tv_topic_more, more);
                // The label is read from isExpand on each bind, so it changes only when the title
                // row is bound again after that flag changes.
                helper.setText(R.id.tv_topic_more, item.isExpand() ? "收起" : "更多");
                if (more) {
                    helper.addOnClickListener(R.id.ll_topic_title);
                }
                break;
            case AgeRecommendBean.ITEM_APP:
            case AgeRecommendBean.ITEM_APP_LOOK:
                loadImage((ImageView) helper.getView(R.id.iv_app_logo), item.getLogo());
                helper.setText(R.id.tv_app_name, item.getSubjectName());
                helper.setText(R.id.tv_app_info, TextUtils.isEmpty(item.getAgePlusStr()) ? "" : item.getAgePlusStr());
                // The manager and the row's item go to syncProgressBar on every bind, which is how
                // a redraw triggered by the listener reaches the button.
                AppActionUtil.syncProgressBar(downloadManager, item,
                        (AppDownloadProgressBar) helper.getView(R.id.btn_app_uninstall));
                // Four ids on the same row are registered so the owner can tell a tap on the row,
                // the logo, the name or the button apart.
                helper.addOnClickListener(R.id.rl_app);
                helper.addOnClickListener(R.id.iv_app_logo);
                helper.addOnClickListener(R.id.tv_app_name);
                helper.addOnClickListener(R.id.btn_app_uninstall);
                break;
            default:
                break;
        }
    }

    private void loadImage(ImageView view, String url) {
        // An empty or null url skips the load entirely.
        if (!TextUtils.isEmpty(url)) {
            Glide.with(mContext).load(AppUtils.getImageUrl(url)).into(view);
        }
    }

    /**
     * After this call, download state changes no longer redraw the list.
     */
    public void release() {
        downloadManager.removeListener(stateListener);
    }
}
