/*
 * Binds rows for apps being downloaded: each row view gets one ItemHolder, stored as the view's
 * tag and reused when the view is rebound, which refreshes the progress bar and status texts from
 * the current DownloadingBean. Every holder registers itself with EventBus when it is created. It
 * handles DownloadRequest events for APKs whose package name equals the bean's app key by
 * refreshing the same views on the main thread. Holders are collected in itemHolders, and each
 * stays registered until releaseItemHolders unregisters it.
 */
package com.ralbetec.jalnoren.android.appmanager.downloading;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.appmanager.R;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.android.download.DownloadState;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.service.apk.ApkDownloadHelper;
import com.ralbetec.jalnoren.core.service.apk.Releasable;
import com.ralbetec.jalnoren.core.service.widget.progressbar.SmallAppDownloadProgressBar;
import com.ralbetec.jalnoren.core.util.NetworkUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadingAdapter extends BaseQuickAdapter<DownloadingBean, BaseViewHolder> {

    /**
     * Grows by one for each new row view, not for each item, because recycled views reuse the
     * holder stored in their tag.
     */
    private List<Releasable> itemHolders = new ArrayList<>();
    /**
     * Only the holder bound most recently; each holder keeps its own bean.
     */
    private ItemHolder currentHolder;

    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.common_app_logo_default)
            .error(R.drawable.common_app_logo_default);

    public DownloadingAdapter(@LayoutRes int layoutResId, @Nullable List<DownloadingBean> data) {
        super(layoutResId, data);

    }


    @Override
    protected void convert(BaseViewHolder helper, DownloadingBean item) {

        // A missing tag means this row view is being bound for the first time.
        if (helper.itemView.getTag() == null) {
            currentHolder = new ItemHolder(helper.itemView);
            itemHolders.add(currentHolder);
            helper.itemView.setTag(currentHolder);
        } else {
            currentHolder = (ItemHolder) helper.itemView.getTag();
        }
        currentHolder.updateBean(item);

        // The placeholder and the error image are the same default logo.
        Glide.with(mContext).load(item.getAppLogo()).apply(requestOptions).into((ImageView) helper.getView(R.id.appmanager_iv_app_logo));
        helper.setText(R.id.appmanager_tv_app_name, item.getAppName());
        helper.addOnClickListener(R.id.appmanager_iv_app_cancel);
        // This id is also the view that ItemHolder uses as its progress bar, so clicks on the
        // progress bar are reported.
        helper.addOnClickListener(R.id.appmanager_btn_app_uninstall);


    }

    /**
     * The list is not cleared here, so the holders remain referenced after they are unregistered.
     */
    public void releaseItemHolders() {
        for (Releasable holder:itemHolders){
            holder.release();
        }
    }

    class ItemHolder implements Releasable {
        DownloadingBean bean;

        SmallAppDownloadProgressBar progressBar;
        TextView stateView, sizeView;

        public ItemHolder(View itemView) {
            // The registration lasts until release is called on this holder.
            EventBus.getDefault().register(this);
            sizeView = itemView.findViewById(R.id.appmanager_tv_app_size);
            progressBar = itemView.findViewById(R.id.appmanager_btn_app_uninstall);
            stateView = itemView.findViewById(R.id.appmanager_tv_app_state);

        }

        public void updateBean(DownloadingBean bean) {
            // The bean is replaced on every rebind, so later events are matched against the app
            // the row currently shows.
            this.bean = bean;

            long beginTime = System.currentTimeMillis();
            ApkDownloadHelper.refreshProgressBar(mContext, bean, progressBar);
            // The elapsed time is only logged and has no effect on what is displayed.
            Log.e("refreshUpdateBtn", "update time" + (System.currentTimeMillis() - beginTime));

            updateStatusViews(bean);

        }

        private void updateStatusViews(DownloadingBean item) {
            // The pause string is shown in sizeView when the state is null, while STOPPED puts it
            // in stateView.
            String pause = mContext.getString(R.string.appmanager_status_pause);
            // With no state sizeView is shown with the pause text and stateView is cleared.
            if (item.getAppDownloadHttpState() == null) {
                stateView.setText("");
                sizeView.setVisibility(View.VISIBLE);
                sizeView.setText(pause);
            } else {
                DownloadState downState = item.getAppDownloadHttpState();
                // The switch has no default branch, so any other state leaves both views as they
                // were.
                switch (downState) {
                    case WAITING:
                        //排队中
                        stateView.setText(mContext.getString(R.string.appmanager_status_wait));
                        sizeView.setVisibility(View.GONE);
                        break;
                    case STARTED:
                        //下载中
                        stateView.setText(mContext.getString(R.string.appmanager_status_download));
                        sizeView.setVisibility(View.VISIBLE);
                        // The two speed strings are joined by two spaces.
                        sizeView.setText(item.getAppDownloadSpeed() + "  " + item.getAppDownloadPerSecondSpeed());
                        break;
                    case STOPPED:
                        //暂停中
                        stateView.setText(mContext.getString(R.string.appmanager_status_pause));
                        sizeView.setVisibility(View.VISIBLE);
                        sizeView.setText(item.getAppDownloadSpeed());
                        break;
                    case FINISHED:
                        //下载完成
                        stateView.setText(mContext.getString(R.string.appmanager_status_complete));
                        sizeView.setVisibility(View.GONE);
                        break;
                    case ERROR:
                        //下载失败
                        sizeView.setVisibility(View.GONE);
                        // When getNetworkType returns "0", the wifi message is shown instead of
                        // the failure message.
                        if (!"0".equals(NetworkUtils.getNetworkType(mContext))) {
                            stateView.setText(mContext.getString(R.string.appmanager_status_failure));

                        } else {
                            stateView.setText(mContext.getString(R.string.appmanager_status_wifi));
                        }
                        break;
                }
            }

        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadRequest event) {
            // Null events, events without info, and events for non-APK downloads are ignored.
            if (event == null || event.info == null || event
                    .info.getType() != DownloadInfo.Type.APK) {
                return;
            }
            // Matching uses the package name against the app key, so a bean with a null or empty
            // key never refreshes from events.
            if (bean != null && !TextUtils.isEmpty(bean.getAppKey()) ) {
                String key = event.info.getPackageName();
                if (bean.getAppKey().equals(key)) {

                    long beginTime = System.currentTimeMillis();
                    // The refresh reads the holder's own bean, not the data in the event, just as
                    // updateBean does.
                    ApkDownloadHelper.refreshProgressBar(mContext, bean, progressBar);
                    Log.e("refreshAppDownloadState", "adapter use time=" + (System.currentTimeMillis() - beginTime));

                    updateStatusViews(bean);
                }
            }

        }

        @Override
        public void release() {
            EventBus.getDefault().unregister(this);
        }
    }
}
