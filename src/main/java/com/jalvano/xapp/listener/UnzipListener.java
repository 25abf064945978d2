/*
 * Callbacks telling whether an unzip succeeded or failed.
 */
package com.jalvano.xapp.listener;

public interface UnzipListener {
    void UnzipSuccess();

    void UnzipFailed();
    
}
