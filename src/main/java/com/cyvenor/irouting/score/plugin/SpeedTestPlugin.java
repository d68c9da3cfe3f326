/*
 * Adds a speed score to each IP in proportion to how its round-trip time compares with the slowest
 * one in the list. Entries with an empty or null m_rtt are ignored, and negative values get no
 * score.
 */
package com.cyvenor.irouting.score.plugin;

import android.util.Log;

import com.cyvenor.irouting.score.IPlugIn;
import com.cyvenor.irouting.utils.Const;
import com.cyvenor.irouting.utils.IpData;

import java.util.ArrayList;

/**
 * 测速评分插件
 *
 */
public class SpeedTestPlugin implements IPlugIn {
    @Override
    public void run(ArrayList<IpData> ipList) {
        float max = 0;
        for (IpData ipData : ipList) {
            if (ipData.m_rtt != null && !ipData.m_rtt.equals("")) {

                // Non-numeric text here makes parseFloat throw NumberFormatException.
                max = Math.max(max, Float.parseFloat(ipData.m_rtt));
            }
        }
        if (max != 0) {
            Log.v("#httpdns#speed#", "getWeight():" + getWeight() + ", MAX_SPEED:" + max);
        } else {
            // If no positive RTT exists, grades stay as they are, which also avoids dividing by
            // zero below.
            return;
        }

        // 每单位RTT对应的扣分
        float weight = getWeight() / max;

        for (IpData ipData : ipList) {
            if (ipData.m_rtt != null && !ipData.m_rtt.equals("")) {
                float speed = Float.parseFloat(ipData.m_rtt);
                if (speed < 0) {
                    continue;
                }
                // With weight W and slowest RTT 200, an RTT of 50 adds W - 50*(W/200) = 0.75W,
                // while the slowest adds 0.
                ipData.m_grade = getWeight() - speed * weight + ipData.m_grade;
            }

        }

    }


    @Override
    public float getWeight() {
        return Const.sSpeedTestPluginNum;
    }

    @Override
    public boolean isActivated() {
        return true;
    }
}
