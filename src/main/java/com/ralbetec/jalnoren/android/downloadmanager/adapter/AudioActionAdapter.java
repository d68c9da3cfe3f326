/*
 * Fills the rows of a list of downloaded or downloading audio items and lets each row show its own
 * download state. convert() binds each row's image, title, selection mark and play state, and
 * reuses one AudioViewHolder per row view. That holder receives the download state callbacks
 * (finished, failed, paused, downloading, waiting) and rewrites the state, speed and progress
 * views. The holder does this only when displayType is not 1. In edit mode a selection icon
 * reflects each item's selected flag. The adapter tracks every holder it creates so releaseAll()
 * can release them together.
 */
package com.ralbetec.jalnoren.android.downloadmanager.adapter;

import android.support.annotation.Nullable;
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
import com.ralbetec.jalnoren.android.downloadmanager.bean.DownloadItem;
import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.modulebase.util.FixedValues;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.service.apk.DownloadViewHolder;
import com.ralbetec.jalnoren.core.service.audio.AudioPlayStateHelper;
import com.ralbetec.jalnoren.core.service.audio.download.AudioDownloadViewHolder;
import com.ralbetec.jalnoren.core.util.DensityUtils;
import com.ralbetec.jalnoren.core.util.SDCardUtils;

import java.util.ArrayList;
import java.util.List;

public class AudioActionAdapter extends BaseQuickAdapter<DownloadItem, BaseViewHolder> {
    /**
     * Points to the holder of the row most recently passed to convert; it is replaced on every
     * call, so it stands for a specific row only inside convert.
     */
    private AudioViewHolder currentHolder;
    private boolean editMode;//编辑状态
    /**
     * Only the value 1 is ever tested: it selects list mode, where convert shows the file size and
     * every download callback returns early, and it is also part of the first-row cache hint
     * check.
     */
    private int displayType;//界面显示类型
    /**
     * One shared option set for all rows: the default audio image serves as both placeholder and
     * error image, and the corner radius comes from FixedValues converted from dp to pixels.
     */
    private RequestOptions requestOptions = new RequestOptions().placeholder(R.drawable.common_audio_default).error(R.drawable.common_audio_default)
            .transform(new RoundedCorners(DensityUtils.dp2px(FixedValues.getFixedValue())));
    /**
     * Holds one entry per inflated row view, added the first time that view reaches convert and
     * never removed, so releaseAll reaches every holder ever created.
     */
    private List<DownloadViewHolder> holders = new ArrayList<>();

    public AudioActionAdapter(int layoutResId, @Nullable List<DownloadItem> data, int displayType) {
        super(layoutResId, data);
        this.displayType = displayType;
    }

    @Override
    protected void convert(BaseViewHolder holder, DownloadItem item) {
        // The holder is stored in the row view's tag, so when the list recycles a view its
        // existing holder is reused rather than creating and tracking a second one for the same
        // view.
        if (holder.itemView.getTag() == null) {
            currentHolder = new AudioViewHolder(holder.itemView);
            holders.add(currentHolder);
            holder.itemView.setTag(currentHolder);
        } else {
            currentHolder = (AudioViewHolder) holder.itemView.getTag();
        }
        currentHolder.bind(item);
        Glide.with(mContext).load(item.getImage()).apply(requestOptions).into((ImageView) holder.getView(R.id.download_iv_audio_image));

        ImageView audioSelectView = (ImageView) holder.getView(R.id.download_iv_audio_select);
        ImageView stateView = (ImageView) holder.getView(R.id.download_iv_audio_play_state);
        TextView audioNameView = (TextView) holder.getView(R.id.download_tv_audio_name);
        audioNameView.setText(item.getTitle());
        // This view id is the same one AudioViewHolder keeps as progressText, so in list mode it
        // shows the item size, while in other modes the download callbacks overwrite it with
        // progress text.
        TextView audioSizeView = (TextView) holder.getView(R.id.download_tv_audio_progress);
        if (isListMode()) {
            audioSizeView.setText(Formatter.formatFileSize(mContext, item.getSize()));
            audioSizeView.setVisibility(View.VISIBLE);
        }
        // The hint text is filled in only for row 0 in list mode; in both branches the hint view
        // ends up hidden.
        if (holder.getAdapterPosition() == 0 && 1 == displayType) {
            String cacheCue = mContext.getString(R.string.downloadmanager_cache_hint);
            currentHolder.cacheCue.setText(cacheCue);
            currentHolder.cacheCue.setVisibility(View.GONE);
        } else {
            currentHolder.cacheCue.setVisibility(View.GONE);
        }

        // Outside edit mode the selection icon is hidden, so item.isSelected() only affects the
        // row while editing.
        if (editMode) {
            audioSelectView.setVisibility(View.VISIBLE);
            if (item.isSelected()) {
                audioSelectView.setImageResource(R.drawable.common_item_action_selected);
            } else {
                audioSelectView.setImageResource(R.drawable.common_item_action_unselect);
            }
        } else {
            audioSelectView.setVisibility(View.GONE);
        }
        // The play state icon and title styling follow item.getFlag(), which is 0 until setFlag is
        // called on the item.
        AudioPlayStateHelper.updateState(stateView, audioNameView, item.getFlag());
    }

