/*
 * A ProgressBar that works as a download button. setShowData maps an AppDownloadInfo state code to
 * a background drawable, label text and progress value, and onDraw paints that label centered over
 * the bar. The label is kept in buttonText, which both methods share, and setShowData invalidates
 * the view so the new label is drawn. Text is white at 15sp.
 */
package com.ralbetec.jalnoren.recommendapp.newui.widget.progressbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;

import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.newui.download.AppDownloadInfo;
import com.ralbetec.jalnoren.recommendapp.newui.download.DownloadStateView;

public class AppDownloadProgressBar extends ProgressBar implements DownloadStateView {

    private Paint textPaint;
    /**
     * Shown until setShowData replaces it with a string resource.
     */
    private String buttonText = "下载";
    Rect textBounds = new Rect();
    /**
     * Kept for the resource lookups in setShowData.
     */
    private Context context;

    public AppDownloadProgressBar(Context context) {
        super(context);
        initPaint(context);
    }

    public AppDownloadProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context);
    }

    public AppDownloadProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context);
    }

    private void initPaint(Context context) {
        this.context = context;
        textPaint = new Paint();
        textPaint.setAntiAlias(true);
        textPaint.setColor(context.getResources().getColor(android.R.color.white));
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 15,
                getResources().getDisplayMetrics()));
    }

    @Override
    public void setShowData(AppDownloadInfo info) {
        // Reset first so that only states 2, 3 and 7, which set progress again, show a filled bar.
        setProgress(0);
        switch (info.getAppDownloadState()) {
            case 1:
                //下载
                setBackgroundResource(R.drawable.app_detail_download_blue);
                buttonText = context.getResources().getString(R.string.text_state_download);
                break;
            case 2:
                //有速度时显示速度，否则显示暂停
                setBackgroundResource(R.drawable.app_detail_download_gray);
               // A non-empty speed string replaces the pause label while progress is shown.
               if(info.getAppDownloadSpeed()!=null&&!TextUtils.isEmpty(info.getAppDownloadSpeed())){
                   buttonText=info.getAppDownloadSpeed();
               }else{
                   buttonText = context.getResources().getString(R.string.text_state_pause);
               }
                setProgress(info.getAppDownloadProgress());
                break;
            // Codes 3 and 7 share the continue label, gray background and current progress.
            case 3:
            case 7:
                //继续
                buttonText = context.getResources().getString(R.string.text_state_go_ahead);
                setBackgroundResource(R.drawable.app_detail_download_gray);
                setProgress(info.getAppDownloadProgress());
                break;
            case 4:
                //安装
                buttonText = context.getResources().getString(R.string.text_state_installation);
                setBackgroundResource(R.drawable.app_detail_download_green);
                break;
            case 5:
                //启动
                buttonText = context.getResources().getString(R.string.text_state_open);
                setBackgroundResource(R.drawable.app_detail_download_blue);
                break;
            case 6:
                //等待
                buttonText = context.getResources().getString(R.string.text_state_wait);
                setBackgroundResource(R.drawable.app_detail_download_gray);
                break;
            case 8:
                //更新
                buttonText = context.getResources().getString(R.string.text_state_update);
                setBackgroundResource(R.drawable.app_detail_download_green);
                break;

            // Handled the same as code 1 and the default branch.
            case 9:
                //下载
                buttonText = context.getResources().getString(R.string.text_state_download);
                setBackgroundResource(R.drawable.app_detail_download_blue);
                break;
            // Any unlisted code falls back to the download look.
            default:
                setBackgroundResource(R.drawable.app_detail_download_blue);
                buttonText = context.getResources().getString(R.string.text_state_download);
                break;
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // A null or empty label draws no text over the bar.
        if (Helper.isNotEmpty(buttonText)) {
            textPaint.getTextBounds(buttonText, 0, buttonText.length(), textBounds);
            // Subtracting the bounds center centers the glyphs themselves. For example, width 200
            // and bounds 2 to 62 give x = 100 - 32 = 68. Height 40 with top -20 and bottom 4 gives
            // baseline y = 20 - (-8) = 28.
            int xStart = getWidth() / 2 - textBounds.centerX();
            int yStart = getHeight() / 2 - textBounds.centerY();
            canvas.drawText(buttonText, xStart, yStart, textPaint);
        }
    }

}
