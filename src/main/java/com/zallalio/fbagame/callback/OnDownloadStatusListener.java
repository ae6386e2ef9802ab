/*
 * Callback that pairs a URL string with an int status code.
 */
package com.zallalio.fbagame.callback;

public interface OnDownloadStatusListener {
    void onStatusChanged(String url, int status);

}
