/* Stand-in for the Baidu ad SDK: the splash ad listener. */
package com.baidu.mobads;

public interface e_2 {

    void onAdPresent();

    void onAdDismissed();

    void onAdFailed(String reason);

    void onAdClick();
}
