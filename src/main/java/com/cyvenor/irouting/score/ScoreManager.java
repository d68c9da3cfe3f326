/*
 * Scores candidate IPs and returns them best first, one entry per distinct address. run resets
 * every grade to zero, lets each activated plugin in m_plugInList add to the grades, then hands
 * the list to getResortGradeModel. That method groups equal addresses by sorting on the address
 * string, sums their grades into one GradeData each, and sorts the merged list by grade, highest
 * first. The singleton's public entry points are synchronized on the instance, so scoring runs one
 * at a time.
 */
package com.cyvenor.irouting.score;

import android.util.Log;

import com.cyvenor.irouting.score.plugin.SpeedTestPlugin;
import com.cyvenor.irouting.utils.GradeData;
import com.cyvenor.irouting.utils.IpData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

/**
 * 评分管理类，输出排序之后的Ip列表
 *
 */
public class ScoreManager {


    /**
     * Plugins run in list order; each adds its share to m_grade.
     */
    public ArrayList<IPlugIn> m_plugInList = new ArrayList<IPlugIn>();

    public ScoreManager() {
        // 初始化模型列表
        m_plugInList.add(new SpeedTestPlugin());
    }

    private static ScoreManager m_instance = null;


    /**
     * Lazily creates one shared instance; the method is synchronized, so two first callers cannot
     * build two.
     */
    public synchronized static ScoreManager getInstance() {
        if (m_instance == null) {
            m_instance = new ScoreManager();
        }

        return m_instance;
    }

    public synchronized ArrayList<GradeData> calculateIpScore(ArrayList<IpData> ipList) {
        if (ipList != null && ipList.size() > 0) {
            return run(ipList);
        }
        return null;
    }

    public synchronized String[] getSortedIp(ArrayList<IpData> ipList, String domain) {
        if (ipList != null && ipList.size() > 0) {
            ArrayList<GradeData> list = run(ipList);
            return ListToArr(list, domain);
        }
        return null;
    }

    /**
     * Returns null for a null or empty list; a null entry leaves a null slot at the same index.
     */
    public String[] ListToArr(ArrayList<GradeData> gradeList, String domain) {
        String[] ipArray = null;
        if (gradeList != null && gradeList.size() != 0) {
            ipArray = new String[gradeList.size()];
            for (int i = 0; i < gradeList.size(); ++i) {
                if (gradeList.get(i) != null) {
                    ipArray[i] = gradeList.get(i).m_ip;
                }
            }
        }
        return ipArray;
    }


    /**
     * 给定IP 列表进行评分
     *
     * @param ipList IP信息
     * @return 返回GradeData的IP列表
     */
    public ArrayList<GradeData> run(ArrayList<IpData> ipList) {

        if (ipList == null || ipList.size() == 0) {
            return null;
        }

        // One null entry aborts the whole scoring with a null result, before any plugin has run.
        for (IpData ip : ipList) {
            if (ip == null) {
                return null;
            }
            // Grades left from an earlier run are cleared so scores never accumulate across calls.
            ip.m_grade = 0;// 初始化为0
        }

        for (IPlugIn plugIn : m_plugInList) {

            if (!plugIn.isActivated()) {
                continue;
            }
            plugIn.run(ipList);
        }

        // 所有评分均根据从大到小排序
        ipModelSort(ipList);
        Log.v("#httpdns#", "ipModelSort list : " + ipList.toString());

        return getResortGradeModel(ipList);
    }

    /**
     * 确保每个IP只被唯一评分
     *
     * @param list IP信息
     * @return 返回GradeData的IP列表
     */
    public ArrayList<GradeData> getResortGradeModel(ArrayList<IpData> list) {

        // Sorting by address makes equal IPs adjacent, which the single-pass merge below relies
        // on.
        if (list.size() > 0) {
            Collections.sort(list, new StringSort());
        }

        ArrayList<GradeData> finalList = new ArrayList<GradeData>();
        String compIp = "";
        GradeData model = null;
        for (IpData ipData : list) {
            boolean isExist = false;
            // A match with the previous row's address means a duplicate, whose grade is added to
            // the entry already created.
            if (compIp.compareTo(ipData.m_ip) == 0) {
                isExist = true;
                model.m_grade = ipData.m_grade + model.m_grade;
            }
            if (!isExist) {
                model = new GradeData();
                model.m_domain = ipData.m_domain;
                model.m_ip = ipData.m_ip;
                model.m_grade = ipData.m_grade;
                finalList.add(model);
            }
            Log.v("#httpdns#", "ip : " + ipData.m_ip + ", comp ip : " + compIp);
            compIp = ipData.m_ip;
        }

        // 由于合并后的原因，数字可能会改变，所以需要重新排序
        gradeModelSort(finalList);

        return finalList;
    }


    public void ipModelSort(ArrayList<IpData> list) {
        if (list.size() > 0) {
            Collections.sort(list, new ModelSort());
        }
    }

    public void gradeModelSort(ArrayList<GradeData> list) {
        if (list.size() > 0) {
            Collections.sort(list, new ModelSort());
        }
    }

    /**
     * 把IP按评分由大到小排序
     *
     */
    class ModelSort implements Comparator<GradeData> {

        @Override
        public int compare(GradeData lhs, GradeData rhs) {
            // Returns a positive value when rhs scores higher, so higher grades sort first; equal
            // grades return 0.
            if (rhs.m_grade > lhs.m_grade) {
                return 1;
            } else {
                float ret = rhs.m_grade - lhs.m_grade;
                if (ret < 0) {
                    return -1;
                }
            }
            return 0;
        }

    }

    /**
     * 把IP按地址字符串由大到小排序
     *
     */
    class StringSort implements Comparator<GradeData> {

        @Override
        public int compare(GradeData lhs, GradeData rhs) {
            // Arguments are reversed, so addresses sort in descending lexicographic order.
            return rhs.m_ip.compareTo(lhs.m_ip);
        }

    }

}
