/*
 * Holds the views of one R.layout.item_circle row: picture, name, description and a text view used
 * as a button. create inflates a row. bind fills it from a BoonCircleBean and takes the button's
 * text and colour from the adapter, so CircleAdapter and CircleListAdapter share one row layout
 * but label the button differently.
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
import com.ralbetec.jalnoren.recommendapp.bean.BoonCircleBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

/** One row of R.layout.item_circle: a circle's picture, name, description and its button. */
class CircleRowHolder extends RecyclerView.ViewHolder {

    final ImageView image;
    final TextView nameText;
    final TextView descText;
    /**
     * A TextView that acts as the button. Its text, colour and click listener are set by the
     * adapter.
     */
    final TextView joinText;

    CircleRowHolder(View view) {
        super(view);
        image = (ImageView) view.findViewById(R.id.iv_circle);
        nameText = (TextView) view.findViewById(R.id.tv_circle_name);
        descText = (TextView) view.findViewById(R.id.tv_circle_desc);
        joinText = (TextView) view.findViewById(R.id.tv_join);
    }

    static CircleRowHolder create(Context context, ViewGroup parent) {
        // The row is inflated against parent without being attached, as RecyclerView needs.
        return new CircleRowHolder(LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false));
    }

    /** Shows circle with its button reading button on the colour buttonColor. */
    void bind(Context context, BoonCircleBean circle, String button, int buttonColor) {
        nameText.setText(circle.getName());
        descText.setText(circle.getDesc());
        joinText.setText(button);
        joinText.setBackgroundColor(buttonColor);
        // The picture is loaded only when the circle has one, through AppUtils.getImageUrl.
        if (circle.getImg() != null) {
            Glide.with(context).load(AppUtils.getImageUrl(circle.getImg())).into(image);
        }
    }
}
