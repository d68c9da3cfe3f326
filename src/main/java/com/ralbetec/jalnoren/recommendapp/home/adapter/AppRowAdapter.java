/*
 * Fills recycled ListView rows of apps from a list of JalnoRenAppRespBean. Subclasses supply the
 * introduction line and the button state used while the app's state is 0. The button shows the
 * progress and state stored on each bean, so the screen updates the beans and then refreshes the
 * list. Button taps go through AppActions.dispatch together with the row's position and logo view.
 * Row taps and long taps go straight to the AppItemListener. release() clears that listener.
 */
package com.ralbetec.jalnoren.recommendapp.home.adapter;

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
 * Rows of apps: logo, name, size, a line of text ({@link #getIntroduction}) and the button showing
 * the row's state and progress (kept by the screen; {@link #getIdleState()} while it has none). A
 * tap on the button is passed to the listener by state, a tap or long tap on the row as item
 * clicks.
 */
public abstract class AppRowAdapter extends BaseAdapter {

    private final Context context;
    private final List<JalnoRenAppRespBean> apps;
    /**
     * Not final, because release() sets it to null. Every click path reads this field when the tap
     * happens, not when the row was bound.
     */
    private AppItemListener listener;

    protected AppRowAdapter(Context context, List<JalnoRenAppRespBean> apps, AppItemListener listener) {
        this.context = context;
        this.apps = apps;
        this.listener = listener;
    }

    /** The row's line under the name. */
    protected abstract CharSequence getIntroduction(JalnoRenAppRespBean app);

    /** The button's state for a row whose state is 0. */
    protected abstract int getIdleState();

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
            // A view is inflated only when ListView offers none to reuse. A recycled row is filled
            // again in full below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_app, parent, false);
        }
        final JalnoRenAppRespBean app = apps.get(position);
        final ImageView logo = (ImageView) convertView.findViewById(R.id.iv_app_logo);
        ((TextView) convertView.findViewById(R.id.tv_app_name)).setText(app.getApp_name());
        ((TextView) convertView.findViewById(R.id.tv_app_size)).setText(app.getApp_size());
        ((TextView) convertView.findViewById(R.id.tv_app_introduction)).setText(getIntroduction(app));
        Glide.with(context).load(AppUtils.getImageUrl(app.getApp_logo())).into(logo);
        TextLongProgressBar button = (TextLongProgressBar) convertView.findViewById(R.id.btn_app_install);
        // Progress and state are read from the bean on each bind, so a change takes effect on the
        // next getView.
        button.setProgressInc(app.getProgress());
        // A state of 0 means the screen has set no state, and the subclass's idle state is shown
        // instead. Any other value is shown as it is.
        button.setShowData(app.getState() == 0 ? getIdleState() : app.getState());
        // Listeners are set again on every bind because a recycled row still holds the listeners,
        // position and app of the row it showed before.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo view is passed along with the position and app, so the listener
                // receives the image that this row shows.
                AppActions.dispatch(listener, position, app, logo);
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // After release() the listener is null and row taps do nothing.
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
                // Returning true consumes the long press, so no ordinary click follows it.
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
