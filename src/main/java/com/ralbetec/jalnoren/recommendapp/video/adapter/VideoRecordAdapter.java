/*
 * Shows play records as rows built from the item_video_list layout and the holder type of
 * VideoListAdapter: each row gets the record name, a state line of album and watch time, and a
 * picture that Glide loads from what AppUtils.getImageUrl returns for the record's image.
 */
package com.ralbetec.jalnoren.recommendapp.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.jalnoren.android.fw.base.adapter.recycleView.MultiItemTypeAdapter;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.VideoRecordBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * The play record: picture, episode name, its album and when it was watched.
 */
public class VideoRecordAdapter extends MultiItemTypeAdapter<VideoRecordBean> {

    /**
     * Formats the watch time, read as epoch milliseconds, as month-day hour:minute, for example
     * 03-07 21:05.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA);

    public VideoRecordAdapter(Context context, List<VideoRecordBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new VideoListAdapter.Holder(LayoutInflater.from(mContext).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        // The cast holds because onCreateItemViewHolder only ever creates this holder type.
        VideoListAdapter.Holder holder = (VideoListAdapter.Holder) viewHolder;
        VideoRecordBean record = mDatas.get(position);
        holder.name.setText(record.getName());
        // A null or empty album gives no prefix; otherwise two spaces separate it from the time.
        String album = TextUtils.isEmpty(record.getAlbumName()) ? "" : record.getAlbumName() + "  ";
        holder.state.setVisibility(View.VISIBLE);
        // A date of zero or less prints no time, so the line may hold only the album or be empty.
        holder.state.setText(album + (record.getDate() > 0 ? dateFormat.format(new Date(record.getDate())) : ""));
        Glide.with(mContext).load(AppUtils.getImageUrl(record.getImg())).into(holder.image);
    }
}
