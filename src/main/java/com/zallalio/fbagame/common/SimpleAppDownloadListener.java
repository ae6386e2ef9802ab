/*
 * Quiet variant of AppDownloadListener: it writes the same status codes and progress into AppInfo
 * and saves them, but posts no events and does not process the downloaded file. Completion is
 * reported with the fixed list id "zdxz" instead of the record's own, and only the status and task
 * id are saved then, with no save time.
 */
package com.zallalio.fbagame.common;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.StatReporter;

public class SimpleAppDownloadListener extends FileDownloadListener {
    private AppInfo appInfo;
    private AppInfoDaoHelper appInfoDaoHelper;
    /**
     * A start value of -1 lets the first progress call through the throttle.
     */
    private long lastProgressTime = -1;
    private final long progressIntervalMs = 150;

    public SimpleAppDownloadListener(AppInfo appInfo) {
        this.appInfo = appInfo;
        appInfoDaoHelper = new AppInfoDaoHelper();
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        StatReporter.reportItemUninstall(appInfo.getLocation(), appInfo.getId(), "zdxz", appInfo.getMid(), appInfo.getPosition());
        appInfo.setAppStatus(4);
        appInfo.setDownloadId(task.getId());
        appInfoDaoHelper.saveApp(appInfo);
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        //下载错误
        appInfo.setAppStatus(9);
        appInfo.setDownloadId(task.getId());
        appInfoDaoHelper.saveApp(appInfo);
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        appInfo.setAppStatus(2);
        appInfo.setDownloadId(task.getId());
        appInfoDaoHelper.saveApp(appInfo);
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        appInfo.setAppStatus(6);
        appInfo.setDownloadId(task.getId());
        appInfoDaoHelper.saveApp(appInfo);
    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        appInfo.setAppStatus(3);
        appInfo.setDownloadId(task.getId());
        appInfo.setProgress(GameLaunchUtils.calcProgressPercent(totalBytes, soFarBytes));
        appInfo.mCurrentSize = soFarBytes;
        appInfo.mTotalSize = totalBytes;
        appInfo.speed = task.getSpeed();
        long curTime = System.currentTimeMillis();
        // The progress fields on appInfo change on every call, but the save happens only when more
        // than 150 ms have passed since the last one: calls at 1000, 1100 and 1200 ms save at 1000
        // and 1200. A last update skipped here is still followed by completed, which saves again.
        if (curTime - lastProgressTime > progressIntervalMs) {
            lastProgressTime = curTime;
            appInfoDaoHelper.saveApp(appInfo);
        }
    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }
}
