/*
 * Callback pair: one reports a tagged progress value, the other an int status.
 */
package com.zallalio.fbagame.callback;

public interface ProgressCallback {
    void updateProgress(String tag, int progress);
    void updateStatus(int status);
}
