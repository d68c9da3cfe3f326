/*
 * Hands over the tapped TextView itself, so the implementer can update its count in place.
 */
package com.ralbetec.jalnoren.recommendapp.callback;

import android.widget.TextView;

/**
 * Told when the like ("digg") view of the comment at position was tapped.
 */
public interface ThumbsUpListener {

    void onThumbsUp(TextView diggView, int position);
}
