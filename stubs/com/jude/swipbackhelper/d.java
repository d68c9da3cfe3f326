/* Stand-in for the SwipeBackHelper library: the swipe listener interface. */
package com.jude.swipbackhelper;

public interface d {

    void onScroll(float percent, int px);

    void onEdgeTouch();

    void onScrollToClose();
}
