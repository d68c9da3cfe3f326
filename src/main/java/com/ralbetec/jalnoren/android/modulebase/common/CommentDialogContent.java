/*
 * Builds, in code, a horizontal row that centres a single rounded, coloured text button.
 * setOnClick attaches the click handler to that button, not to the row.
 */
package com.ralbetec.jalnoren.android.modulebase.common;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The button row of the "rate us" dialog: one button with the given text.
 */
public class CommentDialogContent extends LinearLayout {

    private final TextView button;

    public CommentDialogContent(Context context, String buttonText) {
        super(context);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER);
        button = new TextView(context);
        button.setText(buttonText);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        button.setGravity(Gravity.CENTER);
        // Converts 10 dp to pixels. On a screen of density 2 this is 20, giving 60 px of side
        // padding, 20 px top and bottom, and a 40 px corner radius.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10,
                context.getResources().getDisplayMetrics());
        button.setPadding(padding * 3, padding, padding * 3, padding);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.parseColor("#FFFF9800"));
        background.setCornerRadius(padding * 2);
        button.setBackground(background);
        // Wrap content lets the button size itself to its text plus padding, while the row centres
        // it.
        addView(button, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setOnClick(View.OnClickListener listener) {
        button.setOnClickListener(listener);
    }
}
