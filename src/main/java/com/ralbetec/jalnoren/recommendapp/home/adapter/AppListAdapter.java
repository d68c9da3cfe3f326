/*
 * Reads groups and their app lists straight from the given beans and binds headers and rows into
 * recycled views. The caller's DownloadManager drives the button states. Each change is posted to
 * the main thread, copied into the beans group by group, reported per group, then redrawn. Button
 * taps go through AppActions.dispatch, so the app's state decides the listener call. Row taps open
 * the detail with the age as origin.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.AppSortGroupBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.listener.AppItemListener;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadStateListener;
import com.ralbetec.jalnoren.recommendapp.widget.TextLongProgressBar;

import java.util.List;

/**
 * The apps of an age page, grouped by category. A group header shows the category and its
 * "download all" (group type 1) or "cancel all" (type 2) button; each app row shows its download
 * state on its button, and a tap on the button is passed to the listener by state (download,
 * pause, continue, install, open, cancel a waiting one). The adapter follows the download manager
 * until release() and tells the listener which groups changed.
 */
public class AppListAdapter extends BaseExpandableListAdapter {

    private final Context context;
    private final List<AppSortGroupBean> groups;
    private final AppItemListener listener;
    private final DownloadManager downloadManager;
    private final String age;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * Example: with three groups, the listener hears onGroupChanged(0), (1) and (2) in that order,
     * and only then comes the single notifyDataSetChanged. The beans are updated before the
     * redraw, so rows bind the new state.
     */
    private final DownloadStateListener stateListener = new DownloadStateListener() {
        @Override
        public void onStateChanged() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    for (int i = 0; i < getGroupCount(); i++) {
                        AdHelper.syncDownloadState(downloadManager, groups.get(i).getJalnoRenAppRespBeanList());
                        if (listener != null) {
                            listener.onGroupChanged(i);
                        }
                    }
                    notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * The manager comes from the caller, not from DownloadService. With a null manager there is no
     * listener and no automatic refresh.
     */
    public AppListAdapter(Context context, List<AppSortGroupBean> groups, AppItemListener listener,
                          DownloadManager downloadManager, String age) {
        this.context = context;
        this.groups = groups;
        this.listener = listener;
        this.downloadManager = downloadManager;
        this.age = age;
        if (downloadManager != null) {
            downloadManager.addListener(stateListener);
        }
    }

    /** Stops following the download manager. */
    public void release() {
        if (downloadManager != null) {
            downloadManager.removeListener(stateListener);
        }
        // Drops queued refreshes, so none runs after release.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * May return null. getChildrenCount treats null as zero children, while getChild expects a
     * list.
     */
    private List<JalnoRenAppRespBean> apps(int groupPosition) {
        return groups.get(groupPosition).getJalnoRenAppRespBeanList();
    }

    @Override
    public int getGroupCount() {
        return groups == null ? 0 : groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<JalnoRenAppRespBean> apps = apps(groupPosition);
        return apps == null ? 0 : apps.size();
    }

    @Override
    public AppSortGroupBean getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public JalnoRenAppRespBean getChild(int groupPosition, int childPosition) {
        return apps(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Ids are plain positions, so they do not stay stable across data changes.
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app_group, parent, false);
        }
        AppSortGroupBean group = groups.get(groupPosition);
        ((TextView) convertView.findViewById(R.id.tv_group_name)).setText(group.getSort_name());
        TextView action = (TextView) convertView.findViewById(R.id.tv_group_action);
        // Only types 1 and 2 show the action; any other type hides it. The click listener is set
        // for every type, but a hidden view gets no taps.
        switch (group.getGroupType()) {
            case 1:
                action.setVisibility(View.VISIBLE);
                action.setText("全部下载");
                break;
            case 2:
                action.setVisibility(View.VISIBLE);
                action.setText("全部取消");
                break;
            default:
                action.setVisibility(View.GONE);
                break;
        }
        // Set on every bind, so a recycled header reports its current groupPosition.
        action.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onGroupAction(groupPosition);
                }
            }
        });
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        }
        final JalnoRenAppRespBean app = getChild(groupPosition, childPosition);
        // This is the index within the group, not across the whole list, so apps in different
        // groups can pass the same position.
        final int position = childPosition;
        final ImageView logo = (ImageView) convertView.findViewById(R.id.iv_app_logo);
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(app.getApp_name());
        ((TextView) convertView.findViewById(R.id.tv_app_size)).setText(app.getApp_size());
        ((TextView) convertView.findViewById(R.id.tv_app_introduction)).setText(app.getApp_introduction());
        Glide.with(context).load(AppUtils.getImageUrl(app.getApp_logo())).into(logo);
        TextLongProgressBar button = (TextLongProgressBar) convertView.findViewById(R.id.btn_app_install);
        // Refreshed on every bind, because a recycled row would otherwise keep the previous app's
        // button state.
        AdHelper.refreshInstallButton(downloadManager, app, button);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The app's state, read at tap time, chooses the listener call; without a listener
                // nothing happens.
                AppActions.dispatch(listener, position, app, logo);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The age string is passed as the page the detail was opened from.
                AppActions.openDetail(context, app, age);
            }
        });
        return convertView;
    }
}
