/*
 * Keeps its own list of app cards and, for each one, returns a square ImageView into which Glide
 * loads the card's logo. The square's size is read from the rhythm layout's layout params every
 * time a view is made.
 */
package com.ralbetec.jalnoren.recommendapp.widget.rhythmLayout;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.bean.ParentAppItemBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The icons of the rhythm bar: one app logo per parents' app card, each a sixth of the bar's
 * parent width wide.
 */
public class RhythmAdapter extends BaseAdapter {

    private final Context context;
    private final RhythmLayout rhythmLayout;
    private final List<ParentAppItemBean> items = new ArrayList<>();

    public RhythmAdapter(Context context, RhythmLayout rhythmLayout, List<ParentAppItemBean> items) {
        this.context = context;
        this.rhythmLayout = rhythmLayout;
        if (items != null) {
            this.items.addAll(items);
        }
    }

    public void addItems(List<ParentAppItemBean> more) {
        // Appends a copy; more must not be null, and the bar shows the new items only after
        // notifyDataSetChanged.
        items.addAll(new ArrayList<>(more));
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public ParentAppItemBean getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position itself serves as the id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses a recycled ImageView when one is given; any other view is replaced by a new one.
        ImageView icon = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        // The side is the rhythm layout's layout-params height, at least 1: with no params, or a
        // negative height such as WRAP_CONTENT, it becomes 1.
        int size = Math.max(rhythmLayout.getLayoutParams() != null ? rhythmLayout.getLayoutParams().height : 0, 1);
        icon.setLayoutParams(new ViewGroup.LayoutParams(size, size));
        // Each edge gets an eighth of the side as padding: a 96-pixel icon gets 12 pixels.
        int pad = size / 8;
        icon.setPadding(pad, pad, pad, pad);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // The logo passes through AppUtils.formatImageUrl first; Glide then loads it
        // asynchronously into the view, which may be a reused one.
        Glide.with(context).load(AppUtils.formatImageUrl(items.get(position).getLogo())).into(icon);
        return icon;
    }
}
