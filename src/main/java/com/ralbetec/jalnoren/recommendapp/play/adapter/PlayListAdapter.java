/*
 * Binds a list of VideoInfoBean rows to a text item, asks PlayerCallback which position plays, and
 * sends taps back to it by position.
 */
package com.ralbetec.jalnoren.recommendapp.play.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.VideoInfoBean;
import com.ralbetec.jalnoren.recommendapp.play.listener.PlayerCallback;

import java.util.List;

/**
 * The play list of the OLD song player: number and name of each song, the one playing marked.
 * A tap plays that song.
 */
public class PlayListAdapter extends BaseAdapter {

    private final Context context;
    private final List<VideoInfoBean> songs;
    private final PlayerCallback callback;

    public PlayListAdapter(Context context, List<VideoInfoBean> songs, PlayerCallback callback) {
        this.context = context;
        this.songs = songs;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        // A null list shows as empty.
        return songs == null ? 0 : songs.size();
    }

    @Override
    public VideoInfoBean getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // Inflated only when no recycled row is handed in; a recycled row is fully re-bound
            // below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_play_list, parent, false);
        }
        TextView name = (TextView) convertView.findViewById(R.id.tv_play_name);
        // Numbers start at 1: position 0 shows "1. " before the name.
        name.setText((position + 1) + ". " + songs.get(position).getSong_name());
        // The play position is taken modulo the list size, so play position 7 with 5 songs marks
        // row 2; the size check avoids a division by zero.
        boolean playing = callback != null && songs.size() > 0 && callback.getPlayPos() % songs.size() == position;
        name.setSelected(playing);
        name.setTextColor(playing ? 0xFF3FA9F5 : 0xFFFFFFFF);
        // Set on every bind because a recycled row may still carry another position's listener.
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.play(position);
                }
            }
        });
        return convertView;
    }
}
