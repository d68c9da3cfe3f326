package com.ralbetec.jalnoren.recommendapp.search.adapter;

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
 * The songs found by the OLD song search: picture, name and introduction. A tap plays the found
 * songs, from the tapped one, in the OLD video player (as the song grid of the pad page does).
 */
public class VideoListAdapter extends BaseAdapter {

    static final String PLAY_ACTIVITY = "com.ralbetec.jalnoren.recommendapp.video.ui.VideoPlayActivity";

    private final Context context;
    private final List<VideoInfoBean> videos;

    public VideoListAdapter(Context context, List<VideoInfoBean> videos) {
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

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_video_list, parent, false);
        }
        VideoInfoBean video = videos.get(position);
        ((TextView) convertView.findViewById(R.id.tv_video_name)).setText(video.getSong_name());
        ((TextView) convertView.findViewById(R.id.tv_video_state)).setText(video.getSong_introduce());
        Glide.with(context).load(AppUtils.getImageUrl(video.getSong_img()))
                .into((ImageView) convertView.findViewById(R.id.iv_video_img));
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<VideoDetailBean> playList = new ArrayList<>();
                for (VideoInfoBean item : videos) {
                    VideoDetailBean detail = new VideoDetailBean();
                    detail.setSourceID(item.getSong_iqyid());
                    detail.setName(item.getSong_name());
                    detail.setImg(item.getSong_img());
                    detail.setUrl(AppUtils.getImageUrl(item.getRealUrl()));
                    playList.add(detail);
                }
                Intent intent = new Intent();
                intent.setClassName(context, PLAY_ACTIVITY);
                intent.putExtra("play_list", playList);
                intent.putExtra("pos", position);
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
        return convertView;
    }
}
