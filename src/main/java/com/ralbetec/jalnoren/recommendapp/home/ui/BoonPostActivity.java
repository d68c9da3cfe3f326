/*
 * Hosts the post editor for a circle: BoonPostFragment holds the form, while this activity owns
 * the title bar, the circle picker and the save-draft-on-exit flow. The intent extras choose the
 * setup. A circle list turns on a wheel picker whose choice sets the fragment's thread id, while a
 * fixed name and thread id show that one circle with no picker. Draft rows are looked up through
 * LitePal in initViews, and the resulting draftId later decides whether leaving updates that row
 * or inserts a new one. The back key and the back view both go through confirmExit, which asks
 * before saving a non-empty edit.
 */
package com.ralbetec.jalnoren.recommendapp.home.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.InputMethodHelper;
import com.jalnoren.android.fw.helper.NavigationHelper;
import com.jalnoren.android.fw.helper.ToastHelper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.base.AppActivity;
import com.ralbetec.jalnoren.recommendapp.bean.BoonCircleBean;
import com.ralbetec.jalnoren.recommendapp.bean.DraftBean;
import com.ralbetec.jalnoren.recommendapp.bean.UserInfoBean;
import com.ralbetec.jalnoren.recommendapp.callback.ConfirmCallback;
import com.ralbetec.jalnoren.recommendapp.common.AppUtils;
import com.ralbetec.jalnoren.recommendapp.common.UserManager;
import com.ralbetec.jalnoren.recommendapp.widget.dialog.ConfirmDialog;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.WheelView;
import com.ralbetec.jalnoren.recommendapp.widget.wheelview.adapter.ArrayWheelAdapter;

import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * 描述：帖子发布界面
 */
public class BoonPostActivity extends AppActivity implements View.OnClickListener {

    private DrawableCenterTextView backView;
    private TextView releaseView;
    /**
     * Inflated only by setupWheelView; showPop wraps it in a new PopupWindow each time the title
     * is tapped.
     */
    private View popupView;

    private TextView titleView;
    private PopupWindow popupWindow;
    /**
     * Circles passed in the extras; when null the activity works with the single circle given by
     * boonName and threadId instead.
     */
    private List<BoonCircleBean> circleBeanList;

    private String boonName;
    private String threadId;

    private BoonPostFragment postFragment;

