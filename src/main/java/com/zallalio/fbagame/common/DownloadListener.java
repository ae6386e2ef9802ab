package com.zallalio.fbagame.common;

import c.i.a.a_2;
import c.i.a.l;

import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.DownloadInfoHolder;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.model.DownloadInfo;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.util.FileUtils;
import com.zallalio.fbagame.util.GameLaunchUtils;

import java.io.File;

public class DownloadListener extends l {

    private DownloadInfo downloadInfo;

    private long lastUpdateTime = -1;
    private final long progressIntervalMs = 150;

    public DownloadListener(DownloadInfo downloadInfo) {
        this.downloadInfo = downloadInfo;
    }

    @Override
    protected void k(a_2 a_2) {

    }

    @Override
    protected void h(a_2 task, int soFarBytes, int totalBytes) {
        downloadInfo.setAppStatus(3);
        downloadInfo.setDownloadId(task.getId());
        downloadInfo.setProgress(GameLaunchUtils.calcProgressPercent(totalBytes, soFarBytes));
        downloadInfo.mCurrentSize = soFarBytes;
        downloadInfo.mTotalSize = totalBytes;
        downloadInfo.speed = task.k();


        long now = System.currentTimeMillis();
        if (now - lastUpdateTime > progressIntervalMs) {
            lastUpdateTime = now;
            EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
        }
    }

    @Override
    protected void b(final a_2 task) {
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {

                if (!downloadInfo.getPackageName().equals(App.getContext().getPackageName())) {

                    if (FileUtils.unzip(task.i(), task.i().substring(0, task.i().lastIndexOf("/")))) {

                        new File(task.i()).delete();//删除下载的文件

                        if (downloadInfo.getIsext().equals("apk")) {
                            if (task.i().substring(task.i().lastIndexOf(".") + 1, task.i().length()).equals("zip")) {
                                AppUtils.installApk(App.getContext(), task.i().substring(0, task.i().lastIndexOf(".")) + ".apk");//安装APK
                            } else {
                                AppUtils.installApk(App.getContext(), task.i() + ".apk");//安装APK
                            }
                        }
                        downloadInfo.setAppStatus(4);
                        downloadInfo.setDownloadId(task.getId());
                        EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
                    }
                } else {
                    AppUtils.installApk(App.getContext(), task.i());//安装APK
                    downloadInfo.setAppStatus(4);
                    downloadInfo.setDownloadId(task.getId());
                    EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
                }
            }
        });
    }

    @Override
    protected void f(a_2 task, int soFarBytes, int totalBytes) {
        downloadInfo.setAppStatus(2);
        downloadInfo.setDownloadId(task.getId());
        EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
    }

    @Override
    protected void g(a_2 task, int soFarBytes, int totalBytes) {
        downloadInfo.setAppStatus(6);
        downloadInfo.setDownloadId(task.getId());
        EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
    }

    @Override
    protected void d(a_2 task, Throwable e) {
        downloadInfo.setAppStatus(9);
        downloadInfo.setDownloadId(task.getId());
        EventBusHelper.post(new DownloadInfoHolder(downloadInfo));
    }

}
