/*
 * Decides what action a game list item offers and performs it: downloading its package, installing
 * an APK, or launching a game through an emulator. refreshAppStatus works out an item's numeric
 * status from installed packages, files on external storage and the download service, and saves it
 * through the DAO. applyProgressStyle and updateProgressText turn that status into the item
 * button's background, colour and text. dispatchClick and dispatchDownloadClick read the status on
 * a click and start a download, cancel it, install the APK or call launchGame. launchGame builds
 * the core, ROM and key-map paths for each emulator type and opens the startup activity.
 */
package com.zallalio.fbagame.util;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;

import com.liulishuo.filedownloader.FileDownloader;

import com.zallalio.fbagame.R;
import com.zallalio.fbagame.activity.NewGameStartupActivity;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.callback.OnRefreshListener;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.DownloadHelper;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.DownloadInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.retroactivity.RetroActivityFuture;
import com.zallalio.fbagame.view.ItemProgress;
import com.zallalio.fbagame.view.PlugnDialog;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

/**
 * Game launch and download utility class.
 * 游戏启动和下载工具类。
 */
public class GameLaunchUtils {

    /**
     * Loaded once, when the class is first used, from the application context, so App.getContext()
     * must already return a context by then. The style method compares backgrounds against these
     * two drawables' constant states.
     */
    private static final Drawable completeDrawable = App.getContext().getResources().getDrawable(R.drawable.item_progress_complete);
    private static final Drawable normalDrawable = App.getContext().getResources().getDrawable(R.drawable.item_progress_normal);
    /**
     * Unlike the two drawables, the end and normal text colours are read from resources on every
     * applyProgressStyle call.
     */
    private static final int itemProgressTextColor = App.getContext().getResources().getColor(R.color.item_progress_text_color);

    /**
     * 设置进度条的进度，以及背景色，切换为完成背景时需要设置进度为0
     *
     * @param level
     * @param progress
     * @param bar
     * @param appInfo
     */
    public static void applyProgressStyle(int level, float progress, ItemProgress bar, AppInfo appInfo) {
        // Statuses 4, 5 and 8, and every H5 item whatever its status, get the complete style; all
        // other statuses get the normal style.
        if (5 == level || 8 == level
         || appInfo.isIsh5() || 4 == level) {
            bar.setFontColor(App.getContext().getResources().getColor(R.color.item_progress_end_text_color));
            // Comparing constant states changes the background only when the style really
            // switches. Progress is cleared only on that switch, so repeated calls for a complete
            // item do not keep resetting the bar.
            if (!bar.getBackground().getConstantState().equals(completeDrawable.getConstantState())) {
                bar.setProgress(0);
                bar.setBackground(completeDrawable);
            }
        } else {
            bar.setFontColor(App.getContext().getResources().getColor(R.color.blue));
            if (!bar.getBackground().getConstantState().equals(normalDrawable.getConstantState())) {
                bar.setBackground(normalDrawable);
            }
        }
        // Runs after the background is set, so the text and progress from updateProgressText are
        // final. For status 4 this includes the forced 100 percent.
        updateProgressText(level, progress, bar, appInfo);

    }

    /**
     * 遍历看下AppInfo的下载状态（包含安装包/模拟器游戏）
     */
    public static List<AppInfo> prepareAppList(List<AppInfo> tempList) {
        // A null list gives null. Otherwise every item is refreshed in place, and the same list
        // object is returned.
        if (tempList == null) {
            return null;
        }
        // One DAO helper is shared by all items, so each refreshed status and cached progress is
        // written and read through the same instance.
        AppInfoDaoHelper daoHelper = new AppInfoDaoHelper();
        for (AppInfo appInfo : tempList) {
            refreshAppStatus(appInfo, daoHelper);
        }
        return tempList;
    }

    /**
     * 初始化时状态刷新
     */
    public static AppInfo refreshAppStatus(AppInfo tempInfo, AppInfoDaoHelper infoDao) {
        //data invalid 数据非法
        if (TextUtils.isEmpty(tempInfo.getDownurl())) {
            // Items without a download URL or package name keep their current status and fields
            // untouched, and nothing is saved for them.
            return tempInfo;
        }
        String sourceurl = tempInfo.getSourceurl();
        if (TextUtils.isEmpty(sourceurl)) {
            return tempInfo;
        }
        // Clears the selection flag and status title before the status is recomputed.
        tempInfo.isSelected = false;
        tempInfo.statueTitle = null;

        if (!TextUtils.isEmpty(tempInfo.getPresskey())) {
            // Keeps only the part after the last '/', for example "abc.zip" from a key URL ending
            // in "/abc.zip".
            String libFileName = tempInfo.getPresskey().substring(tempInfo.getPresskey().lastIndexOf("/") + 1, tempInfo.getPresskey().length());
            String libPath = Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + tempInfo.getMoniqileixing() + File.separator + ".lib" + File.separator + libFileName).getPath();
            // Strips the extension, so ".lib/abc.zip" is checked as the directory ".lib/abc". The
            // key file name must contain a dot, or substring(0, -1) throws.
            File libFileName1 = new File(libPath.substring(0, libPath.lastIndexOf(".")));
            if (!libFileName1.isDirectory()) {
                // The key package is fetched again only when that directory is missing. The target
                // is the same .lib path built from the storage root.
                DownloadHelper.downloadAndMove(tempInfo.getPresskey(), Environment.getExternalStorageDirectory()
                        + File.separator + "OEM_jieji_game" + File.separator + tempInfo.getMoniqileixing() + File.separator + ".lib" + File.separator + libFileName, tempInfo);
            }
        }

