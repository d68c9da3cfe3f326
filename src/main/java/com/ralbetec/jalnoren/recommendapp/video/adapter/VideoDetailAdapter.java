/*
 * Fills the shared episode row with a rank in front of the name and hides its second line. The
 * holder and layout come from VideoListAdapter in this package, so both adapters depend on
 * item_video_list keeping those ids.
 */
package com.ralbetec.jalnoren.recommendapp.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.jalnoren.android.fw.base.adapter.recycleView.MultiItemTypeAdapter;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.VideoDetailBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * The hot videos of the OLD video search, numbered: rank, picture and name (rows of
 * VideoListAdapter's layout and holder).
 */
public class VideoDetailAdapter extends MultiItemTypeAdapter<VideoDetailBean> {

    public VideoDetailAdapter(Context context, List<VideoDetailBean> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        // Builds the holder with the other adapter's holder class, so that class's lookups run on
        // this layout.
        return new VideoListAdapter.Holder(LayoutInflater.from(mContext).inflate(R.layout.item_video_list, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        VideoListAdapter.Holder holder = (VideoListAdapter.Holder) viewHolder;
        VideoDetailBean video = mDatas.get(position);
        // The rank is the position plus one, so the first row reads 1 and two spaces before its
        // name.
        holder.name.setText((position + 1) + "  " + video.getName());
        // The second line is hidden on every bind, since these rows have no state to show.
        holder.state.setVisibility(View.GONE);
        // AppUtils turns the image path into a full url before Glide loads it.
        Glide.with(mContext).load(AppUtils.getImageUrl(video.getImg())).into(holder.image);
    }
}
