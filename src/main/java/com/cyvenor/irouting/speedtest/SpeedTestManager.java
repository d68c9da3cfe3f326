/*
 * Measures one IP by running each activated speed test in turn, Socket80Test then PingTest. Each
 * test is repeated Const.sSpeedTestPluginNum times, and every successful round-trip time becomes
 * an IpData record. Each test's successes are pushed to HttpdnsManager as a separate batch for the
 * domain. A text summary of every attempt, including failures, is appended to m_speedResult, which
 * the shown code never clears. The method returns -1 on every path, so results reach other code
 * only through pushIpData and m_speedResult.
 */
package com.cyvenor.irouting.speedtest;

import android.util.Log;

import com.cyvenor.irouting.HttpdnsManager;
import com.cyvenor.irouting.net.NetworkManager;
import com.cyvenor.irouting.speedtest.impl.PingTest;
import com.cyvenor.irouting.speedtest.impl.Socket80Test;
import com.cyvenor.irouting.utils.Const;
import com.cyvenor.irouting.utils.IpData;

import java.util.ArrayList;

public class SpeedTestManager {

    private ArrayList<BaseSpeedTest> m_speedTests = new ArrayList<BaseSpeedTest>();

    private static SpeedTestManager m_instance = null;

    public String m_speedResult;

    public synchronized static SpeedTestManager getInstance() {
        if (m_instance == null) {
            m_instance = new SpeedTestManager();
        }
        return m_instance;
    }

    public SpeedTestManager() {
        super();
        m_speedTests.add(new Socket80Test());
        m_speedTests.add(new PingTest());
    }

    public int speedTest(String ip, String domain) {

        ArrayList<IpData> results = null;

        String sp = NetworkManager.getInstance().SP_TYPE_STR;
        String netType = NetworkManager.getInstance().NETWORK_TYPE_STR;

        for (BaseSpeedTest speedTest : m_speedTests) {
            Log.v("#httpdns#speed#", "测速模块" + speedTest.getClass().getSimpleName() + "启动,\n优先级是：" + speedTest.getPriority()
                    + "\n该模块是否开启：" + speedTest.isActivate());
            if (!speedTest.isActivate()) {
                continue;
            }
            // A fresh list per test keeps each test's batch apart from the others.
            results = new ArrayList<IpData>();
            for (int i = 0; i < Const.sSpeedTestPluginNum; ++i) {

                int rtt = speedTest.speedTest(ip, domain);
                Log.v("#httpdns#speed#", "测速模块" + speedTest.getClass().getSimpleName() + "结束,\n测速的结果是（RTT）：" + rtt);

                // A result of -1 or below counts as failed and produces no record, though it is
                // still logged in the summary.
                if (rtt > -1) {
                    IpData ipData = new IpData("httpdns");
                    // The measured time is stored in m_conn_rtt, while m_rtt is set to the text
                    // "0".
                    ipData.m_rtt = "0";
                    ipData.m_conn_rtt = rtt;
                    ipData.m_ip = ip;
                    ipData.m_domain = domain;
                    ipData.m_sp = sp;
                    ipData.m_netType = netType;
                    results.add(ipData);

                    Log.v("#httpdns#speed#", "toJson : " + ipData.toJson());
                }


                // The summary grows on every call; for example, a ping of 35 adds
                // "[PingTest]ip:<ip>, rtt:35ms".
                m_speedResult = (m_speedResult == null ? "" : m_speedResult) + "[" + speedTest.getClass().getSimpleName() + "]" + "ip:" + ip + ", rtt:"
                        + rtt + "ms" + "\n";
            }

            if (results.size() > 0) {
                HttpdnsManager.getInstance().pushIpData(domain, results);
            }
        }

        Log.v("#httpdns#", "m_speedResult : " + m_speedResult);

        return -1;
    }
}
