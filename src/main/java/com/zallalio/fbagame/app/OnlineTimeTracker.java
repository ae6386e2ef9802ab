/*
 * Measures how long the app stays in the foreground and stores the total in a DataInfo row. The
 * first resume in the process creates that row, keyed by startTime. Each resume opens a span if
 * none is open. When the count of started activities drops back to zero, saveOnlineTime closes the
 * span, adds it to the running total and rewrites the row. App.exit also calls saveOnlineTime.
 */
package com.zallalio.fbagame.app;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.zallalio.fbagame.model.DataInfo;
import com.zallalio.fbagame.model.DataInfoDaoHelper;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.Logger;
import com.zallalio.fbagame.util.NetworkUtil;

/**
 * describe:在线时长统计
 */
public class OnlineTimeTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Static and never reset once set, so only one row is created per process. It is -1 until the
     * first resume, after which it serves as that row's lookup key.
     */
    public static long startTime = -1;

    /**
     * Counts starts minus stops. When it drops back to 0, no activity is in the foreground.
     */
    private int resumeCount = 0;

    /**
     * Start of the open foreground span in milliseconds, or -1 when no span is open.
     */
    private long onlineStart = -1;
    private long onlineTotal = 0l;
    DataInfoDaoHelper dataHelper = new DataInfoDaoHelper();

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

    }

    @Override
    public void onActivityStarted(Activity activity) {
        resumeCount++;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Logger.info("onlineTime onActivityResumed=" + startTime);
        // Only the first resume creates the row, storing the trimmed IP, the device identifier and
        // the network code, with an online time of zero.
        if (startTime <= 0) {
            startTime = System.currentTimeMillis();
            DataInfo dataInfo = new DataInfo();
            dataInfo.setStartTime(startTime);
            String sIp = NetworkUtil.getLocalIpAddress(App.getContext());
            dataInfo.setIp(GameUtils.trimSafe(sIp));
            dataInfo.setOnlineTime(0l);
            String sImei = GameUtils.getDeviceIdentifier(App.getContext());
            dataInfo.setPhoneSign(sImei);
            String sStatus = NetworkUtil.getNetworkCode();
            dataInfo.setStatus(sStatus);
            dataHelper.saveApp(dataInfo);
        }

        // Later resumes keep the span that is already open, so moving between activities does not
        // restart it.
        if (onlineStart <= 0) {
            onlineStart = System.currentTimeMillis();
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {

    }

    @Override
    public void onActivityStopped(Activity activity) {
        Logger.info("onlineTime onActivityStopped");
        resumeCount--;
        // For example, a resume at 1000 followed by the last stop at 6000 adds 5000. Another
        // resume at 10000 and stop at 12000 brings the total to 7000.
        if (resumeCount == 0) {
            saveOnlineTime();
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        Logger.info("onActivityDestroyed");
        // Writes the total so far without closing the open span, so time since the latest resume
        // is left out.
        DataInfo dataInfo = dataHelper.getAppByStartTime(startTime);
        if (dataInfo != null) {
            dataInfo.setOnlineTime(onlineTotal);
            dataHelper.saveApp(dataInfo);
        }
    }

    public long getStartTime() {
        return startTime;
    }

    public void saveOnlineTime() {
        // With no open span, for example when exit comes right after the last stop, nothing is
        // added and the stored total is simply rewritten.
        if (onlineStart > 0) {
            onlineTotal = onlineTotal + (System.currentTimeMillis() - onlineStart);
        }
        DataInfo dataInfo = dataHelper.getAppByStartTime(startTime);
        if (dataInfo != null) {
            dataInfo.setOnlineTime(onlineTotal);
            dataHelper.saveApp(dataInfo);
        }

        Logger.info("onlineTime" + "=" + onlineTotal);
        // Closes the span, so the next resume opens a new one.
        onlineStart = -1;
    }
}
