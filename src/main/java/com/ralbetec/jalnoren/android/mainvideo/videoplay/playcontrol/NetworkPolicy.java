/*
 * An IVideoPolicy whose policy time is always zero, which never repeats and ignores setPolicyTime;
 * on interrupt it logs and calls the listener with code 3, distinct from the 1 and 2 used by the
 * night and day sleep policies.
 */
package com.ralbetec.jalnoren.android.mainvideo.videoplay.playcontrol;

import com.ralbetec.jalnoren.android.mainvideo.videoplay.interfaces.VideoPolicyListener;
import com.ralbetec.jalnoren.android.videocore.policy.IVideoPolicy;
import com.ralbetec.jalnoren.core.util.LogUtils;

/**
 * 网络策略
 */

public class NetworkPolicy implements IVideoPolicy {

    private VideoPolicyListener listener;

    public NetworkPolicy(VideoPolicyListener listener) {
        this.listener = listener;
    }

    @Override
    public int getPolicyTime() {
        return 0;
    }

    @Override
    public void setPolicyTime(int when) {
    }

    @Override
    public boolean isRepeat() {
        return false;
    }

    @Override
    public void onInterrupt() {
        LogUtils.d("test", "Network interrupt: ");
        listener.videoPolicyInterrupt(3);
    }
}