    public boolean isEditMode() {
        return editMode;
    }

    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
    }

    private boolean isListMode() {
        return displayType == 1;
    }

    /**
     * Formats downloaded and total bytes with Android's size formatter and joins them with a
     * slash, e.g. progress 1048576 and length 4194304 give roughly "1 MB/4 MB"; the units depend
     * on locale and platform.
     */
    private String formatProgress(DownloadInfo info) {
        StringBuffer stringBuffer = new StringBuffer()
                .append(Formatter.formatFileSize(mContext, info.getProgress()))
                .append("/")
                .append(Formatter.formatFileSize(mContext, info.getFileLength()));
        return stringBuffer.toString();
    }

    /**
     * Calls release on every holder the adapter ever created, including holders whose rows are
     * currently off screen.
     */
    public void releaseAll() {
        for (DownloadViewHolder holder : holders) {
            holder.release();
        }
    }

    /**
     * Row holder that turns download state callbacks into view changes; every callback returns
     * without touching views when info is null or the adapter is in list mode.
     */
    class AudioViewHolder extends AudioDownloadViewHolder {
        LinearLayout stateLayout;
        ImageView stateIcon;
        TextView stateText;
        LinearLayout progressLayout;
        TextView speedText;
        ProgressBar progressBar;
        TextView progressText;
        TextView cacheCue;
        TextView failedText;

        public AudioViewHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void initView(View view) {
            stateLayout = view.findViewById(R.id.download_ll_audio_download_state);
            stateIcon = view.findViewById(R.id.download_iv_audio_download_state);
            stateText = view.findViewById(R.id.download_tv_audio_download_state);
            progressLayout = view.findViewById(R.id.download_ll_audio_progress);
            speedText = view.findViewById(R.id.download_tv_audio_speed);
            progressBar = view.findViewById(R.id.download_pb_audio_download_progress);
            progressText = view.findViewById(R.id.download_tv_audio_progress);
            failedText = view.findViewById(R.id.download_tv_audio_download_failed);
            cacheCue = view.findViewById(R.id.download_tv_cache_cue);
        }

        @Override
        protected void onFinished(DownloadInfo info, boolean force) {
            if (info == null) {
                return;
            }
            if (isListMode()) {
                return;
            }
            stateLayout.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            progressText.setText(Formatter.formatFileSize(mContext, info.getFileLength()));
            failedText.setVisibility(View.GONE);
        }

        @Override
        protected void onIdle() {

        }

        @Override
        protected void onFailed(DownloadInfo info, boolean force) {
            if (info == null) {
                return;
            }
            if (isListMode()) {
                return;
            }
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.common_video_download_failed);
            stateText.setText(mContext.getString(R.string.downloadmanager_failed));
            progressLayout.setVisibility(View.GONE);
            progressText.setText("");
            failedText.setVisibility(View.VISIBLE);
        }

        @Override
        protected void onPaused(DownloadInfo info, boolean force) {
            if (info == null) {
                return;
            }
            if (isListMode()) {
                return;
            }
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.common_video_download_pause);
            stateText.setText(mContext.getString(R.string.downloadmanager_stoped));
            progressLayout.setVisibility(View.VISIBLE);
            speedText.setText("");
            progressBar.setProgress(computePercent(info));
            progressText.setText(formatProgress(info));
            failedText.setVisibility(View.GONE);
        }

        /**
         * Returns the whole percentage with integer division, e.g. progress 512 of length 2048
         * gives 25, and 2047 of 2048 gives 99; a null info or a length of 0 or less gives 0 and
         * avoids dividing by zero.
         */
        private int computePercent(DownloadInfo info) {
            if (info != null && info.getFileLength() > 0) {
                return (int) (info.getProgress() * 100 / info.getFileLength());
            } else {
                return 0;
            }
        }

        @Override
        protected void onDownloading(DownloadInfo info, boolean force) {
            if (info == null) {
                return;
            }
            if (isListMode()) {
                return;
            }
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.common_video_download_on);
            stateText.setText(mContext.getString(R.string.downloadmanager_downloading));
            progressLayout.setVisibility(View.VISIBLE);
            // A negative speed is shown as 0 so the label never reads as a negative rate.
            long speed = info.getSpeed() < 0 ? 0 : info.getSpeed();
            speedText.setText(SDCardUtils.formatSize(speed) + "/s");
            progressBar.setProgress(computePercent(info));
            progressText.setText(formatProgress(info));
            failedText.setVisibility(View.GONE);
        }

        @Override
        protected void onWaiting(DownloadInfo info, boolean force) {
            if (info == null) {
                return;
            }
            if (isListMode()) {
                return;
            }
            stateLayout.setVisibility(View.VISIBLE);
            stateIcon.setBackgroundResource(R.drawable.common_video_download_waiting);
            stateText.setText(mContext.getString(R.string.downloadmanager_waiting));
            progressLayout.setVisibility(View.GONE);
            progressText.setText(formatProgress(info));
            failedText.setVisibility(View.GONE);
        }
    }
}
