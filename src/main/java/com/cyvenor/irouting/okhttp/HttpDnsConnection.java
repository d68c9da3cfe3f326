/*
 * Adapts an OkHttp call to the HttpURLConnection interface. Setters fill an OkHttpClient.Builder
 * and a Request.Builder, and whichever of connect() or getResponseCode() runs first builds both,
 * executes the call once and keeps the Response for the getters. An interceptor chosen at
 * construction receives the StatisticsData object, and that object's timestamps and error code
 * feed logReport() when a request fails. Each report is queued per host in a static map guarded by
 * a static lock. After more than five queued records, the whole map is posted as one JSON batch
 * through LogReport and then emptied. Setters must run before the call executes, because later
 * changes never reach a call that has already run.
 */
package com.cyvenor.irouting.okhttp;

import android.util.Log;

import com.cyvenor.irouting.HttpdnsManager;
import com.cyvenor.irouting.net.NetworkManager;
import com.cyvenor.irouting.utils.IpData;
import com.cyvenor.irouting.utils.LogReport;

import java.io.IOException;
import java.io.InputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.net.ssl.SSLHandshakeException;

import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HttpDnsConnection extends HttpURLConnection {
    private URL m_uri;
    /**
     * Builders stay mutable until connect() or getResponseCode() calls build(), so timeouts,
     * headers, URL and body set earlier all go into the single executed call.
     */
    private OkHttpClient.Builder m_okHttpClient = new OkHttpClient().newBuilder();
    private Request.Builder m_request = new Request.Builder();
    private DefaultInterceptor m_interceptor = null;

    private Response m_response = null;

    private int m_connectTimeout = 5000;
    private int m_readTimeout = 5000;
    private int m_requestMethod = 1; // 1: "GET", 2: "POST"
    /**
     * Set true once a call yields a response with at least one header; reset to false otherwise,
     * so the next connect() or getResponseCode() retries the request.
     */
    private boolean m_execute = false;

    /**
     * Read only by logReport(), where any value other than 2 labels the record "httpdns" and 2
     * labels it "local".
     */
    private int m_type = 2;   // 1: httpDns, 2: systemDns

    /**
     * Count of records queued across all instances since the last batch post; updated only in
     * pushIpData() while m_lock is held.
     */
    public static long sIpLogNum = 0;
    /**
     * Queued IpData records keyed by host, shared by every connection and emptied after each batch
     * post.
     */
    private static HashMap<String, ArrayList<IpData>> sIpLoglist = new HashMap<>();
    private static Lock m_lock = new ReentrantLock();

    /**
     * Per-connection timings and outcome; this object is passed to the interceptor, and its DNS
     * fields and m_ips are not written anywhere in this class.
     */
    public class StatisticsData {
        public long m_dnsStart = 0;
        public long m_dnsEnd = 0;
        public long m_requestStart = 0;
        public long m_requestEnd = 0;
        public String m_ips = "-1";
        public int m_err_code = 0;

        /**
         * Clamps negative spans to zero, e.g. start 1000 and end 1250 give 250, while an end never
         * set (0) against start 1000 gives 0.
         */
        public long getDnsCost(){
            long cost = m_dnsEnd - m_dnsStart;
            return (cost > 0 ? cost : 0);
        }

        public long getRequestCost(){
            long cost = m_requestEnd - m_requestStart;
            return (cost > 0 ? cost : 0);
        }

        public void printDebugString(){
            Log.v("#httpdns#", "dns const : " + getDnsCost());
            Log.v("#httpdns#", "request const : " + getRequestCost());
        }
    }

    public StatisticsData m_statistic = new StatisticsData();

    /**
     * Adds the interceptor as a network interceptor; type 1 picks HttpDNSInterceptor and any other
     * value picks DefaultInterceptor, while m_type, the label logReport() uses, is set to 2 here.
     */
    public HttpDnsConnection(URL url, int type) throws HttpDnsException {
        super(url);
        m_type = 2;

        if(type != 1){
            m_interceptor = new DefaultInterceptor(m_statistic);
        } else {
            m_interceptor = new HttpDNSInterceptor(m_statistic);
        }
        m_okHttpClient.networkInterceptors().add(m_interceptor);

        if(url != null){
            setURL(url);
        }
    }

    /**
     * Picks HttpDNSInterceptor only when HttpdnsManager.m_isInit is true at construction, and adds
     * it as an application interceptor rather than a network one.
     */
    public HttpDnsConnection(URL url) throws HttpDnsException {
        super(url);

        if(HttpdnsManager.m_isInit){
            m_type = 1;
        }

        if(m_type != 1){
            m_interceptor = new DefaultInterceptor(m_statistic);
        } else {
            m_interceptor = new HttpDNSInterceptor(m_statistic);
        }
        m_okHttpClient.interceptors().add(m_interceptor);

        if(url != null){
            setURL(url);
        }
    }

    public void setConnectTimeout(int timeoutMillis){
        m_connectTimeout = timeoutMillis;
        m_okHttpClient.connectTimeout(m_connectTimeout, TimeUnit.MILLISECONDS);
    }

    public void setReadTimeout(int timeoutMillis){
        m_readTimeout = timeoutMillis;
        m_okHttpClient.readTimeout(m_readTimeout, TimeUnit.MILLISECONDS);
    }

    /**
     * Any method other than GET or POST is ignored, and the previous choice stays.
     */
    public void setRequestMethod (String method){
        if ("GET".equals(method)) {
            m_requestMethod = 1;
        } else if("POST".equals(method)){
            m_requestMethod = 2;
        }
    }

    /**
     * Ignored unless POST was chosen first, so setRequestMethod("POST") must come before this.
     */
    public void setBody(RequestBody body){
        if(m_requestMethod == 2){
            m_request.post(body);
        }
    }

    public void setURL(URL url){
        m_uri = url;
        m_request.url(m_uri);
    }

    public void addHeader(String key, String value){
        if(key != null && value != null){
            m_request.addHeader(key, value);
        }
    }

    /**
     * Appends rather than replaces, so repeating a key sends the header twice; a null key or value
     * is dropped.
     */
    public void setRequestProperty(String key, String value){
        if(key != null && value != null){
            m_request.addHeader(key, value);
        }
    }

    @Override
    public boolean usingProxy() {
        return false;
    }

    /**
     * Only closes the response body, and does nothing before a response exists.
     */
    @Override
    public void disconnect() {
        if(m_response != null && m_response.body() != null){
            m_response.body().close();
        }
    }

    @Override
    public synchronized void connect() throws IOException {
        try {
            if(!m_execute) {
                m_statistic.m_requestStart = System.currentTimeMillis();
                m_response = m_okHttpClient.build().newCall(m_request.build()).execute();
                m_statistic.m_requestEnd = System.currentTimeMillis();
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            m_statistic.m_err_code = HttpDnsException.ERROR_Connect;
            logReport();
            Log.e("#httpdns#", "[ConnectException]okhttpclient request error : " + e.toString());
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            m_statistic.m_err_code = HttpDnsException.ERROR_SocketTimeout;
            logReport();
            Log.e("#httpdns#", "[SocketTimeoutException]okhttpclient request error : " + e.toString());
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            m_statistic.m_err_code = HttpDnsException.ERROR_SSLHandshake;
            logReport();
            Log.e("#httpdns#", "[SSLHandshakeException]okhttpclient request error : " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            m_statistic.m_err_code = HttpDnsException.ERROR_UNKown;
            logReport();
            Log.e("#httpdns#", "[IOException]okhttpclient request error : " + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            m_statistic.m_err_code = HttpDnsException.ERROR_UNKown;
            logReport();
            Log.e("#httpdns#", "[Exception]okhttpclient request error : " + e.toString());
        } finally {
            m_execute = true;
            // A missing first header name means there is no usable response, so m_execute is
            // cleared to let a later call retry.
            if(getHeaderField(0)==null) {
                m_execute = false;
                Log.e("#httpdns#", "connect Exception : " + m_statistic.m_err_code);
            }
        }
    }

    @Override
    public synchronized int getResponseCode() throws IOException {

        try {
            if(!m_execute) {
                m_statistic.m_requestStart = System.currentTimeMillis();
                m_response = m_okHttpClient.build().newCall(m_request.build()).execute();
                m_statistic.m_requestEnd = System.currentTimeMillis();
            }
        } catch (ConnectException e) {
            e.printStackTrace();
            m_statistic.m_err_code = HttpDnsException.ERROR_Connect;
            logReport();
            Log.e("#httpdns#", "[ConnectException]okhttpclient request error : " + e.toString());
        } catch (SocketTimeoutException e) {
            e.printStackTrace();
            m_statistic.m_err_code = HttpDnsException.ERROR_SocketTimeout;
            logReport();
            Log.e("#httpdns#", "[SocketTimeoutException]okhttpclient request error : " + e.toString());
        } catch (SSLHandshakeException e) {
            e.printStackTrace();
            m_statistic.m_err_code = HttpDnsException.ERROR_SSLHandshake;
            logReport();
            Log.e("#httpdns#", "[SSLHandshakeException]okhttpclient request error : " + e.toString());
        } catch (IOException e) {
            e.printStackTrace();
            m_statistic.m_err_code = HttpDnsException.ERROR_UNKown;
            logReport();
            Log.e("#httpdns#", "[IOException]okhttpclient request error : " + e.toString());
        } catch (Exception e) {
            e.printStackTrace();
            m_statistic.m_err_code = HttpDnsException.ERROR_UNKown;
            logReport();
            Log.e("#httpdns#", "[Exception]okhttpclient request error : " + e.toString());
        } finally {
            m_execute = true;
            if(getHeaderField(0)==null) {
                m_execute = false;
                Log.e("#httpdns#", "getResponseCode Exception : " + m_statistic.m_err_code);
                return (m_statistic.m_err_code != 0 ? m_statistic.m_err_code : -1);
            }
        }

        // Reached only after a header was read, so m_response is set and its HTTP status is
        // returned.
        return (m_response != null ? m_response.code() : -1);
    }

    @Override
    public long getContentLengthLong() {
        long lgth_ret = -1;
        if(m_response == null) {
            Log.v("#httpdns#", "Response is null");
        } else {
            String content_lgth = m_response.headers().get("content-length");
            Log.v("#httpdns#", "Content-Length : " + content_lgth);
            try
            {
                long lgth = Long.parseLong(content_lgth);
                if(lgth < 0x7fffffff){
                    lgth_ret = lgth;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lgth_ret;
    }

    @Override
    public int getContentLength() {
        int lgth_ret = -1;
        if(m_response == null) {
            Log.v("#httpdns#", "Response is null");
        } else {
            String content_lgth = m_response.headers().get("content-length");
            Log.v("#httpdns#", "Content-Length : " + content_lgth);
            try
            {
                int lgth = Integer.parseInt(content_lgth);
                if(lgth < 0x7fffffff){
                    lgth_ret = lgth;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
        return lgth_ret;
    }

    @Override
    public InputStream getInputStream(){
        InputStream temp_ips = null;

        if(m_response == null) {
            Log.v("#httpdns#", "Response is null");
        }else{
            try
            {
                temp_ips = m_response.body().byteStream();
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally
            {
            }
        }

        return temp_ips;
    }

    /**
     * Builds a new client from the builder's current settings and interceptor on each call.
     */
    public OkHttpClient getOkHttpClient() {
        return m_okHttpClient.build();
    }

    /**
     * Reads the whole body into memory and decodes it with the platform default charset; an OkHttp
     * body can be read only once, so a second call fails, is caught and returns an empty string.
     */
    public String getInputString(){
        String temp_ips = "";
        if(m_response == null) {
            Log.v("#httpdns#", "Response is null");
        }else{
            try
            {

                byte[] bd = m_response.body().bytes();
                String retResult = new String(bd);
                return retResult;
            }
            catch (Exception e) {
                e.printStackTrace();
            }
            finally
            {
            }
        }
        return temp_ips;
    }

    @Override
    public String getHeaderField(String name){
        String strData = null;
        if(m_response == null) {
            Log.v("#httpdns#", "Response is null");
        }else{
            try
            {
                Headers strHeaders = m_response.headers();
                if(strHeaders != null){
                    strData = strHeaders.get(name);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return strData;
    }

    @Override
    public String getHeaderField(int pos){
        return getHeaderFieldKey(pos);
    }

    @Override
    public String getHeaderFieldKey(int pos){
        String strKey = null;
        if(m_response == null) {
            Log.v("#httpdns#", "Response is null");
        }else{
            try
            {
                Headers strHeaders = m_response.headers();
                if(strHeaders != null){
                    strKey = strHeaders.name(pos);
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }

        return strKey;
    }

    /**
     * Headers.get returns the last value for a repeated name, so duplicate headers log that same
     * value on each line.
     */
    public void printDebugString(){
        if(m_response == null) {
            Log.v("#httpdns#", "[printDebugString]Response is null");
        } else{
            try {
                Headers strHeaders = m_response.headers();

                int nSize = strHeaders.size();
                for(int i = 0; i < nSize; i ++){
                    String strKey = strHeaders.name(i);
                    String strData = strHeaders.get(strKey);
                    Log.v("#httpdns#", "[HttpDnsHeaders]Name:" + strKey + ",Value:" + strData + "\n");
                }
            }catch (Exception ex){
                ex.printStackTrace();
            }
        }
    }

    /**
     * Builds one IpData record from m_statistic and NetworkManager and queues it under the request
     * host; m_uri must be set, since its host is read twice.
     */
    public void logReport(){
        IpData data = new IpData(m_type != 2 ? "httpdns" : "local");
        data.m_domain = m_uri.getHost();

        data.m_sp = NetworkManager.getInstance().SP_TYPE_STR;
        data.m_netType = NetworkManager.getInstance().NETWORK_TYPE_STR;
        data.m_dns_rtt = m_statistic.getDnsCost();
        data.m_rtt = String.valueOf(m_statistic.getRequestCost());
        data.m_ip = m_statistic.m_ips;
        data.m_err_code = m_statistic.m_err_code;

        Log.v("#httpdns#speed#", "toJson : " + data.toJson());

        pushIpData(m_uri.getHost(), data);
    }

    /**
     * Synchronized on this instance only, so the static m_lock is what serializes access to the
     * shared map and counter across connections.
     */
    public synchronized void pushIpData(String domain, IpData data) {
        m_lock.lock();
        if (sIpLoglist.containsKey(domain)) {
            sIpLoglist.get(domain).add(data);
        } else {
            ArrayList<IpData> list = new ArrayList<IpData>();
            list.add(data);
            sIpLoglist.put(domain, list);
        }

        if (sIpLoglist.get(domain) != null) {
            Log.v("#httpdns#", "domain : " + domain + ", sIpLoglist : " + sIpLoglist.get(domain).toString());
        }

        sIpLogNum += 1;

        // 超过一定阈值 就上报一次
        if(sIpLogNum > 5){
            String put_string = toStringIpData();
            if (put_string != null){
                Log.v("#httpdns#", "put_string : "+put_string);
                LogReport.post("speed", put_string);
            }
            // The map and counter are reset even when nothing is posted; a null put_string arises
            // only from an empty map.
            sIpLoglist.clear();
            sIpLogNum = 0;
        }
        m_lock.unlock();
    }

    /**
     * Flattens every host's records into one array and wraps it with LogReport.sAct and sBid under
     * the keys list, act and bid; returns null when nothing is queued, and is called only from
     * pushIpData with m_lock held.
     */
    public String toStringIpData() {
        JSONArray jsonArray =new JSONArray();

        Iterator<String> iter = sIpLoglist.keySet().iterator();

        while (iter.hasNext()) {
            String key= iter.next();

            for (int i = 0; i < sIpLoglist.get(key).size(); i ++){
                JSONObject jsonobj = sIpLoglist.get(key).get(i).toJsonObject();
                jsonArray.put(jsonobj);
            }
        }

        if(jsonArray.length() <= 0){
            return null;
        }

        JSONObject object = new JSONObject();
        try {
            object.put("list", jsonArray);
            object.put("act", LogReport.sAct);
            object.put("bid", LogReport.sBid);
        }catch (JSONException e) {
            e.printStackTrace();
            Log.e("#httpdns#", "rkey:list,jsonArray:"+jsonArray+",err:"+e.getMessage());
        }

        return object.toString();
    }
}
