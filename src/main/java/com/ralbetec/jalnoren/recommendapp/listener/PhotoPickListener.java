package com.ralbetec.jalnoren.recommendapp.listener;

/**
 * Actions of the picked-photo grid: the add cell was tapped, or the photo at position removed.
 */
public interface PhotoPickListener {

    void onAdd();

    void onRemove(int position);
}
