/*
 * Binds videos to play-list rows that show a cover, a name optionally prefixed with a 1-based
 * index, and a flag badge. The row at currentPosition is marked as selected. The caller sets
 * currentPosition, and each row reads it when it is bound.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.adapter;

import android.support.annotation.Nullable;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.mainvideo.R;
import com.ralbetec.jalnoren.android.modulebase.video.bean.VideoDetailBean;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.core.image.ImageLoaderManager;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.core.service.video.VideoFlagHelper;
import com.ralbetec.jalnoren.core.util.NumberFormatUtil;
import com.ralbetec.jalnoren.core.widget.RoundedImageView;

import java.util.List;

public class VideoPlayAdapter extends BaseQuickAdapter<VideoDetailBean, BaseViewHolder> {

    private boolean showIndex;
    private int newFlagDays;

    public VideoPlayAdapter(@Nullable List<VideoDetailBean> data, boolean showIndex, int newFlagDays) {
        super(R.layout.video_item_video_play_list, data);
        this.showIndex = showIndex;
        this.newFlagDays = newFlagDays;
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    public void setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
    }

    /**
     * Layout position of the selected row, compared with each row's layout position in convert.
     */
    private int currentPosition;

    @Override
    protected void convert(final BaseViewHolder helper, final VideoDetailBean item) {
        RoundedImageView ivVideoImg = helper.getView(R.id.video_iv_song_image);
        TextView tvVideoName = helper.getView(R.id.video_tv_song_name);
        ImageView ivVideoFlag = helper.getView(R.id.video_iv_song_flag);

        // The selected state drives the row's selected look; a row bound before a change keeps its
        // old state until it is bound again.
        helper.itemView.setSelected(helper.getLayoutPosition() == getCurrentPosition());

        ImageLoaderManager.getInstance().loadImage(ivVideoImg, item.getImg(), imageConfig);
        // With showIndex, position 0 becomes formatIndex(1) before the name; without it the name
        // is shown alone.
        if (showIndex) {
            String number = NumberFormatUtil.formatIndex(helper.getAdapterPosition() + 1);
            tvVideoName.setText(number + item.getName());
        } else {
            tvVideoName.setText(item.getName());
        }

        // The value stays 0 for unlisted flags and for a new flag that VideoFlagHelper rejects, so
        // setImageResource clears any badge left by a recycled row.
        int flagResId = 0;

        switch (item.getFlag()) {
            case 1:
                // The new badge shows only while VideoFlagHelper accepts this id within
                // newFlagDays.
                if (VideoFlagHelper.isShowNewFlag(item.getFlag(), item.getID(), newFlagDays)) {
                    flagResId = R.drawable.video_item_flag_new;
                }
                break;
            case 2:
                flagResId = R.drawable.video_item_flag_hot;
                break;
            case 3:
                flagResId = R.drawable.video_item_flag_recommend;
                break;
        }

        ivVideoFlag.setImageResource(flagResId);
    }

    private ImageLoadConfig imageConfig = new ImageLoadConfig.Builder()
            .setPlaceHolderResId(R.drawable.replaceable_drawable_image_default)
            .setErrorResId(R.drawable.replaceable_drawable_image_default)
            .build();
}
