/*
 * Binds one RecyclerView row per VideoAlbumBean. A row is title-only when its style is SPECIAL or
 * its album list is null; otherwise it is a horizontal strip of equally weighted cells inflated on
 * every bind. Each cell's click goes to open, which picks the target screen by the album's name.
 * The two fixed entry names go to the record and download screens, and every other name starts the
 * play screen with topic, album id and name.
 */
package com.ralbetec.jalnoren.recommendapp.video.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.VideoAlbumBean;
import com.ralbetec.jalnoren.recommendapp.bean.VideoAlbumListBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * The OLD cartoon page: one row per VideoAlbumBean. A SPECIAL row is a section title; any other
 * row shows its albums side by side, each with its cover and name. A tap on an album plays it;
 * the fixed entries "播放记录" and "我的下载" open the play record and the downloads.
 */
public class VideoAlbumAdapter extends RecyclerView.Adapter<VideoAlbumAdapter.Holder> {

    /**
     * Matched against album names in open; an album carrying either name opens that screen instead
     * of playing.
     */
    static final String ENTRY_RECORD = "播放记录";
    static final String ENTRY_DOWNLOAD = "我的下载";
    /**
     * Started by class name through setClassName, so these strings must match the activity classes
     * exactly.
     */
    static final String PLAY_ACTIVITY = "com.ralbetec.jalnoren.recommendapp.video.ui.VideoPlayActivity";
    static final String RECORD_ACTIVITY = "com.ralbetec.jalnoren.recommendapp.video.ui.VideoRecordActivity";
    static final String DOWNLOAD_ACTIVITY = "com.ralbetec.jalnoren.recommendapp.video.ui.VideoDownloadCacheActivity";

    private final Context context;
    private final List<VideoAlbumBean> albums;

    public VideoAlbumAdapter(Context context, List<VideoAlbumBean> albums) {
        this.context = context;
        this.albums = albums;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the style as the view type, so RecyclerView recycles title rows and album rows
        // separately even though all of them share one layout.
        return albums.get(position).getStyle();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_video_album, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        VideoAlbumBean row = albums.get(position);
        // Clears the cells of a recycled holder before adding; otherwise a reused row would keep
        // the previous row's albums.
        holder.items.removeAllViews();
        // A null list also falls back to the title row, so the loop below never sees null.
        if (row.getStyle() == VideoAlbumBean.SPECIAL || row.getList() == null) {
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(row.getName());
            return;
        }
        holder.title.setVisibility(View.GONE);
        LayoutInflater inflater = LayoutInflater.from(context);
        for (final VideoAlbumListBean album : row.getList()) {
            View cell = inflater.inflate(R.layout.item_video_album_cell, holder.items, false);
            // Width 0 with weight 1 splits the strip evenly, so three albums each get a third.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1);
            cell.setLayoutParams(params);
            ImageView cover = (ImageView) cell.findViewById(R.id.iv_album_cover);
            TextView name = (TextView) cell.findViewById(R.id.tv_album_name);
            name.setText(album.getName());
            // An album without its own image uses the row's image; with neither, the cover keeps
            // the layout's default.
            String img = album.getImg() != null ? album.getImg() : row.getImg();
            if (img != null) {
                Glide.with(context).load(AppUtils.getImageUrl(img)).into(cover);
            }
            cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    open(album);
                }
            });
            holder.items.addView(cell);
        }
    }

    private void open(VideoAlbumListBean album) {
        Intent intent = new Intent();
        if (ENTRY_RECORD.equals(album.getName())) {
            intent.setClassName(context, RECORD_ACTIVITY);
        } else if (ENTRY_DOWNLOAD.equals(album.getName())) {
            intent.setClassName(context, DOWNLOAD_ACTIVITY);
            // The download page titles itself from this extra (it needs it).
            intent.putExtra("title", album.getName());
        } else {
            intent.setClassName(context, PLAY_ACTIVITY);
            intent.putExtra("topic_id", album.getTopicID());
            intent.putExtra("album_id", album.getAlbumID());
            intent.putExtra("album_name", album.getName());
        }
        // Starting an activity from a context that is not an Activity needs NEW_TASK, or Android
        // throws.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return albums == null ? 0 : albums.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView title;
        final LinearLayout items;

        Holder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.tv_album_title);
            items = (LinearLayout) itemView.findViewById(R.id.ll_album_items);
        }
    }
}
