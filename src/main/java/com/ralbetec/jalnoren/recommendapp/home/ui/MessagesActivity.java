/*
 * Shows a three-tab message screen for likes, replies and notices, built from a ViewPager and
 * TabLayout. Tab titles get red-dot badges from the latest locally stored NoticeBean for the
 * current user. onCreate fills badgeResIds, which the pager adapter's getPageTitle later reads.
 * Selecting a tab marks that category as seen in the stored record, saves it, posts
 * LoginStateEvent and resets the tab text to its plain title. The adapter and the activity share
 * the fragments array, so refreshes triggered by a new intent reach the fragment instances
 * actually attached. An intent extra "type" of "1" to "3" chooses the tab shown.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.lzy.a.a_2;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.event.LoginStateEvent;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.bean.NoticeBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.common.ActivityHelper2;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.common.LoginStateChecker;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.RedDotSpan;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.LoginPromptDialog;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * UI:我的消息
 */
public class MessagesActivity extends AppActivity implements View.OnClickListener {

    /**返回**/
    private DrawableCenterTextView backButton;
    /**标题**/
    private TextView titleView;
    /**设置**/
    private ImageView settingsButton;
    /**MessageTabLayout,MessageViewPager*/
    private ViewPager viewPager;
    private TabLayout tabLayout;
    /**标题*/
    private String[] tabTitles = {"被赞 ", "回复 ", "通知 "};
    /**红点图标**/
    private List<Integer> badgeResIds  = new ArrayList<>();
    /**
     * Sized to match the three titles; slots are replaced in instantiateItem by the fragments the
     * FragmentManager really attaches.
     */
    private MessagesFragment[] fragments = new MessagesFragment[3];
    private MessagesPagerAdapter pagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_messages);

        ActivityHelper2.init(this);
        // Fills badgeResIds before the rest of the setup, so the tabs can read their badge state
        // when titles are built.
        loadNoticeBadges();
        initializationData();
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The login prompt appears only when prompts are not disabled, a user is stored and
        // LoginStateChecker.check returns false.
        if (!AppUtils.isPromptDisabled() && Helper.isNotNull(UserManager.getUserInfo())) {
            if (!LoginStateChecker.check(this)) {
                new LoginPromptDialog(this, 1).show();
            }
        }
    }

    /**
     * 初始化角标数据
     */
    private void loadNoticeBadges() {
        //用户信息
        UserInfoBean user = UserManager.getUserInfo();
        // With no user, nothing is added and badgeResIds stays empty.
        if (Helper.isNotNull(user)) {
            //通知消息
            NoticeBean noticeBean = DataSupport.where("uid = ?", "" + user.getUid())
                    .findLast(NoticeBean.class);
            if (Helper.isNotNull(noticeBean)) {
                //更新本地被赞数
                noticeBean.setPre_by_thumbupcount(noticeBean.getBy_thumbupcount());
                // Opening the screen counts likes as seen, because the previous like count is set
                // to the current one and saved. The list then gets exactly three entries: 0 for
                // likes, a dot for replies when the previous reply count is below the current one
                // (2 < 5 shows it, 5 and 5 do not), and a dot for notices when sysnoticecount is
                // above 0.
                noticeBean.update(noticeBean.getBaseId());
                // 通知数据更新
                EventBus.getDefault().post(new LoginStateEvent());

                //被赞"始终不显示红点
                badgeResIds.add(0);

                //回复
                if (noticeBean.getPre_by_replycount() < noticeBean.getBy_replycount()) {
                    //显示角标
                    badgeResIds.add(R.mipmap.iv_notice_red);
                } else {
                    //不显示角标
                    badgeResIds.add(0);
                }

                //公告
                if (noticeBean.getSysnoticecount() > 0) {
                    //显示角标
                    badgeResIds.add(R.mipmap.iv_notice_red);
                } else {
                    //不显示角标
                    badgeResIds.add(0);
                }
            }
        }
    }

    @Override
    protected void initViews() {
        backButton = (DrawableCenterTextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        titleView.setText("我的消息");
        titleView.setVisibility(View.VISIBLE);
        settingsButton = (ImageView) findView(R.id.iv_download_manager);
        settingsButton.setImageResource(R.drawable.selector_iv_noticesetting);
        settingsButton.setOnClickListener(this);
        viewPager = (ViewPager) findView(R.id.viewpager);
        tabLayout = (TabLayout) findView(R.id.tl_indicator);

        backButton.setOnClickListener(this);
        pagerAdapter = new MessagesPagerAdapter(getSupportFragmentManager());
        // The TabLayout is bound before the adapter is set, and it builds its tabs from the
        // adapter's page titles.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setAdapter(pagerAdapter);

        // 绑定数据
        for (int i = 0; i < fragments.length; i++) {
            // Each fragment's arguments carry the intent extras plus its own tab index under
            // "position", or only the index when there are no extras.
            Bundle bundle = getIntent().getExtras();
            if (bundle == null) {
                bundle = new Bundle();
            }
            bundle.putInt("position", i);
            fragments[i] = new MessagesFragment();
            fragments[i].setArguments(bundle);
        }

        //Tab监听
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                //用户信息
                UserInfoBean user = UserManager.getUserInfo();
                // Without a user or uid, selecting a tab only switches the page and no counter is
                // touched.
                if (Helper.isNull(user) || Helper.isNull(user.getUid())) {
                    return;
                }
                //通知消息
                NoticeBean noticeBean = DataSupport.where("uid = ?", "" + user.getUid())
                        .findLast(NoticeBean.class);
                // Without a stored record nothing is saved, and the tab keeps its current title,
                // including any dot.
                if (Helper.isNull(noticeBean)) {
                    return;
                }
                //0-被赞 1-回复 2-公告
                switch (tab.getPosition()) {
                    // Tab 0 copies the current like count into the previous one, tab 1 does the
                    // same for replies, and tab 2 zeroes sysnoticecount. These are the values
                    // loadNoticeBadges compares, so the dot stays off on the next open. The record
                    // is then saved, the event posted, and the plain title replaces the spanned
                    // one, dropping the dot.
                    case 0:
                        //统计
                        AppUtils.onEvent(MessagesActivity.this, "A106", "消息", "被赞");
                        //被赞
                        noticeBean.setPre_by_thumbupcount(noticeBean.getBy_thumbupcount());
                        break;
                    case 1:
                        //统计
                        AppUtils.onEvent(MessagesActivity.this, "A106", "消息", "回复");
                        //回复
                        noticeBean.setPre_by_replycount(noticeBean.getBy_replycount());
                        break;
                    case 2:
                        //统计
                        AppUtils.onEvent(MessagesActivity.this, "A106", "消息", "通知");
                        //通知
                        noticeBean.setSysnoticecount(0);
                        break;
                }
                //更新数据
                noticeBean.save();
                // 通知数据更新
                EventBus.getDefault().post(new LoginStateEvent());
                //更新TabLayout标题
                tab.setText(tabTitles[tab.getPosition()]);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        //Page监听
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            // Swipe-back stays enabled only on page 0 and is turned off on pages 1 and 2.
            @Override
            public void onPageSelected(int position) {
                //第二、三页关闭右滑返回
                setSwipeBackEnable(!(position == 1 || position == 2));
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        //默认显示
        selectTabFromIntent(getIntent(), false);
    }

    /***
     * 设置默认显示Tab
     *
     * @param intent 意图
     * @param needRefresh 是否需要刷新
     */
    private void selectTabFromIntent(Intent intent, boolean needRefresh) {
        // "1", "2" and "3" map to pages 0, 1 and 2; a missing or other value leaves the current
        // page. Refresh is requested only from onNewIntent, not on first creation.
        String type = intent.getStringExtra("type");
        if (Helper.isNotEmpty(type)) {
            //根据type选中Tab
            switch (type) {
                case "1":
                    viewPager.setCurrentItem(0);
                    if (needRefresh) {
                        // fragments[0] is the instance stored by instantiateItem, so refresh acts
                        // on the attached fragment rather than a discarded one.
                        fragments[0].refresh();
                    }
                    break;
                case "2":
                    viewPager.setCurrentItem(1);
                    if (needRefresh) {
                        fragments[1].refresh();
                    }
                    break;
                case "3":
                    viewPager.setCurrentItem(2);
                    if (needRefresh) {
                        fragments[2].refresh();
                    }
                    break;
            }
        }
    }

    @Override
    protected void doBack(int keyCode, KeyEvent event) {
        // Hardware back finishes the screen the same way as the back button.
        NavigationHelper.finish(this, 0, null);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // setIntent is not called here, so getIntent() keeps returning the original intent; only
        // this new intent drives the tab choice.
        super.onNewIntent(intent);
        //选中Tab并刷新
        selectTabFromIntent(intent, true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        a_2.a().a(this);
    }

    @Override
    public void onClick(View v) {
        // The settings icon reuses the iv_download_manager view id; tapping it logs "b183" and
        // opens PushSettingActivity.
        switch (v.getId()) {
            case R.id.tv_back:
                NavigationHelper.finish(this, 0, null);
                break;
            case R.id.iv_download_manager:
                AppUtils.onClickEvent(this, "b183");
                NavigationHelper.slideActivity(this, PushSettingActivity.class, null, false);
                break;
        }
    }

    /***
     * Fragment Pager Adapter
     */
    public class MessagesPagerAdapter extends FragmentPagerAdapter {

        public MessagesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls this only when no fragment for the position is already
            // attached, and it then returns the pre-built instance.
            return fragments[position];
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            MessagesFragment fragment = (MessagesFragment) super.instantiateItem(container, position);
            // After a restore, the manager can return an existing fragment without calling
            // getItem. Overwriting the slot keeps fragments[] pointing at the attached instance.
            fragments[position] = fragment;
            return fragment;
        }

        @Override
        public int getCount() {
            // The page count follows tabTitles, which has to stay in step with the three-slot
            // fragments array.
            return tabTitles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            //标题
            CharSequence title = null;
            // A badge is drawn only when the list is non-empty and the entry is nonzero. A
            // non-empty list always has three entries, so get(position) is in range.
            if (position < tabTitles.length) {
                //需要显示角标
                if (!Helper.isEmpty(badgeResIds) && badgeResIds.get(position) != 0) {
                    //设置带红点的标题
                    SpannableString titleSpannable = new SpannableString(tabTitles[position]);
                    // The span starts at length-1 of the title, so it covers only the trailing
                    // space.
                    titleSpannable.setSpan(new RedDotSpan(MessagesActivity.this, badgeResIds.get(position)), tabTitles[position].length()-1, titleSpannable.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    title = titleSpannable;
                } else {
                    //不带红点的Title
                    title = tabTitles[position];
                }
            }
            // Positions past the titles get null.
            return title;
        }
    }
}
