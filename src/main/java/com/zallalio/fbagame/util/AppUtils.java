/*
 * Finds the current process, checks and launches installed packages, and hands APK files to the
 * system installer. installFromCache, installApk and handleDownloadedFile build the same
 * ACTION_VIEW intent. From API 24 the file is wrapped in a FileProvider content URI whose
 * authority is the app's package name, with read permission granted; below that a plain file URI
 * is used. handleDownloadedFile also unpacks any other downloaded file on a pool thread, updating
 * the AppInfo status, posting AppDownloadState events, reporting through StatReporter and saving
 * through the shared AppInfoDaoHelper.
 */
package com.zallalio.fbagame.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.widget.Toast;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.bean.AppDownloadState;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;

import org.greenrobot.eventbus.EventBus;

import java.io.File;
import java.util.List;

public class AppUtils {
    /**
     * Created on first use by the unzip task in handleDownloadedFile and kept for later saves.
     */
    private static AppInfoDaoHelper daoHelper;
    public static final String APK_MIME_TYPE = "application/vnd.android.package-archive";

    /**
     * Get current process name
     */
    public static String getCurrentProcessName(Context context) {

        // 得到当前进程id
        int pid = android.os.Process.myPid();
        // 得到进程管理器
        ActivityManager activityManager =
                (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // 遍历运行的app，找到当前pid的app包名信息
        List<ActivityManager.RunningAppProcessInfo> runningAppProcessInfo =
                activityManager.getRunningAppProcesses();
        // getRunningAppProcesses can return null, and then the process name is unknown.
        if (runningAppProcessInfo == null) {
            return null;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : runningAppProcessInfo) {
            if (appProcess.pid == pid) {
                return appProcess.processName;
            }
        }
        // Also null when no running entry carries this pid.
        return null;
    }

    public static void installFromCache(Activity context) {
        // Always opens fba_game.apk in the cache directory; the caller chooses no file.
        File file = new File(context.getCacheDir(), "fba_game.apk");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        //判断是否是AndroidN以及更高的版本
        if ( Build.VERSION.SDK_INT >= 24) {
            // getUriForFile needs a FileProvider declared with the package name as its authority
            // and with paths that cover this file, or it throws IllegalArgumentException.
            Uri apkUri = FileProvider.getUriForFile(context, context.getPackageName(), file);
            // Read permission lets the installer open the content URI; a file URI needs no grant,
            // so the older branch omits it.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(apkUri, APK_MIME_TYPE);
        } else {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setDataAndType(Uri.fromFile(file), APK_MIME_TYPE);
        }
        context.startActivity(intent);
    }

    /**
     * 安装指定路径的apk
     */
    public static void installApk(Context context, String apkPath) {
        // A null context or an empty path returns without starting anything.
        if (context == null || TextUtils.isEmpty(apkPath)) {
            return;
        }
        File file1 = new File(apkPath);
        Intent intent1 = new Intent(Intent.ACTION_VIEW);
        //判断是否是AndroidN以及更高的版本
        if (Build.VERSION.SDK_INT >= 24) {
            Uri apkUri =
                    FileProvider.getUriForFile(context, context.getPackageName(), file1);
            intent1.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setDataAndType(apkUri, APK_MIME_TYPE);
        } else {
            intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent1.setDataAndType(Uri.fromFile(file1), APK_MIME_TYPE);
        }
        context.startActivity(intent1);
    }


    public static void handleDownloadedFile(final Context context, final String filePath, final AppInfo appInfo) {
        try {
            final File file = new File(filePath);
            // length() is 0 for a missing file, so empty and absent files both go to the failure
            // branch below.
            if (file.length() > 0
                    && (file.exists() && file.isFile())) {
                Logger.info("mDownload filePath=" + filePath);
                // The extension alone picks the path: an APK goes to the installer, and any other
                // file is treated as an archive to unzip.
                if (filePath.endsWith(".apk")) {
                    StatReporter.reportInstallStart(appInfo.getLocation(), appInfo.getId(), appInfo.getListId(), appInfo.getMid());
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    //判断是否是AndroidN以及更高的版本
                    if (Build.VERSION.SDK_INT >= 24) {
                        Uri apkUri =
                                FileProvider.getUriForFile(context, context.getPackageName(), file);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);//添加这一句表示对目标应用临时授权该Uri所代表的文件
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(apkUri, APK_MIME_TYPE);
                    } else {
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.setDataAndType(Uri.fromFile(file),
                                APK_MIME_TYPE);
                    }
                    ((ContextWrapper) context).startActivity(intent);
                } else {
                    // The status becomes 8 only when the entry has a source URL, and it is posted
                    // before the unzip starts.
                    if(!TextUtils.isEmpty(appInfo.getSourceurl())){
                        appInfo.setAppStatus(8);
                    }
                    EventBus.getDefault().post(new AppDownloadState(appInfo));
                    // Unzipping runs on the fixed pool, so this method returns at once; the
                    // outcome arrives later as another AppDownloadState event.
                    ThreadPools.getFixedPool().execute(new Runnable() {
                        @Override
                        public void run() {
                            // Unpacks into the path with its last extension removed, e.g.
                            // /sdcard/roms/kof.zip into /sdcard/roms/kof.
                            if(FileUtils.unzip(filePath,filePath.substring(0,
                                    filePath.lastIndexOf(".")))){
                                // The archive is deleted, status 5 set, completion reported and
                                // the entry saved only after a successful unzip; a failure leaves
                                // the archive in place and shows a toast.
                                file.delete();
                                appInfo.setAppStatus(5);
                                StatReporter.reportInstallComplete(appInfo.getLocation(),appInfo.getId(),appInfo.getListId(),appInfo.getMid());
                                EventBus.getDefault().post(new AppDownloadState(appInfo));
                                if (daoHelper == null) {
                                    daoHelper = new AppInfoDaoHelper();
                                }
                                daoHelper.saveApp(appInfo);
                            }else {
                                BottomToast.showShort(context,"解压失败，请检查！");
                            }
                        }
                    });

                }
            } else {
                // Reached when the file is missing, empty or not a plain file.
                StatReporter.reportInstallFailed(appInfo.getLocation(), appInfo.getId(), appInfo.getListId(), appInfo.getMid(),"ROM不存在");
                BottomToast.showShort(context,
                        context.getString(R.string.install_fail_file_not_exist));
            }
        } catch (Exception e) {
            // Any exception in the branches above, including a context that is not a
            // ContextWrapper, is reported as an install failure with its text.
            StatReporter.reportInstallFailed(appInfo.getLocation(), appInfo.getId(), appInfo.getListId(), appInfo.getMid(),e.toString());
            BottomToast.showShort(context,
                    context.getString(R.string.install_fail_file_not_exist));
        }
    }