        if (tempInfo.isIsEmu()) {
            // Emulator items are saved as "<sourceurl>.zip" under the emulator type's folder, and
            // also get a ROM path. APK items are saved under "apk" using the item name instead of
            // the package name.
            tempInfo.setSavePath(GameUtils.buildExternalFilePath( "OEM_jieji_game" + File.separator + tempInfo.getMoniqileixing(), GameUtils.trimSafe(tempInfo.getSourceurl()) + ".zip"));
            tempInfo.setRomPath(GameUtils.getGamePath(tempInfo.getMoniqileixing(), sourceurl));
        } else {
            tempInfo.setSavePath(GameUtils.buildExternalFilePath( "OEM_jieji_game" + File.separator + "apk", GameUtils.trimSafe(tempInfo.getName()) + ".apk"));
        }

        // A game zip that already exists ends the check with status 5, the launch state. Neither
        // install checks nor the download service are consulted.
        if (tempInfo.isEmu() && GameUtils.isGameZipExists(tempInfo.getMoniqileixing(), sourceurl, tempInfo)) {
            tempInfo.setAppStatus(5);
            if (null != infoDao) {
                infoDao.saveApp(tempInfo);
            }
            return tempInfo;
        } else if (!tempInfo.isIsEmu()&&!tempInfo.isIsh5()) {
            // An installed package means status 5. Otherwise a finished APK file means status 4,
            // which the code treats as waiting to install. Either result is saved and returned at
            // once.
            if (AppUtils.isPackageInstalled(App.getContext(), tempInfo.getSourceurl())) {
                tempInfo.setAppStatus(5);
                if (null != infoDao) {
                    infoDao.saveApp(tempInfo);
                }
                return tempInfo;
            }else {
                if (GameUtils.isGameFileExists("apk", tempInfo.getName() + ".apk")) {
                    tempInfo.setAppStatus(4);
                    if (null != infoDao ) {
                        infoDao.saveApp(tempInfo);
                    }
                    return  tempInfo;
                }
            }
        }
        // The save path must be set before this point, because the service looks up the task by
        // URL and path. When the service is not connected, the item simply shows status 1.
        if(FileDownloader.getImpl().isServiceConnected()) {

            // 将下载器返回的状态映射为列表状态
            byte downState = FileDownloader.getImpl().getStatus(tempInfo.getDownurl(), tempInfo.getSavePath());
            // Maps the download service's status byte onto list statuses. The results match
            // updateProgressText: -2 becomes 2, shown as "继续" (continue). -1 becomes 9, shown as
            // "失败" (failed). The in-progress group becomes 6, shown as "等待.." (waiting). 3 keeps a
            // moving progress bar, -3 and 4 become 4, and 0 or any unlisted byte becomes 1.
            switch (downState) {
                case -3:
                case 4:
                    tempInfo.setAppStatus(4);
                    break;
                case -2:
                    tempInfo.setAppStatus(2);
                    break;
                case -1:
                    tempInfo.setAppStatus(9);
                    break;
                case 0:
                    tempInfo.setAppStatus(1);
                    break;
                case 1:
                case 2:
                case 5:
                case 6:
                case 10:
                case 11:
                    tempInfo.setAppStatus(6);
                    break;
                case 3:
                    tempInfo.setAppStatus(3);
                    break;
                default:
                    tempInfo.setAppStatus(1);
                    break;
            }
        } else {
            tempInfo.setAppStatus(1);
        }

        //check if is cache data in dao.
        if (null != infoDao) { // 以安全为主，因为可能不使用dao来扫描
            // A row already stored for this item supplies only its saved progress; the status just
            // computed is kept. Nothing is saved on this path.
            AppInfo temAppInfo = infoDao.getApp(tempInfo);
            if (null != temAppInfo)
                tempInfo.setProgress(temAppInfo.getProgress());
        }//如果不为null，则认为是缓存过的数据，需要将缓存的进度更新到当前

