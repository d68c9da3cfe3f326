/* Stand-in for the Banner library: the page click listener. */
package com.youth.banner.listener;

public interface OnBannerListener {

    void OnBannerClick(int position);
}
