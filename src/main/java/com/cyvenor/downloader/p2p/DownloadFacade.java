/*
 * Bridges a native download library to Java. Native methods create, run, pause, stop and query
 * tasks, and events come back through the static pushCallerMessage, which routes them to the
 * singleton. Each event is posted as a Runnable to mMsgHandler. It is later dispatched on that
 * handler's looper to the registered IP2PListener or IReportThreeListener; proxy reports are
 * instead parsed and sent to PlayerStatisticReporter. initHandler must run before the first event
 * is pushed, because pushMessage posts to mMsgHandler without a null check.
 */
package com.cyvenor.downloader.p2p;

import android.os.Handler;
import android.os.Looper;

import com.rallerel.imgo.util.LogUtil;
import com.cyvenor.data.aphone.api.PlayerStatisticReporter;
import com.cyvenor.data.aphone.core.constants.EventContants;
import com.cyvenor.downloader.p2p.mg.IP2PListener;
import com.cyvenor.downloader.p2p.mg.IReportThreeListener;
import com.cyvenor.downloader.p2p.mg.MGTaskInfo;
import com.cyvenor.downloader.p2p.mg.Utils;
import com.cyvenor.irouting.HttpdnsManager;

import java.util.HashMap;
import java.util.Map;

public class DownloadFacade {

	private static final String TAG = "DownloadSDK";

	/**
	 * Event codes arrive as the first argument of pushCallerMessage, and dispatchCallerMessage
	 * switches on them. This code carries the report as a byte array in obj2.
	 */
	private static final int MSG_REPROT_P2P_PROXY = 200;

	/**
	 * The offline codes carry the task id as an Integer in obj1. The download error code also
	 * carries the error code as an Integer in obj2.
	 */
	private static final int MSG_OFFLINE_DOWNLOAD_FINISHED = 100;
	private static final int MSG_OFFLINE_DOWNLOAD_ERROR = 101;
	private static final int MSG_OFFLINE_DOWNLOAD_REMOVE = 103;
	private static final int MSG_OFFLINE_PLAY_ERROR = 105;
	
	private static final int MSG_ONLINE_PLAY = 2;

	private static final int MSG_REPROT_THREE_SUCCESS = 201;
	private static final int MSG_REPROT_THREE_FAILED = 202;

	/**
	 * Dispatched like MSG_REPROT_THREE_FAILED: both codes reach onReportThreeFailed with the task
	 * id and error code.
	 */
	private static final int MSG_PARSE_M3U8_ERROR = 203;

	/**
	 * Created lazily by instance(). That method is synchronized, so two threads cannot each build
	 * one.
	 */
	private static DownloadFacade mInstance;

	private DownloadFacade() {
	}

	public static synchronized DownloadFacade instance() {
		if (null == mInstance) {
			mInstance = new DownloadFacade();
		}
		return mInstance;
	}
	
	/**
	 * Built on the looper passed to initHandler. Every listener callback runs on that looper, not
	 * on the thread that pushed the event.
	 */
	private Handler mMsgHandler;
	
	/**
	 * Read when a queued message runs, not when it is pushed, so the listener set at dispatch time
	 * is the one called.
	 */
	private IP2PListener mDownloadListener;
	private IReportThreeListener mReportListener;
	
	public synchronized void setDownloadListener(IP2PListener downloadListener) {
		mDownloadListener = downloadListener;
	}

	public synchronized void setReportDownloadListener(IReportThreeListener reportListener) {
		mReportListener = reportListener;
	}
	
	private native int initNative(String savedir, String tmpdir, String version);
	
	/**
	 * Returns the native initialization result unchanged. The user data is forwarded afterwards
	 * whatever that result was.
	 */
	public int init(String savedir, String tmpdir, String version, Map<String, Object> UserData) {
        int ret = initNative(savedir, tmpdir, version);
        setUserData(UserData);
		return ret;
	}
	
