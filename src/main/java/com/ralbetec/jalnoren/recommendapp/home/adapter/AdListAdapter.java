/*
 * Builds its rows by flattening the list models each time the list asks for them. Each row is
 * bound into a recycled item_app view. Taps on ad rows go to AdHelper, and taps on app rows go to
 * AppActions. Button states come from the shared manager in DownloadService, whose listener posts
 * a redraw to the main thread whenever any task changes. Every constructor ends in the private
 * one, which registers that listener, so the owner must call release.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.bean.ModelBean;
import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;
import com.ralbetec.jalnoren.recommendapp.callback.ConfirmCallback;
import com.ralbetec.jalnoren.recommendapp.common.AdHelper;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadStateListener;
import com.ralbetec.jalnoren.recommendapp.widget.TextLongProgressBar;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of app rows taken from list models (an app each, or the rows of an ad model): logo, name,
 * size, introduction and the download button. An ad row's taps go to its ad SDK; an app row's
 * button downloads, pauses, continues, installs or opens the app, and the row opens the app
 * detail. On a topic page (the second constructor) the topic's text colour style applies and the
 * confirm callback hears each button action; the list follows the download manager until
 * release(). seat names the page the list is on.
 */
public class AdListAdapter extends BaseAdapter {

    private final Context context;
    private final List<ModelBean> models;
    private final ConfirmCallback confirmCallback;
    private final String style;
    private final String seat;
    /**
     * Fetched once per adapter. It is the process-wide manager, so registering here adds to an
     * object that outlives this list.
     */
    private final DownloadManager downloadManager = DownloadService.getDownloadManager();
    private final Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The manager may call back on any thread. Posting to the main-thread handler makes
     * notifyDataSetChanged run on the UI thread, as list adapters require.
     */
    private final DownloadStateListener stateListener = new DownloadStateListener() {
        @Override
        public void onStateChanged() {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }
    };

    /**
     * Plain list: no callback and no style, so rows use the light colours.
     */
    public AdListAdapter(Context context, List<ModelBean> models, String seat) {
        this(context, models, null, seat, null);
    }

    /**
     * topicName is stored as the seat, so it is the from value that the app detail receives.
     */
    public AdListAdapter(Context context, List<ModelBean> models, ConfirmCallback confirmCallback, String topicName,
                         String style, String background) {
        this(context, models, confirmCallback, topicName, style);
    }

    /**
     * The single place where the adapter registers with the manager. From here until release, the
     * manager holds a reference to this adapter.
     */
    private AdListAdapter(Context context, List<ModelBean> models, ConfirmCallback confirmCallback, String seat,
                          String style) {
        this.context = context;
        this.models = models;
        this.confirmCallback = confirmCallback;
        this.seat = seat;
        this.style = style;
        if (downloadManager != null) {
            downloadManager.addListener(stateListener);
        }
    }

    /** Stops following the download manager. */
    public void release() {
        if (downloadManager != null) {
            downloadManager.removeListener(stateListener);
        }
        // Drops redraws that are still queued, so none runs after the owner has released the list.
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * Rebuilt on every call. A model with a single app gives one row; otherwise its app list is
     * appended; a model with neither adds nothing. Example: models [app A, ad list {B, C}, empty]
     * give rows A, B, C. A null model list gives no rows.
     */
    private List<JalnoRenAppRespBean> rows() {
        List<JalnoRenAppRespBean> rows = new ArrayList<>();
        if (models == null) {
            return rows;
        }
        for (ModelBean model : models) {
            if (model.getJalnoRenAppRespBean() != null) {
                rows.add(model.getJalnoRenAppRespBean());
            } else if (model.getJalnoRenAppRespBeanList() != null) {
                rows.addAll(model.getJalnoRenAppRespBeanList());
            }
        }
        return rows;
    }

    @Override
    public int getCount() {
        return rows().size();
    }

    @Override
    public JalnoRenAppRespBean getItem(int position) {
        // position indexes the flattened rows, not the models. getCount and getItem rebuild the
        // rows separately, so both see the current models.
        return rows().get(position);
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
        final View row = convertView;
        final JalnoRenAppRespBean app = getItem(position);
        TextView nameText = (TextView) convertView.findViewById(R.id.tv_app_name);
        nameText.setText(app.getApp_name());
        // "dark" is the only style that changes the colours: light text on a dark row. Any other
        // value, including null, gives dark text on a white row. Both colours are set on every
        // bind because views are recycled.
        nameText.setTextColor("dark".equals(style) ? 0xFFFFFFFF : 0xFF333333);
        convertView.setBackgroundColor("dark".equals(style) ? 0xFF333333 : 0xFFFFFFFF);
        ((TextView) convertView.findViewById(R.id.tv_app_size)).setText(app.getApp_size());
        ((TextView) convertView.findViewById(R.id.tv_app_introduction)).setText(app.getApp_introduction());
        Glide.with(context).load(AppUtils.getImageUrl(app.getApp_logo())).into((ImageView) convertView.findViewById(R.id.iv_app_logo));
        final TextLongProgressBar button = (TextLongProgressBar) convertView.findViewById(R.id.btn_app_install);
        // A row is an ad when it has an ad channel. Its button never shows a download state and is
        // given setShowData(1) instead.
        final boolean isAd = app.getAdChannel() != null;
        if (!isAd) {
            // Refreshed on every bind, because a recycled view would otherwise keep the previous
            // app's button state.
            AdHelper.refreshInstallButton(downloadManager, app, button);
        } else {
            button.setShowData(1);
        }
        // A new listener is set on every bind, so it always captures this row's app and position.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Ad taps need an Activity; with any other context they are ignored.
                if (isAd) {
                    if (context instanceof Activity) {
                        AdHelper.handleAdClick((Activity) context, v, row, app);
                    }
                    return;
                }
                // Acts first, then redraws the button at once, so the tap shows without waiting
                // for the manager's callback. Only app-row taps reach the confirm callback.
                AppActions.act(context, downloadManager, app, position);
                AdHelper.refreshInstallButton(downloadManager, app, button);
                if (confirmCallback != null) {
                    confirmCallback.confirmClick();
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isAd) {
                    if (context instanceof Activity) {
                        AdHelper.handleAdClick((Activity) context, v, row, app);
                    }
                } else {
                    // The seat is passed as the page the detail was opened from.
                    AppActions.openDetail(context, app, seat);
                }
            }
        });
        return convertView;
    }
}
