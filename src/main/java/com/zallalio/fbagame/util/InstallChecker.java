/*
 * Looks up an installed package's versionCode through the package manager; a package that is not
 * installed gives -1 instead of an exception.
 */
package com.zallalio.fbagame.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 已安装应用的信息
 */
public class InstallChecker {

    /**
     * 已安装应用的版本号，未安装时为 -1
     */
    public static int getVersionCode(Context context, String packageName) {
        try {
            return context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            return -1;
        }
    }
}