	/**
	 * Only the first call creates the handler. Later calls keep the first looper even if a
	 * different one is passed.
	 */
	public void initHandler(Looper looper){
		if (null == mMsgHandler){
			mMsgHandler = new Handler(looper);
        }
	}
	
	/**
	 * Captures the arguments in a Runnable and posts it, so the caller returns at once and
	 * dispatch happens later on the handler's looper.
	 */
	private synchronized void pushMessage(final int what, final Object obj1, final Object obj2, final Object obj3, final Object obj4, final Object obj5){
		mMsgHandler.post(new Runnable(){
				@Override
				public void run() {
					dispatchCallerMessage(what, obj1, obj2, obj3, obj4, obj5);
				}
		});
	}
	
	/**
	 * Casts the Object arguments to the types each event carries. Any exception, from a bad cast,
	 * a null report listener or parsing, is caught at the end and only logged, so one bad event
	 * does not stop later ones.
	 */
	private void dispatchCallerMessage(final int what, final Object obj1, final Object obj2, final Object obj3, final Object obj4, final Object obj5) {
		try {
			switch (what) {
				case MSG_OFFLINE_DOWNLOAD_FINISHED: {
					LogUtil.i(TAG, "Dispatch callback: offline download finish, taskID: " + obj1);
					if (null != mDownloadListener){
						mDownloadListener.onOfflineDownloadFinish((Integer)obj1);
                    }
					break;
				}
				case MSG_OFFLINE_DOWNLOAD_ERROR: {
					LogUtil.i(TAG, "Dispatch callback: offline download taskID: " + obj1 + ", errorCode: " + obj2);
					if (null != mDownloadListener){
						mDownloadListener.onOfflineDownloadError((Integer)obj1, (Integer)obj2);
                    }
					break;
				}
				case MSG_OFFLINE_PLAY_ERROR: {
					LogUtil.i(TAG, "Dispatch callback: offline play error, taskID: " + obj1);
					if (null != mDownloadListener){
						mDownloadListener.onOfflinePlayError((Integer)obj1);
                    }
					break;
				}
				case MSG_OFFLINE_DOWNLOAD_REMOVE: {
					LogUtil.i(TAG, "Dispatch callback: offline download finish, taskID: " + obj1);
					if (null != mDownloadListener){
						mDownloadListener.onOfflineDownloadRemoved((Integer)obj1);
                    }
					break;
				}
				
				// Unlike the download cases, mReportListener is not null-checked. If it is unset,
				// the NullPointerException is caught and logged by the outer catch.
				case MSG_REPROT_THREE_SUCCESS: {
					LogUtil.i(TAG, "Dispatch callback: report three success, taskID: " + (Integer)obj1);
					mReportListener.onReportThreeSuccess((Integer)obj1);
					break;
				}
				case MSG_REPROT_THREE_FAILED: {
					LogUtil.i(TAG, "Dispatch callback: report three failed, taskID: " + (Integer)obj1 + ", errorCode: " + (Integer)obj2);
					mReportListener.onReportThreeFailed((Integer)obj1, (Integer)obj2);
					break;
				}

				case MSG_PARSE_M3U8_ERROR: {
					LogUtil.i(TAG, "Dispatch callback: parse m3u8 error, taskID: " + (Integer)obj1 + ", errorCode: " + (Integer)obj2);
					mReportListener.onReportThreeFailed((Integer)obj1, (Integer)obj2);
					break;
				}

				case MSG_REPROT_P2P_PROXY: {				
					String reportInfo = Utils.byteArrayToString((byte[])obj2);
					LogUtil.i(TAG, "Dispatch callback: report info: " + reportInfo);
					Map<String, String> map = new HashMap<>();
					// Splits on '&' into key=value pairs, cutting at the first '=' only. For
					// "a=1&b=x=y&c" the map gets a→1 and b→x=y, and c is dropped for having no
					// '='. A repeated key keeps its last value.
					String[] strArr = reportInfo.split("&");
					for (int i = 0; i < strArr.length; i++) {
						String str = strArr[i];
						if (str.contains("=")){
							map.put(str.substring(0, str.indexOf("=")), str.substring(str.indexOf("=") + 1, str.length()));
						}
					}
					// Any occurrence of "dlRs", in a key or a value, selects EVENT_HLS_DLRS. Every
					// other report is sent as EVENT_HLS_DLPROC.
					if (reportInfo.contains("dlRs")){
						PlayerStatisticReporter.getInstance().setNotNetworkCache(true).onEvent(EventContants.EventType.EVENT_HLS_DLRS, map, null);
					}else{
						PlayerStatisticReporter.getInstance().setNotNetworkCache(true).onEvent(EventContants.EventType.EVENT_HLS_DLPROC,map, null);
					}
					LogUtil.i(TAG,"report finish...");
					break;
				}
				default:
					break;
				}
		} catch (Throwable e) {
			LogUtil.i(TAG,e.toString());
		}
	}
	
