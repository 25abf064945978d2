/*
 * Unchecked exception carrying only a message, so callers need not declare it.
 */
package com.jalvano.xapp.utils;

public class XException extends RuntimeException {

    public XException(String msg) {
        super(msg);
    }
}
