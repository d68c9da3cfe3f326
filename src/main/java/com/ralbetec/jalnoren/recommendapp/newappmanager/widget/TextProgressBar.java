/*
 * Draws a text label centred over a progress bar and turns a numeric download state into a label,
 * a background drawable, a text colour and a progress value. Callers store the current progress
 * with setProgressInc before calling setShowData, because only states 2, 3 and 7 copy that stored
 * value into the bar. Every other state leaves the bar reset to 0. setShowData invalidates the
 * view, and onDraw then paints whatever label the text field holds.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.jalnoren.android.fw.helper.Helper;
import com.ralbetec.jalnoren.recommendapp.R;

public class TextProgressBar extends ProgressBar {
	/**
	 * Shared by init, setShowData and onDraw. The size set in init never changes, while
	 * setShowData changes the colour on every call.
	 */
	private Paint			paint;
	private Context			context;
	/**
	 * Progress kept apart from the bar's own progress, so setShowData can put it back for states
	 * 2, 3 and 7 after first resetting the bar to 0.
	 */
	private int				progressInc	= 0;
	/**
	 * Default label, shown until setShowData first runs.
	 */
	private String			text		= "下载";
	/**
	 * Reused on every draw to receive the measured text bounds, so no rectangle is allocated per
	 * frame.
	 */
	Rect					textBounds	= new Rect();
	
	public TextProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}
	
	public TextProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public TextProgressBar(Context context) {
		super(context);
		init(context);
	}
	
	/**
	 * All three constructors call this after super, so paint exists before the first onDraw.
	 */
	private void init(Context ctx) {
		this.context = ctx;
		paint = new Paint();
		paint.setAntiAlias(true);
		paint.setColor(ctx.getResources().getColor(R.color.button_text_blue));
		paint.setTextSize(ctx.getResources().getDimension(R.dimen.size_about_hint_size));
	}
	
	public int getProgressInc() {
		return progressInc;
	}
	
	public void setProgressInc(int progressInc) {
		this.progressInc = progressInc;
	}
	
	/**
	 * 根据状态码显示不同的样式
	 * 
	 * @param state
	 *            状态码
	 */
	public void setShowData(int state) {
		// Reset first, so states that show no progress never keep a partial fill; states 2, 3 and
		// 7 set it again below.
		setProgress(0);
		switch (state) {
			case 1:
				// 待下载
				setBackgroundResource(R.drawable.download_button_blue);
				text = context.getResources().getString(R.string.text_state_download);
				paint.setColor(context.getResources().getColor(R.color.button_text_blue));
				break;
			case 2:
				setBackgroundResource(R.drawable.download_button_blue);
				text = context.getResources().getString(R.string.text_state_pause);
				paint.setColor(context.getResources().getColor(R.color.button_text_blue));
				setProgress(progressInc);
				break;
			// States 3 and 7 share one label and style.
			case 3:
			case 7:
				text = context.getResources().getString(R.string.text_state_go_ahead);
				setBackgroundResource(R.drawable.download_button_blue);
				paint.setColor(context.getResources().getColor(R.color.button_text_blue));
				setProgress(progressInc);
				break;
			case 4:
				text = context.getResources().getString(R.string.text_state_installation);
				setBackgroundResource(R.drawable.download_button_green);
				paint.setColor(context.getResources().getColor(R.color.button_text_green));
				break;
			case 5:
				// 已安装未运行
				text = context.getResources().getString(R.string.text_state_open);
				setBackgroundResource(R.drawable.download_button_green);
				paint.setColor(context.getResources().getColor(R.color.button_text_green));
				break;
			case 6:
				// 等待下载
				text = context.getResources().getString(R.string.text_state_wait);
				setBackgroundResource(R.drawable.download_button_blue);
				paint.setColor(context.getResources().getColor(R.color.button_text_blue));
				break;
			case 8://更新
				text = context.getResources().getString(R.string.text_state_update);
				setBackgroundResource(R.drawable.download_button_green);
				paint.setColor(context.getResources().getColor(R.color.button_text_green));
				break;
			case 9:
				text = context.getResources().getString(R.string.text_state_download);
				setBackgroundResource(R.drawable.download_button_green);
				paint.setColor(context.getResources().getColor(R.color.button_text_green));
				break;
			// Any code not listed, including 0 and negative values, gets the same look as state 1.
			default:
				setBackgroundResource(R.drawable.download_button_blue);
				text = context.getResources().getString(R.string.text_state_download);
				paint.setColor(context.getResources().getColor(R.color.button_text_blue));
				break;
		}
		// Makes onDraw repaint with the new label and colour.
		invalidate();
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Stops after the bar itself is drawn when Helper.isNotEmpty rejects the label.
		if (!Helper.isNotEmpty(text))
			return;
		// Centres the text from its measured bounds. For a 200x60 view with bounds left 2, right
		// 82, top -20 and bottom 4, centerX is 42 and centerY is -8, so x = 100 - 42 = 58 and the
		// baseline y = 30 + 8 = 38.
		paint.getTextBounds(text, 0, text.length(), textBounds);
		int x = getWidth() / 2 - textBounds.centerX();
		int y = getHeight() / 2 - textBounds.centerY();
		canvas.drawText(text, x, y, paint);
	}
}
