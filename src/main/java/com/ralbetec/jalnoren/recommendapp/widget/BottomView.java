/*
 * Provides a footer view for the refresh layout's IBottomView contract. It inflates the loading
 * footer layout into itself and returns itself as the view to host. The interface callbacks have
 * empty bodies, so the footer's appearance does not change with pull progress.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.lcodecore.tkrefreshlayout.IBottomView;
import com.ralbetec.jalnoren.recommendapp.R;

public class BottomView extends FrameLayout implements IBottomView {

    private Context context;

    public BottomView(@NonNull Context context) {
        super(context);
        init(context);
    }

    public BottomView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Passes 0 as the default style attribute, matching what the single-argument path would
        // get.
        super(context, attrs, 0);
        init(context);
    }

    public BottomView(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // Inflating with this as root attaches the layout's children directly to the frame, so
        // getView can return the frame itself.
        LayoutInflater.from(this.context).inflate(R.layout.layout_footer_loading, this);
    }

    @Override
    public View getView() {
        return this;
    }

    /**
     * Left empty, so calls from the refresh layout have no effect on this view.
     */
    @Override
    public void a(float rate, float maxBottomHeight, float extendHeight) {

    }

    @Override
    public void a(float rate, float maxBottomHeight) {

    }

    @Override
    public void b(float rate, float maxBottomHeight, float extendHeight) {

    }

    @Override
    public void a() {

    }

    @Override
    public void b() {

    }

}
