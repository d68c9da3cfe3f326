/*
 * Turns an array of items into TextView rows for a WheelView, making a new view on every getItem
 * call. Every view it builds is recorded until clearItemViews empties the record. Text comes from
 * getItemText, while size and the optional layout are read at build time, so changes to them show
 * on the wheel's next rebuild.
 */
package com.ralbetec.jalnoren.recommendapp.widget.wheelview.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * The rows of a WheelView taken from an array: each row is a TextView showing the item's text,
 * inflated from the item layout if one is set (its root must be a TextView).
 */
public class ArrayWheelAdapter<T> {

    private final Context context;
    private final T[] items;
    /**
     * In sp; applied to every row, including rows inflated from itemResource.
     */
    private int textSize = 18;
    /**
     * 0 means no layout; rows are then plain TextViews with a dark grey text colour.
     */
    private int itemResource;
    private final ArrayList<View> itemViews = new ArrayList<>();

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    public int getItemsCount() {
        // A null array counts as no items.
        return items == null ? 0 : items.length;
    }

    public CharSequence getItemText(int index) {
        // Out of range gives null, which shows as empty text.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        T item = items[index];
        // Non-text items go through String.valueOf, so a null item shows the text null.
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
    }

    public void setItemResource(int itemResource) {
        this.itemResource = itemResource;
    }

    /** The row views now shown by the wheel. */
    public ArrayList<View> getItemViews() {
        return itemViews;
    }

    /** Called by the wheel before it builds its rows again. */
    public void clearItemViews() {
        itemViews.clear();
    }

    /** Builds the row of item index. */
    public View getItem(int index, ViewGroup parent) {
        TextView view;
        if (itemResource != 0) {
            // attachToRoot is false because the wheel adds the row itself with its own layout
            // params. A root that is not a TextView fails the cast with ClassCastException.
            view = (TextView) LayoutInflater.from(context).inflate(itemResource, parent, false);
        } else {
            view = new TextView(context);
            view.setTextColor(Color.parseColor("#FF333333"));
        }
        // Gravity and text size override whatever the inflated layout set; the layout's text
        // colour is kept.
        view.setGravity(Gravity.CENTER);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setText(getItemText(index));
        // Each built row is recorded, so getItemViews grows by one per call until the next
        // clearItemViews.
        itemViews.add(view);
        return view;
    }
}
