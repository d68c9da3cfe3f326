/*
 * Times InetAddress.isReachable for one host with a five-second limit and returns the elapsed ms
 * or -1. It is always active.
 */
package com.cyvenor.irouting.speedtest.impl;

import android.util.Log;

import com.cyvenor.irouting.speedtest.BaseSpeedTest;
import com.cyvenor.irouting.utils.Const;

import java.net.InetAddress;

/**
 * Reachability round trip to the given host (ICMP echo when the process may send it, else a TCP
 * echo attempt, as InetAddress.isReachable does).
 */
public class PingTest extends BaseSpeedTest {
    static final int TIMEOUT = 5 * 1000;

    @Override
    public int getPriority() {
        return 5;
    }

    @Override
    public boolean isActivate() {
        return true;
    }

    @Override
    public int speedTest(String host, String spName) {
        int responseTime = -1;
        if (host == null || host.length() == 0) {
            return responseTime;
        }
        try {
            // The name lookup happens before the clock starts, so its time is not counted. An
            // unknown host lands in the catch and gives -1.
            InetAddress address = InetAddress.getByName(host);
            long start = System.currentTimeMillis();
            // An unreachable host returns false after up to TIMEOUT ms and leaves -1, so a success
            // is under about 5000.
            if (address.isReachable(TIMEOUT)) {
                responseTime = (int) (System.currentTimeMillis() - start);
            }
        } catch (Exception e) {
            Log.v(Const.SPEED_TAG, "ping " + host + " failed: " + e);
        }
        return responseTime;
    }
}
