/*
 * Handles package broadcasts by taking the package name from the intent's data string and then
 * branching on the action. Only ACTION_PACKAGE_ADDED does work beyond logging: it looks up the
 * stored AppInfo for that package and deletes the file at its save path. Every other listed action
 * writes a log line and nothing more.
 */
package com.zallalio.fbagame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.Logger;

/**
 * 应用安装/卸载广播，MainActivity 运行时注册 (scheme "package")
 */
public class BootReceiver extends BroadcastReceiver {

    /**
     * These fields are overwritten on each onReceive, so they only ever hold the values from the
     * latest broadcast.
     */
    private String scheme, action, pkgName;
    private static Context appContext;

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        action = intent.getAction();
        
        // The data string has the form scheme:package, e.g. "package:com.example.game" gives
        // pkgName "com.example.game". A null data string, or one with no colon, throws here; the
        // catch below prints the exception and drops the broadcast, and it does the same for
        // failures in the lookup or deletion.
        try{
            scheme = intent.getScheme();
            // 获取安装包名
            pkgName = intent.getDataString().split(":")[1];
    
            if (Intent.ACTION_PACKAGE_ADDED.equals(action)) {
                Logger.info(" ACTION_PACKAGE_ADDED  pkgName " + pkgName + " scheme " + scheme);
                if (pkgName.startsWith("com.douxie")) {
                    if (pkgName.equals(context.getPackageName())) {
    
                    }
                }
                // If no AppInfo record exists for the installed package, nothing is deleted.
                AppInfo info = AppInfoDaoHelper.getInstance().getAppByPackageName(pkgName);
                if (info != null) {
                    GameUtils.deletePath(info.getSavePath());
                }
    
            } else if (Intent.ACTION_PACKAGE_CHANGED.equals(action)) {
                // From here on each action only logs the package name and scheme.
                Logger.info(" ACTION_PACKAGE_CHANGED  pkgName " + pkgName + " scheme " + scheme);
            } else if (Intent.ACTION_PACKAGE_DATA_CLEARED.equals(action)) {
                Logger.info(" ACTION_PACKAGE_DATA_CLEARED  pkgName " + pkgName + " scheme " + scheme);
            } else if (Intent.ACTION_PACKAGE_FIRST_LAUNCH.equals(action)) {
                Logger.info(" ACTION_PACKAGE_FIRST_LAUNCH  pkgName " + pkgName + " scheme " + scheme);
            } else if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(action)) {
                Logger.info(" ACTION_PACKAGE_FULLY_REMOVED  pkgName " + pkgName + " scheme " + scheme);
            } else if (Intent.ACTION_PACKAGE_NEEDS_VERIFICATION.equals(action)) {
                Logger.info(" ACTION_PACKAGE_NEEDS_VERIFICATION  pkgName " + pkgName + " scheme " + scheme);
            } else if (Intent.ACTION_PACKAGE_REMOVED.equals(action)) {
                Logger.info(" ACTION_PACKAGE_REMOVED  pkgName " + pkgName + " scheme " + scheme);
            } else if (Intent.ACTION_PACKAGE_REPLACED.equals(action)) {
                Logger.info(" ACTION_PACKAGE_REPLACED  pkgName " + pkgName + " scheme " + scheme);
                if (pkgName.startsWith("com.douxie")) {
                    if (pkgName.equals(context.getPackageName())) {
                    }
                }
            } else if (Intent.ACTION_PACKAGE_RESTARTED.equals(action)) {
                Logger.info(" ACTION_PACKAGE_RESTARTED  pkgName " + pkgName + " scheme " + scheme);
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
