/*
 * Shows each minute count as a row and marks the one whose position equals the app-wide
 * selectedRestPosition. The mark is drawn only on bind, so after that index changes the adapter
 * must be notified for rows to redraw.
 */
package com.ralbetec.jalnoren.recommendapp.video.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jalnoren.android.fw.base.adapter.recycleView.MultiItemTypeAdapter;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppApplication;

import java.util.List;

/**
 * The rest intervals of the OLD video settings, in minutes; the chosen one
 * (AppApplication.selectedRestPosition) is marked.
 */
public class RestTimeAdapter extends MultiItemTypeAdapter<Integer> {

    public RestTimeAdapter(Context context, List<Integer> datas) {
        super(context, datas);
    }

    @Override
    protected RecyclerView.ViewHolder onCreateItemViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(mContext).inflate(R.layout.item_rest_time, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        TextView text = ((Holder) viewHolder).text;
        // Appends the minute suffix to the number, so 15 becomes the text 15分钟.
        text.setText(mDatas.get(position) + "分钟");
        // Compares the row's position, not its value, so reordering the list moves the mark.
        boolean chosen = position == AppApplication.selectedRestPosition;
        // The selected state is set along with explicit colours: white on blue for the chosen row,
        // dark on light grey for the others.
        text.setSelected(chosen);
        text.setTextColor(chosen ? 0xFFFFFFFF : 0xFF333333);
        text.setBackgroundColor(chosen ? 0xFF3FA9F5 : 0xFFEEEEEE);
    }

    static class Holder extends RecyclerView.ViewHolder {
        final TextView text;

        Holder(View itemView) {
            super(itemView);
            text = (TextView) itemView.findViewById(R.id.tv_rest_time);
        }
    }
}
