/*
 * Binds ImageItemBean entries to item_post_image cells and leaves every list change to the
 * PhotoPickListener. The adapter never adds or removes items itself. It only reports onAdd from
 * the add cell and onRemove, with a position, from a picture's delete button. The add cell and
 * picture cells share one layout and one holder type, so each bind resets the fields the other
 * kind sets.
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
import com.ralbetec.jalnoren.recommendapp.bean.ImageItemBean;
import com.ralbetec.jalnoren.recommendapp.listener.PhotoPickListener;

import java.io.File;
import java.util.List;

/**
 * The picture grid of a post being written: each picture with its upload state and a remove
 * button (onRemove), and the add cell (type 0) that picks more pictures (onAdd).
 */
public class PostImageAdapter extends RecyclerView.Adapter<PostImageAdapter.Holder> {

    private final Context context;
    private final List<ImageItemBean> items;
    private final PhotoPickListener listener;

    public PostImageAdapter(Context context, List<ImageItemBean> items, PhotoPickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_post_image, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final ImageItemBean item = items.get(position);
        // The position captured at bind is what onRemove receives. The owner must notify the
        // adapter after changing the list so that later taps report current positions.
        final int index = position;
        if (item.getType() == 0) {
            // Clears any picture left from a recycled picture cell.
            holder.image.setImageDrawable(null);
            holder.stateText.setText("+ 添加图片");
            holder.deleteView.setVisibility(View.GONE);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onAdd();
                    }
                }
            });
            // The add cell's delete listener is not replaced. It stays hidden, so it cannot be
            // tapped.
            return;
        }
        // Removes a row click left by an add cell, so picture cells never trigger onAdd.
        holder.itemView.setOnClickListener(null);
        holder.stateText.setText(item.getState());
        holder.deleteView.setVisibility(View.VISIBLE);
        // A local file path wins over a url. A freshly picked picture loads from disk, and one
        // with only a url loads from the network. With neither, no load is started.
        if (item.getImageItem() != null && item.getImageItem().path != null) {
            Glide.with(context).load(new File(item.getImageItem().path)).into(holder.image);
        } else if (item.getUrl() != null) {
            Glide.with(context).load(item.getUrl()).into(holder.image);
        }
        holder.deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onRemove(index);
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView stateText;
        final TextView deleteView;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_image);
            stateText = (TextView) view.findViewById(R.id.tv_state);
            deleteView = (TextView) view.findViewById(R.id.tv_delete);
        }
    }
}
