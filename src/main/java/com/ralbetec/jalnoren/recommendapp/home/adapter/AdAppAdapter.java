package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * Ad apps in a grid (picture and name); a tap goes to the ad's SDK.
 */
public class AdAppAdapter extends RecyclerView.Adapter<AdAppAdapter.Holder> {

    private final Context context;
    private final List<JalnoRenAppRespBean> apps;

    public AdAppAdapter(Context context, List<JalnoRenAppRespBean> apps) {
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
        final JalnoRenAppRespBean app = apps.get(position);
        holder.nameText.setText(app.getApp_name());
        Glide.with(context).load(AppUtils.getImageUrl(app.getApp_logo())).into(holder.logo);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    AdHelper.handleAdClick((Activity) context, v, v, app);
                }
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
