package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.AppBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * The apps of a good-habit topic in a grid (logo and name); tapping one opens its detail.
 */
public class AppGridAdapter2 extends RecyclerView.Adapter<AppGridAdapter2.Holder> {

    private final Context context;
    private final List<AppBean> apps;

    public AppGridAdapter2(Context context, List<AppBean> apps) {
        this.context = context;
        this.apps = apps;
    }

    @Override
    public int getItemCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_app_grid, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AppBean app = apps.get(position);
        holder.nameText.setText(app.getApp_name());
        Glide.with(context).load(AppUtils.getImageUrl(app.getApp_logo())).into(holder.logo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                intent.setClassName(context, "com.ralbetec.jalnoren.recommendapp.newui.AppDetailActivity");
                intent.putExtra("pkg", app.getApp_key());
                intent.putExtra("from", "goodhabit");
                if (!(context instanceof android.app.Activity)) {
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                context.startActivity(intent);
            }
        });
    }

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
