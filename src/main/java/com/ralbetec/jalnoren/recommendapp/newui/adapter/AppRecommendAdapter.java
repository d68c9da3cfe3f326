/*
 * Lists recommended apps as logo and name, and opens a tapped app's detail through
 * AppActionUtil.openAppDetail. fromSource is fixed at construction and passed on unchanged, so
 * every detail opened from this list carries the source given to the adapter.
 */
package com.ralbetec.jalnoren.recommendapp.newui.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.newappmanager.common.AppInfo;
import com.ralbetec.jalnoren.recommendapp.newui.util.AppActionUtil;

import java.util.List;

/**
 * The apps recommended under an app detail: logo and name; a tap opens that app's detail, from
 * the page the current detail was opened from.
 */
public class AppRecommendAdapter extends BaseQuickAdapter<AppInfo, BaseViewHolder> {

    private final Context context;
    private final String fromSource;

    public AppRecommendAdapter(Context context, @LayoutRes int layoutResId, List<AppInfo> data, String fromSource) {
        super(layoutResId, data);
        this.context = context;
        this.fromSource = fromSource;
    }

    @Override
    protected void convert(BaseViewHolder helper, final AppInfo app) {
        ImageView logo = helper.getView(R.id.iv_app_logo);
        // Glide uses the constructor's context here rather than the base adapter's mContext.
        Glide.with(context).load(AppUtils.getImageUrl(app.getLogo())).into(logo);
        helper.setText(R.id.tv_app_name, app.getName());
        // The listener is replaced on each bind and captures this row's app, so a recycled row
        // opens the app it now shows.
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppActionUtil.openAppDetail(context, app.getAppKey(), fromSource);
            }
        });
    }
}
