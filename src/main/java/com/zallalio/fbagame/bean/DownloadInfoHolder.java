/*
 * Wraps one DownloadInfo, given at construction and replaceable through a setter that returns
 * this, so a replacement can be chained into further calls on the same holder.
 */
package com.zallalio.fbagame.bean;

import com.zallalio.fbagame.model.DownloadInfo;

public class DownloadInfoHolder {
    private DownloadInfo downloadInfo;

    public DownloadInfoHolder(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    public DownloadInfo getDownloadInfo() {
        return downloadInfo;
    }

    public DownloadInfoHolder setDownloadInfo(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
        return this;
    }
}
