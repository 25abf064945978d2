/*
 * Callbacks reporting a copy's outcome: already present, succeeded or failed.
 */
package com.jalvano.xapp.listener;

public interface CopyListener {
    /**
     * 文件已存在
     */
    void fileExists();

    void copySuccess();

    void copyFailed();
}
