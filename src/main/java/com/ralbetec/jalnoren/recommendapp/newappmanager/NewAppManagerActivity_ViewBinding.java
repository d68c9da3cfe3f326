/*
 * Connects NewAppManagerActivity to its layout. It looks up the four bound views by id and stores
 * them in the activity's fields, and it routes clicks on the back view to back(). unbind reverses
 * this: it nulls those fields and detaches the click listener, and after that the binding counts
 * as cleared.
 */
package com.ralbetec.jalnoren.recommendapp.newappmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ralbetec.jalnoren.recommendapp.R;
import com.ralbetec.jalnoren.recommendapp.widget.DrawableCenterTextView;
import com.ralbetec.jalnoren.recommendapp.widget.ViewPagerIndicator;

public class NewAppManagerActivity_ViewBinding implements Unbinder
{
    /**
     * Non-null from construction until unbind. Null means the bindings are cleared.
     */
    private NewAppManagerActivity target;

    /**
     * Kept so unbind can remove the click listener after the activity's field has been nulled.
     */
    private   View backView;

    @UiThread
    public NewAppManagerActivity_ViewBinding(final NewAppManagerActivity target, View source)
    {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout. The description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'back'");
        target.tv_back = Utils.castView(view, R.id.tv_back, "field 'tv_back'", DrawableCenterTextView.class);
        backView = view;
        // Butter Knife's debouncing listener guards against rapid repeated taps before calling
        // back().
        view.setOnClickListener(new DebouncingOnClickListener()
        {
            @Override
            public void doClick(View v)
            {
                target.back();
            }
        });
        target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
        target.vp_appmanger = Utils.findRequiredViewAsType(source, R.id.vp_appmanger, "field 'vp_appmanger'", ViewPager.class);
        target.vpi_appmanger = Utils.findRequiredViewAsType(source, R.id.vpi_appmanger, "field 'vpi_appmanger'", ViewPagerIndicator.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        NewAppManagerActivity target = this.target;
        // A second unbind call fails here instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tv_back = null;
        target.tv_title = null;
        target.vp_appmanger = null;
        target.vpi_appmanger = null;

        // Removing the listener drops the anonymous class's reference to the cleared activity.
        backView.setOnClickListener(null);
        backView = null;
    }
}
