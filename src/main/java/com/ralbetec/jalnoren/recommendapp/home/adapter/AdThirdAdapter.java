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
import com.ralbetec.jalnoren.recommendapp.bean.AdThirdBean;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;

import java.util.List;

/**
 * The ads of the Mine tab: picture and title, a divider below each but the last (the one whose
 * position is its own place); a tap opens the ad's link.
 */
public class AdThirdAdapter extends RecyclerView.Adapter<AdThirdAdapter.Holder> {

    private final Context context;
    private final List<AdThirdBean> ads;

    public AdThirdAdapter(Context context, List<AdThirdBean> ads) {
        this.context = context;
        this.ads = ads;
    }

    @Override
    public int getItemCount() {
        return ads == null ? 0 : ads.size();
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_ad_third, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        final AdThirdBean ad = ads.get(position);
        holder.titleText.setText(ad.getTitle());
        Glide.with(context).load(AppUtils.getImageUrl(ad.getImg())).into(holder.image);
        boolean last = ad.getPosition() == position && position == ads.size() - 1;
        holder.divider.setVisibility(last ? View.GONE : View.VISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (context instanceof Activity) {
                    AdHelper.openUrl((Activity) context, ad.getUrl(), ad.getImg());
                }
            }
        });
    }

    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView titleText;
        final View divider;

        Holder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.iv_ad);
            titleText = (TextView) view.findViewById(R.id.tv_ad_title);
            divider = view.findViewById(R.id.v_divider);
        }
    }
}
