/*
 * Binds videos to rows that show a cover, a numbered name and a download status icon with a
 * progress bar, and turns row clicks into download, pause, resume or play actions. Each row view
 * keeps a DownloadItemHolder in its tag. The holder derives an integer state (0 none, 1 waiting, 2
 * downloading, 3 paused, 4 failed, 5 finished) and a percentage from DownloadManager's record for
 * the video's id, then draws the icon and bar. Holders listen on EventBus for DownloadRequest
 * events while their view is attached, so progress reaches the visible row without a rebind.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.adapter;

import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.android.mainvideo.videoplay.helper.PlayReporter;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.core.service.setting.SettingManager;
import com.ralbetec.jalnoren.core.service.video.callback.VideoLoadCallback;
import com.ralbetec.jalnoren.core.service.widget.FlowDownloadDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.core.service.widget.dialog.ConfirmDialogListener;
import com.ralbetec.jalnoren.core.util.ClickGuard;
import com.ralbetec.jalnoren.core.util.DensityUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.NumberFormatUtil;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoDownloadAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {

    /**
     * Receives no-network messages, the result for finished videos, toasts after a resumed
     * download, and the first dispatched download.
     */
    private VideoLoadCallback playCallback;

    /**
     * True once a download has been dispatched with playCallback attached.
     */
    private boolean hasAutoPlayed = false;

    public VideoDownloadAdapter(@Nullable List<VideoDetailBean> data, VideoLoadCallback playCallback) {
        super(R.layout.video_item_video_download, data);
        this.playCallback = playCallback;
    }

    @Override
    protected void convert(final BaseViewHolder helper, final VideoDetailBean item) {
        // The holder is created once per item view and kept in its tag, so a recycled view reuses
        // its holder and its single EventBus registration instead of registering again on each
        // bind.
        if (helper.itemView.getTag() == null) {
            itemHolder = new DownloadItemHolder(helper.itemView);
            helper.itemView.setTag(itemHolder);
        } else {
            itemHolder = (DownloadItemHolder) helper.itemView.getTag();
        }

        // Binding first syncs the bean's state and progress from DownloadManager, so the click
        // handler below switches on the current state.
        itemHolder.bindVideo(item, null);

        ImageLoaderManager.getInstance().loadImage(itemHolder.coverImage, item.getImg(), imageConfig);
        // Rows are numbered from 1: adapter position 0 gives formatIndex(1), which is prefixed to
        // the name.
        String number = NumberFormatUtil.formatIndex(helper.getAdapterPosition() + 1);
        itemHolder.nameText.setText(number + item.getName());

        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks that ClickGuard reports as too fast are ignored, so a double tap does not
                // dispatch twice.
                if (!ClickGuard.isFastClick()){
                    final int id = item.getID();
                    // Switches on the state last written by syncStateWithDownload, during binding
                    // or on a download event.
                    switch (item.getState()) {
                        case 0:
                        case 4://未下载/下载失败
                            // A network type of "0" is handled as no connection: the message goes
                            // to playCallback and nothing is downloaded.
                            if ("0".equals(NetworkUtils.getNetworkType(mContext))){
                                playCallback.onResult(mContext.getString(R.string.common_no_net));
                            }else {
                                // A play-page report is sent each time a download is dispatched
                                // from here.
                                new PlayReporter(mContext).reportPlayPage("");
                                // Only the first dispatch since construction or resetAutoPlayed
                                // hands over playCallback. For example, tapping two undownloaded
                                // rows passes the callback for the first and null for the second.
                                if (!hasAutoPlayed){//仅第一次传入回调
                                    VideoDownloadHelper.dispatchVideoDownload(mContext, item, playCallback, 0);
                                    hasAutoPlayed = true;
                                }else {
                                    VideoDownloadHelper.dispatchVideoDownload(mContext, item, null, 0);
                                }
                            }
                            break;
                        case 1://等待下载
                            break;
                        case 2://正在下载
                            // The id is sent as a string because DownloadManager keys tasks by
                            // source id strings, as getDownloadInfoBySourceId also shows.
                            DownloadManager.getInstance().parseVideoDownloadTask(id + "");
                            break;
                        case 3://下载暂停
                            if ("0".equals(NetworkUtils.getNetworkType(mContext))){
                                playCallback.onResult(mContext.getString(R.string.common_no_net));
                            }else {
                                // A paused download resumes only through resumeDownloadTask, which
                                // may first ask before using mobile data.
                                resumeDownloadTask(id);
                            }
                            break;
                        case 5://下载完成
                            // A finished row reports straight to playCallback without touching
                            // DownloadManager.
                            playCallback.onResult("");
                            break;
                    }
                }
            }
        });
    }

    /**
     * After this, the next download started from a row passes playCallback once more.
     */
    public void resetAutoPlayed(){
        hasAutoPlayed = false;
    }

    /**
     * Resumes the paused task for a video id by one of three paths. On Wi-Fi it resumes at once.
     * Off Wi-Fi with the flow hint enabled, it resumes if the hint was confirmed before, or else
     * shows FlowDownloadDialog and stores the confirmation when accepted. With the hint disabled,
     * it resumes if mobile-data download is allowed, or else shows ConfirmDialog and stores the
     * allowance when accepted. Off Wi-Fi, each resume is followed by a toast through playCallback
     * when one is set, and cancelling either dialog leaves the task paused.
     */
    private void resumeDownloadTask(final int id){
        if (NetworkUtils.isWifiConnected(mContext)) {
            // The record is looked up by the id as a string, the same way syncStateWithDownload
            // finds it.
            final DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(id + "");
            DownloadManager.getInstance().resumeDownload(downloadInfo);
        } else if (SettingManager.getInstance().isFlowDownloadHintEnabled()) {
            if (SettingManager.getInstance().isFlowDownloadHintConfirmed()) {
                final DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(id + "");
                DownloadManager.getInstance().resumeDownload(downloadInfo);
                if (playCallback != null)
                    playCallback.onToast(mContext.getString(R.string.common_flow_download_toast));
            } else {
                new FlowDownloadDialog(mContext, mContext.getString(R.string.common_flow_download_hint), new FlowDownloadDialog.FlowDownloadListener() {
                    @Override
                    public void onConfirm() {
                        // Saving the confirmation first means later resumes off Wi-Fi skip this
                        // dialog and take the branch above.
                        SettingManager.getInstance().setFlowDownloadHintConfirmed(true);
                        final DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(id + "");
                        DownloadManager.getInstance().resumeDownload(downloadInfo);
                        if (playCallback != null)
                            playCallback.onToast(mContext.getString(R.string.common_flow_download_toast));

                    }

                    @Override
                    public void onCancel() {
                    }
                }).show();
            }
        } else {
            if (SettingManager.getInstance().isFlowDownloadAllowed()) {
                final DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(id + "");
                DownloadManager.getInstance().resumeDownload(downloadInfo);
                if (playCallback != null)
                    playCallback.onToast(mContext.getString(R.string.common_flow_download_toast));
            } else {
                new ConfirmDialog(mContext, new ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        // Once allowed, later resumes skip this dialog through the
                        // isFlowDownloadAllowed branch.
                        SettingManager.getInstance().setFlowDownloadAllowed(true);
                        final DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(id + "");
                        DownloadManager.getInstance().resumeDownload(downloadInfo);
                        if (playCallback != null)
                            playCallback.onToast(mContext.getString(R.string.common_flow_download_toast));

                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onClose() {

                    }

                    @Override
                    public void onDismiss() {

                    }
                }, true, "", "").show();

            }
        }
    }

    /**
     * Holder of the most recently bound row; convert sets it on every bind before using it.
     */
    private DownloadItemHolder itemHolder;

    /**
     * Caches one row's views and its video and keeps them in step with DownloadManager.
     * refreshState is the entry point and is called on bind and on each matching DownloadRequest
     * event.
     */
    public class DownloadItemHolder {
        RelativeLayout downloadContainer;
        ImageView downloadIcon;
        ProgressBar progressBar;
        ImageView coverImage;
        TextView nameText;

        /**
         * The bean currently bound; syncStateWithDownload writes state and progress back into it,
         * so the click handler and later binds see them.
         */
        VideoDetailBean video;

        public DownloadItemHolder(View itemView) {
            // Registers at once so the holder gets events even if its view is already attached
            // when the listener is added; the attach listener then re-registers after each detach.
            EventBus.getDefault().register(this);
            itemView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // EventBus rejects a second registration of the same subscriber, so both
                    // callbacks check isRegistered first.
                    if (!EventBus.getDefault().isRegistered(DownloadItemHolder.this)) {
                        EventBus.getDefault().register(DownloadItemHolder.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    // Detached rows stop receiving download events, so off-screen holders do no
                    // redraw work.
                    if (EventBus.getDefault().isRegistered(DownloadItemHolder.this)) {
                        EventBus.getDefault().unregister(DownloadItemHolder.this);
                    }
                }
            });

            coverImage = (ImageView) itemView.findViewById(R.id.video_iv_video_image);
            nameText = (TextView) itemView.findViewById(R.id.video_tv_video_name);
            downloadContainer = (RelativeLayout) itemView.findViewById(R.id.video_rl_video_download);
            downloadIcon = (ImageView) itemView.findViewById(R.id.video_iv_video_download);
            progressBar = (ProgressBar) itemView.findViewById(R.id.video_pb_video_download);
        }

        /**
         * Replaces the bound video and redraws it from DownloadManager's current record.
         */
        public void bindVideo(VideoDetailBean item, DownloadInfo downloadInfo) {
            video = item;
            refreshState(false, downloadInfo);
        }

        /**
         * Syncs the bean from DownloadManager, then derives the bar value. Waiting and paused show
         * the stored percentage, downloading shows at least 1 so the bar visibly starts, and every
         * other state shows 0.
         */
        public void refreshState(boolean updateProgress, DownloadInfo downloadInfo) {
            syncStateWithDownload(updateProgress);
            Log.i("download_adapter", "getProgress = " + video.getProgress() + " state = " + video.getState());
            int progress;
            switch (video.getState()) {
                case 1://等待下载
                case 3://显示被暂停时的下载进度
                    progress = video.getProgress();
                    break;
                case 2://下载中
                    // For example, a started task with 0 bytes so far shows 1 instead of an empty
                    // bar.
                    progress = video.getProgress() != 0 ? video.getProgress() : 1;
                    break;
                default:
                    progress = 0;
            }

            setIconState(video.getState());
            progressBar.setProgress(progress);
        }

        /**
         * Maps DownloadManager's record for the video to the integer states used by the click
         * handler and icon; an unlisted download state falls back to 1.
         */
        public void syncStateWithDownload(boolean updateProgress) {
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfoBySourceId(video.getID() + "");
            if (info != null) {
                Log.i("download_adapter", "downloadInfo 2222 = " + info + " file = " + info.getFileLength());
                switch (info.getState()) {
                    case WAITING:
                        video.setState(1);
                        break;
                    case STARTED:
                        video.setState(2);
                        break;
                    case ERROR:
                        video.setState(4);
                        break;
                    case STOPPED:
                        if (updateProgress){
                            if ("0".equals(NetworkUtils.getNetworkType(mContext))){
                                if (!SettingManager.getInstance().isMobileDataAllowed()){
                                }
                            }
                        }
                        video.setState(3);
                        break;
                    case FINISHED:
                        video.setState(5);
                        break;
                    default:
                        video.setState(1);
                        break;
                }
                if (info.getFileLength() > 0) {
                    // The percentage is computed in long arithmetic: 512 of 2048 bytes gives 51200
                    // / 2048 = 25. A file length of 0 or less would divide by zero, so that case
                    // stores 0.
                    long percent = info.getProgress() * 100L / info.getFileLength();
                    video.setProgress((int) percent);
                } else {
                    video.setProgress(0);
                }
            } else {
                // With no record, the video is treated as not downloaded.
                video.setState(0);
                video.setProgress(0);
            }
        }

        /**
         * Picks the icon for a state. States 0 and 5, and any unknown value, hide the download
         * container and pin the icon to the bottom-right corner with -4dp margins. States 1 to 4
         * show the container and centre the icon.
         */
        public void setIconState(int state) {
            int iconRes = 0;
            switch (state) {
                case 1:
                    iconRes = R.drawable.common_video_download_waiting;
                    break;
                case 2:
                    iconRes = R.drawable.common_video_download_on;
                    break;
                case 3:
                    iconRes = R.drawable.common_video_download_pause;
                    break;
                case 4:
                    iconRes = R.drawable.common_video_download_failed;
                    break;
                case 5:
                    iconRes = R.drawable.video_download_success;
                    break;
            }

            // A resource of 0 clears the background, so state 0 shows no icon.
            downloadIcon.setBackgroundResource(iconRes);
            // Fresh layout params are built on each call so rules from the previous state do not
            // carry over; otherwise CENTER_IN_PARENT would stay set after switching to the corner.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (iconRes == 0 || iconRes == R.drawable.video_download_success) {
                downloadContainer.setVisibility(View.GONE);
                params.rightMargin = DensityUtils.dp2px(-4);
                params.bottomMargin = DensityUtils.dp2px(-4);
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            } else {
                downloadContainer.setVisibility(View.VISIBLE);
                params.rightMargin = DensityUtils.dp2px(0);
                params.bottomMargin = DensityUtils.dp2px(0);
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
            downloadIcon.setLayoutParams(params);
        }


        /**
         * Delivered on the main thread, so views can be updated directly. Only VIDEO-type requests
         * whose source id matches this holder's video id trigger a refresh, with updateProgress
         * set.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadRequest request) {
            if (request.info != null && request.info.getType() == DownloadInfo.Type.VIDEO) {
                int videoId = Integer.valueOf(request.info.getSourceId());
                if (video.getID() == videoId) {
                    Log.i("download_adapter", "downloadInfo 1111 = " + request.info + " file = " + request.info.getFileLength());
                    refreshState(true, request.info);
                }
            }
        }
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    /**
     * The placeholder and the error image are the same default drawable, so a failed cover looks
     * like one still loading.
     */
    private ImageLoadConfig imageConfig = new ImageLoadConfig.Builder()
            .setPlaceHolderResId(R.drawable.replaceable_drawable_image_default)
            .setErrorResId(R.drawable.replaceable_drawable_image_default)
            .build();
}
