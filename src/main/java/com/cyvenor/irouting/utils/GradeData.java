/*
 * Carries one scored server record (domain, IP, sp, network type, round-trip time, grade) and
 * serialises it to JSON two ways: a compact string from toJson and a JSONObject from toJsonObject.
 * IpData extends it and overrides all three output methods.
 */
package com.cyvenor.irouting.utils;

import android.util.Log;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONStringer;

public class GradeData {
	public String m_domain;
	public String m_ip;
	public String m_sp;
	public String m_netType;
	public String m_rtt;
	public float m_grade;
	public long m_create;
	
	public GradeData( )
	{
		m_domain="";
		m_ip ="";
		m_sp ="";
		m_netType ="";
		// Kept as a string but parsed as an integer by toJsonObject; a non-numeric value stops the
		// puts there, leaving only s and ip in the object.
		m_rtt = "-1";
		m_grade = 0.0f;
		m_create = 0;
		
		Date time = new Date();
		// Creation time in whole seconds, e.g. 1234567 ms truncates to 1234.
		m_create = time.getTime()/1000;
	}

	public String toString()
	{
		String str ="*\n";
		str += "-- 服务器ip = " +m_ip +"\n";
		str += "-- 域名 = " +m_domain +"\n";
		str += "-- 运营商 = " +m_sp +"\n";
		str += "-- 网络类型 = " +m_netType +"\n";
		str += "-- 系统对服务器的评分 = " +m_grade +"\n\n";
		Log.v(Const.TAG,"str : " +str);
		// Logs a readable dump but returns toJson, so string concatenation of this record yields
		// JSON.
		return toJson();
	}
	
	public String toJson()
	{
		JSONStringer json = new JSONStringer();
		try {
			json.object().key("domain").value(m_domain).key("ip").value(m_ip)
					.key("grade").value(m_grade).key("create")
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
				object.put("s", this.m_grade);
				object.put("ip",this.m_ip);
				object.put("rtt", Integer.valueOf(this.m_rtt));
				object.put("create", this.m_create);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}catch(Throwable e){
		}
		return object;
	}
}
