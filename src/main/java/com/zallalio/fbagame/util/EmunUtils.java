/*
 * Starts a separately installed emulator app through its package's launch intent, and passes the
 * game file path in the GAMEPATH extra.
 */
package com.zallalio.fbagame.util;

import android.content.Context;
import android.content.Intent;

/**
 * 独立安装的模拟器（apk）的启动入口。GameLaunchUtils 通过反射按模拟器类型名调用同名方法。
 */
public class EmunUtils {

    /**
     * 启动已安装的 n64 模拟器，GAMEPATH 为游戏文件路径
     */
    public void n64(Context context, String gamePath, String packageName) {
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
        if (intent == null) {
            BottomToast.showShort(context, "模拟器未安装");
            return;
        }
        // setFlags replaces any flags the launch intent already had; NEW_TASK lets a Context that
        // is not an Activity start it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("GAMEPATH", gamePath);
        context.startActivity(intent);
    }
}
