/*
 * Sends a JSON log string to a report server asynchronously through one shared OkHttp client. post
 * checks the body and URL, appends the act name only when the URL contains put_log, enqueues the
 * request and returns at once; the callback only logs the outcome.
 */
package com.cyvenor.irouting.utils;

import android.util.Log;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class LogReport 
{
	private static OkHttpClient sOkclient = new OkHttpClient();
	/**
	 * The base server comes from system property jalnoren.server when set, with /dispatcher.do
	 * appended once at class load.
	 */
	public	static String sLogReportUrl=System.getProperty("jalnoren.server", "http://log.example") + "/dispatcher.do";
	public static String sAct = "hdns";
	public static String sBid ="2.12.12";
	public static String ssAct = "hdnss";
	public static boolean post(final String act, String post_str)
	{
		Log.v(Const.TAG,"[LogReport]post_str : " +post_str);
		boolean ret = false;
		// Bodies of 15 characters or fewer, such as {}, are dropped, as is a URL without http.
		if(post_str == null || post_str.length()<=15 
				||sLogReportUrl ==null || sLogReportUrl.indexOf("http") <0)
		{
			return ret;
		}
		String url = sLogReportUrl;
		if(sLogReportUrl.indexOf("put_log") >=0 ){
			url +="/"+ act;
		}
		
		Log.v(Const.TAG,"[LogReport]post_str : " +post_str +" report to server");
		// true means queued, not delivered; failures appear only in the log.
		ret = true;
		
		RequestBody body = RequestBody.create(Const.MEDIA_TYPE_JSON, post_str);
		Request request = new Request.Builder()
				.url(url)
				.post(body)
				.build();
		sOkclient.newCall(request).enqueue(new Callback(){

			@Override
			public void onFailure(Call call, IOException e) {
				Log.e(Const.TAG,"[LogReport]onFailure : " +e.getMessage());
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				String rsp = response.body().string();
				Log.v(Const.TAG,"[LogReport]response : " +rsp);
				if(response.isSuccessful()) {
					Log.v(Const.TAG,"[LogReport]http : " +rsp);
				} else {
					Log.v(Const.TAG,"[LogReport]call.execute() false");
				}

			}
		});
		
		return ret;
	}
}
