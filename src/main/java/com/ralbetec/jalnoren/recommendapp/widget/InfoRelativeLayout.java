/*
 * Builds a settings row entirely in code: an icon at the left, a title to its right, an arrow text
 * at the right edge that stays hidden until showSettingEntry, and a value text placed left of the
 * arrow. The title is read once from the row's android:text attribute, either a string resource or
 * a literal. Padding and gaps come from 12 dp turned into pixels by the screen density.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * A row of the account and settings screens: an icon, the row title (android:text of the row, if
 * given), a value shown at the right (setTextRight) and, when the row leads somewhere, an arrow
 * (showSettingEntry / hideSettingEntry).
 */
public class InfoRelativeLayout extends RelativeLayout {

    private final ImageView iconImage;
    private final TextView titleText;
    private final TextView rightText;
    private final TextView arrowText;

    public InfoRelativeLayout(Context context) {
        this(context, null);
    }

    public InfoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // At density 2.0 this is 24 pixels, used as padding on all sides and as the gap after the
        // icon; the arrow gets half of it.
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        setPadding(pad, pad, pad, pad);
        iconImage = new ImageView(context);
        // Generated ids let the title and value be placed relative to the icon and arrow with
        // RIGHT_OF and LEFT_OF.
        iconImage.setId(generateViewId());
        LayoutParams iconParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        iconParams.addRule(CENTER_VERTICAL);
        addView(iconImage, iconParams);
        titleText = new TextView(context);
        if (attrs != null) {
            // A resource reference gives a non-zero id, which is resolved to its string; otherwise
            // the raw attribute value is used, which is null when no text was given.
            int textRes = attrs.getAttributeResourceValue("http://schemas.android.com/apk/res/android", "text", 0);
            titleText.setText(textRes != 0 ? context.getString(textRes)
                    : attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "text"));
        }
        LayoutParams titleParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        titleParams.addRule(CENTER_VERTICAL);
        titleParams.addRule(RIGHT_OF, iconImage.getId());
        titleParams.leftMargin = pad;
        addView(titleText, titleParams);
        arrowText = new TextView(context);
        arrowText.setId(generateViewId());
        arrowText.setText("›");
        arrowText.setTextColor(0xFF999999);
        arrowText.setVisibility(GONE);
        LayoutParams arrowParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowParams.addRule(CENTER_VERTICAL);
        arrowParams.addRule(ALIGN_PARENT_RIGHT);
        arrowParams.leftMargin = pad / 2;
        addView(arrowText, arrowParams);
        rightText = new TextView(context);
        rightText.setGravity(Gravity.END);
        LayoutParams rightParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        rightParams.addRule(CENTER_VERTICAL);
        rightParams.addRule(LEFT_OF, arrowText.getId());
        // alignWithParent moves the value text to the parent's right edge while the arrow is GONE,
        // so rows without an arrow still right-align their value.
        rightParams.alignWithParent = true;
        addView(rightText, rightParams);
    }

    /** Shows the arrow that marks the row as leading to a setting. */
    public void showSettingEntry() {
        arrowText.setVisibility(VISIBLE);
    }

    public void hideSettingEntry() {
        arrowText.setVisibility(GONE);
    }

    public void setTextRight(String text) {
        rightText.setText(text);
    }

    public void setIconImg(int resId) {
        iconImage.setImageResource(resId);
    }
}
