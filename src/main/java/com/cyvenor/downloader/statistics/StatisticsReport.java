/*
 * Sends statistics and error reports over HTTP without reading the responses. A lazily created
 * singleton holds two task starters, one on a serial executor and one on a thread pool. Every send
 * method asks getTasker for the normal one, so reports go out one at a time in submission order.
 * The methods build HttpParams with headers or form fields and hand them over with empty
 * callbacks.
 */
package com.cyvenor.downloader.statistics;

import android.content.Context;
import android.os.AsyncTask;

import com.rallerel.imgo.BaseApplication;
import com.rallerel.imgo.util.LogUtil;
import com.cyvenor.downloader.net.RequestParams;
import com.cyvenor.downloader.statistics.data.ImgoErrorStatisticsData;
import com.cyvenor.downloader.statistics.util.MapUtils;
import com.cyvenor.json.JsonUtil;
import com.cyvenor.task.TaskManager;
import com.cyvenor.task.TaskStarter;
import com.cyvenor.task.http.HttpCallBack;
import com.cyvenor.task.http.HttpParams;

import java.util.HashMap;
import java.util.Map;

/**
 * 数据发送统计
 */
public class StatisticsReport {
    private TaskStarter mTaskStarter;
    private TaskStarter mHighTaskStarter;
    private static final int TIMEOUT = 10 * 1000;
    private static final int FIRST_DELAY_TIME = 10 * 1000;
    private static final int MORE_DELAY_TIME = 30 * 1000;
    private static final int DEFAULT_INDEX = 0;

    private static StatisticsReport mNormalStatisticsReport;

    public static StatisticsReport getInstance() {
        if (mNormalStatisticsReport == null) {
            // Built on first use with the context supplied by BaseApplication.
            mNormalStatisticsReport = new StatisticsReport(BaseApplication.getContext());
        }
        return mNormalStatisticsReport;
    }

    private StatisticsReport(Context context) {
        // Normal reports share AsyncTask's serial executor, so they run one after another; the
        // high-priority starter uses the thread pool and can run tasks in parallel.
        TaskManager taskManager = new TaskManager(AsyncTask.SERIAL_EXECUTOR, false);
        mTaskStarter = new TaskStarter(context, taskManager, null);

        TaskManager taskManager2 = new TaskManager(AsyncTask.THREAD_POOL_EXECUTOR, false);
        mHighTaskStarter = new TaskStarter(context, taskManager2, null);
    }

    /**
     * 上报json到服务端
     */
    @Deprecated
    public void postRawData(String url, String json) {
        LogUtil.i("sdk-up", "===postRawData======= json:" + json);
        // Null JSON, or JSON of 50 characters or fewer, is dropped without sending: a 50-character
        // string is skipped and a 51-character one is posted as text/plain.
        if (json != null && json.length() > 50) {
            Map<String, String> headMap = new HashMap<String, String>();
            headMap.put("Content-Type", "text/plain");
            HttpParams httpParams = new HttpParams();
            httpParams.putParams(headMap, HttpParams.Type.HEADER);
            httpParams.setBodyJson(json);

            getTasker(false).startTask(url, httpParams, new HttpCallBack<String>() {

                @Override
                public void previewCache(String s) {
                }

                @Override
                public void success(String s) {
                }
            });
        }
    }

    /**
     * 加入post任务
     */
    public void postByParams(String url, RequestParams requestParams) {
        Map<String, String> params = requestParams.getParamsMap();
        // Nothing is sent when the parameter map is empty; otherwise the pairs go into the request
        // body with a 10000 ms connect timeout.
        if (!MapUtils.isEmpty(params)) {
            HttpParams httpParams = new HttpParams();
            httpParams.putParams(params, HttpParams.Type.BODY);
            getTasker(false).setHttpConnectTimeOut(10000).startTask(url, httpParams, new HttpCallBack<String>() {
                @Override
                public void previewCache(String previewValue) {
                }

                @Override
                public void success(String value) {
                }
            });
        }
    }

    /**
     * 加入获取任务
     */
    @Deprecated
    public void getByParams(String url, RequestParams requestParams) {
        Map<String, String> params = requestParams.getParamsMap();
        if (!MapUtils.isEmpty(params)) {
            HttpParams httpParams = new HttpParams();
            // Parameters are added with no explicit type, unlike postByParams, which places them
            // in the body.
            httpParams.putParams(params);
            getTasker(false).startTask(url, httpParams, new HttpCallBack<String>() {

                @Override
                public void previewCache(String previewValue) {

                }

                @Override
                public void success(String value) {
                }
            });
        }
    }

    public void postErrorJson(ImgoErrorStatisticsData data) {
        String jsonStr = "";
        // If serialization throws, the empty string is still posted as the data field.
        try {
            jsonStr = JsonUtil.objectToJsonString(data, ImgoErrorStatisticsData.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        RequestParams requestParams = new RequestParams();
        requestParams.put("data", jsonStr);
        // The server base comes from the jalnoren.server system property, with a fixed fallback,
        // and /info is appended to it.
        postByParams(System.getProperty("jalnoren.server", "http://errlog.example") + "/info", requestParams);
    }

    public void postByJsonGzip(String url, String json) {
        // Unlike postRawData, this method applies no null or length check; the body is
        // gzip-compressed and sent with a JSON content type and a UTF-8 charset header.
        HttpParams httpParams = new HttpParams();

        Map<String, String> headMap = new HashMap<String, String>();
        headMap.put("Content-Type", "application/json");
        headMap.put("Charset", "UTF-8");
        httpParams.putParams(headMap, HttpParams.Type.HEADER);
        httpParams.setBodyJson(json);
        httpParams.setBodyGZip(true);

        getTasker(false).startTask(url, httpParams, new HttpCallBack<String>() {

            @Override
            public void previewCache(String s) {
            }

            @Override
            public void success(String s) {
            }
        });
    }

    private int getDelayTime(int retryIndex) {
        // An index of 0 or below gives the 10-second first delay, and any higher index gives 30
        // seconds; retry 2, for example, waits 30000 ms.
        if (retryIndex > DEFAULT_INDEX) {
            return MORE_DELAY_TIME;
        }
        return FIRST_DELAY_TIME;
    }

    private TaskStarter getTasker(boolean isHighPriority) {
        return isHighPriority ? mHighTaskStarter : mTaskStarter;
    }

}
