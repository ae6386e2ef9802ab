/*
 * Download callback that copies each FileDownloader state change into the app's AppInfo record,
 * saves it through AppInfoDaoHelper and posts an AppDownloadState event carrying the record. Each
 * callback writes its own status code along with the task id: pending 6, progress 3, paused 2,
 * completed 4, error 9. Progress saves and posts are throttled to at most one per 150 ms, while
 * the other states are saved and posted every time.
 */
package com.zallalio.fbagame.common;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.util.GameLaunchUtils;
import com.zallalio.fbagame.util.StatReporter;

import java.util.Date;

public class AppDownloadListener extends FileDownloadListener {
    private AppInfo appInfo;
    private AppInfoDaoHelper appInfoDaoHelper;
    /**
     * A start value of -1 makes the first progress call pass the throttle check at once.
     */
    private long lastProgressTime = -1;
    private final long progressIntervalMs = 150;

    public AppDownloadListener(AppInfo appInfo) {
        this.appInfo = appInfo;
        appInfoDaoHelper = new AppInfoDaoHelper();
    }

    @Override
    protected void completed(BaseDownloadTask task) {
        StatReporter.reportItemUninstall(appInfo.getLocation(), appInfo.getId(), appInfo.getListId(), appInfo.getMid(), appInfo.getPosition());
        // The file is handled before the status is set to 4, saved and posted, so subscribers hear
        // of completion only after AppUtils.handleDownloadedFile has returned.
        AppUtils.handleDownloadedFile(App.getContext(), task.getTargetFilePath(), appInfo);
        appInfo.setAppStatus(4);
        appInfo.setDownloadId(task.getId());
        appInfo.setSaveTime(new Date().getTime() + "");
        appInfoDaoHelper.saveApp(appInfo);
        EventBusHelper.post(new AppDownloadState(appInfo));
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        //下载错误
        appInfo.setAppStatus(9);
        appInfo.setDownloadId(task.getId());
        appInfoDaoHelper.saveApp(appInfo);
        EventBusHelper.post(new AppDownloadState(appInfo));
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        appInfo.setAppStatus(2);
        appInfo.setDownloadId(task.getId());
        appInfoDaoHelper.saveApp(appInfo);
        EventBusHelper.post(new AppDownloadState(appInfo));
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        appInfo.setAppStatus(6);
        appInfo.setDownloadId(task.getId());
        appInfoDaoHelper.saveApp(appInfo);
        EventBusHelper.post(new AppDownloadState(appInfo));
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
        // The fields above are updated on every call, but the save and event only go out when more
        // than 150 ms have passed since the last one; with calls at 1000, 1100 and 1200 ms, only
        // 1000 and 1200 are saved and posted.
        if (curTime - lastProgressTime > progressIntervalMs) {
            lastProgressTime = curTime;
            appInfoDaoHelper.saveApp(appInfo);
            EventBusHelper.post(new AppDownloadState(appInfo));
        }
    }


    @Override
    protected void warn(BaseDownloadTask task) {
    }
}
