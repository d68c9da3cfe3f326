/*
 * Builds a horizontal option row in code from XML attributes. The constructor first reads text and
 * two icon resource ids, then lays out the children. These are a left icon 35dp from the left
 * edge, the text 12dp to its right, and a right icon 35dp from the right edge, all vertically
 * centred. When the text attribute is missing or empty, no children are added.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jalnoren.android.fw.helper.Helper;
import com.jalnoren.android.fw.helper.ResourceHelper;
import com.ralbetec.jalnoren.recommendapp.R;

/**
 * 两边有图text在中间的选项的view
 */
public class CompleInfoRelativeLayout extends RelativeLayout {

    private Context context;
    private ImageView leftIcon;
    private ImageView rightIcon;
    private String text;
    private TextView titleView;
    //左边的icon的id
    private final int leftIconId = R.id.id_icon;
    private int leftIconRes;
    private int rightIconRes;
    //默认字体大小16sp
    private int textSize = 16;

    /**
     * setupAttributes must run before layoutViews, because layoutViews reads the text and icon ids
     * it fills in.
     */
    public CompleInfoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        setupAttributes(attrs);
        layoutViews();
    }

    /**
     * Attributes are read by positional index (0, 2, 3) into R.styleable.CompleInfoRelativeLayout,
     * so those positions must keep matching the text, left icon and right icon entries.
     */
    private void setupAttributes(AttributeSet attrs) {
        // Get a TypedArray holding the values defined by the attribute set
        // contained in our res/values/attrs.xml file.
        TypedArray array = getContext().getTheme().obtainStyledAttributes(
                attrs,
                R.styleable.CompleInfoRelativeLayout,
                0, 0);

        try {
            // Read the message text.
            text = array.getString(0);
            // Read the left icon res.
            leftIconRes =
                    array.getResourceId(2, 0);
            // Read the right icon res.
            rightIconRes =
                    array.getResourceId(3, 0);
        } finally {
            // Recycled in finally so the TypedArray is released even if a read throws.
            array.recycle();
        }
    }


    private void layoutViews() {

        try {
            // Empty text means the row gets no children at all, not even the icons.
            if (Helper.isNotEmpty(text)) {
                if (Helper.isNull(leftIcon)) {
                    leftIcon = new ImageView(context);
                }
                if (Helper.isNull(rightIcon)) {
                    rightIcon = new ImageView(context);
                }
                // 0 is the getResourceId default for an unset attribute. In that case the icon
                // view is still added, just without an image.
                if (leftIconRes != 0) {
                    leftIcon.setImageResource(leftIconRes);
                }
                if (rightIconRes != 0) {
                    rightIcon.setImageResource(rightIconRes);
                }
                LayoutParams ivParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ivParams.addRule(ALIGN_PARENT_LEFT);
                ivParams.leftMargin = ResourceHelper.getPxFromDip(35);
                ivParams.addRule(CENTER_VERTICAL);
                // The fixed id lets the text's RIGHT_OF rule reference the left icon; without an
                // id the rule could not find its anchor.
                leftIcon.setId(leftIconId);
                addView(leftIcon, ivParams);

                if (Helper.isNull(titleView)) {
                    titleView = new TextView(context);
                }
                // A colour state list from a selector lets the text colour follow the view's state
                // rather than staying fixed.
                titleView.setTextColor(context.getResources().getColorStateList(R.color.selector_newtask_text));
                titleView.setText(text);
                // Interprets textSize as sp, so the default 16 scales with the user's font
                // setting.
                titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
                LayoutParams textParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                textParams.addRule(RelativeLayout.RIGHT_OF, leftIconId);
                textParams.addRule(CENTER_VERTICAL);
                textParams.leftMargin = ResourceHelper.getPxFromDip(12);
                addView(titleView, textParams);

                // A new params object is needed because the previous one now belongs to the left
                // icon.
                ivParams = new LayoutParams(
                        LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                ivParams.addRule(CENTER_VERTICAL);
                ivParams.addRule(ALIGN_PARENT_RIGHT);
                ivParams.rightMargin = ResourceHelper.getPxFromDip(35);
                addView(rightIcon, ivParams);
            }
        } catch (Exception e) {
        }
    }
}
