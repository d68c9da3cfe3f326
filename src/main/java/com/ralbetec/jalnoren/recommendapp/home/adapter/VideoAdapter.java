/*
 * Shows videos as grid cells in a RecyclerView. Each bind sets the name and loads the cover
 * through AppUtils.getImageUrl. A tap passes the whole list and the tapped position to
 * VideoGridAdapter.play, which builds the play list and starts the player, so both adapters play
 * the same way.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.VideoInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * The videos of a good-habit topic in a grid (cover and name); tapping one plays the whole list
 * from that video.
 */
public class VideoAdapter extends RecyclerView.Adapter<VideoAdapter.Holder> {

    private final Context context;
    private final List<VideoInfoBean> videos;

    public VideoAdapter(Context context, List<VideoInfoBean> videos) {
        this.context = context;
        this.videos = videos;
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty.
        return videos == null ? 0 : videos.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Uses the same cell layout as VideoGridAdapter.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        VideoInfoBean video = videos.get(position);
        holder.nameText.setText(video.getSong_name());
        Glide.with(context).load(AppUtils.getImageUrl(video.getSong_img())).into(holder.cover);
        // The listener captures the position from bind time and the live list, so the player gets
        // the list as it is at tap time, starting at that index.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                VideoGridAdapter.play(context, videos, position);
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView nameText;

        Holder(View view) {
            super(view);
            cover = (ImageView) view.findViewById(R.id.iv_video_cover);
            nameText = (TextView) view.findViewById(R.id.tv_video_name);
        }
    }
}
