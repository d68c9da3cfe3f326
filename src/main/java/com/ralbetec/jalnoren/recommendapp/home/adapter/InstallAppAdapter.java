/*
 * Shows AppInfoBean rows in a ListView-style adapter. The checked state lives on each bean
 * (is_check) rather than in the view, so every getView restores a recycled row from its bean. A
 * row tap flips the bean's flag and mirrors it on the check box. It then rescans the whole list
 * and reports the new state and the summed size of all checked apps through AppListCallback.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.text.format.Formatter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.AppInfoBean;
import com.ralbetec.jalnoren.recommendapp.callback.AppListCallback;

import java.util.List;

/**
 * The installed apps to pick for removal: icon, name, version and size, and a check box. Tapping
 * a row checks or unchecks it and tells the callback the total size of the checked apps.
 */
public class InstallAppAdapter extends BaseAdapter {

    private final Context context;
    private final List<AppInfoBean> apps;
    /**
     * Supplied by the caller. It must contain iv_app_logo, tv_app_name, tv_app_size and cb_app,
     * because getView looks up all four ids.
     */
    private final int layoutRes;
    private final AppListCallback callback;

    public InstallAppAdapter(Context context, List<AppInfoBean> apps, int layoutRes, AppListCallback callback) {
        this.context = context;
        this.apps = apps;
        this.layoutRes = layoutRes;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public AppInfoBean getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Recycled rows are reused as they are; every field and the click listener are bound again
        // below.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(layoutRes, parent, false);
        }
        final AppInfoBean app = apps.get(position);
        ((ImageView) convertView.findViewById(R.id.iv_app_logo)).setImageDrawable(app.getIcon());
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(app.getAppname());
        // For example, versionName "1.2" with a size of 5,000,000 bytes shows "v1.2  " followed by
        // the formatted size. A null versionName shows the size alone.
        String version = app.getVersionName() == null ? "" : "v" + app.getVersionName() + "  ";
        ((TextView) convertView.findViewById(R.id.tv_app_size)).setText(version + Formatter.formatFileSize(context, app.getSize()));
        final CheckBox checkBox = (CheckBox) convertView.findViewById(R.id.cb_app);
        // Set from the bean because a recycled convertView still shows the previous app's state.
        checkBox.setChecked(app.isIs_check());
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                app.setIs_check(!app.isIs_check());
                checkBox.setChecked(app.isIs_check());
                // With no callback the check state still flips, but no total is computed.
                if (callback != null) {
                    // The total is summed from scratch over every app on each tap. For example,
                    // checked apps of 3,000,000 and 5,000,000 bytes report 8,000,000.
                    long total = 0;
                    for (AppInfoBean item : apps) {
                        if (item.isIs_check()) {
                            total += item.getSize();
                        }
                    }
                    callback.onItemChecked(app.isIs_check(), total);
                }
            }
        });
        return convertView;
    }
}
