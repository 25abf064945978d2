/*
 * Unchecked exception used by the storage classes, carrying a message and optionally the
 * underlying cause.
 */
package com.jalvano.xapp.storage;

public class DbException extends RuntimeException {

    public DbException(String detailMessage) {
        super(detailMessage);
    }

    public DbException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