        // Returns the same object it received, now modified.
        return tempInfo;
    }

    /**
     * Same as dispatchClick with no list id.
     */
    public static void onItemClick(final AppInfo info, final Context mContext, int location,String mid ,String position) {

        dispatchClick(info, mContext, location, null,mid,position);
    }

    /**
     * Works on the item's status as it was when clicked; it does not call refreshAppStatus first.
     * Each branch below handles one group of statuses, and any other status does nothing.
     */
    public static void dispatchClick(final AppInfo info, final Context mContext, int location, String listaId,String mid ,String position) {
        // These tracking fields are stored on the item before any check, so they are set even when
        // a validation toast ends the call.
        info.setLocation(location);
        info.setListId(listaId);
        info.setMid(mid);
        info.setPosition(position);
        // The status is read once here. The status 4 branch later sets it to 5 without
        // re-dispatching.
        int disposeState = info.getAppStatus();
        Logger.info("disposeOnClick=" + disposeState + "-----" + info.toString());
        // "下载地址出错，请稍后重试！" means the download address is wrong, try again later. The next toast
        // means the game package name is missing.
        if (TextUtils.isEmpty(info.getDownurl())) {
            BottomToast.showShort(mContext, "下载地址出错，请稍后重试！");
            return;
        }
        if (TextUtils.isEmpty(info.getSourceurl())) {
            BottomToast.showShort(mContext, "游戏包名缺失，请稍后重试！");
            return;
        }
        String path =Constants.ROOT_DIR_EMU_SUPPORT;
        // mkdir creates only the last level, so the emulator-type folder under
        // ROOT_DIR_EMU_SUPPORT must already exist. Otherwise the directory is not created and the
        // copy below has no target.
        if (!Environment.getExternalStoragePublicDirectory(path + info.getMoniqileixing() + File.separator + info.getSourceurl()).exists()) {
            Environment.getExternalStoragePublicDirectory(path + info.getMoniqileixing() + File.separator + info.getSourceurl()).mkdir();
        }

        GameUtils.copyMissingFiles(info.getEmusupport(), path + info.getMoniqileixing() + File.separator + info.getSourceurl() + File.separator);
        if(!TextUtils.isEmpty(info.getPresskey())){
        // Takes the key file name from the URL exactly as refreshAppStatus does.
        String libFileName = info.getPresskey().substring(info.getPresskey().lastIndexOf("/") + 1, info.getPresskey().length());

            // Unlike refreshAppStatus, this checks for the downloaded key file itself, not the
            // directory named without its extension.
            if (!Environment.getExternalStoragePublicDirectory("OEM_jieji_game" + File.separator + info.getMoniqileixing() + File.separator + ".lib" + File.separator + libFileName).exists()) {
                DownloadHelper.downloadAndMove(info.getPresskey(), Environment.getExternalStorageDirectory()
                        + File.separator + "OEM_jieji_game" + File.separator + info.getMoniqileixing() + File.separator + ".lib" + File.separator + libFileName, info);
            }
        }

        //check create save path with game info if is possible

        if (TextUtils.isEmpty(info.getSavePath())) {
            // Builds the save path only when refreshAppStatus has not already set it, using the
            // same naming rule.
            if (info.isIsEmu()) {
                info.setSavePath(GameUtils.buildExternalFilePath( "OEM_jieji_game" + File.separator + info.getMoniqileixing(), GameUtils.trimSafe(info.getSourceurl()) + ".zip"));
                info.setRomPath(GameUtils.getGamePath(info.getMoniqileixing(), info.getSourceurl()));
            } else {
                info.setSavePath(GameUtils.buildExternalFilePath( "OEM_jieji_game" + File.separator + "apk", GameUtils.trimSafe(info.getName()) + ".apk"));
            }
        }
        // Statuses 1, 7, 2 and 9 start or resume a download. Status 2 is reported as a click and
        // the others as a play before the download begins.
        if (1 == disposeState //可以下载
                || 7 == disposeState
                || 2 == disposeState
                || 9 == disposeState
        ) {
            if(2 == disposeState){
                StatReporter.reportItemClick(location,info.getId(),listaId,mid,position);
            }else{
                StatReporter.reportItemPlay(location,info.getId(),listaId,mid,position);
            }
            // The list position is passed along with the item, which already carries location,
            // list id, mid and position.
            DownloadHelper.downloadAppAt(info.getDownurl(), info.getSavePath(), info, mContext,location);

        } else if (3 == disposeState
                || 6 == disposeState) {  //正在下载
            //暂停下载
            StatReporter.reportItemInstall(location,info.getId(),listaId,mid,position);
            // Statuses 3 and 6 cancel the running task by the item's stored download id. The event
            // is reported as an install event before cancelling.
            DownloadHelper.cancelDownload(info.getDownloadId());

        } else if (4 == disposeState) { //待安装状态
            //开始安装
            if(!info.isIsEmu()&&!info.isIsh5()) {


                 // A native app that is already installed is launched and its status set to 5,
                 // instead of opening the downloaded file again.
                 if (AppUtils.isPackageInstalled(App.getContext(), info.getSourceurl())) {
                        info.setAppStatus(5);
                        AppUtils.launchApp(mContext, info.getSourceurl());
                         return;
                    }
              }
                // Emulator and H5 items, and APKs that are not installed yet, pass the downloaded
                // file to handleDownloadedFile.
                AppUtils.handleDownloadedFile(mContext, info.getSavePath(), info);

        } else if (5 == disposeState) {
            // For status 5, the open event is reported before any launch check, so it is counted
            // even when a check fails.
            StatReporter.reportItemOpen(location,info.getId(),listaId,mid,position);
            if (info.isIsEmu()) {
                // An item whose ext is "so" is checked with checkEmuLibrary, and every other
                // emulator item with checkEmuReady. The game starts only when the check returns
                // true. getIsext() must not be null here, because equals is called on it.
                if(info.getIsext().equals("so")){
                    if(GameUtils.checkEmuLibrary(mContext, info)){
                        launchGame(info, mContext);
                    }
                }else{
                    if (GameUtils.checkEmuReady(mContext, info)) {
                        launchGame(info, mContext);
                    }
                }

            } else if(!info.isIsh5()){
                // Installed native apps are launched by package name. H5 items in status 5 do
                // nothing here.
                AppUtils.launchApp(mContext, info.getSourceurl());
            }

        }
    }


    /**
     * Handle item click based on current status.
     * 根据当前状态处理 item 点击（下载/安装/启动游戏）。
     */
    public static void dispatchDownloadClick(final AppInfo info, final Context mContext, int location, String listaId,String mid ,String positon ) {
        // Follows the same state machine as dispatchClick. It does not create the support folder,
        // copy support files or fetch key packages, and it launches emulator games without the
        // readiness checks.
        int disposeState = info.getAppStatus();
        Logger.info("disposeOnClick=" + disposeState + "-----" + info.toString());
        // Same validation as dispatchClick, but here no tracking fields have been written yet.
        if (TextUtils.isEmpty(info.getDownurl())) {
            BottomToast.showShort(mContext, "下载地址出错，请稍后重试！");
            return;
        }

        if (TextUtils.isEmpty(info.getSourceurl())) {
            BottomToast.showShort(mContext, "游戏包名缺失，请稍后重试！");
            return;
        }

        //check create save path with game info if is possible
        if (TextUtils.isEmpty(info.getSavePath())) {
            // Only a freshly built APK save path is checked with FileHelper.isBlocked; when that
            // returns true, the click does nothing further. Emulator paths and paths that were
            // already set skip this check.
            if (info.isIsEmu()) {
                info.setSavePath(GameUtils.buildExternalFilePath( "OEM_jieji_game" + File.separator + info.getMoniqileixing(), GameUtils.trimSafe(info.getSourceurl()) + ".zip"));
                info.setRomPath(GameUtils.getGamePath(info.getMoniqileixing(), info.getSourceurl()));
            } else {
                info.setSavePath(GameUtils.buildExternalFilePath( "OEM_jieji_game" + File.separator + "apk", GameUtils.trimSafe(info.getName()) + ".apk"));

                if (FileHelper.isBlocked(info.getSavePath())) {
                    return;
                }
            }
        }

        if (1 == disposeState //可以下载
                || 7 == disposeState
                || 2 == disposeState
                || 9 == disposeState
        ) {
            // The click or play event is reported first; then only location and list id are stored
            // on the item before the download starts.
            if(2 == disposeState){
                StatReporter.reportItemClick(location,info.getId(),listaId,mid,positon);
            }else{
                StatReporter.reportItemPlay(location,info.getId(),listaId,mid,positon);
            }
            info.setLocation(location);
            info.setListId(listaId);
            // Uses downloadApp without a list position, unlike the downloadAppAt call in
            // dispatchClick.
            DownloadHelper.downloadApp(info.getDownurl(), info.getSavePath(), info, mContext);
        } else if (3 == disposeState
                || 6 == disposeState) {  //正在下载
            //暂停下载
            StatReporter.reportItemInstall(location,info.getId(),listaId,mid,positon);
            // Cancels by the stored download id, as in dispatchClick.
            DownloadHelper.cancelDownload(info.getDownloadId());
        } else if (4 == disposeState) { //待安装状态
            //开始安装
            if(!info.isIsEmu()&&!info.isIsh5()) {

                // An installed app is launched and marked 5. Otherwise, or for emulator and H5
                // items, the downloaded file is handled.
                if (AppUtils.isPackageInstalled(App.getContext(), info.getSourceurl())) {
                    info.setAppStatus(5);
                    AppUtils.launchApp(mContext, info.getSourceurl());
                    return;
                }
            }
                AppUtils.handleDownloadedFile(mContext, info.getSavePath(), info);
        } else if (5 == disposeState) {
            if (info.isIsEmu()) {
                // Calls launchGame directly, with no checkEmuLibrary or checkEmuReady step and no
                // open report.
                launchGame(info, mContext);
            } else if(!info.isIsh5()) {
                AppUtils.launchApp(mContext, info.getSourceurl());
            }
        }
    }

    /**
     * Calculate download progress percentage.
     * 计算下载进度百分比。
     */
    public static float calcProgressPercent(long totalBytes, long currentBytes) {
        // A total of -1 gives 0 at once; so does a current of 0. A total of 0 with a nonzero
        // current reaches the division, so callers must pass a positive total or -1.
        if (-1 == totalBytes) {
            return 0f;
        }
        if (0 == currentBytes) {
            return 0f;
        }
        // The value is truncated to one decimal place. For example, 1234 of 2000 bytes gives
        // 1234*1000/2000 = 617, cast to int and divided by 10f, so 61.7.
        return (int) (currentBytes * 1000 / totalBytes) / 10f;
    }

    /**
     * 根据状态更新进度及文案
     */
    public static void updateProgressText(int level, float progress, ItemProgress bar, AppInfo appInfo) {
        // H5 items always read "启动" (start), and their progress bar is left unchanged.
        if (appInfo.isIsh5()) {
            bar.setText("启动");
            return;
        }
        // Status 1 reads "continue" when some progress exists and "start" otherwise, using string
        // resources.
        if (1 == level) {
            bar.setProgress(progress);
            if (progress > 0) {
                bar.setText(App.getContext().getResources().getString(R.string.download_continue));
            } else {
                bar.setText(App.getContext().getResources().getString(R.string.download_start));
            }
        } else if (6 == level) {
            bar.setProgress(progress);
            bar.setText("等待..");
        } else if (3 == level) {
            bar.setProgress(progress);

        } else if (2 == level) {
            bar.setProgress(progress);
            bar.setText("继续");
        } else if (9 == level) {
            bar.setProgress(progress);
            bar.setText("失败");

        } else if (4 == level) {
            bar.setProgress(progress);
            // The given progress is replaced with 100, so an APK waiting to install always shows a
            // full bar.
            bar.setProgress(100.0F);
            bar.setText(App.getContext().getResources().getString(R.string.download_install));

        } else if (7 == level) {

            bar.setProgress(progress);
            bar.setText("更新");

        } else if (5 == level) {
            // At status 5, items whose isqudao flag is set show "已完成" (completed) and the button
            // is disabled; others show "启动" (start) and the button is enabled. Progress is left as
            // it was.
            if (appInfo.isIsqudao()) {
                bar.setText("已完成");
                bar.setEnabled(false);
            } else {
                bar.setText("启动");
                bar.setEnabled(true);
            }

        }else if(8 == level){
            // Status 8 shows "解压中" (unzipping) without changing progress.
            bar.setText("解压中");

        }else {
            // Any other status, including 0, shows the given progress with the start text.
            bar.setProgress(progress);
            bar.setText(App.getContext().getResources().getString(R.string.download_start));
        }
    }

    /**
     * Download plugin.
     * 下载插件。
     */
    public static void startDownload(AppInfo info, String path, Context mContext) {
        // The DownloadInfo records the emulator package and ext. Its downurl field receives the
        // local path, and the remote emulator URL is passed separately to downloadInfo. mContext
        // is not used.
        DownloadInfo downloadInfo = new DownloadInfo();
        downloadInfo.setDownurl(path);
        downloadInfo.setPackageName(info.getMoniqibaoming());
        downloadInfo.setIsext(info.getIsext());
        DownloadHelper.downloadInfo(info.getMoniqiurl(), path, downloadInfo);
    }


    /**
     * 提醒用户安装插件
     */
    public static void showPluginInstallDialog(final AppInfo info, Context mContext, String path) {

        // The toast warns that the plugin name is missing, but the method carries on and still
        // shows the dialog.
        if (TextUtils.isEmpty(info.getMoniqileixing())) {
            BottomToast.showLong(App.getContext(), "插件包名丢失，请检查");
        }
        // The dialog is not cancelable and ignores outside touches, so only its own controls can
        // close it.
        final PlugnDialog plugnDialog = new PlugnDialog(mContext);
        plugnDialog.setCancelable(false);
        plugnDialog.setCanceledOnTouchOutside(false);
        // Returns without showing when the Activity is finishing, because a dialog cannot be shown
        // on a finishing window. Non-Activity contexts are not checked.
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }

        plugnDialog.show();
        // The dialog is registered on the event bus after it is shown, and only if not already
        // registered. The dismiss listener unregisters it, so the subscription lasts exactly as
        // long as the dialog is shown.
        EventBusHelper.ensureRegistered(plugnDialog);
        // When exts is non-empty or the emulator needs an update, the prompt asks whether to
        // install the latest version of the plugin. Otherwise it says the plugin must be installed
        // to run the game.
        if (info.getExts() != null && info.getExts().length() > 0 || info.isEmuUpdate()) {
            plugnDialog.bindInfo(String.format("是否安装最新版%s插件", info.getMoniqileixing()), info.getMoniqiurl(), path, info.getMoniqibaoming(), info);
        } else {
            plugnDialog.bindInfo(String.format("运行游戏需要安装%s插件", info.getMoniqileixing()), info.getMoniqiurl(), path, info.getMoniqibaoming(), info);
        }

        plugnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (EventBusHelper.isSubscribed(plugnDialog)) {
                    EventBusHelper.unregister(plugnDialog);
                }
            }
        });

    }

    /**
     * 提醒用户下载模拟器
     */
    public static void showPluginDownloadDialog(final AppInfo info, Context mContext, String path
            , final OnRefreshListener emuDownListener) {

        // Same flow as showPluginInstallDialog, but it always uses the "must install" text and
        // forwards the caller's listener to the dialog.
        if (TextUtils.isEmpty(info.getMoniqileixing())) {
            BottomToast.showLong(App.getContext(), "插件包名丢失，请检查");
        }
        final PlugnDialog plugnDialog = new PlugnDialog(mContext);
        plugnDialog.setCancelable(false);
        plugnDialog.setCanceledOnTouchOutside(false);
        if (mContext instanceof Activity) {
            if (((Activity) mContext).isFinishing()) {
                return;
            }
        }

        plugnDialog.show();
        EventBusHelper.ensureRegistered(plugnDialog);
        plugnDialog.bindInfo(String.format("运行游戏需要安装%s插件", info.getMoniqileixing()), info.getMoniqiurl(), path, info.getMoniqibaoming(), info);
        // The listener is attached after bindInfo, so the dialog holds it from then until it is
        // dismissed.
        plugnDialog.setEmuDownListener(emuDownListener);
        plugnDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (EventBusHelper.isSubscribed(plugnDialog)) {
                    EventBusHelper.unregister(plugnDialog);
                }
            }
        });

    }


    /**
     * 通过反射调起独立游戏
     *
     * @param info
     * @param mContext
     */
    private static void launchEmuByReflection(final AppInfo info, final Context mContext) {
        // "文件出错或者丢失,无法启动." means the file is broken or missing and cannot start. It is shown when
        // refreshAppStatus or a click handler has not set a ROM path.
        if (TextUtils.isEmpty(info.getRomPath())) {
            BottomToast.showLong(mContext, "文件出错或者丢失,无法启动.");
            return;
        }
        // The start time is recorded and saved before the launch attempt, so it is stored even
        // when the reflective call fails.
        info.startTime = String.valueOf(System.currentTimeMillis());
        AppInfoDaoHelper.getInstance().saveApp(info);


        try {
            // The helper class is looked up by name at run time and created with its public
            // no-argument constructor.
            Class<?> clazz = Class.forName("com.zallalio.fbagame.util.EmunUtils");   //类的完整路径

            Object instance = clazz.newInstance();

            // The method to call is the public method named after the emulator type, taking
            // (Context, String, String). The only caller passes type "n64", so that class needs a
            // public method with that name.
            Method method = clazz.getMethod(info.getMoniqileixing(), Context.class, String.class, String.class);
            // The ROM path is <storage>/<ROOT_DIR_EMU_N64>/<sourceurl>/<sourceurl>, and the
            // emulator package name is passed as the third argument.
            method.invoke(instance, mContext, Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_N64 + File.separator + info.getSourceurl() + File.separator + info.getSourceurl(), info.getMoniqibaoming());

        } catch (Exception e) {
            // Any failure, whether class, method or invocation, is only logged; the user sees no
            // message.
            Log.d("lytest", e.toString());
            e.printStackTrace();
        }
    }

    /**
     * 启动游戏
     * 需要传递的参数有 1.libPath用于指定加载那个so，2.ROM，3.说明文件，按键记忆文件路径。
     */
    public static void launchRetroActivity(final String libPath, final String gamePath, final Activity activity, String pad, String cheatsPath) {

        // Sends a user-type update with the value "2" before launching. The launch does not wait
        // for the reply.
        ApiClient.getInstance(activity).updateUserType(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {

            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken(activity), "2");

        PreferenceManager.getDefaultSharedPreferences(activity);

        String retroName = CoreFileHelper.getFileName(libPath);
        // The core is copied into the app's private "cores" folder, under the name given by
        // CoreFileHelper.getFileName(libPath). It is copied only if not already there, and the
        // launched activity receives the copied path, not libPath.
        String cores = activity.getApplicationInfo().dataDir + "/cores/" + retroName;
        if (!GameUtils.fileExists(cores)) {
            CoreFileHelper.copyFile(libPath, cores);
        }
        Intent intent = new Intent(activity, RetroActivityFuture.class);
        // Passes the default input method from secure settings, along with the app's data
        // directory and APK path.
        putRetroExtras(intent, gamePath, cores, AbiHelper.getConfigFilePath(activity),
                Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD),
                activity.getApplicationInfo().dataDir,
                activity.getApplicationInfo().sourceDir, activity, pad, cheatsPath);
        // Starts the activity from the given Activity, so no new-task flag is needed.
        activity.startActivity(intent);

    }

    /**
     * 启动游戏，并附带模拟器类型、游戏名和游戏id。
     */
    public static void launchRetroActivityWithExtras(final String libPath, final String gamePath, final Activity activity, String pad, String cheatsPath, String emuType, String gameName, String gameId) {
        ApiClient.getInstance(activity).updateUserType(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {

            }

            @Override
            public void onFailure(String errorResponse) {

            }
        }, GameUtils.buildRequestToken(activity), "2");
        PreferenceManager.getDefaultSharedPreferences(activity);

        // Prepares the core exactly as launchRetroActivity does, with the same cores folder and
        // the same copy-if-missing rule.
        String retroName = CoreFileHelper.getFileName(libPath);
        String cores = activity.getApplicationInfo().dataDir + "/cores/" + retroName;
        if (!GameUtils.fileExists(cores)) {
            CoreFileHelper.copyFile(libPath, cores);
        }

        Intent intent = new Intent(activity, RetroActivityFuture.class);
        putRetroExtras(intent, gamePath, cores, AbiHelper.getConfigFilePath(activity),
                Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD),
                activity.getApplicationInfo().dataDir, activity.getApplicationInfo().sourceDir, activity, pad, cheatsPath);
        // Adds emulator type, game name and game id extras after the shared retro extras.
        intent.putExtra("emuType", emuType);
        intent.putExtra("gameName", gameName);
        intent.putExtra("gameid", gameId);
        activity.startActivity(intent);

    }

    /**
     * 调起新的activity用于处理在线读档
     *
     * @param pad          key map file path.
     * @param gameId       id of game
     * @param game_name    name of game
     * @param game         name of game shown to the user
     */
    public static void startGameStartupActivity(final String libPath, final String gamePath, final Context context, String pad, String gameId, String game_name, String game, boolean isNetwork, String emuType, boolean isPressKey) {

        // Carries the launch parameters by these key strings; the startup activity decides how to
        // start the game from them.
        Intent load_Remoe_Rom_Intent = new Intent(context, NewGameStartupActivity.class);
        load_Remoe_Rom_Intent.putExtra("libpath", libPath);
        load_Remoe_Rom_Intent.putExtra("gamepath", gamePath);
        load_Remoe_Rom_Intent.putExtra("pad", pad);
        load_Remoe_Rom_Intent.putExtra("game_id", gameId);
        load_Remoe_Rom_Intent.putExtra("game_name", game_name);
        load_Remoe_Rom_Intent.putExtra("game", game);
        load_Remoe_Rom_Intent.putExtra("isNetwork", isNetwork);
        load_Remoe_Rom_Intent.putExtra("emuType", emuType);
        load_Remoe_Rom_Intent.putExtra("isPresskey",isPressKey);
        // No FLAG_ACTIVITY_NEW_TASK is set, so the context should be an Activity.
        context.startActivity(load_Remoe_Rom_Intent);
    }

    /**
     * 按模拟器类型启动游戏
     */
    public static void launchGame(final AppInfo info, final Context mContext) {
        // Stays empty when there is no key package; the pad path then uses a default config, so
        // this value is never read.
        String pressRomName = "";
        if (!TextUtils.isEmpty(info.getPresskey())) {
            String pressName = info.getPresskey().substring(info.getPresskey().lastIndexOf("/") + 1, info.getPresskey().length());
            // Removes the extension, so a key URL ending in "/abc.zip" gives "abc". The name must
            // contain a dot, or substring throws.
            pressRomName = pressName.substring(0, pressName.lastIndexOf("."));
        }
        // Switching on a null emulator type throws. An unlisted type matches no case, so nothing
        // starts and no message is shown.
        switch (info.getMoniqileixing()) {  //通过模拟器类型判断调起哪个模拟器
            case "gba":
                // Each libretro case builds three paths. The core is the _LIB_SO constant joined
                // directly to the emulator package name, with no separator. The ROM is <type
                // dir>/<sourceurl>/<newbaoname>.zip. The key map is the flat default config when
                // there is no key package, or <type _LIB dir>/<pressRomName>/retropad.cfg when
                // there is one.
                startGameStartupActivity(Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_GBA_LIB_SO + info.getMoniqibaoming(),
                        Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_GBA + File.separator + info.getSourceurl() + File.separator + info.getNewbaoname()+ ".zip", mContext, TextUtils.isEmpty(info.getPresskey())? Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad-gba.cfg"
                : Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_GBA_LIB + File.separator + pressRomName + File.separator + "retropad.cfg", info.getId(), info.getNewbaoname(), info.getName(), info.getIsnetwork(), info.getMoniqileixing(), !TextUtils.isEmpty(info.getPresskey()));

                    break;
                        case "nds":
                            // An NDS emulator packaged as an APK is started directly, but only if
                            // its package (moniqibaoming) is installed. Otherwise the method
                            // returns without a message.
                            if(info.getIsext().equals("apk")) {   //apk 形式的模拟器
                                if(!AppUtils.isPackageInstalled(mContext, info.getMoniqibaoming())){
                                    return ;
                                }
                                // The target component name is fixed here rather than taken from
                                // the item's package field.
                                ComponentName componet = new ComponentName("com.jieji.drasticcn", "com.dsemu.drastic.DraSticActivity");
                                try {
                                    Intent i = new Intent();
                                    // FLAG_ACTIVITY_NEW_TASK allows this start from a non-Activity
                                    // context.
                                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    i.putExtra("GAMEPATH", Environment.getExternalStorageDirectory() + File.separator+Constants.ROOT_DIR_EMU_NDS  + File.separator + info.getSourceurl()+File.separator +info.getNewbaoname() + ".zip");
                                    i.setComponent(componet);
                                    mContext.startActivity(i); // 传递关键字 GAMEPATH
                                } catch (Exception e) {
                                    // If starting the component fails, the user sees "包名错误"
                                    // (package name error).
                                    BottomToast.showShort(mContext, "包名错误");

                                }
                            }else{
                                // Non-APK NDS uses the libretro path like the other cases, with
                                // the retropad-nds.cfg default.
                                startGameStartupActivity(Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_NDS_LIB_SO + info.getMoniqibaoming(),
                                        Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_NDS + File.separator + info.getSourceurl() + File.separator + info.getNewbaoname() + ".zip", mContext, TextUtils.isEmpty(info.getPresskey())? Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad-nds.cfg"
                                        : Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_NDS_LIB + File.separator + pressRomName + File.separator + "retropad.cfg", info.getId(), info.getNewbaoname(), info.getName(),info.getIsnetwork(), info.getMoniqileixing(), !TextUtils.isEmpty(info.getPresskey()));

                            }
                            break;

                        case "n64":

                            // An N64 emulator packaged as an APK is started through
                            // launchEmuByReflection, which builds its own ROM path. Otherwise the
                            // libretro path is used with the plain retropad.cfg default.
                            if(info.getIsext().equals("apk")){
                                launchEmuByReflection(info, mContext);
                            }else {
                                startGameStartupActivity(Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_N64_LIB_SO + info.getMoniqibaoming(),
                                        Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_N64 + File.separator + info.getSourceurl() + File.separator + info.getNewbaoname() + ".zip", mContext, TextUtils.isEmpty(info.getPresskey())? Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad.cfg" :Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_N64_LIB + File.separator + pressRomName + File.separator + "retropad.cfg", info.getId(), info.getNewbaoname(), info.getName(),info.getIsnetwork(), info.getMoniqileixing(), !TextUtils.isEmpty(info.getPresskey()));

                        }
                            break;
                        // FC, GBC, MAME, PSP and MD use the plain retropad.cfg default. GBA, NDS,
                        // FBA and SFC have their own default configs.
                        case "fc":
                            startGameStartupActivity(Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FC_LIB_SO + info.getMoniqibaoming(),
                                    Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FC + File.separator + info.getSourceurl() + File.separator + info.getNewbaoname() + ".zip", mContext, TextUtils.isEmpty(info.getPresskey()) ? Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad.cfg" :Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FC_LIB + File.separator + pressRomName + File.separator + "retropad.cfg", info.getId(), info.getNewbaoname(), info.getName(),info.getIsnetwork(), info.getMoniqileixing(), !TextUtils.isEmpty(info.getPresskey()));
                            break;
                case "gbc":
                    startGameStartupActivity(Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_GBC_LIB_SO + info.getMoniqibaoming(),
                            Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_GBC + File.separator + info.getSourceurl() + File.separator + info.getNewbaoname() + ".zip", mContext, TextUtils.isEmpty(info.getPresskey())? Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad.cfg" : Environment.getExternalStorageDirectory() + File.separator +Constants.ROOT_DIR_EMU_GBC_LIB+ File.separator + pressRomName + File.separator + "retropad.cfg", info.getId(), info.getNewbaoname(), info.getName(), info.getIsnetwork(),info.getMoniqileixing(), !TextUtils.isEmpty(info.getPresskey()));
                    break;
                // The FBA default key map is retropad-fba.cfg.
                case "fba":
                    startGameStartupActivity(Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FBA_LIB_SO + info.getMoniqibaoming(),
                            Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FBA + File.separator + info.getSourceurl() + File.separator + info.getNewbaoname() + ".zip", mContext,TextUtils.isEmpty(info.getPresskey())? Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad-fba.cfg" :Environment.getExternalStorageDirectory() + File.separator +Constants.ROOT_DIR_EMU_FBA_LIB+ File.separator + pressRomName + File.separator + "retropad.cfg", info.getId(), info.getNewbaoname(), info.getName(), info.getIsnetwork(),info.getMoniqileixing(), !TextUtils.isEmpty(info.getPresskey()));
                    break;
                case "mame":
                    startGameStartupActivity(Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_MAME_LIB_SO + info.getMoniqibaoming(),
                            Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_MAME + File.separator + info.getSourceurl() + File.separator + info.getNewbaoname() + ".zip", mContext, TextUtils.isEmpty(info.getPresskey()) ? Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad.cfg" :Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_MAME_LIB+ File.separator + pressRomName + File.separator + "retropad.cfg", info.getId(), info.getNewbaoname(), info.getName(),info.getIsnetwork(), info.getMoniqileixing(), !TextUtils.isEmpty(info.getPresskey()));
                    break;

                case "psp":
                    startGameStartupActivity(Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_PSP_LIB_SO + info.getMoniqibaoming(),
                            Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_PSP + File.separator + info.getSourceurl() + File.separator + info.getNewbaoname() + ".zip", mContext, TextUtils.isEmpty(info.getPresskey())? Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad.cfg" : Environment.getExternalStorageDirectory() + File.separator +Constants.ROOT_DIR_EMU_PSP_LIB+ File.separator + pressRomName + File.separator + "retropad.cfg", info.getId(), info.getNewbaoname(), info.getName(), info.getIsnetwork(),info.getMoniqileixing(), !TextUtils.isEmpty(info.getPresskey()));
                    break;
                // The SFC default key map is retropad-sfc.cfg.
                case "sfc":
                    startGameStartupActivity(Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_SFC_LIB_SO + info.getMoniqibaoming(),
                            Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_SFC + File.separator + info.getSourceurl() + File.separator + info.getNewbaoname() + ".zip", mContext, TextUtils.isEmpty(info.getPresskey())? Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad-sfc.cfg" : Environment.getExternalStorageDirectory() + File.separator +Constants.ROOT_DIR_EMU_SFC_LIB+ File.separator + pressRomName + File.separator + "retropad.cfg", info.getId(), info.getNewbaoname(), info.getName(), info.getIsnetwork(),info.getMoniqileixing(), !TextUtils.isEmpty(info.getPresskey()));
                    break;
                case "md":
                    startGameStartupActivity(Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_MD_LIB_SO + info.getMoniqibaoming(),
                            Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_MD + File.separator + info.getSourceurl() + File.separator + info.getNewbaoname() + ".zip", mContext, TextUtils.isEmpty(info.getPresskey())? Environment.getExternalStorageDirectory() + File.separator + Constants.ROOT_DIR_EMU_FLAT + File.separator + "flat" + File.separator + "retropad.cfg" : Environment.getExternalStorageDirectory() + File.separator +Constants.ROOT_DIR_EMU_MD_LIB+ File.separator + pressRomName + File.separator + "retropad.cfg", info.getId(), info.getNewbaoname(), info.getName(), info.getIsnetwork(),info.getMoniqileixing(), !TextUtils.isEmpty(info.getPresskey()));
                    break;
            }
          }

    /**
     * Fills in the Intent extras for the retro activity. The key strings are what the launched
     * activity receives, so renaming one changes that contract.
     */
    public static void putRetroExtras(Intent retro, String contentPath,
                                      String corePath, String configFilePath, String imePath,
                                      String dataDirPath, String dataSourcePath,
                                      Context context, String pathocerlay, String cheatspath) {
        // The ROM extra is left out when the content path is null; every other extra is always
        // added, even when null.
        if (null != contentPath) {
            retro.putExtra("ROM", contentPath);
        }
        retro.putExtra("LIBRETRO", corePath);
        retro.putExtra("CONFIGFILE", configFilePath);
        retro.putExtra("IME", imePath);
        retro.putExtra("DATADIR", dataDirPath);
        retro.putExtra("APK", dataSourcePath);
        // The storage, downloads and pictures paths are read at call time, not passed in by the
        // caller.
        retro.putExtra("SDCARD", Environment.getExternalStorageDirectory().getAbsolutePath());
        retro.putExtra("DOWNLOADS", Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_DOWNLOADS).getAbsolutePath());
        retro.putExtra("SCREENSHOTS", Environment.getExternalStoragePublicDirectory
                (Environment.DIRECTORY_PICTURES).getAbsolutePath());
        // Built by joining strings to the app's folder under Android/data on external storage, not
        // by asking the system for its files directory.
        retro.putExtra("EXTERNAL", Environment.getExternalStorageDirectory().getAbsolutePath()
                + "/Android/data/" + context.getPackageName() + "/files");
        // The pad key-map path and the cheats path go under their own keys, unchanged.
        retro.putExtra("PATH_OVERLAY", pathocerlay);
        retro.putExtra("CHEATS", cheatspath);
    }


}
