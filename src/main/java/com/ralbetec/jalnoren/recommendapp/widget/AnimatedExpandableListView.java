/*
 * Extends an expandable list view that only accepts adapters derived from its nested abstract
 * adapter type. On setAdapter it stores that adapter and hands it a back-reference to this view.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

public class AnimatedExpandableListView extends ExpandableListView {

    private final static String TAG = AnimatedExpandableListAdapter.class.getSimpleName();
    private AnimatedExpandableListAdapter animatedAdapter;

    public AnimatedExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AnimatedExpandableListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {
        super.setAdapter(adapter);

        // super.setAdapter has already run before this check, so a rejected adapter is still
        // installed when the exception is thrown. A null adapter fails instanceof and then throws
        // NullPointerException on toString.
        if (adapter instanceof AnimatedExpandableListAdapter) {
            this.animatedAdapter = ((AnimatedExpandableListAdapter) adapter);
            this.animatedAdapter.attach(this);
        } else {
            throw new ClassCastException(adapter.toString()
                    + " must implement AnimatedExpandableListAdapter");
        }
    }

    /**
     * Subclasses supply the usual BaseExpandableListAdapter methods. attach is private but
     * reachable from the outer view because the class is nested.
     */
    public static abstract class AnimatedExpandableListAdapter extends BaseExpandableListAdapter {

        private AnimatedExpandableListView listView;
        private SparseArray<Object> animationStates = new SparseArray<>();

        private void attach(AnimatedExpandableListView listView) {
            this.listView = listView;
        }

    }

    private int getAnimationDuration() {
        return 300;
    }

}
