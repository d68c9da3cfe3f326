/*
 * Draws a centred text label over a progress bar that serves as a download-style button. A caller
 * stores a progress value with setProgressInc, then calls one of the three setShow methods with a
 * state number. That method picks the background image, label text and text colour, applies the
 * stored progress only in the states that show it, and calls invalidate. onDraw then paints the
 * label at the centre. setProgressInc has to run before the setShow call, because the percent
 * label and bar read progressInc at that moment. setProgressDrawable(String) independently swaps
 * the bar drawable among three named styles.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;

/**
 * Label text, colour resource and stored progress are plain fields read by onDraw, so any change
 * to them is only visible after invalidate, which each setShow method calls at its end.
 */
public class ADProgressBar extends ProgressBar {

    //进度条的drawable资源
    private int progressDrawableRes;
    //进度信息
    private int progressInc = 0;
    //按钮内容的文字，默认是下载
    private String buttonText = "下载";
    //text文字的位置
    Rect textBounds = new Rect();
    //画笔
    private Paint textPaint;
    //text文字的颜色
    private int textColorRes;

    /**
     * Kept for resource and colour lookups in the setShow methods and onDraw; set once in init.
     */
    private Context context;

    /**
     * Only the attribute-set constructors exist, so the view is meant to be created from a layout;
     * both funnel into init.
     */
    public ADProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ADProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * 初始化
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        // Converts 15sp to pixels through the display metrics, so the label follows the user's
        // font scale; for example, at a scaled density of 2.0 the size becomes 30px.
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15, getResources().getDisplayMetrics()));
    }

    /**
     * 设置进度条的进度
     */
    public void setProgressInc(int inc) {
        // Only stores the value; nothing is redrawn until a setShow method runs. The bar itself is
        // clamped by ProgressBar.setProgress, but the percent label uses the raw number, so 120
        // would read "120%".
        progressInc = inc;
    }

    /**
     * 设置进度条样式
     *
     * @param style
     */
    public void setProgressDrawable(String style) {
        // Switching on a String throws NullPointerException for null. Any value other than the
        // three cases leaves the current drawable untouched.
        switch (style) {
            case "common":
                progressDrawableRes = R.drawable.progress_selector;
                // Records the chosen resource id and loads the drawable through ContextCompat, so
                // it also works on older API levels.
                setProgressDrawable(ContextCompat.getDrawable(context, progressDrawableRes));
                break;
            case "light":
                progressDrawableRes = R.drawable.progress_selector_topic_light;
                setProgressDrawable(ContextCompat.getDrawable(context, progressDrawableRes));
                break;
            case "dark":
                progressDrawableRes = R.drawable.progress_selector_topic_dark;
                setProgressDrawable(ContextCompat.getDrawable(context, progressDrawableRes));
                break;
        }
    }

    /**
     * 根据状态设置按钮的背景、文字和文字颜色（蓝绿样式）
     */
    public void setShowData(int state) {
        // Resets the bar first so that states which do not set progress (1, 4, 5, 6, 8, 9 and
        // default) show an empty bar instead of stale progress.
        this.setProgress(0);
        // States 1, 9 and unknown values all fall back to the download label. State 2 shows pause
        // with the bar filled. States 3 and 7 show the percentage. States 4 and 5 switch to the
        // green background for install and open. State 6 shows wait and state 8 shows update.
        switch (state) {
            case 1:
                this.setBackgroundResource(R.mipmap.iv_bt_blue);
                buttonText = context.getResources().getString(R.string.text_state_download);
                textColorRes = R.color.button_text_blue;
                break;
            case 2:
                this.setBackgroundResource(R.mipmap.iv_bt_blue);
                buttonText = context.getResources().getString(R.string.text_state_pause);
                this.setProgress(progressInc);
                textColorRes = R.color.button_text_blue;
                break;
            case 3:
                this.setBackgroundResource(R.mipmap.iv_bt_blue);
                // Builds the label from the stored progress; for example, progressInc 42 gives
                // "42%" and a bar at 42 (of the default max of 100).
                buttonText = progressInc + "%";
                this.setProgress(progressInc);
                textColorRes = R.color.button_text_blue;
                break;
            case 4:
                this.setBackgroundResource(R.mipmap.iv_bt_green);
                buttonText = context.getResources().getString(R.string.text_state_installation);
                textColorRes = R.color.button_text_green;
                break;
            case 5:
                this.setBackgroundResource(R.mipmap.iv_bt_green);
                buttonText = context.getResources().getString(R.string.text_state_open);
                textColorRes = R.color.button_text_green;
                break;
            case 6:
                this.setBackgroundResource(R.mipmap.iv_bt_blue);
                buttonText = context.getResources().getString(R.string.text_state_wait);
                textColorRes = R.color.button_text_blue;
                break;
            case 7:
                this.setBackgroundResource(R.mipmap.iv_bt_blue);
                buttonText = progressInc + "%";
                this.setProgress(progressInc);
                textColorRes = R.color.button_text_blue;
                break;
            case 8:
                this.setBackgroundResource(R.mipmap.iv_bt_blue);
                buttonText = context.getResources().getString(R.string.text_state_update);
                textColorRes = R.color.button_text_blue;
                break;
            case 9:
                this.setBackgroundResource(R.mipmap.iv_bt_blue);
                buttonText = context.getResources().getString(R.string.text_state_download);
                textColorRes = R.color.button_text_blue;
                break;
            default:
                this.setBackgroundResource(R.mipmap.iv_bt_blue);
                buttonText = context.getResources().getString(R.string.text_state_download);
                textColorRes = R.color.button_text_blue;
                break;
        }
        // Forces onDraw so the new label and colour are painted; setBackgroundResource alone would
        // not repaint the text.
        this.invalidate();
    }

    /**
     * 根据状态设置按钮的背景、文字和文字颜色（白黄样式）
     */
    public void setShowLightData(int state) {
        // Same state mapping as setShowData, with white replacing blue and yellow replacing green
        // for states 4 and 5.
        this.setProgress(0);
        switch (state) {
            case 1:
                this.setBackgroundResource(R.mipmap.iv_bt_white);
                buttonText = context.getResources().getString(R.string.text_state_download);
                textColorRes = R.color.button_text_white;
                break;
            case 2:
                this.setBackgroundResource(R.mipmap.iv_bt_white);
                buttonText = context.getResources().getString(R.string.text_state_pause);
                this.setProgress(progressInc);
                textColorRes = R.color.button_text_white;
                break;
            case 3:
                this.setBackgroundResource(R.mipmap.iv_bt_white);
                buttonText = progressInc + "%";
                this.setProgress(progressInc);
                textColorRes = R.color.button_text_white;
                break;
            case 4:
                this.setBackgroundResource(R.mipmap.iv_bt_yellow);
                buttonText = context.getResources().getString(R.string.text_state_installation);
                textColorRes = R.color.button_text_yellow;
                break;
            case 5:
                this.setBackgroundResource(R.mipmap.iv_bt_yellow);
                buttonText = context.getResources().getString(R.string.text_state_open);
                textColorRes = R.color.button_text_yellow;
                break;
            case 6:
                this.setBackgroundResource(R.mipmap.iv_bt_white);
                buttonText = context.getResources().getString(R.string.text_state_wait);
                textColorRes = R.color.button_text_white;
                break;
            case 7:
                this.setBackgroundResource(R.mipmap.iv_bt_white);
                buttonText = progressInc + "%";
                this.setProgress(progressInc);
                textColorRes = R.color.button_text_white;
                break;
            case 8:
                this.setBackgroundResource(R.mipmap.iv_bt_white);
                buttonText = context.getResources().getString(R.string.text_state_update);
                textColorRes = R.color.button_text_white;
                break;
            case 9:
                this.setBackgroundResource(R.mipmap.iv_bt_white);
                buttonText = context.getResources().getString(R.string.text_state_download);
                textColorRes = R.color.button_text_white;
                break;
            default:
                this.setBackgroundResource(R.mipmap.iv_bt_white);
                buttonText = context.getResources().getString(R.string.text_state_download);
                textColorRes = R.color.button_text_white;
                break;
        }
        this.invalidate();
    }

    /**
     * 根据状态设置按钮的背景、文字和文字颜色（黑红样式）
     */
    public void setShowDarkData(int state) {
        // Same state mapping as setShowData, with black replacing blue and red replacing green for
        // states 4 and 5.
        this.setProgress(0);
        switch (state) {
            case 1:
                this.setBackgroundResource(R.mipmap.iv_bt_black);
                buttonText = context.getResources().getString(R.string.text_state_download);
                textColorRes = R.color.button_text_black;
                break;
            case 2:
                this.setBackgroundResource(R.mipmap.iv_bt_black);
                buttonText = context.getResources().getString(R.string.text_state_pause);
                this.setProgress(progressInc);
                textColorRes = R.color.button_text_black;
                break;
            case 3:
                this.setBackgroundResource(R.mipmap.iv_bt_black);
                buttonText = progressInc + "%";
                this.setProgress(progressInc);
                textColorRes = R.color.button_text_black;
                break;
            case 4:
                this.setBackgroundResource(R.mipmap.iv_bt_red);
                buttonText = context.getResources().getString(R.string.text_state_installation);
                textColorRes = R.color.button_text_red;
                break;
            case 5:
                this.setBackgroundResource(R.mipmap.iv_bt_red);
                buttonText = context.getResources().getString(R.string.text_state_open);
                textColorRes = R.color.button_text_red;
                break;
            case 6:
                this.setBackgroundResource(R.mipmap.iv_bt_black);
                buttonText = context.getResources().getString(R.string.text_state_wait);
                textColorRes = R.color.button_text_black;
                break;
            case 7:
                this.setBackgroundResource(R.mipmap.iv_bt_black);
                buttonText = progressInc + "%";
                this.setProgress(progressInc);
                textColorRes = R.color.button_text_black;
                break;
            case 8:
                this.setBackgroundResource(R.mipmap.iv_bt_black);
                buttonText = context.getResources().getString(R.string.text_state_update);
                textColorRes = R.color.button_text_black;
                break;
            case 9:
                this.setBackgroundResource(R.mipmap.iv_bt_black);
                buttonText = context.getResources().getString(R.string.text_state_download);
                textColorRes = R.color.button_text_black;
                break;
            default:
                this.setBackgroundResource(R.mipmap.iv_bt_black);
                buttonText = context.getResources().getString(R.string.text_state_download);
                textColorRes = R.color.button_text_black;
                break;
        }
        this.invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Before any setShow call the label is the non-empty default but textColorRes is still 0.
        // The paint's default colour is then used until one of the setShow methods runs.
        if (Helper.isNotEmpty(buttonText)) {
            //设置文字的颜色
            if (textColorRes != 0) {
                textPaint.setColor(ContextCompat.getColor(context, textColorRes));
            }
            //获取文本的位置
            textPaint.getTextBounds(buttonText, 0, buttonText.length(), textBounds);
            // getTextBounds measures relative to the baseline, so centerY is negative. For
            // example, with width 200, height 60, centerX 40 and centerY -8, x = 100 - 40 = 60 and
            // y = 30 + 8 = 38. That places the baseline so the glyphs sit visually centred.
            int x = (getWidth() / 2) - textBounds.centerX();
            int y = (getHeight() / 2) - textBounds.centerY();
            //控件中心位置减去文本框中心位置，就是文本显示坐标
            canvas.drawText(buttonText, x, y, textPaint);
        }
    }
}