    /**
     * 判断应用是否已安装
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        PackageManager manager = context.getPackageManager();
        try {
            // Only the lookup matters: the returned PackageInfo is discarded, and
            // NameNotFoundException means the package is not installed.
            manager.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
        return true;
    }



    public static boolean hasInstalledPackage(Context context,String packageName)
    {
        PackageManager pm = context.getPackageManager();
        List<PackageInfo> packinfos = pm.getInstalledPackages(0);
        for(int i=0;i<packinfos.size();i++)
        {
            PackageInfo pi = packinfos.get(i);
            // Unlike isPackageInstalled, this scans every installed package and matches the name
            // ignoring case.
            if(pi.packageName.equalsIgnoreCase(packageName))
            {
                return true;
            }
        }
        return false;
    }

    public static boolean isMainProcess(Context context) {
        String packageName = context.getPackageName();
        String processName = getCurrentProcessName(context);
        // A null process name from getCurrentProcessName makes this false.
        return packageName.equals(processName);
    }

    /**
     * Starts the activity named by luncher inside packageName if the package is installed;
     * otherwise it installs the cached APK through installFromCache, whatever packageName is.
     */
    public static void openOrInstall(Activity context,String packageName,String luncher) {

        if(isPackageInstalled(context,packageName)){
            ComponentName componentName = new ComponentName(packageName,luncher);
            try{
                Intent intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setComponent(componentName);
                context.startActivity(intent);
            }catch (Exception e){
                // An activity that cannot be started, such as one with a wrong class name, shows a
                // toast instead of crashing.
                Toast.makeText(context, "包名错误", Toast.LENGTH_SHORT).show();
            }
        }else{
            installFromCache(context);
        }

    }





    public static void launchApp(Context context, String packageName) {
        try {
            // When the package has no launch intent, the chained setFlags throws and the catch
            // below shows a toast.
            Intent intent = context.getPackageManager()
                    .getLaunchIntentForPackage(packageName).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (intent != null) {
                context.startActivity(intent);
            }
        } catch (Exception e) {
            Toast.makeText(context,"该游戏无法启动，请检查！",
                    Toast.LENGTH_LONG).show();
        }
    }
}
