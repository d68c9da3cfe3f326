/*
 * Keeps a capped list of domains and, on a periodic timer, resolves each one through the native
 * JniHttpdns query, speed-tests every returned IP, scores the stored IP data, uploads the scores,
 * then posts speed and score logs and clears both per-domain maps. initHttpdns must succeed first:
 * it stores the context, registers the network receiver, initialises the native cache directory
 * and starts the timer, and until then init() and pushGradeData do nothing. The domain list and
 * both maps are static and shared between threads, guarded by two ReentrantLocks in addition to
 * the synchronized instance methods. A lazily created singleton owns the timer.
 */
package com.cyvenor.irouting;

import android.content.Context;
import android.util.Log;

import com.cyvenor.irouting.net.NetworkManager;
import com.cyvenor.irouting.net.NetworkObserver;
import com.cyvenor.irouting.net.NetworkStateReceiver;
import com.cyvenor.irouting.score.ScoreManager;
import com.cyvenor.irouting.speedtest.SpeedTestManager;
import com.cyvenor.irouting.utils.Const;
import com.cyvenor.irouting.utils.GradeData;
import com.cyvenor.irouting.utils.IpData;
import com.cyvenor.irouting.utils.JniHttpdns;
import com.cyvenor.irouting.utils.LogReport;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpdnsManager implements NetworkObserver{
	
	/**
	 * Domains queried on each timer run, capped at Const.sPreDomainNum entries by addDomain; the
	 * timer task works on a clone taken under m_listLock.
	 */
	private static  ArrayList<String> m_domainList = new ArrayList<String>();		//执行定时ip测速的域名列表
	private static  Lock m_listLock = new ReentrantLock();
	/**
	 * Guards both sDomainIpData and statistic_DomainGradeData, so merging, reading, serialising
	 * and clearing either map exclude one another.
	 */
	private static Lock m_domainLock = new ReentrantLock();
	
	/**
	 * Per-domain IP measurements added through pushIpData and cleared at the end of each timer
	 * run, after the speed log is posted.
	 */
	private static HashMap<String,ArrayList<IpData>> sDomainIpData = new HashMap<String,ArrayList<IpData>>();
	
	/**
	 * Per-domain scores accumulated by pushGradeData and cleared together with sDomainIpData at
	 * the end of each timer run.
	 */
	private static HashMap<String,ArrayList<GradeData>> statistic_DomainGradeData = new HashMap<String,ArrayList<GradeData>>();
	
    private static HttpdnsManager m_instance = null;
    /**
     * Set once initHttpdns has started the timer; init() and pushGradeData return early while it
     * is false.
     */
    public static  boolean m_isInit = false;
    
    private Timer m_timer = null;
    /**
     * Shared by every task this instance creates, so a run still in progress when init() swaps in
     * a new Timer makes the next run return at once instead of overlapping it.
     */
    private boolean httpdns_task_running = false;
	
	public static synchronized HttpdnsManager getInstance (){
        if (m_instance == null){
            m_instance = new HttpdnsManager();
        }
        return m_instance;
    }
	
	/**
	 * Builds a fresh task on each call because a TimerTask cannot be scheduled twice, and init()
	 * reschedules on a new Timer.
	 */
	private TimerTask getTimerTask () {
		return new TimerTask() {
			
			@Override
			public void run() {
				Log.v("#httpdns#" , "[TimerTask] Date : " + new Date().toString() 
						+ ", NETWORK_TYPE :" + NetworkManager.getInstance().toString()
						+ ", httpdns_task_running :" + httpdns_task_running);
				
				if(httpdns_task_running){
					return;
				}
				
				httpdns_task_running = true;

                m_listLock.lock();
                // Taking a snapshot lets addDomain run during the slow network loop without a
                // ConcurrentModificationException and without holding the lock for the whole run.
                ArrayList<String> list = (ArrayList<String>) m_domainList.clone();
                m_listLock.unlock();
                
                for (int i = 0, len = list.size(); i < len; i++) {
                    String text = list.get(i);
                    if (text.length() <= 0) {
                        Log.e("#httpdns#" , "text is empty");
                        continue;
                    }
                    
                    Log.v("#httpdns#net#" ,  NetworkManager.getInstance().toString());
                    // The query is tagged with the current carrier and network type strings; its
                    // reply is treated as newline-separated IPs, and an empty reply skips the
                    // domain.
                    byte[] rs = JniHttpdns.instance().http_query_ips(text, NetworkManager.getInstance().SP_TYPE_STR, NetworkManager.getInstance().NETWORK_TYPE_STR);
                    Log.v("#httpdns#" , "[TimerTask] rs : " + new String(rs));
                    String ips_str = new String(rs);
                    if(ips_str.length() <= 0){
                    	Log.e("#httpdns#" , "[TimerTask]ips_str is empty");
                    	continue;
                    }
                    String[] ip_arr = ips_str.split("\n");
                    String result = "";
                    for (int j = 0,leng = ip_arr.length; j < leng; j++) {
                    	Log.v("#httpdns#", "[TimerTask]---- ip : " + ip_arr[j]);
                    	// Each IP is tested in turn and its m_speedResult text is appended to
                    	// result, which is only logged.
                    	SpeedTestManager.getInstance().speedTest(ip_arr[j],text);
                    	result += SpeedTestManager.getInstance().m_speedResult;
                    }

                    // Scores whatever IP data is stored for this domain once its speed tests
                    // finish; with no entry, nothing is scored or uploaded.
                    ArrayList<IpData> arr = getInstance().getIpData(text);
                    if (arr != null) {
                    	ArrayList<GradeData> grade_arr = ScoreManager.getInstance().calculateIpScore(arr);
                    	if (grade_arr != null) {
                    		getInstance().pushGradeData(text, grade_arr);
                    	}
                    }
                    Log.v("#httpdns#", "[TimerTask]result : " + result);
                }
                // 测速日志上传
                LogReport.post("speed",getInstance().toStringIpData());
                // 打分日志上传
                LogReport.post("score", getInstance().toStringGradeData());
                // Clearing after posting means each report covers a single run and the next run
                // starts with empty maps.
                getInstance().clearIpData();
                getInstance().clearGradeData();
                
				httpdns_task_running = false;
			}
		};
		
	}
	
	/**
	 * Returns false for a null context, and also when httpdns is disabled or already initialised,
	 * yet any non-null context is stored and the network receiver registered on every call.
	 */
	public synchronized boolean initHttpdns(Context context, boolean use_httpdns) {
		boolean flag = false;
		if (context == null) {
			return flag;
		}
		Const.sContext = context;
		
		NetworkStateReceiver.register(context);
		Log.v("#httpdns#", "use_httpdns : " + use_httpdns + ", m_isInit : " + m_isInit);
		if (use_httpdns && !m_isInit) {
			Log.v("#httpdns#", "use httpdns ...");
			/* 初始化host cache 目录,需要可读写的目录 */
			String base_dir = Const.getCacheDir();
			// Falls back to the SD card base directory when the cache directory path is empty.
			if (base_dir.isEmpty()) {
				base_dir = Const.getSDCardBaseDir();
			}
			JniHttpdns.instance().init(base_dir);
			if(m_timer == null){
				m_timer = new Timer();
			}
			// Fixed-delay schedule: the first run comes Const.sTimerDelay ms after this call, and
			// each later run is timed Const.sTimerPeroid ms from when the previous one actually
			// started.
			m_timer.schedule(getTimerTask(), Const.sTimerDelay, Const.sTimerPeroid);
			m_isInit = true;
			flag = true;
		} 

		return flag;
	}
	
	/**
	 * NetworkObserver callback; once initialised it cancels the current Timer and creates a new
	 * one, because a cancelled Timer accepts no new tasks, which restarts the delay before the
	 * next run.
	 */
	@Override
	public synchronized boolean init() {
		 boolean flag = false;
		 if (m_isInit) {
		   if (m_timer != null) {		    	
	    	   m_timer.cancel();
		    }
		   m_timer = new Timer();
		   m_timer.schedule(getTimerTask(),Const.sTimerDelay , Const.sTimerPeroid);
		   Log.v("#httpdns#", "init schedule");
		   flag = true;
		 }
		return flag;	
	}

	public static  boolean addDomain(String domain){
		Log.v("#httpdns#",  "add domain : " + domain);
		// Returns false for a domain already listed or when the list already holds
		// Const.sPreDomainNum entries.
		if (m_domainList.contains(domain) || m_domainList.size() >= Const.sPreDomainNum) {
			return false;
		}
		
		m_listLock.lock();
		m_domainList.add(domain);
		m_listLock.unlock();
		return true;
	}

	public synchronized void pushIpData(String domain, ArrayList<IpData> ip_arr) {
		m_domainLock.lock();
		Log.v("#httpdns#", "ip_arr : " + ip_arr.toString());
		// Appends the previously stored entries to the caller's list and stores that list itself;
		// e.g. stored [x] plus pushed [y] leaves [y, x].
		if (sDomainIpData.containsKey(domain)) {
			ip_arr.addAll(sDomainIpData.get(domain));
		}
		sDomainIpData.put(domain,ip_arr);
		if(sDomainIpData.get(domain)!=null){
			Log.v("#httpdns#", "domain : " + domain + ", sDomainIpData : " + sDomainIpData.get(domain).toString());
		}
		m_domainLock.unlock();
	}

	/**获取domain对应的ip，主要用于计算并返回ip平均打分*/
	public synchronized ArrayList<IpData> getIpData(String domain) {
		 // Returns the stored list itself rather than a copy, or null when the domain has no
		 // entry.
		 m_domainLock.lock();
		 ArrayList<IpData> arr = sDomainIpData.get(domain);
		 m_domainLock.unlock();
		 return arr;
	}
	
	/**清除所有ip信息*/
	private synchronized void clearIpData() {
		m_domainLock.lock();
		sDomainIpData.clear();
		m_domainLock.unlock();
	}
	
	/**存入每个ip质量的打分并上传*/
	private synchronized void pushGradeData(String domain, ArrayList<GradeData> grade_arr) {
		// Before initialisation the scores are dropped entirely: nothing is stored or uploaded.
		if (!m_isInit) {
			Log.v("#httpdns#", "httpdns not init, return");
			return;
		}
		m_domainLock.lock();
		Log.v("#httpdns#", "grade_arr : " + grade_arr.toString());
		// Merges like pushIpData, so the caller's list gains earlier grades and the upload below
		// includes them.
		if (statistic_DomainGradeData.containsKey(domain)) {
			grade_arr.addAll(statistic_DomainGradeData.get(domain));
		}
		statistic_DomainGradeData.put(domain,grade_arr);
		if(statistic_DomainGradeData.get(domain)!=null){
			Log.v("#httpdns#", "domain : " + domain + ", statistic_DomainGradeData : " + statistic_DomainGradeData.get(domain).toString());
		}
		
		String score = "";
		// Joins each non-null grade as ip#grade pairs separated by semicolons, then trims the last
		// semicolon; e.g. grade 80 for a and 60 for b give "a#80;b#60".
		for (int i = 0; i < grade_arr.size(); i++) {
			if (grade_arr.get(i) != null) {
		    score += grade_arr.get(i).m_ip + "#" + grade_arr.get(i).m_grade + ";";
			}
		}
		// Uploads only when at least one grade was present, tagged with the current carrier and
		// network type strings.
		if (score.length() > 0) {
		    score = score.substring(0,score.length() - 1);
			Log.v("#httpdns#", "http_upload_score rs : " + score);
			JniHttpdns.instance().http_upload_score(domain, NetworkManager.getInstance().SP_TYPE_STR, NetworkManager.getInstance().NETWORK_TYPE_STR, score);
		}
		
		m_domainLock.unlock();
	}
	
	/**清除domain对应的为每个ip的质量打分*/
	private synchronized void clearGradeData() {
		m_domainLock.lock();
		statistic_DomainGradeData.clear();
		m_domainLock.unlock();
	}

	/**
	 * Flattens every domain's IpData into one JSON list with the act and bid fields; returns null
	 * rather than a report when no IP data was collected, releasing the lock on both return paths.
	 */
	@SuppressWarnings("rawtypes")
	private String toStringIpData() {
		m_domainLock.lock();
		JSONArray jsonArray = new JSONArray();
		for (Iterator iterator = sDomainIpData.keySet().iterator(); iterator.hasNext();) {
			String domain = (String) iterator.next();
			for (int i = 0; i < sDomainIpData.get(domain).size(); i++) {
				jsonArray.put(sDomainIpData.get(domain).get(i).toJsonObject());
			}
		}
		if (jsonArray.length() <= 0) {
			m_domainLock.unlock();
			return null;
		}
		JSONObject speedLine = new JSONObject();
	    try {
			speedLine.put("list", jsonArray);
			speedLine.put("act", LogReport.sAct);
			speedLine.put("bid", LogReport.sBid);
		} catch (JSONException e) {
			e.printStackTrace();
			Log.e("#httpdns#","rkey:list,jsonArray:"+jsonArray+",err:"+e.getMessage());
		}
	    m_domainLock.unlock();
		return speedLine.toString();
	}

	/**
	 * Groups scores per domain as objects holding scores and domain, skipping domains with no
	 * scores; unlike toStringIpData it returns a report even when nothing was scored, and it takes
	 * act from LogReport.ssAct instead of sAct.
	 */
	@SuppressWarnings("rawtypes")
	private String toStringGradeData() {
		m_domainLock.lock();
		JSONArray jsonArray = new JSONArray();
		for (Iterator iterator = statistic_DomainGradeData.keySet().iterator(); iterator.hasNext();) {
			String domain = (String) iterator.next();
			JSONArray jsonScoreArray = new JSONArray();
			for (int i = 0; i < statistic_DomainGradeData.get(domain).size(); i++) {
				jsonScoreArray.put(statistic_DomainGradeData.get(domain).get(i).toJsonObject());
			}
			if (jsonScoreArray.length() > 0) {
				JSONObject jsonObject = new JSONObject();
				try {
					jsonObject.put("scores", jsonScoreArray);
					jsonObject.put("domain", domain);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				jsonArray.put(jsonObject);
			}
		}
	    JSONObject scoreLine = new JSONObject();
	    try {
			scoreLine.put("list", jsonArray);
			scoreLine.put("act", LogReport.ssAct);
			scoreLine.put("bid", LogReport.sBid);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	    m_domainLock.unlock();
	    return scoreLine.toString();
	}
}
