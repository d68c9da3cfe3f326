/*
 * Shows an app's screenshots in a horizontal list, sizing each cell from the bean's orientation
 * and choosing its tap action at bind time. onBindViewHolder resizes the image in dp, loads it,
 * and installs one of two listeners. Items with a video url get a video intent; the rest open the
 * full-screen viewer. The viewer receives every screenshot's url from the whole list and starts at
 * the tapped position.
 */
package com.ralbetec.jalnoren.recommendapp.newui.adapter;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.android.appdetail.productimage.ProductImageActivity;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.newui.bean.AppAdvertisingBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The screenshots of the app detail in a horizontal row, portrait or landscape as the app's
 * orientation says (1 portrait, as the product-image viewer reads it). A screenshot that carries a
 * video url shows a play mark and plays the video when tapped; any other opens the pictures full
 * screen at that picture.
 */
public class AppAdvertisingAdapter extends RecyclerView.Adapter<AppAdvertisingAdapter.Holder> {

    private final Context context;
    private final List<AppAdvertisingBean> list;

    public AppAdvertisingAdapter(Context context, List<AppAdvertisingBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app_advertising, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        final AppAdvertisingBean bean = list.get(position);
        float density = context.getResources().getDisplayMetrics().density;
        // Only the value 1 gives portrait; 0 and any other value are laid out as landscape.
        boolean landscape = bean.getAppImgOrientation() != 1;
        ViewGroup.LayoutParams params = holder.image.getLayoutParams();
        // Sizes are in dp: landscape is 280 by 158 and portrait 140 by 248. At density 2.0 a
        // landscape cell is 560 by 316 pixels.
        params.width = (int) ((landscape ? 280 : 140) * density);
        params.height = (int) ((landscape ? 158 : 248) * density);
        // The size is set on every bind because a recycled holder may have been sized for the
        // other orientation.
        holder.image.setLayoutParams(params);
        Glide.with(context).load(AppUtils.getImageUrl(bean.getAppAdvertisingImg())).into(holder.image);
        final boolean hasVideo = !TextUtils.isEmpty(bean.getAppVideoUrl());
        holder.play.setVisibility(hasVideo ? View.VISIBLE : View.GONE);
        holder.itemView.setOnClickListener(hasVideo ? new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setDataAndType(Uri.parse(bean.getAppVideoUrl()), "video/*");
                // If no installed app can play the video, startActivity throws, and the tap then
                // does nothing instead of crashing.
                try {
                    context.startActivity(intent);
                } catch (Exception ignored) {
                }
            }
        } : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<String> urls = new ArrayList<>();
                // The list is built at tap time from all items, so video items are included and
                // position indexes this same list.
                for (AppAdvertisingBean item : list) {
                    urls.add(AppUtils.getImageUrl(item.getAppAdvertisingImg()));
                }
                Intent intent = new Intent(context, ProductImageActivity.class);
                // These extra keys must match the ones ProductImageActivity reads.
                intent.putExtra("bundle_key_product_image_position", position);
                intent.putExtra("bundle_key_product_image_orientation", bean.getAppImgOrientation());
                intent.putStringArrayListExtra("bundle_key_product_image_list", urls);
                // Starting an activity from a context that is not an activity needs
                // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final ImageView play;

        Holder(View itemView) {
            super(itemView);
            // Views are looked up once per holder and reused on every bind.
            image = (ImageView) itemView.findViewById(R.id.iv_app_advertising);
            play = (ImageView) itemView.findViewById(R.id.iv_app_advertising_play);
        }
    }
}
