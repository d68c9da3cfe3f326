/*
 * Shows a full-screen exit prompt with a transparent, undimmed background. The prompt promotes one
 * recommended app and lets the user leave, stay, or start downloading that app. Its settings
 * arrive through setters before the view is created: type chooses the closable layout with a
 * remind checkbox, and title and product fill the views. downloadCheck, turnToAppDetail and
 * selfMediaId are read only when the image is tapped, to build the download request. Tapping
 * outside the dialog area or the stay button dismisses it, while exit finishes the host activity;
 * either button can record a no-remind time through ExitRecommManager.
 */
package com.ralbetec.jalnoren.recommendapp.home.exitrecomm;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jalnoren.aiolos.Aiolos;
import com.ralbetec.jalnoren.android.mainvideo.recommend.bean.RecommendServerBean;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.image.ImageLoader;
import com.ralbetec.jalnoren.core.image.strategy.ImageLoadConfig;
import com.ralbetec.jalnoren.core.service.analysis.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.apk.ApkDownloadHelper;
import com.ralbetec.jalnoren.core.service.apk.ApkInfo;
import com.ralbetec.jalnoren.core.service.apk.DownloadStateListener;
import com.ralbetec.jalnoren.core.service.util.activity.AppDetailParam;
import com.ralbetec.jalnoren.core.util.ScreenUtils;
import com.ralbetec.jalnoren.recommendapp.R;

public class ExitRecommDialog extends DialogFragment {
    LinearLayout rootLayout;
    LinearLayout dialogLayout;
    Button exitButton;
    Button stayButton;
    TextView titleView;
    ImageView recommImage;
    ImageView fingerImage;
    /**
     * Looked up only when type is 1; for other types it stays null, which is why both button
     * handlers check it before calling isChecked.
     */
    CheckBox remindCheckBox;

    ImageLoadConfig imageConfig;

