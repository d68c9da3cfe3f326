/*
 * Hosts the app manager screen: a toolbar with back, title and one shared right button, over a
 * two-page pager holding a downloading list and an installed list. loadData builds tab titles with
 * the installed-app count, creates both fragments, and opens on the installed page when no APK
 * download exists. The fragments call back into showStopbtn, showUpdatebtn and changeTabAppCount;
 * the first two repoint the right button at one fragment, the third rewrites one tab's count.
 * loadData must run before changeTabAppCount, since it creates tabNames and tabTitles.
 */
package com.ralbetec.jalnoren.android.appmanager;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.ralbetec.jalnoren.android.appmanager.downloading.DownloadingFragment;
import com.ralbetec.jalnoren.android.appmanager.installed.InstalledAppScanner;
import com.ralbetec.jalnoren.android.appmanager.installed.InstalledFragment;
import com.ralbetec.jalnoren.android.download.DownloadInfo;
import com.ralbetec.jalnoren.android.download.DownloadManager;
import com.ralbetec.jalnoren.core.mvp.IPresenter;
import com.ralbetec.jalnoren.core.service.BaseActivity;
import com.ralbetec.jalnoren.core.service.util.EmptyUtil;

public class AppManagerActivity extends BaseActivity {
    /**
     * Toolbar views are cast to TextView and may be null; each use checks for null first.
     */
    private TextView leftView,titleView,rightView;
    @BindView(R2.id.appmanager_vp_appmanager)
    ViewPager vp_appmanger;
    @BindView(R2.id.appmanager_vpi_appmanager)
    ViewPagerIndicator vpi_appmanger;

    /**
     * Tab indexes match fragment slots: 0 downloading, 1 installed; TAB_USED has no page in the
     * two-slot array.
     */
    public static int TAB_DOWNING = 0;
    public static int TAB_INSTALLED = 1;
    public static int TAB_USED = 2;
    /**
     * tabNames holds the plain resource names; tabTitles is a copy that gets the count suffixes,
     * so each update starts again from the plain name.
     */
    private String[] tabNames ;
    String[] tabTitles;

    /**
     * Slots are filled in loadData and then replaced by the instances the pager adapter actually
     * attaches, so the right button reaches the live fragments.
     */
    private Fragment[] fragments = new Fragment[2];

    private FragmentPagerAdapter pagerAdapter ;

    @Override
    protected IPresenter createPresenter() {
        return null;
}

    @Override
    protected int getLayoutId() {
        return R.layout.appmanager_activity_app_manager;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        getToolbar().setVisibility(View.VISIBLE);
        leftView =(TextView) getToolbarLeftView();
        titleView =(TextView) getToolbarTitleView();
        rightView = (TextView) getToolbarRightView();
        initToolbar();
    }


