/*
 * Holds the negative error codes HttpDnsConnection records for connect, timeout, TLS handshake and
 * other failures.
 */
package com.cyvenor.irouting.okhttp;

import java.io.IOException;

/**
 * 错误封装
 *
 */
public class HttpDnsException extends IOException {
    public static int ERROR_Connect= -1001;
    public static int ERROR_SocketTimeout= -1002;
    public static int ERROR_SSLHandshake = -1003;
    public static int ERROR_UNKown = -1004;

}