    /**
     * A value of 1 selects the closable layout with the checkbox; any other value, including the
     * default 0, uses the plain layout.
     */
    int type;
    /**
     * Set from the manager's cached bean; buildDownloadInfo turns this flag and turnToAppDetail
     * into true only when they equal 1.
     */
    private int downloadCheck;
    private int turnToAppDetail;
    private int selfMediaId;
    /**
     * Starts as an empty bean, so initViews can read it even if setProduct was never called.
     */
    RecommendServerBean.ProductListBean product = new RecommendServerBean.ProductListBean();
    private String title;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen theme without a title bar lets the dialog window cover the whole screen;
        // onResume then sizes the window to match.
        setStyle(STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    /**
     * 选择背景透明度，值越大越不透明
     */
    @Override
    public void onStart() {
        super.onStart();
        Window win = getDialog().getWindow();
        WindowManager.LayoutParams params = win.getAttributes();
        // Zero removes the dimming behind the window, so only the layout's own background shows.
        params.dimAmount = 0f;
        win.setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resized on every resume to the current screen width and height, so the root layout
        // covers the full screen and catches taps outside the dialog area.
        getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        int layoutId;

        // The layout is chosen here, so setType must be called before the view is created; a later
        // change has no effect on the layout.
        if (type == 1) {
            layoutId = R.layout.main_dialog_exit_closable;
        } else {
            layoutId = R.layout.main_dialog_exit;

        }

        View rootView = inflater.inflate(layoutId, container, false);
        //dialog背景透明
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        // initViews reads title, type and product, so those setters must already have run.
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView) {
        // The same default drawable is shown while the image loads and if loading fails.
        imageConfig = new ImageLoadConfig.Builder()
                .loading(R.drawable.main_exit_dialog_default)
                .error(R.drawable.main_exit_dialog_default)
                .build();

        titleView = (TextView) rootView.findViewById(R.id.exit_dialog_tv_title);
        titleView.setText(title);
        exitButton = (Button) rootView.findViewById(R.id.exit_dialog_btn_exit);
        stayButton = (Button) rootView.findViewById(R.id.exit_dialog_btn_stay);
        recommImage = (ImageView) rootView.findViewById(R.id.exit_dialog_iv_recomm);
        fingerImage = (ImageView) rootView.findViewById(R.id.exit_dialog_iv_finger);
        if (type == 1) {
            remindCheckBox = (CheckBox) rootView.findViewById(R.id.exit_dialog_cb);
        }
        rootLayout = (LinearLayout) rootView.findViewById(R.id.exit_dialog_ll_root);
        // The root spans the whole window, so a tap anywhere outside the dialog area closes the
        // prompt without exiting.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        exitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Aiolos is notified first, then the remind choice is saved, and only then is the
                // host activity finished.
                Aiolos.getInstance().onExit();
                if (null != remindCheckBox && remindCheckBox.isChecked()) {
                    ExitRecommManager.saveNoRemindTime();
                }
                // Finishing the host activity ends the exit flow; the dialog is not dismissed
                // separately here.
                getActivity().finish();
            }
        });
        dialogLayout = (LinearLayout) rootView.findViewById(R.id.exit_dialog_ll_dialog);
        //使对话框区域可点击，点击不再传到外层
        dialogLayout.setOnClickListener(null);
        stayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // A checked box stores the current time, so ExitRecommManager.shouldRemind
                // suppresses the prompt for the next 24 hours.
                if (null != remindCheckBox && remindCheckBox.isChecked()) {
                    ExitRecommManager.saveNoRemindTime();
                }
            }
        });

        ImageLoader.getInstance()
                .display(recommImage, product.getImg(), imageConfig);
        recommImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The request is built at tap time, so it uses the flag values that were set most
                // recently.
                ApkInfo apkInfo = buildDownloadInfo(product);
                ApkDownloadHelper.download(getActivity(), apkInfo, new DownloadStateListener() {
                    @Override
                    public void onDownloadClick() {
                        if (apkInfo != null) {
                            AnalyticsTracker.getInstance().onEvent(CommonApplication.getContext(), "a020",
                                    "app-subject-click", apkInfo.getAppName());
                        }
                    }

                    @Override
                    public void onDownloadBack(boolean isCancel) {
                        // The back-download event is tracked only when the request is not set to
                        // open the app detail page.
                        if (apkInfo != null && !apkInfo.isUseTurnToAppDetail()) {
                            AnalyticsTracker.getInstance().onEvent(CommonApplication.getContext(), "a021",
                                    "app-back-download", apkInfo.getAppName());
                        }
                    }
                });
                // The dialog closes right after the request is handed to ApkDownloadHelper,
                // without waiting for the download callbacks.
                dismiss();
            }
        });

        // Only a value of 1 shows the finger hint, whose drawable is started as an
        // AnimationDrawable to play its animation.
        if (product.getHasFingerTip() == 1) {
            fingerImage.setVisibility(View.VISIBLE);
            ((AnimationDrawable) fingerImage.getDrawable()).start();
        } else {
            fingerImage.setVisibility(View.GONE);
        }
    }


    public void setProduct(RecommendServerBean.ProductListBean product) {
        this.product = product;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setDownloadCheck(int downloadCheck) {
        this.downloadCheck = downloadCheck;
    }

    public void setTurnToAppDetail(int turnToAppDetail) {
        this.turnToAppDetail = turnToAppDetail;
    }

    public void setSelfMediaId(int selfMediaId) {
        this.selfMediaId = selfMediaId;
    }

    /**
     * Copies the product's key, logo, size, target URL, name and OPPO key onto a new ApkInfo, then
     * adds fixed page labels and this dialog's flags. Example: downloadCheck 1 gives
     * setDownloadCheck(true), while 0 or 2 gives false.
     */
    private ApkInfo buildDownloadInfo(RecommendServerBean.ProductListBean bean) {
        ApkInfo apkInfo = new ApkInfo();
        apkInfo.setAppKey(bean.getAppKey());
        apkInfo.setAppLogo(bean.getLogo());
        apkInfo.setAppSize(bean.getSize());
        apkInfo.setAppDownloadUrl(bean.getTargetUrl());
        apkInfo.setOppoAppKey(bean.getOppoAppKey());
        apkInfo.setAppName(bean.getAppName());
        apkInfo.setDownloadCheck(downloadCheck == 1);
        apkInfo.setPage("\u81ea\u5a92\u4f53");
        apkInfo.setAppOwnAnalysisPage("\u81ea\u5a92\u4f53-\u9000\u5c4f");
        apkInfo.setUseSystemDownload(true);//自媒体默认使用系统内置
        apkInfo.setUseTurnToAppDetail(turnToAppDetail == 1);
        // The detail parameters copy the key and page values back out of apkInfo, so they must be
        // built after those setters have run.
        AppDetailParam param = new AppDetailParam();
        param.setAppKey(apkInfo.getAppKey());
        param.setOwnAnalysisPage(apkInfo.getAppOwnAnalysisPage());
        param.setOwnAnalysisPosition4Page(apkInfo.getAppOwnAnalysisPosition4Page());
        param.setSelfMediaId(selfMediaId);
        apkInfo.setAppDetailParam(param);
        return apkInfo;
    }

}
