/*
 * Entry point for starting, querying, pausing and clearing FileDownloader tasks. Each start method
 * builds a task from a URL and a target path with the Wi-Fi requirement off, and the listener it
 * attaches decides what follows: AppDownloadListener saves and broadcasts the AppInfo record,
 * SimpleAppDownloadListener only saves it, DownloadListener receives a DownloadInfo, and
 * ApkMoveDownloadListener unpacks the file. For apps with isIsEmu() true in status 1, downloadApp
 * and downloadAppAt first ask the server through reportTask and start only when it allows.
 */
package com.zallalio.fbagame.common;

import android.app.Activity;
import android.content.Context;

import com.liulishuo.filedownloader.FileDownloadListener;
import com.liulishuo.filedownloader.FileDownloader;

import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.callback.ActionListener;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.DownloadInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.util.BottomToast;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.Logger;
import com.zallalio.fbagame.view.ChannelRecommendDialog;

import wang.switchy.hin2n.event.ShowViewHb;

public class DownloadHelper {

    /**
     * Compares against -3 only; the status is fetched twice, once for the log line and once for
     * the result.
     */
    public static boolean isDownloadCompleted(String path, String url) {
        Logger.info("checkCompleted=" + FileDownloader.getImpl().getStatus(url,path));
        return -3 == FileDownloader.getImpl().getStatus(url,path);
    }

    /**
     * Any of the four listed states counts as active; every other status returns false.
     */
    public static boolean isDownloadActive(String path, String url) {
        byte status = FileDownloader.getImpl().getStatus(url,path);
        return (status == 1)//等待下载
                || (status == 6)//下载开始
                || (status == 2)//下载已经连接
                || (status == 3);//下载中
    }

    public static void deleteDownload(int downloadId, String apkPath) {
        FileDownloader.getImpl().clear(downloadId, apkPath);
    }

    /**
     * context must be an Activity, because both the token builder and the dialog cast it. On
     * success with status "1" the listener runs and the points are set from getFillmoeny(); any
     * other status opens ChannelRecommendDialog instead, and a failed request only shows the error
     * text as a toast, so the download never starts.
     */
    private static void checkDownloadPermission(final Context context, final ActionListener listener) {

        ApiClient.getInstance(context).reportTask(new ResponseCallback<BaseBean>() {


            @Override
            public void onFailure(String errorResponse) {
                        BottomToast.showShort(context,errorResponse);
            }

            @Override
            public void onSuccess(BaseBean response) {
                if (response.getStatus().equals("1")) {
                    listener.onAction();

                    App.getInstance().setPoints(response.getFillmoeny()+"");
                }else {
                    new ChannelRecommendDialog((Activity) context).show();

                }
            }


        }, GameUtils.buildRequestToken((Activity) context),
                "17",
                "20",
                "0");

    }


    /**
     * Same request as checkDownloadPermission, except that location 850 runs the listener whatever
     * status the server returns; the points are updated whenever the listener runs.
     */
    private static void checkDownloadPermissionAt(final Context context, final ActionListener listener, int location) {
        ApiClient.getInstance(context).reportTask(new ResponseCallback<BaseBean>() {


            @Override
            public void onFailure(String errorResponse) {
                        BottomToast.showShort(context,errorResponse);
            }

            @Override
            public void onSuccess(BaseBean response) {
                if (response.getStatus().equals("1")||location==850) {
                    listener.onAction();
                    App.getInstance().setPoints(response.getFillmoeny()+"");

                }else {
                    new ChannelRecommendDialog((Activity) context).show();
                }
            }


        }, GameUtils.buildRequestToken((Activity) context),
                "17",
                "20",
                "0");

    }

    /**
     * Every download start goes through here except downloadAndMove and downloadFile, which build
     * their tasks inline.
     */
    private static void startDownload(String url, String path, FileDownloadListener listener, boolean isWifiRequired) {
        FileDownloader.getImpl()
                .create(url)
                .setPath(path)
                .setWifiRequired(isWifiRequired)
                .setListener(listener)
                .start();
    }

    public static void downloadApp(String url, String path, AppInfo appInfo,Context context) {
        // Only apps with isIsEmu() true and status 1 go through the server check; the same app in
        // status 2, for example, starts at once with no check and no ShowViewHb event.
        if (appInfo.isIsEmu() && appInfo.getAppStatus() == 1) {
            checkDownloadPermission(context, new ActionListener() {
                @Override
                public void onAction() {
                    // Non-VIP users get a ShowViewHb(20) event just before the download starts;
                    // the download starts either way.
                    if (!App.getInstance().isVip()){
                        EventBusHelper.post(new ShowViewHb(20));
                    }
                    startDownload(url, path, new AppDownloadListener(appInfo), false);
                }
            });
        } else {
            startDownload(url, path, new AppDownloadListener(appInfo), false);
        }

    }
    public static void downloadAppAt(String url, String path, AppInfo appInfo,Context context, int location) {
        if (appInfo.isIsEmu() && appInfo.getAppStatus() == 1) {
            checkDownloadPermissionAt(context, new ActionListener() {
                @Override
                public void onAction() {
                    if (!App.getInstance().isVip()){
                        EventBusHelper.post(new ShowViewHb(20));
                    }
                    startDownload(url, path, new AppDownloadListener(appInfo), false);
                }
            },location);
        } else {
            startDownload(url, path, new AppDownloadListener(appInfo), false);
        }

    }

    public static void downloadInfo(String url, String path, DownloadInfo appInfo) {
        startDownload(url, path, new DownloadListener(appInfo), false);
    }

    public static void downloadAppSimple(String url, String path, AppInfo appInfo) {
        startDownload(url, path, new SimpleAppDownloadListener(appInfo), false);
    }

    public static void downloadAndMove(String url, String path, AppInfo appInfo) {
        FileDownloader.getImpl()
                .create(url)
                .setPath(path)
                .setListener(new ApkMoveDownloadListener(path, appInfo))
                .setWifiRequired(false)
                .start();
    }

    /**
     * No listener is attached, so nothing records progress or completion for this task.
     */
    public static void downloadFile(String url, String filePath) {
        FileDownloader.getImpl()
                .create(url)
                .setPath(filePath)
                .setWifiRequired(false)
                .start();
    }

    public static void cancelDownload(int downloadId) {
        if(downloadId == - 1){
            return;
        }
        FileDownloader.getImpl().pause(downloadId);
    }
}
