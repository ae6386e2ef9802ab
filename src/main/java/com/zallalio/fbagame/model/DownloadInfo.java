/*
 * Holds the state of one app download: package name, download path, save path, download id, byte
 * counts, speed and progress. It has no logic, so each value changes only when a caller sets it,
 * and progress is never derived from mCurrentSize and mTotalSize here.
 */
package com.zallalio.fbagame.model;

public class DownloadInfo {

    /**
     * 当前已下载的大小
     */
    public long mCurrentSize;

    /**
     * 包名
     */
    private String packageName;

    /**
     * 应用的状态
     */
    private int appStatus = 1;
    /**
     * 下载的apk路径
     */
    private String downurl;
    private String isext;
    /**
     * 下载id
     */
    private int downloadId=-1;

    /**
     * 下载进度
     */
    private float progress;

    //保存的路径
    private String savePath;

    /**
     * 下载速率
     */
    public long speed;

    /**
     *文件的总大小
     */
    public long mTotalSize;

    /**
     * Starts at 1 until setAppStatus is called; the meaning of each value is left to callers.
     */
    public int getAppStatus() {
        return appStatus;
    }

    /**
     * Starts at -1 until setDownloadId assigns one.
     */
    public int getDownloadId() {
        return downloadId;
    }

    public String getDownurl() {
        return downurl;
    }

    public String getIsext() {
        return isext;
    }

    public String getPackageName() {
        return packageName;
    }

    public float getProgress() {
        return progress;
    }

    public String getSavePath() {
        return savePath;
    }

    public long getSpeed() {
        return speed;
    }

    /**
     * mCurrentSize, speed and mTotalSize are also public fields, so direct writes and these
     * accessors act on the same value.
     */
    public long getmCurrentSize() {
        return mCurrentSize;
    }

    public long getmTotalSize() {
        return mTotalSize;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public void setIsext(String isext) {
        this.isext = isext;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setmCurrentSize(long mCurrentSize) {
        this.mCurrentSize = mCurrentSize;
    }

    public void setmTotalSize(long mTotalSize) {
        this.mTotalSize = mTotalSize;
    }
}
