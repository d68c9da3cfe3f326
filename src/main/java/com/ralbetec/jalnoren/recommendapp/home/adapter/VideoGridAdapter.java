/*
 * Shows videos as grid cells in a GridView and plays them. getView reuses a recycled cell and
 * fills it through the overridable getLayoutId and bind hooks. It then attaches a click that calls
 * play. play is static so other adapters share it; it converts the list into the player's own
 * beans and starts the player at the chosen index.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.VideoDetailBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The play list of the cartoon page for tablets in a grid (cover and name); tapping a video plays
 * the list from it.
 */
public class VideoGridAdapter extends BaseAdapter {

    protected final Context context;
    private final List<VideoInfoBean> videos;

    public VideoGridAdapter(Context context, List<VideoInfoBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getCount() {
        return videos == null ? 0 : videos.size();
    }

    @Override
    public VideoInfoBean getItem(int position) {
        return videos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /** The row layout; it has tv_video_name and iv_video_cover. */
    protected int getLayoutId() {
        // A subclass that returns another layout must keep both ids, because bind looks them up.
        return R.layout.item_video_grid;
    }

    /** Fills the row of video. */
    protected void bind(View row, VideoInfoBean video) {
        ((TextView) row.findViewById(R.id.tv_video_name)).setText(video.getSong_name());
        Glide.with(context).load(AppUtils.getImageUrl(video.getSong_img()))
                .into((ImageView) row.findViewById(R.id.iv_video_cover));
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Only a new cell is inflated; recycled cells are rebound and get a fresh listener
            // with their new position.
            convertView = LayoutInflater.from(context).inflate(getLayoutId(), parent, false);
        }
        bind(convertView, videos.get(position));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play(context, videos, position);
            }
        });
        return convertView;
    }

    /** Plays videos in the OLD video player, from the one at position. */
    public static void play(Context context, List<VideoInfoBean> videos, int position) {
        ArrayList<VideoDetailBean> playList = new ArrayList<>();
        // Every video becomes an entry, so the player gets the full list and pos picks the start:
        // tapping the third of five gives five entries and pos 2.
        for (VideoInfoBean item : videos) {
            VideoDetailBean detail = new VideoDetailBean();
            detail.setSourceID(item.getSong_iqyid());
            detail.setName(item.getSong_name());
            detail.setImg(item.getSong_img());
            // The playable address goes through AppUtils.getImageUrl too, the same conversion that
            // covers use.
            detail.setUrl(AppUtils.getImageUrl(item.getRealUrl()));
            playList.add(detail);
        }
        Intent intent = new Intent();
        intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.video.ui.VideoPlayActivity");
        // ArrayList is Serializable and not Parcelable, so this resolves to the Serializable
        // putExtra overload.
        intent.putExtra("play_list", playList);
        intent.putExtra("pos", position);
        // Same rule as PostRowHolder.start: a context that is not an activity needs a new task.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
