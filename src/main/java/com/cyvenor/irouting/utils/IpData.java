/*
 * Extends the graded server record with its source type (local or httpdns), port, TTL, priority,
 * success and error counters, and per-phase timings. toString logs a readable dump and returns
 * toJson; toJson writes a string that includes ip, port and err_code, while toJsonObject leaves
 * out ip, port, grade and err_code. Neither output carries m_ttl or m_priority.
 */
package com.cyvenor.irouting.utils;

import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

/**
 *
 * 该类为 服务器Ip列表的数据结构
 */
public class IpData extends GradeData{
	public String m_type = Const.LOCAL_TYPE_TAG;	//local ,httpdns
	/**
	 * Default -1 until a port is assigned.
	 */
	public int m_port = -1;
	public String m_ttl ="0";
	public String m_priority ="0";
	public long m_success_num = 0;
	public long m_err_num = 0;
	public long m_dns_rtt = 0;
	public long m_conn_rtt = 0;
	public long m_ping_rtt = 0;
	public long m_other_rtt = 0;
	public int m_err_code = 0; 

	
	/**
	 * The superclass no-arg constructor runs first, so m_create is stamped and inherited fields
	 * start empty, with m_rtt at -1.
	 */
	public IpData( String type)
	{
		m_type = type;
	}

	public String toString()
	{
		String str ="*\n";
		str += "-- 服务器ip = " +m_ip +"\n";
		str += "-- 域名 = " +m_domain +"\n";
		str += "-- 服务器端口 = " +m_port +"\n";
		str += "-- 运营商 = " +m_sp +"\n";
		str += "-- 过期时间 = " +m_ttl +"\n";
		str += "-- 优先级 = " +m_priority +"\n";		
		str += "-- 访问ip服务器的往返时延 = " +m_rtt +"\n";	
		str += "-- 历史成功次数 = " +m_success_num +"\n";	
		str += "-- 历史错误次数 = " +m_err_num +"\n";			
		str += "-- 系统对服务器的评分 = " +m_grade +"\n\n";
		Log.v(Const.TAG,"str : " +str);
		return toJson();
	}
	public String toJson()
	{
		JSONStringer json = new JSONStringer();
		try {
			// Integer.parseInt in this chain needs m_rtt to hold an integer string such as the
			// default -1.
			json.object().key("type").value(m_type).key("url").value(m_domain)
					.key("ip").value(m_ip).key("port").value(m_port)
					.key("sp").value(m_sp).key("nettype")
					.value(m_netType).key("rtt")
					.value(Integer.parseInt(m_rtt)).key("success_num")
					.value(m_success_num).key("err_num").value(m_err_num)
					.key("dns_rtt").value(m_dns_rtt).key("conn_rtt")
					.value(m_conn_rtt).key("ping_rtt").value(m_ping_rtt)
					.key("other_rtt").value(m_other_rtt)
					.key("err_code").value(m_err_code)
					.key("create")
					.value(this.m_create).endObject();
		} catch (JSONException e) {
			e.printStackTrace();
			return "{}";
		}
		return json.toString();
	}
	
	public JSONObject toJsonObject(){
		JSONObject object = new JSONObject();
		try{
			try {
				object.put("type", m_type);
				object.put("url", m_domain);
				object.put("sp", m_sp);
				object.put("nettype", m_netType);
				object.put("success_num", m_success_num);
				object.put("err_num", m_err_num);
				// A non-integer m_rtt throws here and the outer Throwable catch returns an object
				// holding only the first six keys.
				object.put("rtt", Integer.parseInt(m_rtt));
				object.put("dns_rtt", m_dns_rtt);
				object.put("conn_rtt", m_conn_rtt);
				object.put("ping_rtt", m_ping_rtt);
				object.put("other_rtt", m_other_rtt);
				object.put("create", this.m_create);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}catch(Throwable e){
		}
		return object;
	}
}
