/*
 * Rewrites each request so it is sent to an IP chosen by JniHttpdns.http_query_bestip instead of
 * the host name, keeping the name in the Host header. The host is first passed to
 * HttpdnsManager.addDomain. Then, unless the host already looks like an IPv4 address, the query is
 * made with NetworkManager's SP_TYPE_STR and NETWORK_TYPE_STR. An answer that doesn't match the IP
 * pattern leaves the request unchanged. Statistics get a start time before the lookup and an end
 * time after the chain returns.
 */
package com.cyvenor.irouting.okhttp;

import android.util.Log;

import com.cyvenor.irouting.HttpdnsManager;
import com.cyvenor.irouting.net.NetworkManager;
import com.cyvenor.irouting.utils.JniHttpdns;

import java.io.IOException;
import java.util.regex.Pattern;

import okhttp3.Request;
import okhttp3.Response;

/**
 * 替换host拦截器
 */
public class HttpDNSInterceptor extends DefaultInterceptor {

    /**
     * Static, so it holds the last rewritten URL from any instance or thread and is overwritten on
     * each rewrite.
     */
    public static String sReplacedUrl;

    public HttpDNSInterceptor(HttpDnsConnection.StatisticsData statistics) {
        super(statistics);
    }

    public static String getIpUrl(String origianURL, String host, String ip) throws HttpDnsException {
        String ipURL = null;
        if (origianURL == null) {
            Log.e("#httpdns#", "URL NULL");
            throw new HttpDnsException();
        }
        if (host == null) {
            Log.e("#httpdns#", "host NULL");
            throw new HttpDnsException();
        }
        if (ip == null) {
            Log.e("#httpdns#", "ip NULL");
            throw new HttpDnsException();
        }
        if (null != origianURL && null != host && null != ip) {
            ipURL = origianURL.replaceFirst(host, ip);
            Log.v("#httpdns#", "ipUrl : " + ipURL);
        }
        return ipURL;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {

        if (m_statistics != null)
            m_statistics.m_dnsStart = System.currentTimeMillis();

        Request oldRequest = chain.request();
        String oldUrl = oldRequest.url().toString();
        String host = oldRequest.url().host();
        Response response = null;
        HttpdnsManager.addDomain(host);

        Log.v("#httpdns#", "origin url:" + oldUrl);
        Log.v("#httpdns#", "origin host:" + host);

        Request.Builder builder = oldRequest.newBuilder();

        //判断host是否是ip地址，不是则查询ip并替换host
        if (!sIpPattern.matcher(host).find()) {
            // The returned bytes are decoded with the platform default charset.
            String ip = new String(JniHttpdns.instance().http_query_bestip(host, NetworkManager.getInstance().SP_TYPE_STR, NetworkManager.getInstance().NETWORK_TYPE_STR));

            if (m_statistics != null)
                m_statistics.m_ips = ip;
            Log.v("#httpdns#", "use hostIp:" + ip);

            if (ip == null || !sIpPattern.matcher(ip).find()) {
                Log.e("#httpdns#", "can't get the ip , can't replace the host");
            } else {
                try {
                    String replacedUrl = getIpUrl(oldUrl, host, ip);
                    sReplacedUrl = replacedUrl;
                    builder.url(replacedUrl);
                    // Keeps the server seeing the original name even though the URL now carries an
                    // IP.
                    builder.header("Host", host);  //重新赋值后，加上这句话，用于指定请求资源的主机地址
                    Log.v("#httpdns#", "the host has replaced with ip " + ip);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Request newRequest = builder.build();
        Log.v("#httpdns#", "newUrl:" + newRequest.url());

        // Failures are printed and passed on to the caller.
        try {
            response = chain.proceed(newRequest);
        } catch (Exception e) {
            e.printStackTrace();
            throw e;
        }

        // The interval from m_dnsStart to m_dnsEnd spans both the IP lookup and the whole network
        // exchange.
        if (m_statistics != null) {
            m_statistics.m_dnsEnd = System.currentTimeMillis();
            Log.v("#httpdns#", "[HttpDNSInterceptor]cost time : " + m_statistics.getDnsCost() + "ms");
        }


        return response;
    }

    //ip地址的正则表达式
    public static String PATTERN_IP = "(\\d*\\.){3}\\d*";
    public static Pattern sIpPattern = Pattern.compile(PATTERN_IP);
}
