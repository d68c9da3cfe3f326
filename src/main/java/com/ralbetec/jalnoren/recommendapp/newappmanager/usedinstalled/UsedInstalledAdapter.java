/*
 * Draws each used app from its AppInfoBean and makes the state text an open button that starts the
 * app by its package name.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager.usedinstalled;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.android.fw.helper.PackageHelper;
import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;

import java.util.List;

/**
 * The apps used before: icon, name, how often they were opened, and an open button.
 */
public class UsedInstalledAdapter extends BaseQuickAdapter<AppInfoBean, BaseViewHolder> {

    public UsedInstalledAdapter(@LayoutRes int layoutResId, List<AppInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AppInfoBean app) {
        ImageView icon = helper.getView(R.id.iv_app_icon);
        icon.setImageDrawable(app.getIcon());
        helper.setText(R.id.tv_app_name, app.getAppname());
        // The text reads as opened N times, where N is the bean's launch count.
        helper.setText(R.id.tv_app_info, "打开过 " + app.getLaunchCount() + " 次");
        helper.setText(R.id.tv_state, mContext.getString(R.string.text_state_open));
        helper.getView(R.id.tv_state).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new listener is set on each bind, so a recycled button always opens the bean
                // the row now shows.
                PackageHelper.lanuchAppFromPackage(mContext, app.getPname());
            }
        });
    }

    /** Drops the icons the rows hold, when the screen goes away. */
    public void release() {
        // Rows drawn after release show no icon, since setImageDrawable gets null.
        for (AppInfoBean app : getData()) {
            app.setIcon(null);
        }
    }
}
