/* Stand-in for the MG HTTP task library: the reply could not be read as the expected type. */
package com.cyvenor.task.http;

public class HttpFormatException extends Exception {

    public HttpFormatException(String message, Throwable cause) {
        super(message, cause);
    }
}
