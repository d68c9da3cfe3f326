/* Stand-in for the xUtils 2 library: a database failure. */
package com.lidroid.xutils.exception;

/**
 * Unchecked in this stub, unlike xUtils, where DbException is a checked exception that callers
 * must catch or declare.
 */
public class DbException extends RuntimeException {

    public DbException(String message) {
        super(message);
    }

    public DbException(Throwable cause) {
        super(cause);
    }
}
