/*
 * Callbacks a RhythmLayout sends to its single listener; onItemSelected gets the tapped child's
 * adapter position.
 */
package com.ralbetec.jalnoren.recommendapp.widget.rhythmLayout;

/**
 * Told by a RhythmLayout when an item was tapped (onItemSelected) and when the bar finished moving
 * to an item (onRhythmEvent).
 */
public interface RhythmListener {

    void onItemSelected(int position);

    void onRhythmEvent();
}
