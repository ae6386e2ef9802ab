/*
 * Callback carrying a URL, file name, save path and an int type.
 */
package com.zallalio.fbagame.callback;

public interface DownloadRequestListener {
    void onRequest(String url, String fileName, String savePath, int type);
}
