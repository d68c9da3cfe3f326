/*
 * A generic RecyclerView adapter that shows apps in a grid of logo and name, for any bean type T.
 * Subclasses say how to read a name and a logo path from T and what a tap does. onBindViewHolder
 * asks getName and getLogo, loads the logo through Glide from AppUtils.getImageUrl, and sends taps
 * to onAppClick with the tapped view and the bean.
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
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * Apps in a grid (logo and name); a tap on one goes to {@link #onAppClick}. The subclasses say
 * how their app bean gives its name and logo.
 */
public abstract class BaseAppGridAdapter<T> extends RecyclerView.Adapter<BaseAppGridAdapter.Holder> {

    /**
     * Protected so that subclasses can use it in onAppClick, for example to start a screen.
     */
    protected final Context context;
    private final List<T> apps;

    protected BaseAppGridAdapter(Context context, List<T> apps) {
        this.context = context;
        this.apps = apps;
    }

    /**
     * The text shown under the logo.
     */
    protected abstract String getName(T app);

    /**
     * A logo path that AppUtils.getImageUrl turns into the URL Glide loads.
     */
    protected abstract String getLogo(T app);

    protected abstract void onAppClick(View v, T app);

    @Override
    public int getItemCount() {
        // A null list shows an empty grid.
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final T app = apps.get(position);
        holder.nameText.setText(getName(app));
        Glide.with(context).load(AppUtils.getImageUrl(getLogo(app))).into(holder.logo);
        // The click listener is replaced on every bind, so a recycled holder always reports the
        // app it currently shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onAppClick(v, app);
            }
        });
    }

    /**
     * Looks up the logo and name views once per inflated item, so binds do not search the view
     * tree.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView nameText;

        Holder(View view) {
            super(view);
            logo = (ImageView) view.findViewById(R.id.iv_app_logo);
            nameText = (TextView) view.findViewById(R.id.tv_app_name);
        }
    }
}
