package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.app.Activity;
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
import com.ralbetec.jalnoren.recommendapp.bean.BoonCircleBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * The circles to post in: the one named by setSelectedName is marked; tapping a circle returns
 * its "name" and "threadid" to the screen that asked and closes the list.
 */
public class CircleAdapter extends RecyclerView.Adapter<CircleAdapter.Holder> {

    private final Context context;
    private final List<BoonCircleBean> circles;
    private String selectedName;

    public CircleAdapter(Context context, List<BoonCircleBean> circles) {
        this.context = context;
        this.circles = circles;
    }

    public void setSelectedName(String selectedName) {
        this.selectedName = selectedName;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return circles == null ? 0 : circles.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_circle, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final BoonCircleBean circle = circles.get(position);
        boolean selected = circle.getName() != null && circle.getName().equals(selectedName);
        holder.nameText.setText(circle.getName());
        holder.descText.setText(circle.getDesc());
        holder.joinText.setText(selected ? "已选" : "选择");
        holder.joinText.setBackgroundColor(selected ? 0xFF4CC35E : 0xFF3FA9F5);
        if (circle.getImg() != null) {
            Glide.with(context).load(AppUtils.getImageUrl(circle.getImg())).into(holder.image);
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setSelectedName(circle.getName());
                if (context instanceof Activity) {
                    Intent data = new Intent();
                    data.putExtra("name", circle.getName());
                    data.putExtra("threadid", circle.getThreadid());
                    ((Activity) context).setResult(Activity.RESULT_OK, data);
                    ((Activity) context).finish();
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView nameText;
        final TextView descText;
        final TextView joinText;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_circle);
            nameText = (TextView) view.findViewById(R.id.tv_circle_name);
            descText = (TextView) view.findViewById(R.id.tv_circle_desc);
            joinText = (TextView) view.findViewById(R.id.tv_join);
        }
    }
}
