/*
 * Community home screen with tab pages from BoonPagerAdapter in a ViewPager, a message icon whose
 * image reflects unread notices stored in the local database, and a once-a-day stay timer. reload
 * refreshes the icon, and it also runs on every LoginStateEvent from EventBus. The stay timer is a
 * loop of what=0 Handler messages, one per second, that counts UserManager.stayCountdown down from
 * 60 and reports the stay time when it reaches zero. The loop starts in onCreate, onResume and
 * when the fragment becomes visible, and stops on pause or when hidden. The countdown is held in
 * UserManager, so a partly elapsed count carries across these restarts.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.jalnoren.android.fw.helper.TimeUtil;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.LoginStateEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppNetFragment;
import com.ralbetec.jalnoren.recommendapp.bean.NoticeBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.callback.MessageCallback;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.core.util.ToastUtil;

import de.greenrobot.event.EventBus;

import java.lang.reflect.Field;

import org.litepal.crud.DataSupport;

/**
 * @Description: 首页Fragment
 */
public class HomeBoonFragment extends AppNetFragment implements View.OnClickListener {

    private ViewPager viewPager;
    private TabLayout tabLayout;
    private ImageView messageIcon;

    private String[] tabTitles;

    private BoonPagerAdapter pagerAdapter;

    private UserInfoBean userInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fragment_boon);

        EventBus.getDefault().register(this);

        initializationData();

        // The first tick comes one second after creation, and only if none is already queued.
        if (!handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    @Override
    protected void initViews() {
        // The length of this string array sets the page count and the tab labels.
        tabTitles = getResources().getStringArray(R.array.array_boon);
        viewPager = (ViewPager) findView(R.id.vp_boon);
        tabLayout = (TabLayout) findView(R.id.tabs);
        messageIcon = (ImageView) findView(R.id.iv_message);

        pagerAdapter = new BoonPagerAdapter(getChildFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        tabLayout.setupWithViewPager(viewPager);
        // Reaches TabLayout's private mTabStrip by reflection to give every tab equal width (width
        // 0, weight 1) and left and right margins equal to display density times the passed
        // values; any failure is printed and ignored.
        setTabPadding(tabLayout, ResourceHelper.Dp2Px(3.0F), ResourceHelper.Dp2Px(3.0F));

        // 消息监听
        messageIcon.setOnClickListener(this);

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // 社区首页
                if (tabTitles[0].equals(tab.getText().toString())) {
                    AppUtils.trackEvent(getActivity(), "A095", "boon_home", "社区首页");
                }
                // 社区圈子
                else {
                    AppUtils.trackEvent(getActivity(), "A096", "boon_circle", "社区圈子");
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        viewPager.setCurrentItem(0);
    }

    @Override
    protected void reload() {
        super.reload();

        // The icon is null until initViews runs, and reload can be triggered by a login event
        // before that.
        if (Helper.isNotNull(messageIcon)) {
            userInfo = UserManager.getUserInfo();
            if (Helper.isNotNull(userInfo)) {
                // Reads the latest NoticeBean for the user's uid. The highlighted icon shows when
                // the thumbs-up or reply count has grown past its previous value, or when there
                // are system notices. For example, a previous reply count of 3 and a current one
                // of 5 give the highlighted icon.
                NoticeBean noticeBean = DataSupport.where("uid = ?", userInfo.getUid() + "").findLast(NoticeBean.class);
                if (Helper.isNotNull(noticeBean) && (noticeBean.getPre_by_thumbupcount() < noticeBean.getBy_thumbupcount() || noticeBean.getPre_by_replycount() < noticeBean.getBy_replycount() || noticeBean.getSysnoticecount() > 0)) {
                    messageIcon.setImageResource(R.mipmap.iv_boon_message_1);
                }else {
                    messageIcon.setImageResource(R.mipmap.iv_boon_message_0);
                }
            } else {
                messageIcon.setImageResource(R.mipmap.iv_boon_message_0);
            }
        }
    }

    /**
     * A login or logout reruns reload so the icon matches the current user, or falls back to the
     * plain icon when there is none.
     */
    public void onEventMainThread(LoginStateEvent loginStateEvent) {
        reload();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            startTime = System.currentTimeMillis();

            if (!handler.hasMessages(0)) {
                handler.sendEmptyMessage(0);
            }
        } else {
            if (handler.hasMessages(0)) {
                handler.removeMessages(0);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        // Resuming restarts the loop only while a countdown is in progress.
        if (UserManager.stayCountdown > 0 && !handler.hasMessages(0)) {
            handler.sendEmptyMessageDelayed(0, 1000L);
        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // Stops the timer while paused; the remaining count stays in UserManager.
        if (handler.hasMessages(0)) {
            handler.removeMessages(0);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onGlobalErrorClick() {

    }

    @Override
    public void onGlobalNoDataClick() {

    }

    public void setTabPadding(TabLayout tabs, int leftDip, int rightDip) {
        try {
            Class<?> tabLayout = tabs.getClass();
            Field tabStrip;

            try {
                tabStrip = tabLayout.getDeclaredField("mTabStrip");
            } catch (NoSuchFieldException e) {
                e.printStackTrace();
                tabStrip = null;
            }

            tabStrip.setAccessible(true);
            LinearLayout layout = null;

            try {
                layout = (LinearLayout) tabStrip.get(tabs);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }

            int _LeftDip = (int) (getActivity().getResources().getDisplayMetrics().density * leftDip);
            int _RightDip = (int) (getActivity().getResources().getDisplayMetrics().density * rightDip);

            for (int i = 0; i < layout.getChildCount(); i++) {
                View tabView = layout.getChildAt(i);

                tabView.setPadding(0, 0, 0, 0);

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0,
                        ViewGroup.LayoutParams.MATCH_PARENT, 1);

                params.leftMargin = _LeftDip;
                params.rightMargin = _RightDip;

                tabView.setLayoutParams(params);

                tabView.invalidate();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class BoonPagerAdapter extends FragmentPagerAdapter {

        public BoonPagerAdapter(FragmentManager fragmentManager) {
            super(fragmentManager);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions other than 0 and 1 return null.
            AppNetFragment _Fragment = null;

            switch (position) {
                case 0:
                    _Fragment = new BoonHomepageFragment();
                    break;
                case 1:
                    _Fragment = new BoonCircleFragment();
                    break;
            }

            return _Fragment;
        }

        @Override
        public int getCount() {
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Positions past the end of the title array get no title.
            return position < tabTitles.length ? tabTitles[position] : null;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 消息
            case R.id.iv_message:
                // A logged-in user is passed to MessagesActivity as "userinfo"; without a user the
                // login screen opens instead.
                userInfo = UserManager.getUserInfo();
                // 用户信息不为空
                if (Helper.isNotNull(userInfo)) {
                    // 打开消息界面
                    Bundle _Bundle = new Bundle();
                    _Bundle.putSerializable("userinfo", userInfo);
                    NavigationHelper.slideActivity(getActivity(), MessagesActivity.class, _Bundle, false);
                } else {
                    // 打开登录界面
                    AppUtils.toLogin(getActivity());
                }
                break;
        }
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            switch (msg.what) {
                case 0:
                    // 移除队列
                    removeMessages(0);
                    UserInfoBean _UserInfoBean = UserManager.getUserInfo();
                    // 今天尚未记录停留
                    if (_UserInfoBean != null && (_UserInfoBean.getStay60min() == 0L || !TimeUtil.isSameDayOfMillis(_UserInfoBean.getStay60min(), System.currentTimeMillis()))) {
                        if (UserManager.stayCountdown <= 0) {
                            // A finished or unset countdown restarts at 60. The log shows the
                            // elapsed seconds before the decrement.
                            UserManager.stayCountdown = 60;
                        }
                        Log.e("test", "当前停留时间=" + (60 - UserManager.stayCountdown) + "秒");
                        UserManager.stayCountdown--;
                        // 倒计时结束
                        if (UserManager.stayCountdown == 0) {
                            AppUtils.reportStayTime(getActivity(), new MessageCallback() {
                                @Override
                                public void onMessage(String message) {
                                    ToastUtil.show(getActivity(), message);
                                }
                            });
                        } else {
                            sendEmptyMessageDelayed(0, 1000L);
                        }
                    }
                    break;
            }
        }
    };

}
