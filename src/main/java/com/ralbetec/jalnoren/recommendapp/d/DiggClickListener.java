/*
 * Callback for taps on a comment's like view, with the view and the list position.
 */
package com.ralbetec.jalnoren.recommendapp.d;

import android.widget.TextView;

/**
 * Told when the like ("digg") view of the comment at position was tapped.
 */
public interface DiggClickListener {

    void onDiggClick(TextView diggView, int position);
}
