/*
 * Reuses VideoGridAdapter's row handling and tap-to-play behaviour, and only swaps in the list
 * layout and the way a row is filled.
 */
package com.ralbetec.jalnoren.recommendapp.search.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.VideoInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.home.adapter.VideoGridAdapter;

import java.util.List;

/**
 * The songs found by the OLD song search: picture, name and introduction. A tap plays the found
 * songs, from the tapped one, in the OLD video player (as the song grid of the pad page does).
 */
public class VideoListAdapter extends VideoGridAdapter {

    public VideoListAdapter(Context context, List<VideoInfoBean> videos) {
        super(context, videos);
    }

    @Override
    protected int getLayoutId() {
        // Must contain the name, state and image ids that bind looks up, or the casts and lookups
        // there fail.
        return R.layout.item_video_list;
    }

    @Override
    protected void bind(View row, VideoInfoBean video) {
        ((TextView) row.findViewById(R.id.tv_video_name)).setText(video.getSong_name());
        ((TextView) row.findViewById(R.id.tv_video_state)).setText(video.getSong_introduce());
        // The song's image path becomes a full url through AppUtils before Glide loads it into the
        // row's picture; the state line carries the song introduction.
        Glide.with(context).load(AppUtils.getImageUrl(video.getSong_img()))
                .into((ImageView) row.findViewById(R.id.iv_video_img));
    }
}
