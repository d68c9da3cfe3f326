/*
 * Full-screen popup that shows a configured image and one or two action buttons, read from the
 * table-screen section of the app configuration. onCreateView wires the views first and then fills
 * them, because bindButtons styles the view fields that bindViews looks up. Every way out records
 * the config's verID through TableScreenManager. Tapping the backdrop or the close icon saves it
 * here. The action buttons pass their bean to TableScreenManager.handleButtonClick, which
 * dismisses the popup and saves it. A button bean stays null when the config has no matching
 * button, so that button's tap does nothing.
 */
package com.ralbetec.jalnoren.core.service.appconfig.tablescreen;

import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.ralbetec.jalnoren.core.CommonApplication;
import com.ralbetec.jalnoren.core.service.R;
import com.ralbetec.jalnoren.core.service.analytics.AnalyticsTracker;
import com.ralbetec.jalnoren.core.service.appconfig.AppConfigManager;
import com.ralbetec.jalnoren.core.util.ScreenUtils;

import java.util.List;

public class TableScreenDialogFragment extends DialogFragment {

    FrameLayout rootLayout;
    ImageView contentImage;
    TextView leftButtonView;
    TextView rightButtonView;
    TextView singleButtonView;
    ImageView closeButton;

    /**
     * Glide shows the same default drawable while the image loads and when it fails.
     */
    private RequestOptions imageOptions =
            new RequestOptions().error(R.drawable.replaceable_drawable_table_screen_content_default)
                    .placeholder(R.drawable.replaceable_drawable_table_screen_content_default);
    /**
     * bindButtons fills the config and the three button beans; the click listeners set up in
     * bindViews read them later.
     */
    private TableScreenConfigBean config;
    private List<TableScreenButtonBean> buttonBeans;
    private TableScreenButtonBean leftButton;
    private TableScreenButtonBean rightButton;
    private TableScreenButtonBean singleButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A full-screen theme with no title bar lets the popup cover the whole screen.
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // A dimAmount of 0 removes the dark scrim the dialog would otherwise draw over the
        // activity behind it.
        params.dimAmount = 0f;
        window.setAttributes(params);
    }

    @Override
    public void onResume() {
        super.onResume();
        Configuration mConfiguration = this.getResources().getConfiguration(); //获取设置的配置信息
        int ori = mConfiguration.orientation; //获取屏幕方向
        // In portrait the window is sized with ScreenUtils width then height. In any other
        // orientation the two values are passed in swapped order.
        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            getDialog().getWindow().setLayout(ScreenUtils.getScreenWidth(getActivity()), ScreenUtils.getScreenHeight(getActivity()));
        } else {
            getDialog().getWindow().setLayout(ScreenUtils.getScreenHeight(getActivity()), ScreenUtils.getScreenWidth(getActivity()));
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.common_dialog_table_screen, container, false);
        // Colour 0 is fully transparent, so only the inflated layout shows and not the dialog's
        // default frame.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));

        // The order matters: bindButtons writes into the views that bindViews has just found.
        bindViews(view);
        bindButtons();

        return view;
    }

    private void bindButtons() {
        // The config is read fresh from AppConfigManager each time the view is created. No null
        // check is made here on the config or its button list.
        config = AppConfigManager.getInstance().getConfig().getTableScreenConfig();
        buttonBeans = config.getButtonList();
        // 设置内容图片
        Glide.with(getActivity()).load(config.getTableBgPic()).apply(imageOptions).into(contentImage);

        // One button uses the single view. Two or more use the left and right views and only the
        // first two beans. With zero buttons no branch runs, so the layout's own visibility
        // applies and no bean is set.
        if (buttonBeans.size() == 1) {
            // 只有一个按钮
            leftButtonView.setVisibility(View.GONE);
            rightButtonView.setVisibility(View.GONE);
            singleButtonView.setVisibility(View.VISIBLE);
            singleButton = buttonBeans.get(0);
            // A CloseDialog action gets the gray cancel style and any other action gets the
            // white-text enter style; the left and right buttons below follow the same rule.
            singleButtonView.setText(singleButton.getButtonContent());
            // 设置按钮背景属性
            if ("CloseDialog".equals(singleButton.getActionCode())) {
                singleButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                singleButtonView.setTextColor(getResources().getColor(R.color.common_gray_66));
            } else {
                singleButtonView.setTextColor(getResources().getColor(R.color.common_white));
                singleButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
            }
        } else if (buttonBeans.size() >= 2) {
            // 有两个或两个以上的按钮，取前两个
            singleButtonView.setVisibility(View.GONE);
            leftButtonView.setVisibility(View.VISIBLE);
            rightButtonView.setVisibility(View.VISIBLE);
            leftButton = buttonBeans.get(0);
            rightButton = buttonBeans.get(1);
            leftButtonView.setText(leftButton.getButtonContent());
            // 设置按钮背景属性
            if ("CloseDialog".equals(leftButton.getActionCode())) {
                leftButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                leftButtonView.setTextColor(getResources().getColor(R.color.common_gray_66));
            } else {
                leftButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
                leftButtonView.setTextColor(getResources().getColor(R.color.common_white));
            }
            rightButtonView.setText(rightButton.getButtonContent());
            if ("CloseDialog".equals(rightButton.getActionCode())) {
                rightButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_cacel);
                rightButtonView.setTextColor(getResources().getColor(R.color.common_gray_66));
            } else {
                rightButtonView.setBackgroundResource(R.drawable.common_table_screen_btn_enter);
                rightButtonView.setTextColor(getResources().getColor(R.color.common_white));
            }
        }
    }

    private void bindViews(View view) {
        contentImage = view.findViewById(R.id.common_iv_table_screen_content);
        singleButtonView = view.findViewById(R.id.common_tv_button_1);
        leftButtonView = view.findViewById(R.id.common_tv_button_2);
        rightButtonView = view.findViewById(R.id.common_tv_button_3);

        closeButton = view.findViewById(R.id.common_iv_table_screen_close);
        rootLayout = view.findViewById(R.id.common_fl_root);

        // Tapping the root layout closes the popup and counts as dismissing it.
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // 点击弹窗任意处视为关闭弹窗，并保存数据
                TableScreenConfigBean bean = AppConfigManager.getInstance().getConfig().getTableScreenConfig();
                // Saving the verID makes TableScreenManager treat this config version as seen, so
                // its version check keeps the popup from showing again.
                TableScreenManager.getInstance().saveVerId(bean.getVerID());
            }
        });

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Unlike the backdrop tap, the close icon also sends a "table_click" analytics
                // event before closing.
                String analyseName = getString(R.string.modulebase_analyse_table_screen);
                AnalyticsTracker.getInstance().trackEvent(CommonApplication.getContext(), analyseName, "table_click", "");

                dismiss();
                // 点击弹窗关闭按钮，关闭弹窗并保存数据
                TableScreenConfigBean bean = AppConfigManager.getInstance().getConfig().getTableScreenConfig();
                TableScreenManager.getInstance().saveVerId(bean.getVerID());
            }
        });

        singleButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bean is null when the config had no single button, and then the tap is
                // ignored.
                if (singleButton != null) {
                    TableScreenManager.getInstance().handleButtonClick(TableScreenDialogFragment.this, singleButton);
                }
            }
        });

        leftButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (leftButton != null) {
                    // Left and right beans are set only when the config has two or more buttons.
                    TableScreenManager.getInstance().handleButtonClick(TableScreenDialogFragment.this, leftButton);
                }
            }
        });

        rightButtonView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (rightButton != null) {
                    TableScreenManager.getInstance().handleButtonClick(TableScreenDialogFragment.this, rightButton);
                }
            }
        });
    }

}
