package com.zallalio.fbagame.common;

import android.os.Environment;

import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.util.FileUtils;

import java.io.File;

public class ApkMoveDownloadListener extends c.i.a.l {
    String savePath;
    AppInfo appInfo;

    public ApkMoveDownloadListener(String savePath, AppInfo appInfo) {
        this.savePath = savePath;
        this.appInfo = appInfo;
    }

    @Override
    protected void f( c.i.a.a_2  task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void g( c.i.a.a_2  task, int soFarBytes, int totalBytes) {

    }

    /**
     * Copies the file into OEM_jieji_game/<getMoniqileixing()>/.lib under external storage, then
     * deletes it at savePath. A null type gives a folder named "null".
     */
    @Override
    protected void b( c.i.a.a_2  task) {
        FileUtils.copyFile(savePath, Environment.getExternalStorageDirectory()
                + File.separator + "OEM_jieji_game" + File.separator + appInfo.getMoniqileixing() + File.separator + ".lib");
        new File(savePath).delete();

    }

    @Override
    protected void d( c.i.a.a_2  task, Throwable e) {

    }

    @Override
    protected void h( c.i.a.a_2  task, int soFarBytes, int totalBytes) {

    }

    @Override
    protected void k( c.i.a.a_2  task) {

    }
}
