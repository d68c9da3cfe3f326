/*
 * Fills the rows of a video list whose behaviour depends on a source string passed at
 * construction. With "download", each row's VideoViewHolder reads the video's entry from
 * DownloadManager, maps it to an integer state on the bean, and shows the matching icon, label,
 * speed and progress. With "cache", rows show the stored file length instead of download controls.
 * Each holder subscribes to EventBus while its view is attached. When a DownloadRequest for the
 * same video id arrives on the main thread, the holder re-reads the download state and redraws.
 */
package com.ralbetec.jalnoren.android.downloadmanager.adapter;

import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.mainvideo.video.VideoDownloadHelper;
import com.ralbetec.jalnoren.android.modulebase.util.FixedValues;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.service.video.callback.VideoLoadCallback;
import com.ralbetec.jalnoren.core.util.DensityUtils;
import com.ralbetec.jalnoren.core.util.NetworkUtils;
import com.ralbetec.jalnoren.core.util.SDCardUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class VideoActionAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {
    /**
     * Points to the holder of the row most recently passed to convert; it is replaced on every
     * call.
     */
    private VideoViewHolder viewHolder;
    private boolean editMode = false;
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.replaceable_drawable_image_default)
            .error(R.drawable.replaceable_drawable_image_default)
            .transform(new RoundedCorners(DensityUtils.dp2px(FixedValues.getFixedValue())));
    /**
     * Compared with "download" and "cache"; any other value hides the download views and skips
     * both cache-only branches.
     */
    private String source;

    public VideoActionAdapter(@Nullable List<VideoDetailBean> data, String source) {
        super(R.layout.download_item_video_action, data);
        this.source = source;
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoDetailBean bean) {
        // The holder lives in the row view's tag, so a recycled view keeps its holder and EventBus
        // subscription instead of registering a new holder.
        if (holder.itemView.getTag() == null) {
            viewHolder = new VideoViewHolder(holder.itemView);
            holder.itemView.setTag(viewHolder);
        } else {
            viewHolder = (VideoViewHolder) holder.itemView.getTag();
        }
        // Only download rows are bound to live download state; the other sources hide the download
        // layout and progress bar.
        if ("download".equals(source)) {
            viewHolder.bind(bean);
        } else {
            viewHolder.downloadLayout.setVisibility(View.GONE);
            viewHolder.progressBar.setVisibility(View.GONE);
        }
        // A length equal to Long.MIN_VALUE leaves the album text as it was, so the size is written
        // only when the bean carries a real length.
        if ("cache".equals(source) && bean.getVideoFileLength() != Long.MIN_VALUE) {
            viewHolder.albumText.setText(Formatter.formatFileSize(mContext, bean.getVideoFileLength()));
        }
        // The hint text is filled in only for the "first" row of the cache list; in both branches
        // the hint view ends up hidden.
        if ("cache".equals(source) && "first".equals(bean.getPosition())) {
            String cacheCue = mContext.getString(R.string.downloadmanager_cache_hint);
            viewHolder.cacheCue.setText(cacheCue);
            viewHolder.cacheCue.setVisibility(View.GONE);
        } else {
            viewHolder.cacheCue.setVisibility(View.GONE);
        }
        // Only the row marked "last" shows the extra space view, giving the end of the list its
        // bottom gap.
        if ("last".equals(bean.getPosition())) {
            viewHolder.spaceView.setVisibility(View.VISIBLE);
        } else {
            viewHolder.spaceView.setVisibility(View.GONE);
        }

        // Outside edit mode the selection icon is hidden, so bean.isSelected() only affects the
        // row while editing.
        if (isEditMode()) {
            viewHolder.selectIcon.setVisibility(View.VISIBLE);
            if (bean.isSelected()) {
                viewHolder.selectIcon.setImageResource(R.drawable.common_item_action_selected);
            } else {
                viewHolder.selectIcon.setImageResource(R.drawable.common_item_action_unselect);
            }
        } else {
            viewHolder.selectIcon.setVisibility(View.GONE);
        }

        Glide.with(mContext).load(bean.getImg()).apply(requestOptions).into(viewHolder.coverImage);
        viewHolder.nameText.setText(bean.getName());
    }

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        EventBus.getDefault().unregister(this);
    }

    private String formatProgress(DownloadInfo info) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(Formatter.formatFileSize(mContext, info.getProgress()))
                .append("/")
                .append(Formatter.formatFileSize(mContext, info.getFileLength()));
        return stringBuffer.toString();
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    /**
     * Holds one row's views and its bean, and is itself an EventBus subscriber, so it outlives a
     * single convert call and tracks download updates for whatever bean it last received.
     */
    public class VideoViewHolder {
        TextView cacheCue;
        View divider;
        View spaceView;
        ImageView selectIcon;
        ImageView coverImage;
        LinearLayout downloadLayout;
        ImageView downloadIcon;
        TextView downloadFailedText;
        TextView nameText;
        TextView albumText;
        LinearLayout progressLayout;
        TextView sizeText;
        TextView stateText;
        ProgressBar progressBar;
        VideoDetailBean bean;

        public VideoViewHolder(View view) {
            // Registration happens at construction and is then kept in step with the view's
            // attachment, so rows off screen stop receiving download events.
            EventBus.getDefault().register(this);
            view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // The isRegistered checks prevent a second register, which EventBus rejects
                    // with an exception, and an unregister of a holder that is not subscribed.
                    if (!EventBus.getDefault().isRegistered(VideoViewHolder.this)) {
                        EventBus.getDefault().register(VideoViewHolder.this);
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (EventBus.getDefault().isRegistered(VideoViewHolder.this)) {
                        EventBus.getDefault().unregister(VideoViewHolder.this);
                    }
                }
            });

            cacheCue = view.findViewById(R.id.download_tv_cache_cue);
            divider = view.findViewById(R.id.download_divider);
            spaceView = view.findViewById(R.id.download_view_space);
            selectIcon = view.findViewById(R.id.download_iv_video_select);
            coverImage = view.findViewById(R.id.download_iv_video_image);
            downloadLayout = view.findViewById(R.id.download_ll_video_download);
            downloadIcon = view.findViewById(R.id.download_iv_video_download);
            downloadFailedText = view.findViewById(R.id.download_tv_video_download_failed);
            nameText = view.findViewById(R.id.download_tv_video_name);
            albumText = view.findViewById(R.id.download_tv_video_album);
            progressLayout = view.findViewById(R.id.download_ll_video_progress);
            sizeText = view.findViewById(R.id.download_tv_video_size);
            progressBar = view.findViewById(R.id.download_pb_video_download);
            stateText = view.findViewById(R.id.download_tv_video_download_state);
        }

        /**
         * Replaces the bean and redraws it at once without force and without download info, so the
         * retry branch in refresh cannot run from bind.
         */
        public void bind(VideoDetailBean bean) {
            this.bean = bean;
            refresh(false, null);
        }

        /**
         * Re-reads the download entry into the bean first, so state and progress below always
         * reflect DownloadManager rather than stale bean values.
         */
        public void refresh(boolean force, DownloadInfo downloadInfo) {
            syncDownloadState(force);
            // Waiting (1) and paused (3) keep their percentage; downloading (2) shows at least 1
            // so the bar visibly moves, e.g. 0 becomes 1; every other state, including finished
            // (5), shows 0.
            int progress = bean.getProgress();
            switch (bean.getState()) {
                case 1:
                case 3:
                    break;
                case 2:
                    if (progress == 0) {
                        progress = 1;
                    }
                    break;
                default:
                    progress = 0;
                    break;
            }
            // A failed download (state 4) with network, a non-null downloadInfo and a non-empty id
            // from downloadInfo is dispatched again through VideoDownloadHelper, and showState is
            // skipped for that refresh.
            if (NetworkUtils.isConnected(mContext) && bean.getState() == 4 && downloadInfo != null && !TextUtils.isEmpty(downloadInfo.getYoukuId())) {
                VideoDownloadHelper.dispatchVideoDownload(mContext, bean, new VideoLoadCallback() {
                    @Override
                    public void onSuccess(String playUrl) {

                    }

                    @Override
                    public void onFailure(String errCode) {

                    }
                }, 1);
            } else {
                showState(bean.getState());
            }
            // The bar is updated on both paths, even when the download is dispatched again.
            progressBar.setProgress(progress);
        }

        /**
         * Maps DownloadManager's state for this video id onto the bean: WAITING 1, STARTED 2,
         * STOPPED 3, ERROR 4, FINISHED 5, any other state 1, and no entry at all 0.
         */
        public void syncDownloadState(boolean resetSpeed) {
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(bean.getID() + "");
            if (downloadInfo != null) {
                switch (downloadInfo.getState()) {
                    case WAITING:
                        bean.setState(1);
                        break;
                    case STARTED:
                        bean.setState(2);
                        break;
                    case ERROR:
                        bean.setState(4);
                        break;
                    case STOPPED:
                        if (resetSpeed && "0".equals(NetworkUtils.getNetworkType(mContext))) {

                        }
                        bean.setState(3);
                        break;
                    case FINISHED:
                        bean.setState(5);
                        break;
                    default:
                        bean.setState(1);
                        break;
                }
                // The percentage uses integer division on the info's values, e.g. 300 of 1200
                // gives 25; an unknown or zero length gives 0 instead of dividing by zero.
                if (downloadInfo.getFileLength() > 0) {
                    long per = downloadInfo.getProgress() * 100 / downloadInfo.getFileLength();
                    bean.setProgress((int) per);
                } else {
                    bean.setProgress(0);
                }
            } else {
                // With no entry for this id the row counts as not downloaded, so showState clears
                // the icon and changes nothing else.
                bean.setState(0);
                bean.setProgress(0);
            }
        }

        /**
         * Sets the icon and label for the given state, then uses the current download entry to
         * decide which parts of the row are visible.
         */
        public void showState(int state) {
            int stateIcon;
            switch (state) {
                case 1:
                    stateIcon = R.drawable.common_video_download_waiting;
                    stateText.setText(mContext.getString(R.string.downloadmanager_waiting));
                    sizeText.setVisibility(View.GONE);
                    break;
                case 3:
                    stateIcon = R.drawable.common_video_download_pause;
                    stateText.setText(mContext.getString(R.string.downloadmanager_stoped));
                    sizeText.setVisibility(View.GONE);
                    break;
                case 2:
                    stateIcon = R.drawable.common_video_download_on;
                    stateText.setText(mContext.getString(R.string.downloadmanager_downloading));
                    sizeText.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    stateIcon = R.drawable.common_video_download_failed;
                    stateText.setText(mContext.getString(R.string.downloadmanager_failed));
                    sizeText.setVisibility(View.GONE);
                    break;
                // State 5 (finished) falls through to here as well, so a finished download gets no
                // icon and is handled by the stateIcon == 0 branch below.
                case 0:
                default:
                    stateIcon = 0;
                    break;
            }
            // Passing 0 removes the background, which is how a finished or untracked row loses its
            // state icon.
            downloadIcon.setBackgroundResource(stateIcon);

            // The entry is looked up again so the size and speed shown are the latest ones, not
            // those read by syncDownloadState.
            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfoBySourceId(bean.getID() + "");
            if (downloadInfo != null) {
                // Finished rows hide the download layout and show the total file length in the
                // album text.
                if (stateIcon == 0) {
                    downloadLayout.setVisibility(View.GONE);
                    albumText.setText(Formatter.formatFileSize(mContext, downloadInfo.getFileLength()));
                    progressLayout.setVisibility(View.GONE);
                    downloadFailedText.setVisibility(View.GONE);
                } else if (stateIcon == R.drawable.common_video_download_failed) {
                    downloadLayout.setVisibility(View.VISIBLE);
                    albumText.setText("");
                    progressLayout.setVisibility(View.GONE);
                    downloadFailedText.setVisibility(View.VISIBLE);
                } else {
                    downloadLayout.setVisibility(View.VISIBLE);
                    albumText.setText(formatProgress(downloadInfo));
                    progressLayout.setVisibility(View.VISIBLE);
                    long speed = downloadInfo.getSpeed() < 0 ? 0 : downloadInfo.getSpeed();
                    sizeText.setText(SDCardUtils.formatSize(speed) + "/s");
                    downloadFailedText.setVisibility(View.GONE);
                }
            }
        }

        /**
         * Runs on the main thread for every posted DownloadRequest; each attached holder receives
         * it and keeps only events for its own video.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(DownloadRequest request) {

            if (request.info == null || request.info.getType() != DownloadInfo.Type.VIDEO) {
                return;
            }
            // The source id must be numeric text; a non-numeric id makes Integer.valueOf throw
            // NumberFormatException.
            int id = Integer.valueOf(request.info.getSourceId()).intValue();
            // A bean id of 0 never matches, so rows without a real id ignore every event.
            if (bean != null && bean.getID() != 0 && bean.getID() == id) {
                refresh(true, request.info);
            }
        }
    }
}
