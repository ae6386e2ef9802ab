/*
 * Listens for app install, update and removal broadcasts and passes the affected package name to
 * one shared static callback. register stores the callback and registers the single receiver
 * instance. onReceive reads the name from the intent's package data. unregister clears the
 * callback first, so broadcasts are dropped even if unregistering fails.
 */
package com.zallalio.fbagame.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 应用安装卸载广播接收器
 */
public class AppInstallworkReceiver extends BroadcastReceiver{

    /**
     * 获取单例对象
     */
    public static BroadcastReceiver getInstance() {
        //如果对象为空，创建广播接收器
        if (instance == null) {
            instance = new AppInstallworkReceiver();
        }
        //返回单例对象
        return instance;
    }

    static AppInstallworkReceiver instance;
    static PackageCallback callBack;

    /**
     * 注册广播接收器
     */
    public static void register(Context context, PackageCallback call) {
        // The field is static, so calling register again replaces the callback for all broadcasts.
        AppInstallworkReceiver.callBack = call;
        IntentFilter filter = new IntentFilter();
        //设置接收安装广播
        filter.addAction(Intent.ACTION_PACKAGE_ADDED);
        //设置接收更新广播
        filter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        //设置接收卸载广播
        filter.addAction(Intent.ACTION_PACKAGE_REMOVED);
		//包名作为数据
        filter.addDataScheme("package");
        // The application context is used here and in unregister, so both act on the same
        // registration.
        context.getApplicationContext().registerReceiver(getInstance(), filter);
    }

    /**
     * 解除广播接收器
     */
    public static void unregister(Context context) {
        callBack = null;
		//需要保证广播已经注册
        if (instance != null) {
            try {
                // Any exception, such as unregistering a receiver that was never registered, is
                // swallowed.
                context.getApplicationContext().unregisterReceiver(instance);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 接收到广播时执行的动作
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        //包名
		String pkgName = intent.getData().getSchemeSpecificPart();
        if (null != callBack) {
            callBack.onPackageChanged(pkgName);
        }
    }


    /**
     * 应用包安装、更新或卸载后的回调
     */
    public static interface PackageCallback {
        public void onPackageChanged(String pkgName);
    }
}
