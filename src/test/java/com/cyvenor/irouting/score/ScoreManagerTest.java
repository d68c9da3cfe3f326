/*
 * Feeds ScoreManager four measurements for three IPs of one domain and checks the grades that
 * run() returns. It then checks that getSortedIp gives the same best-first order for that domain.
 */
package com.cyvenor.irouting.score;

import static org.junit.Assert.assertEquals;

import com.cyvenor.irouting.utils.GradeData;
import com.cyvenor.irouting.utils.IpData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/**
 * Faster IPs score higher, repeated measurements of one IP are added together, and the result is
 * ordered best first.
 */
@RunWith(RobolectricTestRunner.class)
public class ScoreManagerTest {

    /**
     * Builds one measurement with the source tag passed to the constructor, a shared domain, and
     * the rtt as the string the field holds.
     */
    private static IpData ip(String ip, String rtt) {
        IpData data = new IpData("httpdns");
        data.m_domain = "media.example";
        data.m_ip = ip;
        data.m_rtt = rtt;
        return data;
    }

    @Test
    public void mergesSameIpAndSortsByScoreDescending() {
        ArrayList<IpData> list = new ArrayList<>();
        list.add(ip("10.0.0.1", "30"));
        list.add(ip("10.0.0.2", "10"));
        list.add(ip("10.0.0.1", "30"));
        list.add(ip("10.0.0.3", "40"));

        ArrayList<GradeData> grades = new ScoreManager().run(list);

        // weight 2, slowest rtt 40: grade = 2 - rtt * 2 / 40; 10.0.0.1 counts twice (0.5 + 0.5)
        assertEquals(3, grades.size());
        assertEquals("10.0.0.2", grades.get(0).m_ip);
        assertEquals(1.5f, grades.get(0).m_grade, 0.001f);
        assertEquals("10.0.0.1", grades.get(1).m_ip);
        assertEquals(1.0f, grades.get(1).m_grade, 0.001f);
        assertEquals("10.0.0.3", grades.get(2).m_ip);
        assertEquals(0f, grades.get(2).m_grade, 0.001f);

        // A separate instance given the same list; only the first and last places are checked.
        String[] sorted = new ScoreManager().getSortedIp(list, "media.example");
        assertEquals("10.0.0.2", sorted[0]);
        assertEquals("10.0.0.3", sorted[2]);
    }
}
