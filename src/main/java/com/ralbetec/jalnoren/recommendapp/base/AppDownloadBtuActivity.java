/*
 * Base activity for screens that show a download-count badge over an icon and switch fragments
 * inside one container. In onCreate it registers a callback with the shared download manager, and
 * every change that manager reports reaches onDownloadChanged, which each subclass supplies. The
 * callback is removed again in onDestroy. updateBadge reads the manager's count and draws nothing
 * until the subclass has set downloadIcon. On resume and pause it reports page start and end to
 * the analytics agent, using the subclass's simple name.
 */
package com.ralbetec.jalnoren.recommendapp.base;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.jalnoren.android.fw.base.BaseAppCompatActivity;
import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.listener.DownloadCallback;
import com.ralbetec.jalnoren.recommendapp.download.DownloadManager;
import com.ralbetec.jalnoren.recommendapp.download.DownloadService;
import com.ralbetec.jalnoren.core.service.widget.BadgeView;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;

/***
 * 带下载数角标的Activity
 *
 *
 */
public abstract class AppDownloadBtuActivity extends BaseAppCompatActivity {
    protected String currentTab = "home";
    /**
     * Set to the wall-clock time in milliseconds in onCreate.
     */
    protected long startTime = 0;
    /**
     * Anchor view for the badge. While it is null, onResume skips updateBadge and updateBadge
     * draws nothing.
     */
    protected ImageView        downloadIcon;
    private   DownloadManager  downloadManager;
    /**
     * Created on the first updateBadge call that has an icon, then reused for every later count.
     */
    protected BadgeView        badgeView;

    /**
     * Passes each change reported by the download manager on to onDownloadChanged. It is kept in a
     * field so the same instance can be removed in onDestroy.
     */
    private DownloadCallback downloadCallback = new DownloadCallback() {
        @Override
        public void onChanged() {
            onDownloadChanged();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        PushAgent.getInstance(this).onAppStart();
        setSwipeBackEnable(true);//设置右划返回该页面
        // The manager is fetched once here. updateBadge and onDestroy use this reference, so both
        // rely on onCreate having run first.
        downloadManager = DownloadService.getDownloadManager();
        downloadManager.addCallback(downloadCallback);
        this.startTime = System.currentTimeMillis();
    }

    @Override
    protected void initViews() {
        View topView = findViewById(com.ralbetec.jalnoren.recommendapp.R.id.view_top);
        if (topView != null && topView.getBackground() != null) {
            topView.getBackground().setAlpha(255);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        com.c.a.a.a(this);
        MobclickAgent.onPageStart(getClass().getSimpleName());
        MobclickAgent.onResume(this);
        // Refreshes the badge each time the screen comes back, so counts that changed while it was
        // away are shown.
        if (Helper.isNotNull(downloadIcon)) {
            updateBadge();
        }
    }


    @Override
    protected void onPause() {
        super.onPause();
        com.c.a.a.b(this);
        MobclickAgent.onPageEnd(getClass().getSimpleName());
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        // The switch to an empty layout is wrapped so that a failure there still lets the callback
        // be removed and super.onDestroy run.
        try {
            //销毁时换成空布局
            setContentView(R.layout.empty_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Unregistering here stops the manager from calling into a destroyed activity.
        downloadManager.removeCallback(downloadCallback);
        super.onDestroy();
    }

    /**
     * Unchecked cast to whatever view type the caller assigns the result to. A wrong type fails
     * with ClassCastException at the call site.
     */
    public <T extends View> T findView(int res) {
        return (T) findViewById(res);
    }

    /**
     * 更新下载数
     */
    protected void updateBadge() {
        int count = downloadManager.getDownloadCount();// 下载个数
        // A negative count leaves the badge exactly as it was.
        if (count >= 0 && !Helper.isNull(downloadIcon)) {
            if (Helper.isNull(badgeView)) {
                badgeView = new BadgeView(this, downloadIcon);
                badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                badgeView.setBadgeMargin(ResourceHelper.Dp2Px(5), ResourceHelper.Dp2Px(10));
                badgeView.setBadgeBackgroundColor(getResources().getColor(R.color.text_bg_red));
            }
            // For example, 0 hides the badge, 42 shows "42" and 150 shows "99+".
            if (count == 0) {
                badgeView.hide();
            } else {
                if (count < 100) {
                    badgeView.setText("" + count);
                    badgeView.show();
                } else {
                    badgeView.setText("99+");
                    badgeView.show();
                }
            }
        }
    }

    /**
     * Runs on each download manager change. Implementations choose whether to call updateBadge.
     */
    protected abstract void onDownloadChanged();


    /**
     * The fragment currently attached in R.id.fl_fragment, which loadFragment keeps up to date.
     */
    public Fragment currentFragment;

    /**
     * 加载fragment
     */
    public void loadFragment(Fragment fragment) {//拿进来新的fragment
        if (Helper.isNotNull(fragment)) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction transaction = fragmentManager.beginTransaction();
            // Loading the fragment that is already current skips this block, so only an empty
            // transaction is committed.
            if (fragment != currentFragment) {
                // A fragment detached by an earlier switch is attached again instead of being
                // added twice. A new fragment is added to the container.
                if (fragment.isDetached()) {//判断是否已分离
                    transaction.attach(fragment);
                } else {
                    transaction.add(R.id.fl_fragment, fragment);
                }
                // The previous fragment is detached rather than removed, so its instance stays
                // with the manager for a later attach.
                if (Helper.isNotNull(currentFragment)) {
                    transaction.detach(currentFragment);//分离
                }
                currentFragment = fragment;
            }

            // Commits even after the state has been saved, so a switch made then does not throw,
            // but it may not survive state restoration.
            transaction.commitAllowingStateLoss();
        }
    }
}
