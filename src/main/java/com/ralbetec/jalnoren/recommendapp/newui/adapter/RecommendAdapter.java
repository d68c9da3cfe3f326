/*
 * Binds each age tab to a picture and a name. A non-zero background resource marks a blank end
 * item, which shows that resource and no name. Other items load their top image and show their
 * name.
 */
package com.ralbetec.jalnoren.recommendapp.newui.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.newui.bean.RecommendBean;

import java.util.List;

/**
 * The age tabs of the age recommend gallery: each age's picture and name; the blank end items show
 * their background only. A tap on a tab goes to the item child click listener.
 */
public class RecommendAdapter extends BaseQuickAdapter<RecommendBean, BaseViewHolder> {

    public RecommendAdapter(Context context, List<RecommendBean> data) {
        super(R.layout.item_age_tab, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, RecommendBean item) {
        ImageView image = helper.getView(R.id.iv_age_tab);
        if (item.getBgResId() != 0) {
            image.setImageResource(item.getBgResId());
            // The name is cleared so a recycled view does not keep the text of a real tab.
            helper.setText(R.id.tv_age_tab, "");
        } else {
            Glide.with(mContext).load(AppUtils.getImageUrl(item.getTopImg())).into(image);
            helper.setText(R.id.tv_age_tab, item.getName());
        }
        // The id is registered for blank items too, and the owner's listener decides what a tap on
        // them does.
        helper.addOnClickListener(R.id.ll_age_tab);
    }
}
