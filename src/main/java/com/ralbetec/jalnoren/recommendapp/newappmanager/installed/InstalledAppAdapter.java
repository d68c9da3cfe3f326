/*
 * Draws each AppInfoBean from the installed apps scan and keeps its check box and the bean's check
 * flag in step both ways. The flag on the bean, not the view, is the state that survives row
 * recycling.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager.installed;

import android.support.annotation.LayoutRes;
import android.text.format.Formatter;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.ralbetec.jalnoren.core.adapter.BaseQuickAdapter;
import com.ralbetec.jalnoren.core.adapter.BaseViewHolder;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;

import java.util.List;

/**
 * The installed apps with a check box each: icon, name, version and size. Checking a row sets the
 * bean's check flag, which the uninstall button collects.
 */
public class InstalledAppAdapter extends BaseQuickAdapter<AppInfoBean, BaseViewHolder> {

    public InstalledAppAdapter(@LayoutRes int layoutResId, List<AppInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, final AppInfoBean app) {
        ImageView icon = helper.getView(R.id.iv_app_icon);
        icon.setImageDrawable(app.getIcon());
        helper.setText(R.id.tv_app_name, app.getAppname());
        // The platform Formatter turns the size into a readable unit string; the prefix is the
        // word for version.
        helper.setText(R.id.tv_app_info, "版本 " + app.getVersionName() + "  " + Formatter.formatFileSize(mContext, app.getSize()));
        final CheckBox check = helper.getView(R.id.cb_app);
        // A recycled box may still carry a checked-change listener, and clearing it keeps
        // setChecked from firing that listener for the wrong bean.
        check.setOnCheckedChangeListener(null);
        check.setChecked(app.isIs_check());
        check.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The box has already toggled itself when onClick runs, so its new state is copied
                // to the bean.
                app.setIs_check(check.isChecked());
            }
        });
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setIs_check(!app.isIs_check());
                check.setChecked(app.isIs_check());
            }
        });
    }

    /** Drops the icons the rows hold, when the screen goes away. */
    public void release() {
        for (AppInfoBean app : getData()) {
            app.setIcon(null);
        }
    }
}
