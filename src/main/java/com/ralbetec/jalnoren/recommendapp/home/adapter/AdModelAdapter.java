package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;

import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;

import java.util.List;

/**
 * The ad rows of the app detail page (the MID screen's name for an AdListAdapter over ad models).
 */
public class AdModelAdapter extends AdListAdapter {

    public AdModelAdapter(Context context, List<ModelBean> models, String seat) {
        super(context, models, seat);
    }
}
