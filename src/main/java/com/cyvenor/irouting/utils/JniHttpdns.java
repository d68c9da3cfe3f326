/*
 * Declares native queries for a domain's IPs, TTL and best IP, a score upload and an init, each
 * keyed by domain, OS and sp strings, behind a lazily created singleton. The private constructor
 * works out a cache directory, preferring the app's external cache and falling back to the SD card
 * root, and logs it.
 */
package com.cyvenor.irouting.utils;

import android.util.Log;

public class JniHttpdns {
	private static JniHttpdns mInstance = null;
	private static JniLoader loader = new JniLoader();
	
	/**
	 * Synchronized so concurrent first calls create only one instance.
	 */
	public static synchronized JniHttpdns instance() {
		if (mInstance == null) {
			mInstance = new JniHttpdns();
		}
		return mInstance;
	}
	
	private JniHttpdns() {
		String cachePath = Const.getCacheDir();
		if(cachePath.isEmpty()){
			cachePath = Const.getSDCardBaseDir();
		}
		Log.v(Const.TAG,"cache_path : "+cachePath);
		Log.v(Const.TAG, "JNI Address : " + this.toString());
	}
	
	public native byte[] http_query_ips(java.lang.String domain, java.lang.String os, java.lang.String sp);
	public native  int http_query_ttl(java.lang.String domain, java.lang.String os, java.lang.String sp);
	public native  byte[] http_query_bestip(java.lang.String domain, java.lang.String os, java.lang.String sp);
	public native  int http_upload_score(java.lang.String domain, java.lang.String ip, java.lang.String os, java.lang.String sp);
	
	public native void init(String sdcard);
}
