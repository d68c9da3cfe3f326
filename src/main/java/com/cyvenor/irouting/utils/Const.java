/*
 * Holds process-wide settings shared by the library: log tags, type and HTTP-method codes, tunable
 * timer and plugin counts, the JSON media type, and helpers that choose a storage directory.
 * sContext must be assigned before getCacheDir can return anything but an empty string.
 */
package com.cyvenor.irouting.utils;

import android.content.Context;
import android.os.Environment;

import okhttp3.MediaType;

public class Const {
	public final static String TAG ="#httpdns#";
	public final static String NET_TAG ="#httpdns#net#";
	public final static String SPEED_TAG ="#httpdns#speed#";
	public final static String SCORE_TAG ="#httpdns#score#";

	public static final String LOCAL_TYPE_TAG = "local";
	public static final String HTTPDNS_TYPE_TAG = "httpdns";
	
	public static final short DEFAULT_TYPE =2;
	public static final short HTTPDNS_TYPE =1;
	
	public static final short HTTP_GET_METHOD = 1;
	public static final short HTTP_POST_METHOD = 2;
	
	/**
	 * These are non-final statics, so other code can change them at run time.
	 */
	public static int sPreDomainNum = 10;
	//timer delay
	public static int sTimerDelay = 5*1000;
	//timer peroid
	public static int sTimerPeroid = 600000;
	//speed test plugin num
	public static int sSpeedTestPluginNum = 2;
	
	public static Context sContext = null;
	public final static  MediaType MEDIA_TYPE_JSON = MediaType.parse("application/json; charset=utf-8");

	public static boolean isSDCardMounted(){
		 return Environment.getExternalStorageState().equals(
				 Environment.MEDIA_MOUNTED);
	}
	
	public static String getSDCardBaseDir() {
		if (isSDCardMounted()) {
			return Environment.getExternalStorageDirectory().getAbsolutePath();
		}
		// An empty string signals that external storage is not mounted; JniHttpdns tests for it
		// with isEmpty and falls back from the cache dir to this.
		return "";
	}
	
	public static String getCacheDir() {
		if(sContext != null){
			return  sContext.getExternalCacheDir().getAbsolutePath();
		}
		return "";
	}
	
}
