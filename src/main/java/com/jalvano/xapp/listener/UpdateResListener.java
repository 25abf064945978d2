/*
 * Callbacks for a resource update: start, nothing to do, progress, error, end.
 */
package com.jalvano.xapp.listener;

public interface UpdateResListener {
    void updateStart();
    void updateNone();
    void updateProgress(int progress, int total, String message);
    void updateError(String errorMsg);
    void updateEnd();
    
}
