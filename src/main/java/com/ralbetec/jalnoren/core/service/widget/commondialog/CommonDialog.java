package com.ralbetec.jalnoren.core.service.widget.commondialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.jalnoren.core.service.R;

/**
 * Dialog fragment with a title, a text and an optional content view supplied by the host (for
 * example a row of buttons). Set everything before show().
 */
public class CommonDialog extends DialogFragment {

    private static final String KEY_TITLE_TEXT = "common_dialog_title_text";
    private static final String KEY_CONTENT_TEXT = "common_dialog_content_text";

    private String titleText;
    private String contentText;
    private View dialogContent;

    public void setTitleText(String titleText) {
        this.titleText = titleText;
    }

    public void setContentText(String contentText) {
        this.contentText = contentText;
    }

    public void setDialogContent(View dialogContent) {
        this.dialogContent = dialogContent;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            titleText = savedInstanceState.getString(KEY_TITLE_TEXT, titleText);
            contentText = savedInstanceState.getString(KEY_CONTENT_TEXT, contentText);
        }
    }

    @Override
    public void onSaveInstanceState(@NonNull Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString(KEY_TITLE_TEXT, titleText);
        outState.putString(KEY_CONTENT_TEXT, contentText);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        dialogContent = null;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (getDialog() != null) {
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
            if (getDialog().getWindow() != null) {
                getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
        }
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = dp(20);
        root.setPadding(padding, padding, padding, padding);
        root.setMinimumWidth(dp(280));
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(16));
        root.setBackground(background);

        if (!TextUtils.isEmpty(titleText)) {
            TextView title = new TextView(inflater.getContext());
            title.setId(R.id.common_dialog_title);
            title.setText(titleText);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            title.setTextColor(Color.parseColor("#FF333333"));
            title.setGravity(Gravity.CENTER);
            root.addView(title, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        if (!TextUtils.isEmpty(contentText)) {
            TextView content = new TextView(inflater.getContext());
            content.setId(R.id.common_dialog_content);
            content.setText(contentText);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            content.setTextColor(Color.parseColor("#FF666666"));
            content.setGravity(Gravity.CENTER);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(12);
            root.addView(content, params);
        }
        if (dialogContent != null) {
            if (dialogContent.getParent() instanceof ViewGroup) {
                ((ViewGroup) dialogContent.getParent()).removeView(dialogContent);
            }
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.topMargin = dp(16);
            root.addView(dialogContent, params);
        }
        return root;
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