	private static void addDomain(String hostname){
		HttpdnsManager.addDomain(hostname);
	}

	public native void setUserDataString(String field, String value);
	public native void setUserDataInt(String field, int value);
	
	public native void setServerConfig(String serverConfig);
	
	public native int createTask(int scenes, int scenesType, String videoId, String clearanceId, String fileId, String mediaResource, String path);
	public native int deleteOfflineCache(String fid, String path);
	public native int deleteOfflineCacheAll();
	public native int runTask(int taskid);
	public native int pauseTask(int taskid);
	public native int stopTask(int taskid);
	public native byte[] getTaskInfoByJson(int taskid);
	public native MGTaskInfo getTaskInfoByStruct(int taskid);
	
	public native byte[] buildURL(int taskId);
	public native void deinit();
	
	public native void pushEvent(int eventid);
	public native void setPlayTime(int nCreateTaskId, int nTotalTime, int nCountTime);
	public native void setPlayingPos(int nCreateTaskId, int nCountTime);
	
	public native byte[] getOfflineM3U8Path(int taskid);
	
	public native byte[] getVersion();
	
	public native int getErrorCode(int taskid);

	/**
	 * Forwards only values whose class is exactly Integer, Long or String, so other Number types
	 * are skipped. Each entry has its own try, so a failure on one key does not stop the rest; a
	 * null map or empty map does nothing.
	 */
	public void setUserData(Map<String, Object> userData){
		if (userData!=null) {
			if (userData.size()!=0) {
				try {	
					for (Map.Entry<String, Object> entry : userData.entrySet()) {
						if(entry==null)continue;
						try {
							if(entry.getValue()==null)continue;
							if(entry.getValue().getClass()==Integer.class||entry.getValue().getClass()==Long.class){
								// Integer and Long values are both passed on as int
								if (((Number)entry.getValue()).intValue()==-1) continue;
								// Values whose int form is -1 were skipped just above, including a
								// Long such as 4294967295L, whose intValue is -1. A Long beyond
								// int range wraps, e.g. 4294967297L is sent as 1.
								setUserDataInt(entry.getKey(), ((Number)entry.getValue()).intValue());
							}else if (entry.getValue().getClass()==String.class) {
								setUserDataString(entry.getKey(), (String)entry.getValue());
							}
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}
		}
	}

	/**
	 * Static entry point: it reaches the singleton, creating it if needed, and queues the event on
	 * its handler.
	 */
	private static void pushCallerMessage(final int what, final Object obj1, final Object obj2, final Object obj3, final Object obj4, final Object obj5) {
		DownloadFacade.instance().pushMessage(what, obj1, obj2, obj3, obj4, obj5);
	}
	
	private void printTag(String tag, int level, int localLevel, String file, String function){
		Utils.printTag(tag, localLevel, file, function);
	}
	
	

}
