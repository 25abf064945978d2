/*
 * Unchecked exception type that passes only a message, and optionally a cause, to
 * RuntimeException.
 */
package com.jalvano.xapp.update;

public class XUpdateResException extends RuntimeException{
    public XUpdateResException(String detailMessage) {
        super(detailMessage);
    }

    public XUpdateResException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }
}
