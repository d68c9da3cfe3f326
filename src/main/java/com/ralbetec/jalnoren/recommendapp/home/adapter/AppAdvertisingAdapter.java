/*
 * Binds each ImageBean to a recycled thumbnail. A tap starts the full-screen viewer with the whole
 * image list, the tapped index and the page type, so the viewer can page through every picture.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.ImageBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * The screenshots of an app in a horizontal strip (a video cover, image type 1, is marked with a
 * play sign); tapping one opens the pictures full screen at that picture. type is the page the
 * strip is on (0 the OLD app detail).
 */
public class AppAdvertisingAdapter extends RecyclerView.Adapter<AppAdvertisingAdapter.Holder> {

    private final Context context;
    private final List<ImageBean> images;
    private final int type;

    public AppAdvertisingAdapter(Context context, List<ImageBean> images, int type) {
        this.context = context;
        this.images = images;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return images == null ? 0 : images.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_screenshot, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, final int position) {
        ImageBean image = images.get(position);
        // Set on both branches because holders are recycled; a reused holder would otherwise keep
        // the last mark.
        holder.videoMark.setVisibility(image.getType() == 1 ? View.VISIBLE : View.GONE);
        Glide.with(context).load(AppUtils.getImageUrl(image.getImage_url())).into(holder.image);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.home.ui.ProductImageActivity");
                // Copied into a new ArrayList so the extra takes the Serializable putExtra
                // overload, whatever List type was passed in.
                intent.putExtra("imgList", new ArrayList<>(images));
                intent.putExtra("position", position);
                intent.putExtra("type", type);
                // A context that is not an Activity needs FLAG_ACTIVITY_NEW_TASK to start an
                // activity.
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

    /**
     * Looks up the views once per holder, so binding does not search the layout each time.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final View videoMark;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_image);
            videoMark = view.findViewById(R.id.tv_video);
        }
    }
}