    private void initToolbar() {
        if (leftView!=null){
            Drawable img = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            // Bounds must be set because setCompoundDrawables draws with the drawable's own
            // bounds; zero bounds would leave the back icon invisible.
            img.setBounds(0, 0, img.getMinimumWidth(), img.getMinimumHeight());
            leftView.setCompoundDrawablePadding(12);
            leftView.setCompoundDrawables(img, null, null, null);
            leftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if (titleView!=null){
            titleView.setText(R.string.appmanager_title);
        }
    }

    /**
     * Each call sets the button text from the downloading state and rebinds its click to toggling
     * all downloads; an unknown state only makes it visible and keeps the previous text.
     */
    public  void showStopbtn(int state){
        if (rightView!=null){
            if(state==DownloadingFragment.STOP_BUTTON_RESUME){
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(R.string.appmanager_action_all_start);
            }else if(state==DownloadingFragment.STOP_BUTTON_PAUSE){
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(R.string.appmanager_action_all_pause);
            }else if(state==DownloadingFragment.STOP_BUTTON_HIDDEN){
                rightView.setVisibility(View.INVISIBLE);
            }else{
                rightView.setVisibility(View.VISIBLE);
            }

            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragments[0] instanceof DownloadingFragment){
                        ((DownloadingFragment) fragments[0]).toggleAllDownloads();
                    }
                }
            });
        }
    }


    /**
     * Uses the same button as showStopbtn, so whichever of the two ran last decides the text and
     * whether a click toggles downloads or runs the installed page's update.
     */
    public void showUpdatebtn(int state){
        if (rightView!=null){
            if(state==InstalledFragment.STATUS_UPDATE){
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(R.string.appmanager_action_all_update);
            }else if(state==InstalledFragment.STATUS_UPDATE_ALL){
                rightView.setVisibility(View.VISIBLE);
                rightView.setText(R.string.appmanager_action_all_pause);
            }else if(state==InstalledFragment.STATUS_NONE){
                rightView.setVisibility(View.INVISIBLE);
            }else{

                rightView.setVisibility(View.VISIBLE);
            }
            rightView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fragments[1] instanceof InstalledFragment){
                        ((InstalledFragment) fragments[1]).onUpdateButtonClick();
                    }
                }
            });
        }
    }
    /**
     * 修改指标器上文本
     * @param size  应用数
     * @param index 标签位置
     */
    public void changeTabAppCount(int size,int index){
        updateTabTitle(size, index);
        vpi_appmanger.updateTabItemTitles(tabTitles);
    }

    private void updateTabTitle(int size, int index) {
        // Suffix rule: 0 or less gives none, 1 to 99 gives "( n )", 100 or more gives "( 99+ )",
        // e.g. 150 becomes "( 99+ )"; arrays shorter than two and indexes other than 0 or 1 change
        // nothing.
        if (tabTitles.length >= 2){
            String num = "";
            if (size > 0&&size<100){
                num = "( "+size+" )";
            }else if (size >= 100){
                num = "( 99+ )";
            }
            if (index == TAB_DOWNING){
                tabTitles[0] = tabNames[0] + num;
            }else if (index == TAB_INSTALLED){
                tabTitles[1] = tabNames[1] + num;
            }
        }
    }

    private void updateInstalledCount() {
        // Counts by scanning installed apps through InstalledAppScanner on each call.
        int count = InstalledAppScanner.getInstalledApps(context).size();
        updateTabTitle(count, TAB_INSTALLED);
    }

    @Override
    public void loadData() {
        tabNames = getResources().getStringArray(R.array.appmanager_array_app);
        tabTitles = tabNames.clone();
        //初始化tabTitles
        updateInstalledCount();

        // Titles reach the indicator before the pager exists; the installed count is already in
        // them, while the downloading tab starts without one.
        vpi_appmanger.setTabItemTitles(tabTitles);
        for (int i = 0 ; i < fragments.length ; i++){
            switch(i){
                case 0:
                    fragments[i] = new DownloadingFragment();
                    break;
                case 1:
                    fragments[i] = new InstalledFragment();
                    break;
            }
        }

        pagerAdapter = new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fragments.length;
            }

            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // FragmentPagerAdapter may hand back a fragment the FragmentManager already holds
                // instead of the one from getItem, so the slot is overwritten with the instance
                // actually shown.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                fragments[position] = fragment;
                return fragment;
            }
        };

        vp_appmanger.setAdapter(pagerAdapter);
        // A limit of 2 keeps both pages alive, so both fragments stay attached while the user
        // switches tabs.
        vp_appmanger.setOffscreenPageLimit(2);
        //判断下载列表是否为空，为空 时显示安装列表，不空时显示下载列表
        if (EmptyUtil.isEmpty(DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.Type.APK))) {
            vp_appmanger.setCurrentItem(1);
            vpi_appmanger.setupWithViewPager(vp_appmanger, 1);
        } else {
            vp_appmanger.setCurrentItem(0);
            vpi_appmanger.setupWithViewPager(vp_appmanger, 0);
        }

    }

}
