/*
 * Download callback that, once a task finishes, unpacks the downloaded archive into a per-type
 * folder on external storage and then deletes the archive; DownloadHelper.downloadAndMove is what
 * attaches it. Pause, pending, error, progress and warn do nothing, so only a finished download
 * leaves a trace.
 */
package com.zallalio.fbagame.common;

import android.os.Environment;

import com.liulishuo.filedownloader.BaseDownloadTask;
import com.liulishuo.filedownloader.FileDownloadListener;

import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.FileUtils;

import java.io.File;

public class ApkMoveDownloadListener extends FileDownloadListener {
    /**
     * Path of the archive as given to the task; completed reads and deletes this path rather than
     * asking the task for its file, so both must name the same file.
     */
    String savePath;
    AppInfo appInfo;

    public ApkMoveDownloadListener(String savePath, AppInfo appInfo) {
        this.savePath = savePath;
        this.appInfo = appInfo;
    }

    @Override
    protected void paused(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void pending(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    /**
     * Unzips the file into OEM_jieji_game/<getMoniqileixing()>/.lib under external storage, then
     * deletes it at savePath. A null type gives a folder named "null".
     */
    @Override
    protected void completed(BaseDownloadTask task) {
        FileUtils.unzip(savePath, Environment.getExternalStorageDirectory()
                + File.separator + "OEM_jieji_game" + File.separator + appInfo.getMoniqileixing() + File.separator + ".lib");
        new File(savePath).delete();

    }

    @Override
    protected void error(BaseDownloadTask task, Throwable e) {

    }

    @Override
    protected void progress(BaseDownloadTask task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void warn(BaseDownloadTask task) {

    }
}
