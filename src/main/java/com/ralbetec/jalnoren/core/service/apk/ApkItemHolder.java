/*
 * Keeps one list row's download button in step with its app's state. The constructor subscribes
 * the holder to download events on EventBus and to package changes through PackageChangeReceiver.
 * bind() stores the bean and draws it, and both sources call refreshIfMine, which redraws only
 * when the package name equals the bean's app key. Each redraw asks ApkHelper for the state and
 * its text, then fills whichever action and secondary views the row has. Because the constructor
 * registers, every holder must get release() or it stays subscribed to both sources.
 */
package com.ralbetec.jalnoren.core.service.apk;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadRequest;
import com.ralbetec.jalnoren.core.service.apk.common.PackageChangeListener;
import com.ralbetec.jalnoren.core.service.apk.common.PackageChangeReceiver;
import com.ralbetec.jalnoren.core.service.widget.progressbar.SmallAppDownloadProgressBar;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Keeps the download button of one list row in step with its app: shows the state on bind, and
 * again whenever a download event for the package arrives or the package is installed/removed.
 * The action view (getActionButtonId) may be a SmallAppDownloadProgressBar, a ProgressBar or a
 * TextView; the optional secondary text view shows sizes while downloading and the app size
 * otherwise. Taps are handled by the list's click listener. Call release() when the list goes.
 */
public abstract class ApkItemHolder implements Releasable {

    protected final View itemView;
    protected final Context context;
    /** Whether the row shows download details (sizes) in its secondary view. */
    protected final boolean showDetails;
    /**
     * Null until bind(); refresh() does nothing while it is null.
     */
    protected BaseApkBean bean;

    /**
     * Kept in a field so release() can pass the same instance to removeListener; either change,
     * added, replaced or removed, just redraws a matching row.
     */
    private final PackageChangeListener packageListener = new PackageChangeListener() {
        @Override
        public void onPackageChanged(String packageName, String state) {
            refreshIfMine(packageName);
        }

        @Override
        public void onPackageRemoved(String packageName) {
            refreshIfMine(packageName);
        }
    };

    public ApkItemHolder(View itemView, Context context, boolean showDetails) {
        this.itemView = itemView;
        this.context = context;
        this.showDetails = showDetails;
        // Registration works for subclasses too, because this class itself declares the @Subscribe
        // method EventBus looks for.
        EventBus.getDefault().register(this);
        PackageChangeReceiver.addListener(packageListener);
    }

    /** Id of the action view (download button) in the row. */
    public abstract int getActionButtonId();

    /** Id of the secondary text view, or 0 for none. */
    public abstract int getSecondaryViewId();

    public void bind(BaseApkBean bean) {
        this.bean = bean;
        refresh();
    }

    public BaseApkBean getBean() {
        return bean;
    }

    /** Works out the state again and shows it. */
    public void refresh() {
        if (bean == null) {
            return;
        }
        // The state is worked out fresh on every redraw rather than read from the bean, and the
        // text is fetched after it.
        int state = ApkHelper.refreshState(context, bean);
        String text = ApkHelper.getStateText(context, bean);
        // Downloaded fills the bar, downloading or paused shows the bean's percent, every other
        // state shows 0; e.g. paused at 42 gives 42.
        int progress = state == BaseApkBean.STATE_DOWNLOADED ? 100
                : (state == BaseApkBean.STATE_DOWNLOADING || state == BaseApkBean.STATE_PAUSED) ? bean.getAppDownloadProgress() : 0;
        // An id of 0 means the row has no such view, so nothing is looked up.
        View action = getActionButtonId() == 0 ? null : itemView.findViewById(getActionButtonId());
        // SmallAppDownloadProgressBar is tested first and takes text, progress and the state's
        // colour; a plain ProgressBar takes only progress, a TextView only text, and any other
        // view is left as it is.
        if (action instanceof SmallAppDownloadProgressBar) {
            ((SmallAppDownloadProgressBar) action).setState(text, progress, ApkHelper.getStateColor(context, state));
        } else if (action instanceof ProgressBar) {
            ((ProgressBar) action).setProgress(progress);
        } else if (action instanceof TextView) {
            ((TextView) action).setText(text);
        }
        View secondary = getSecondaryViewId() == 0 ? null : itemView.findViewById(getSecondaryViewId());
        if (secondary instanceof TextView) {
            TextView info = (TextView) secondary;
            // Download sizes appear only on detail rows while downloading or paused, and only once
            // the bean has a non-empty value; otherwise the app size shows, or an empty string
            // when it is null.
            if (showDetails && (state == BaseApkBean.STATE_DOWNLOADING || state == BaseApkBean.STATE_PAUSED)
                    && !TextUtils.isEmpty(bean.getAppDownloadSpeed())) {
                info.setText(bean.getAppDownloadSpeed());
            } else {
                info.setText(bean.getAppSize() == null ? "" : bean.getAppSize());
            }
        }
    }

    private void refreshIfMine(String packageName) {
        // Null-safe match of an incoming package name against the bean's app key, so events for
        // other rows are ignored.
        if (bean != null && packageName != null && packageName.equals(bean.getAppKey())) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DownloadRequest event) {
        // Only APK download events matter; other download types and incomplete events are dropped
        // before matching.
        if (event == null || event.info == null || event.info.getType() != DownloadInfo.Type.APK) {
            return;
        }
        refreshIfMine(event.info.getPackageName());
    }

    @Override
    public void release() {
        // The isRegistered check lets release() be called more than once; removing a listener that
        // is already gone just leaves the list unchanged.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        PackageChangeReceiver.removeListener(packageListener);
    }
}
