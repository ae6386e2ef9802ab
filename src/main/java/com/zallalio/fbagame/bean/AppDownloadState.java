/*
 * Mutable record of one app's download figures (total size, bytes written, a download id, a speed
 * and a progress value), tied to the AppInfo given at construction. Every setter returns this, so
 * updates chain in one expression, e.g. state.setBytesWritten(n).setProgress(p). Nothing here
 * derives progress from the byte counts, so callers must set each figure themselves and keep them
 * consistent.
 */
package com.zallalio.fbagame.bean;

import com.zallalio.fbagame.dao.AppInfo;

public class AppDownloadState {
    private AppInfo appInfo;
    private long totalBytes;
    private long bytesWritten;
    private String downloadId;
    private long speed;
    private int progress;


    /**
     * Only appInfo is set here; the numbers start at 0 and downloadId at null until their setters
     * run.
     */
    public AppDownloadState(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public long getBytesWritten() {
        return bytesWritten;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public int getProgress() {
        return progress;
    }

    public long getSpeed() {
        return speed;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public AppDownloadState setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
        return this;
    }

    public AppDownloadState setBytesWritten(long bytesWritten) {
        this.bytesWritten = bytesWritten;
        return this;
    }

    public AppDownloadState setDownloadId(String downloadId) {
        this.downloadId = downloadId;
        return this;
    }

    public AppDownloadState setProgress(int progress) {
        this.progress = progress;
        return this;
    }

    public AppDownloadState setSpeed(long speed) {
        this.speed = speed;
        return this;
    }

    public AppDownloadState setTotalBytes(long totalBytes) {
        this.totalBytes = totalBytes;
        return this;
    }
}
