/*
 * Acts as an OkHttp interceptor that sends the request on unchanged and afterwards resolves the
 * host through InetAddress to record its IP in the statistics object. Hosts matching the dotted
 * IPv4 pattern are not resolved. The log reports the elapsed time, which includes that lookup.
 */
package com.cyvenor.irouting.okhttp;

import android.util.Log;

import java.io.IOException;
import java.net.InetAddress;
import java.util.regex.Pattern;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * 默认的拦截器，记录ip，但是不替换
 */
public class DefaultInterceptor implements Interceptor {

    /**
     * Public so that HttpDNSInterceptor writes to the same object; when null, nothing is recorded.
     */
    public HttpDnsConnection.StatisticsData m_statistics = null;

    public DefaultInterceptor(HttpDnsConnection.StatisticsData statistics) {
        this.m_statistics = statistics;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        long t0 = System.currentTimeMillis();
        Request oldRequest = chain.request();
        String oldUrl = oldRequest.url().toString();
        String host = oldRequest.url().host();
        Log.v("#httpdns#", "[DefaultInterceptor]origin url:" + oldUrl + ", host:" + host);

        Request newRequest = oldRequest.newBuilder().build();
        Log.v("#httpdns#", "[DefaultInterceptor]newUrl:" + newRequest.url());
        Response response = chain.proceed(newRequest);


        if (!sIpPattern.matcher(host).find()) {
            InetAddress inetAddress = InetAddress.getByName(host);
            String ip = inetAddress.getHostAddress();      //获取host对应的ip地址
            Log.v("#httpdns#", "[DefaultInterceptor]InetAddress:" + host + "," + ip);
            if (m_statistics != null)
                m_statistics.m_ips = ip;
        }
        long t1 = System.currentTimeMillis();
        Log.v("#httpdns#", "[DefaultInterceptor]cost time : " + (t1 - t0) + "ms");
        return response;
    }

    //ip地址的正则表达式
    public static String PATTERN_IP = "(\\d*\\.){3}\\d*";
    public static Pattern sIpPattern = Pattern.compile(PATTERN_IP);

}