    /**
     * isDraft is set when the screen was opened to edit an existing draft. draftId is the LitePal
     * row id this edit maps to, read from the extras or adopted from the user's latest draft in
     * initViews; 0 or less means there is no row yet.
     */
    private boolean isDraft;
    private long draftId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_boon_post);

        // The extras are read before the fragment is created because the same bundle is handed on
        // as the fragment's arguments. draftBeanId is read as an int and widened into the long
        // draftId, and a missing key yields 0.
        Intent intent = getIntent();
        Bundle arguments = intent.getExtras();
        if (Helper.isNotNull(arguments)) {
            circleBeanList = (List<BoonCircleBean>) arguments.getSerializable("circleBeanList");
            boonName = arguments.getString("name");
            threadId = arguments.getString("threadid");
            isDraft = arguments.getBoolean("draft", false);
            draftId = arguments.getInt("draftBeanId");
        }

        // After recreation the fragment manager has already restored the fragment, so it is looked
        // up by its tag rather than adding a second copy. It is resolved before initializationData
        // because the setup in initViews calls postFragment.
        if (savedInstanceState != null) {
            postFragment = (BoonPostFragment) getSupportFragmentManager()
                    .findFragmentByTag("single_pane");
        } else {
            postFragment = new BoonPostFragment();
            postFragment.setArguments(arguments);
            loadFragment(postFragment, "single_pane");
        }

        initializationData();
    }

    @Override
    protected void initViews() {
        backView = (DrawableCenterTextView) findView(R.id.tv_back);
        titleView = (TextView) findView(R.id.tv_title);
        releaseView = (TextView) findView(R.id.tv_release);

        // setCompoundDrawables draws with the drawable's own bounds, so the bounds are set to its
        // minimum size here; with empty bounds the arrow would not appear. The arrow marks the
        // title as a tappable picker, and the fixed-circle branches remove it.
        Drawable drawable = ContextCompat.getDrawable(this, R.mipmap.iv_boon_post);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());

        // The branches, in order, cover: editing a known draft; logged in with a circle list,
        // reusing the user's latest draft; logged in with a fixed circle; logged out with a circle
        // list; logged out with a fixed circle.
        if (isDraft && Helper.isNotNull(circleBeanList) && draftId > 0) {
            // Loads the draft by id with its associations eagerly loaded. setupWheelView runs
            // first because it presets a thread id from the wheel; the draft's own thread id, set
            // after it, then takes precedence.
            DraftBean draftBean = DataSupport.find(DraftBean.class,
                    draftId, true);
            setupWheelView();
            if (Helper.isNotEmpty(draftBean.getBoonname())) {
                titleView.setText(draftBean.getBoonname());
                postFragment.setThreadId(draftBean.getThreadid());
            } else {
                titleView.setText("请选择");
            }
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else if (AppUtils.isLogin() && Helper.isNotNull(circleBeanList)) {
            UserInfoBean userInfoBean = UserManager.getUserInfo();
            if (Helper.isNotNull(userInfoBean)) {
                // findLast returns the user's most recently stored draft. Adopting its baseid
                // sends confirmExit down the saveDraft path and makes a confirmed save update that
                // row instead of inserting another. Without user info nothing in the title is set.
                DraftBean draftBean = DataSupport.where("uid = ?", userInfoBean.getUid() + "")
                        .findLast(DraftBean.class, true);
                if (Helper.isNotNull(draftBean)) {
                    setupWheelView();
                    draftId = draftBean.getBaseid();
                    if (Helper.isNotEmpty(draftBean.getBoonname())) {
                        titleView.setText(draftBean.getBoonname());
                        postFragment.setThreadId(draftBean.getThreadid());
                    } else {
                        titleView.setText("请选择");
                    }
                    titleView.setCompoundDrawables(null, null, drawable, null);
                } else {
                    setupWheelView();
                    titleView.setText("请选择");
                    titleView.setCompoundDrawables(null, null, drawable, null);
                }
            }
        } else if (AppUtils.isLogin() && Helper.isNull(circleBeanList)) {
            UserInfoBean userInfoBean = UserManager.getUserInfo();
            if (Helper.isNotNull(userInfoBean)) {
                // With a fixed circle the lookup also matches boonname, so only a draft for this
                // circle supplies draftId. The title and thread id come from the extras either
                // way.
                DraftBean draftBean = DataSupport.where("uid = ? and boonname = ?",
                        userInfoBean.getUid() + "", boonName)
                        .findLast(DraftBean.class, true);
                if (Helper.isNotEmpty(draftBean)) {
                    draftId = draftBean.getBaseid();
                }
            }
            postFragment.setThreadId(threadId);
            titleView.setText(boonName);
            titleView.setCompoundDrawables(null, null, null, null);
        } else if (Helper.isNotNull(circleBeanList)){
            setupWheelView();
            titleView.setText("请选择");
            titleView.setCompoundDrawables(null, null, drawable, null);
        } else {
            postFragment.setThreadId(threadId);
            titleView.setText(boonName);
            titleView.setCompoundDrawables(null, null, null, null);
        }

        backView.setOnClickListener(this);
        titleView.setOnClickListener(this);
        releaseView.setOnClickListener(this);
    }

    /**
     * Builds the picker content. names holds every circle except the last one in circleBeanList;
     * for example, five circles give names[0] to names[3]. Wheel position i maps to
     * circleBeanList.get(i) for both the label and the thread id.
     */
    private void setupWheelView() {

        popupView = LayoutInflater.from(this).inflate(R.layout.item_popuwindows_sex, null);

        TextView cancle = (TextView) popupView.findViewById(R.id.tv_ok);
        TextView ok = (TextView) popupView.findViewById(R.id.tv_cancel);
        final WheelView wheelView = (WheelView) popupView.findViewById(R.id.id_sex);
        final String[] names = new String[circleBeanList.size() - 1];
        for (int i = 0; i < circleBeanList.size() - 1; i++) {
            names[i] = circleBeanList.get(i).getName();
        }
        // Presets the thread id from the wheel's current position, so the fragment holds a circle
        // id even if the picker is never opened.
        postFragment.setThreadId(circleBeanList.get(wheelView.getCurrentItem()).getThreadid());

        // The cancle view (R.id.tv_ok) commits the wheel's current choice to the title and the
        // fragment, while the ok view (R.id.tv_cancel) only dismisses. Both use popupWindow, which
        // showPop creates before the popup can be clicked.
        cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                titleView.setText(names[wheelView.getCurrentItem()]);
                postFragment.setThreadId(circleBeanList.get(wheelView.getCurrentItem()).getThreadid());
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            }
        });

        // Shows seven rows and starts at the first circle.
        ArrayWheelAdapter adapter = new ArrayWheelAdapter<>(this, names);
        wheelView.setViewAdapter(adapter);
        wheelView.setVisibleItems(7);
        wheelView.setCurrentItem(0);
    }

    /**
     * Hides the soft keyboard, then shows popupView in a new focusable PopupWindow at the bottom
     * of the screen. The empty background drawable lets outside touches dismiss it on older
     * platform versions.
     */
    public void showPop() {
        InputMethodHelper.closeInputMethod(this);
        popupWindow = new PopupWindow(popupView, WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.pop_anim);
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    @Override
    protected void doBack(int pressCount, KeyEvent event) {
        confirmExit();
    }

    /**
     * Collects the edit as a DraftBean, then either finishes right away or asks whether to save
     * it.
     */
    private void confirmExit() {
        if (Helper.isNotNull(postFragment)) {
            DraftBean draftBean;
            // Chooses where the DraftBean comes from. Editing a known draft uses updateDraft; a
            // logged-in user with an adopted draftId uses saveDraft(draftId); every other case
            // builds a fresh bean.
            if (Helper.isNotEmpty(draftId) && isDraft && draftId > 0) {
                // 更新草稿
                draftBean = postFragment.updateDraft();
            } else if (Helper.isNotEmpty(draftId) && AppUtils.isLogin() && draftId > 0) {
                // 保存草稿
                draftBean = postFragment.saveDraft(draftId);
            } else {
                // 构建草稿
                draftBean = postFragment.buildDraft();
            }
            // The chosen circle name is stored on the draft unless the title is empty or still
            // shows the placeholder.
            String boonName = titleView.getText().toString();
            if (!TextUtils.isEmpty(boonName) && !"请选择".equals(boonName)) {
                draftBean.setBoonname(titleView.getText().toString());
            }

            // Pending work in the fragment is cancelled before deciding, whether or not the dialog
            // follows.
            postFragment.cancelPending();
            // 标题、内容均为空且 size 不大于 0 时，不提示，直接退出
            if (!Helper.isNotEmpty(draftBean.getTitle())
                    && !Helper.isNotEmpty(draftBean.getContent())
                    && draftBean.getSize() <= 0) {
                NavigationHelper.finish(this, 0, null);
            } else {
                // A final copy is needed because the anonymous callback captures it.
                final DraftBean draftToSave = draftBean;
                ConfirmDialog dialog = new ConfirmDialog(this,
                        getString(R.string.hint_cancle),
                        getString(R.string.hint_parent_setting),
                        "是否保存此次编辑？", new ConfirmCallback() {
                    @Override
                    public void confirmClick() {
                        // When draftId > 0 this updates the existing LitePal row with that id;
                        // otherwise save inserts a new row. The save time is stamped first either
                        // way. The new-draft flag is set only when the edit did not start from an
                        // opened draft, and the saved flag is raised in both cases.
                        if (draftId > 0) {
                            draftToSave.setSavetime(System.currentTimeMillis());
                            draftToSave.update(draftId);
                        } else {
                            draftToSave.setSavetime(System.currentTimeMillis());
                            draftToSave.save();
                        }
                        if (isDraft) {
                            AppUtils.setNewDraft(false);
                        } else {
                            AppUtils.setNewDraft(true);
                        }
                        AppUtils.setDraftSaved(true);
                        NavigationHelper.finish(BoonPostActivity.this, 0, null);
                    }

                    @Override
                    public void cancelClick() {
                        AppUtils.setDraftSaved(false);
                        NavigationHelper.finish(BoonPostActivity.this, 0, null);
                    }
                }, true, true, false, false, 0.86f);
                dialog.show();
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored while AppUtils reports processing, which also stops repeated release
        // taps.
        if (AppUtils.isProcessing()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_back:
                confirmExit();
                break;

            case R.id.tv_title:
                showPop();
                break;

            // Releasing needs user info. While the title still shows the placeholder, the post is
            // blocked with a toast asking for a circle.
            case R.id.tv_release:
                if (Helper.isNotNull(UserManager.getUserInfo())) {
                    if (titleView.getText().toString().equals("请选择")) {
                        ToastHelper.showToast("请选择圈子");
                        return;
                    }
                    postFragment.submitPost();
                } else {
                    AppUtils.goLogin(this);
                }
                break;

            default:
                break;
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }
}
