/*
 * LinearLayoutManager fixed to horizontal orientation, with items laid out in order and not
 * reversed.
 */
package com.ralbetec.jalnoren.recommendapp.widget;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;

/**
 * A horizontal LinearLayoutManager for the screenshot strip of an app detail.
 */
public class MyLayoutManager extends LinearLayoutManager {

    public MyLayoutManager(Context context) {
        super(context, HORIZONTAL, false);
    }
}
