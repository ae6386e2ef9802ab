/*
 * Receives FileDownloader callbacks for one DownloadInfo, records the task id and a numeric status
 * on it at each stage, and publishes it through EventBusHelper wrapped in a DownloadInfoHolder.
 * Progress callbacks update percent, sizes and speed on every call but post at most once per 150
 * ms. On completion the work moves to the fixed thread pool: a download for another package is
 * unzipped beside the archive and, for apk entries, handed to the installer, while one whose
 * package name matches this app's is installed directly. The same DownloadInfo instance is changed
 * and re-posted each time.
 */
package com.zallalio.fbagame.common;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.DownloadInfoHolder;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.model.DownloadInfo;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.util.FileUtils;
import com.zallalio.fbagame.util.GameLaunchUtils;

import java.io.File;

public class DownloadListener extends FileDownloadListener {

    private DownloadInfo downloadInfo;

    /**
     * Starting at -1 makes the first progress callback post, since any current time minus -1
     * exceeds the interval.
     */
    private long lastUpdateTime = -1;
    private final long progressIntervalMs = 150;

    public DownloadListener(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    /**
     * No status change or event is posted for warn callbacks.
     */
    @Override
    protected void warn(BaseDownloadTask task) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        // Fields are updated on every callback; only the event post below is throttled.
        downloadInfo.setAppStatus(3);
        downloadInfo.setDownloadId(task.getId());
        downloadInfo.setProgress(GameLaunchUtils.calcProgressPercent(totalBytes, soFarBytes));
        downloadInfo.mCurrentSize = soFarBytes;
        downloadInfo.mTotalSize = totalBytes;
        downloadInfo.speed = task.getSpeed();


        long now = System.currentTimeMillis();
        // Example: after a post at t=1000, a callback at 1100 only updates fields, while one at
        // 1151 posts and moves lastUpdateTime to 1151.
        if (now - lastUpdateTime > progressIntervalMs) {
            lastUpdateTime = now;
            EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
        }
    }

    @Override
    protected void completed(final BaseDownloadTask task) {
        // Unzipping and installing run on a fixed-pool thread, so the status events below are
        // posted from that thread, not from the thread that delivered the callback.
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {

                if (!downloadInfo.getPackageName().equals(App.getContext().getPackageName())) {

                    // Extracts into the directory part of the path, e.g. /sdcard/games/foo.zip
                    // extracts into /sdcard/games.
                    if (FileUtils.unzip(task.getTargetFilePath(), task.getTargetFilePath().substring(0, task.getTargetFilePath().lastIndexOf("/")))) {

                        // The archive is removed only after a successful unzip.
                        new File(task.getTargetFilePath()).delete();//删除下载的文件

                        if (downloadInfo.getIsext().equals("apk")) {
                            // A .zip name has its extension swapped, e.g. foo.zip installs
                            // foo.apk; any other name gets .apk appended, e.g. foo.bin installs
                            // foo.bin.apk.
                            if (task.getTargetFilePath().substring(task.getTargetFilePath().lastIndexOf(".") + 1, task.getTargetFilePath().length()).equals("zip")) {
                                AppUtils.installApk(App.getContext(), task.getTargetFilePath().substring(0, task.getTargetFilePath().lastIndexOf(".")) + ".apk");//安装APK
                            } else {
                                AppUtils.installApk(App.getContext(), task.getTargetFilePath() + ".apk");//安装APK
                            }
                        }
                        downloadInfo.setAppStatus(4);
                        downloadInfo.setDownloadId(task.getId());
                        EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
                    } else {
                        // A failed unzip posts the same status as a download error and leaves the
                        // archive in place.
                        downloadInfo.setAppStatus(9);
                        downloadInfo.setDownloadId(task.getId());
                        EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
                    }
                } else {
                    // For this app's own package name the file goes straight to the installer
                    // without unzipping.
                    AppUtils.installApk(App.getContext(), task.getTargetFilePath());//安装APK
                    downloadInfo.setAppStatus(4);
                    downloadInfo.setDownloadId(task.getId());
                    EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
                }
            }
        });
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        downloadInfo.setAppStatus(2);
        downloadInfo.setDownloadId(task.getId());
        EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {
        downloadInfo.setAppStatus(6);
        downloadInfo.setDownloadId(task.getId());
        EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {
        // Same status as a failed unzip; the Throwable itself is not recorded.
        downloadInfo.setAppStatus(9);
        downloadInfo.setDownloadId(task.getId());
        EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
    }

}
