package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A row of the account screen: an icon, the row title (android:text of the row, if given) and a
 * value shown at the right (setTextRight).
 */
public class InfoRelativeLayout extends RelativeLayout {

    private final ImageView iconImage;
    private final TextView titleText;
    private final TextView rightText;

    public InfoRelativeLayout(Context context) {
        this(context, null);
    }

    public InfoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        iconImage = new ImageView(context);
        iconImage.setId(generateViewId());
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(CENTER_VERTICAL);
        addView(iconImage, iconParams);
        titleText = new TextView(context);
        if (attrs != null) {
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            titleText.setText(textRes != 0 ? context.getString(textRes)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.addRule(RIGHT_OF, iconImage.getId());
        titleParams.leftMargin = pad;
        addView(titleText, titleParams);
        rightText = new TextView(context);
        rightText.setGravity(Gravity.END);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.addRule(ALIGN_PARENT_RIGHT);
        addView(rightText, rightParams);
    }

    public void setTextRight(String text) {
        rightText.setText(text);
    }

    public void setIconImg(int resId) {
        iconImage.setImageResource(resId);
    }
}
