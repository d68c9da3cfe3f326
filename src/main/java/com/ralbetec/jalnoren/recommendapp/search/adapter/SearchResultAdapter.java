package com.ralbetec.jalnoren.recommendapp.search.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.listener.AppItemListener;
import com.ralbetec.jalnoren.recommendapp.widget.TextLongProgressBar;

import java.util.List;

/**
 * The apps found by the OLD search: logo, name, size, introduction and the download button in the
 * row's state (kept by the screen). A tap on the button goes to the listener by state (download,
 * pause, continue, cancel, install, open), a tap or long tap on the row as item clicks.
 */
public class SearchResultAdapter extends BaseAdapter {

    private final Context context;
    private final List<JalnoRenAppRespBean> apps;
    private AppItemListener listener;

    public SearchResultAdapter(Context context, List<JalnoRenAppRespBean> apps, AppItemListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
    }

    @Override
    public int getCount() {
        return apps == null ? 0 : apps.size();
    }

    @Override
    public JalnoRenAppRespBean getItem(int position) {
        return apps.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        }
        final JalnoRenAppRespBean app = apps.get(position);
        final ImageView logo = (ImageView) convertView.findViewById(R.id.iv_app_logo);
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(app.getApp_name());
        ((TextView) convertView.findViewById(R.id.tv_app_size)).setText(app.getApp_size());
        ((TextView) convertView.findViewById(R.id.tv_app_introduction)).setText(app.getApp_introduction());
        Glide.with(context).load(AppUtils.getImageUrl(app.getApp_logo())).into(logo);
        TextLongProgressBar button = (TextLongProgressBar) convertView.findViewById(R.id.btn_app_install);
        button.setProgressInc(app.getProgress());
        button.setShowData(app.getState() == 0 ? 1 : app.getState());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) {
                    return;
                }
                switch (app.getState()) {
                    case 2:
                        listener.onPause(position, app);
                        break;
                    case 3:
                    case 7:
                        listener.onRetry(position, app);
                        break;
                    case 4:
                        listener.onInstall(position, app);
                        break;
                    case 5:
                        listener.onOpen(app);
                        break;
                    case 6:
                        listener.onCancel(position, app);
                        break;
                    default:
                        listener.onDownload(position, app, logo);
                        break;
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
        convertView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(position);
                }
                return true;
            }
        });
        return convertView;
    }

    /** Drops the listener, so no tap reaches a screen that is gone. */
    public void release() {
        listener = null;
    }
}
