/*
 * Builds a fixed-size dialog in code: a title, a scrolling list of age-group headings each
 * followed by one line of joined app names, and a close button. The map is read once in the
 * constructor, and nothing updates the content afterwards.
 */
package com.ralbetec.jalnoren.recommendapp.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ralbetec.jalnoren.recommendapp.bean.resp.JalnoRenAppRespBean;

import java.util.List;
import java.util.Map;

/**
 * The apps recommended for the child's age, shown once: for each age group its name and the names
 * of its apps, and a close button.
 */
public class RecommendDialog extends Dialog {

    /**
     * With a null map the scroll area stays empty; groups appear in the map's own iteration order,
     * so a map with no defined order shows the groups in no defined order.
     */
    public RecommendDialog(Context context, Map<String, List<JalnoRenAppRespBean>> appsByAge) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        int pad = ConfirmDialog.dp(context, 16);
        root.setPadding(pad, pad, pad, pad);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(ConfirmDialog.dp(context, 12));
        root.setBackground(background);
        root.addView(text(context, "为宝宝推荐的应用", 18, "#FF333333"));

        LinearLayout groups = new LinearLayout(context);
        groups.setOrientation(LinearLayout.VERTICAL);
        if (appsByAge != null) {
            for (Map.Entry<String, List<JalnoRenAppRespBean>> entry : appsByAge.entrySet()) {
                groups.addView(text(context, entry.getKey(), 16, "#FF3FA9F5"));
                StringBuilder names = new StringBuilder();
                // A null list still adds its heading, followed by an empty names line.
                if (entry.getValue() != null) {
                    for (JalnoRenAppRespBean app : entry.getValue()) {
                        // The separator goes before every name except the first: apps A, B and C
                        // become A、B、C.
                        if (names.length() > 0) {
                            names.append("、");
                        }
                        // StringBuilder appends a null name as the text null.
                        names.append(app.getApp_name());
                    }
                }
                groups.addView(text(context, names, 14, "#FF666666"));
            }
        }
        ScrollView scroll = new ScrollView(context);
        scroll.addView(groups);
        // Height 0 with weight 1 lets the scroll area take whatever the title and the close button
        // leave of the window height set below.
        root.addView(scroll, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));

        TextView close = text(context, "关闭", 16, "#FF999999");
        // Only the top gets padding, which spaces the close text away from the list.
        close.setPadding(0, pad, 0, 0);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only dismisses; there is no listener to notify.
                dismiss();
            }
        });
        root.addView(close);
        setContentView(root);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams params = window.getAttributes();
            // Both sizes are fractions of the screen: on a 1080×1920 display the window is 928 by
            // 1152 pixels, since 928.8 is cut to 928.
            params.width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.86f);
            params.height = (int) (context.getResources().getDisplayMetrics().heightPixels * 0.6f);
            window.setAttributes(params);
        }
    }

    /**
     * Unlike the other dialogs' helpers, this one leaves gravity at its default, so headings and
     * names are not centred.
     */
    private static TextView text(Context context, CharSequence value, int sp, String color) {
        TextView view = new TextView(context);
        view.setText(value);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        view.setTextColor(Color.parseColor(color));
        return view;
    }
}
