/*
 * Runs the launch screen that sits in front of MainActivity. loadData picks a reachable API host
 * on a pool thread, loads remote config into Constants, and then calls checkPrivacyAndStart. That
 * leads through the privacy dialog and the permission request, then to checkUpdate, and on to
 * showSplashAd. Each path ends by sending message 0 to the handler or by showing a dialog that
 * takes over. Handler message 0 is the single exit: it stops the countdown and opens MainActivity
 * with extras chosen from packAppCode, appInfo and the OEM_fba_game folder. The fields appInfo,
 * packAppCode, appName, apkUrl and packName are filled by initView or by the permission step and
 * are read when message 0 routes.
 */
package com.zallalio.fbagame.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallalio.fbagame.R;
import com.zallalio.fbagame.ad.AdDispatcher;
import com.zallalio.fbagame.ad.callback.AdListener;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.bean.EventBusHelper;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.JsonUtils;
import com.zallalio.fbagame.common.thread.ThreadPools;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.model.AppConfigInfo;
import com.zallalio.fbagame.model.BannerInfo;
import com.zallalio.fbagame.model.DataListBean;
import com.zallalio.fbagame.model.QudaoPlayInfo;
import com.zallalio.fbagame.model.UpdateInfo;
import com.zallalio.fbagame.model.WdjDownBean;
import com.zallalio.fbagame.net.ApiCallback;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.util.FileHelper;
import com.zallalio.fbagame.util.GameUtils;
import com.zallalio.fbagame.util.NetworkUtil;
import com.zallalio.fbagame.util.PermissionUtils;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.util.UmengHelper;
import com.zallalio.fbagame.view.AuDownDialog;
import com.zallalio.fbagame.view.AuNoDownDialog;
import com.zallalio.fbagame.view.PersonalInfoProtectionGuideDialog;
import com.zallalio.fbagame.view.UploadDialog;

import java.io.IOException;
import java.util.Enumeration;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class GuideActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Game description passed in through the "appinfo" extra or parsed from the
     * ROOT_DIR_XML_SINGLE file. When it is non-null, the handler forwards it to MainActivity and
     * showSplashAd skips the channel ad.
     */
    private AppInfo appInfo;
    private String apkUrl = "";
    private String packName = "";
    private UploadDialog uploadDialog;
    private BannerInfo banner;

    /**
     * Set to "1" from the intent or when the ROOT_DIR_XML_ERROR file exists. That value sends the
     * handler down the branch that forwards appName and launcher, and makes showSplashAd route
     * straight to message 0.
     */
    private String packAppCode = "";

    private String launcher;
    private String appName = "";

    private ImageView guideImageView;
    private CountdownTask countdownTask;
    /**
     * Initial delay before the first CountdownTask run; at zero, the task runs on the next handler
     * turn.
     */
    private final static long delayTime = 0L;
    private TextView closeBannerView;

    private Activity activity2;
    private AppUtils utils;


    // 跳转MAIN页面
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 is the only "leave this screen" signal, sent from the network, ad, dialog
            // and countdown paths. Each branch below starts MainActivity and then finishes this
            // activity, so the launch screen is never left on the back stack.
            if (msg.what == 0) {
                // 停止倒计时
                if (countdownTask != null) {
                    // Removes any pending countdown tick and any queued duplicate message 0.
                    // Without this, a second route could start MainActivity again.
                    handler.removeCallbacks(countdownTask);
                    handler.removeMessages(0);
                }
                // The packaged-app case forwards the launcher under the key "luncher" and also
                // passes appName. MainActivity reads these keys, so their spelling must not
                // change.
                if (packAppCode != null && packAppCode.equals("1")) {
                    Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                    intent.putExtra("appinfo", appInfo);
                    intent.putExtra("apkurl", apkUrl);
                    intent.putExtra("packName", packName);
                    intent.putExtra("start_type", 5);
                    intent.putExtra("appName", appName);
                    intent.putExtra("luncher", launcher);
                    startActivity(intent);
                    finish();
                } else {
                    // A game was handed in, so MainActivity opens with it. If the OEM_fba_game
                    // folder exists, its games are first imported into the local database.
                    if (appInfo != null) {
                        // 是否有OEM_fba_game目录，没有跳到首页
                        if (Environment.getExternalStoragePublicDirectory(
                                "OEM_fba_game").exists()) {
                            // Sends the server the list from listMissingGameFiles for the
                            // OEM_fba_game folder. Each AppInfo in the reply is marked downloaded
                            // in the DAO before the folder is deleted.
                            ApiClient.getInstance(GuideActivity.this).getByOldName(new ApiCallback<DataListBean>() {

                                @Override
                                public void onSuccess(DataListBean response) {
                                    // Iterates the reply's data list directly, so an empty list
                                    // marks nothing but still deletes the folder.
                                    List<AppInfo> lst = response.getData();
                                    for (AppInfo app : lst) {
                                        GameUtils.markAsDownloaded(app, AppInfoDaoHelper.getInstance());
                                    }
                                    GameUtils
                                            .deletePath(Environment
                                                    .getExternalStoragePublicDirectory(
                                                            "OEM_fba_game")
                                                    .getPath());
                                    Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                    intent.putExtra("appinfo", appInfo);
                                    intent.putExtra("apkurl", apkUrl);
                                    intent.putExtra("packName", packName);
                                    intent.putExtra("start_type", 5);
                                    startActivity(intent);
                                    finish();
                                }

                                @Override
                                public void onFailure(String errorResponse) {
                                    // On failure, the folder is kept and MainActivity opens with
                                    // only appinfo and start_type 5, without apkurl or packName.
                                    Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                    intent.putExtra("appinfo", appInfo);
                                    intent.putExtra("start_type", 5);
                                    startActivity(intent);
                                    finish();
                                }
                            }, GameUtils.listMissingGameFiles(Environment
                                    .getExternalStoragePublicDirectory("OEM_fba_game")));
                        } else {
                            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                            intent.putExtra("appinfo", appInfo);
                            intent.putExtra("start_type", 5);
                            startActivity(intent);
                            finish();
                        }
                    } else {

                        // With no game handed in, the folder import runs only while AppPrefs
                        // reports that no game has been opened yet. Otherwise MainActivity opens
                        // with no extras.
                        if (!AppPrefs
                                .hasOpenGame(App.getContext())) {
                            if (Environment.getExternalStoragePublicDirectory(
                                    "OEM_fba_game").exists()) {
                                ApiClient.getInstance(GuideActivity.this).getByOldName(new ApiCallback<DataListBean>() {

                                    @Override
                                    public void onSuccess(DataListBean response) {
                                        List<AppInfo> lst = response.getData();
                                        for (AppInfo app : lst) {
                                            GameUtils.markAsDownloaded(app, AppInfoDaoHelper.getInstance());
                                        }
                                        GameUtils
                                                .deletePath(Environment
                                                        .getExternalStoragePublicDirectory(
                                                                "OEM_fba_game")
                                                        .getPath());
                                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }

                                    @Override
                                    public void onFailure(String errorResponse) {
                                        // Unlike the branch where appInfo is set, a failed import
                                        // here still deletes the OEM_fba_game folder before moving
                                        // on.
                                        GameUtils
                                                .deletePath(Environment
                                                        .getExternalStoragePublicDirectory(
                                                                "OEM_fba_game")
                                                        .getPath());
                                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, GameUtils.listMissingGameFiles(Environment
                                        .getExternalStoragePublicDirectory("OEM_fba_game")));
                            } else {
                                Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        } else {
                            // Plain start of MainActivity with no extras.
                            Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                }
            }
        }
    };
    /**
     * Remaining seconds shown by CountdownTask. startCountdown resets it to zero, so the first run
     * already sees zero or less and routes at once.
     */
    private long countdownSeconds = 0L;

    /**
     * Ticks once a second on the handler. While countdownSeconds is above zero, it shows the
     * close-banner text with the seconds left and reposts itself. Once the value reaches zero or
     * below, it sends message 0. Trace from startCountdown: the value is 0, so message 0 is sent
     * and the value drops to -1.
     */
    @SuppressLint("StringFormatMatches")
    public class CountdownTask implements Runnable {

        @Override
        public void run() {
            // Less-than-or-equal rather than equals, because the decrement below also runs after
            // the final tick.
            if (countdownSeconds <= 0) {
                handler.sendEmptyMessageDelayed(0, 0L);
            } else {
                if (closeBannerView != null) {
                    if (closeBannerView.getVisibility() != View.VISIBLE) {
                        closeBannerView.setVisibility(View.VISIBLE);
                    }
                    String txt = String.format(getResources().getString(R.string.tingwan_close_banner), countdownSeconds);
                    closeBannerView.setText(txt);
                }
                // Reposting this same instance lets handler.removeCallbacks(countdownTask) cancel
                // the chain.
                handler.postDelayed(this, 1 * 1000L);
            }
            // The decrement runs on every run, including the one that sends message 0.
            countdownSeconds--;
        }

    }

    /**
     * 检测版本更新
     */
    private void checkUpdate() {
        // Only server code 1 with a non-null data block and is_update 1 shows the update dialog.
        // Every other reply shape, and any failure, goes straight to showSplashAd.
        ApiClient.getInstance(this).checkUpdate(new ApiCallback<UpdateInfo>() {
            @Override
            public void onSuccess(UpdateInfo response) {
                if (response != null) {
                    int code = response.getCode();
                    if (code == 1) {
                        if (response.getData() != null) {
                            UpdateInfo.DataBean updatedata = response.getData();
                            int isUpdate = updatedata.getIs_update();
                            if (isUpdate == 1) {
                                // Saves the whole reply as JSON. clearStaleApk reads it back on a
                                // later launch to find the APK it downloaded.
                                AppPrefs.setUpdate(getApplication(), JsonUtils.toJson(response));

                                // is_force 1 makes the dialog non-cancelable and hides its close
                                // button. Any other value allows back, outside touch and close.
                                boolean cancelable = updatedata.getIs_force() == 1 ? false : true;
                                uploadDialog = new UploadDialog(GuideActivity.this);
                                uploadDialog.setCancelable(cancelable);
                                uploadDialog.setCanceledOnTouchOutside(cancelable);
                                // If the activity is already finishing, the dialog is never shown
                                // and no dismiss listener is set, so showSplashAd is not called on
                                // this path.
                                if (!isFinishing()) {
                                    uploadDialog.show();
                                    EventBusHelper.ensureRegistered(uploadDialog);

                                    uploadDialog.showUpdate("更新内容:" + "\n" + updatedata.getUpdate_log(),
                                            updatedata.getDownlurl(), updatedata.getVersioncode(),
                                            updatedata.getBackupurl());
                                    uploadDialog.setCloseVisible(cancelable);

                                    // The splash step resumes only after the update dialog closes.
                                    uploadDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        @Override
                                        public void onDismiss(DialogInterface dialog) {
                                            // The subscription check makes showSplashAd run at
                                            // most once per dialog. Once unregistered, a later
                                            // dismiss does nothing.
                                            if (EventBusHelper.isSubscribed(uploadDialog)) {
                                                EventBusHelper.unregister(uploadDialog);
                                                showSplashAd();
                                            }
                                        }
                                    });
                                }
                            } else {
                                // 拉取闪屏广告
                                showSplashAd();
                                // No update is pending, so any APK saved from an earlier update is
                                // removed.
                                clearStaleApk();
                            }
                        } else {
                            // 拉取闪屏广告
                            showSplashAd();
                        }
                    } else {
                        // 拉取闪屏广告
                        showSplashAd();
                    }
                } else {
                    // 拉取闪屏广告
                    showSplashAd();
                }

                // A null reply or code 0 also clears the stale APK. Codes other than 0 and 1 leave
                // it in place.
                if (response == null || response.getCode() == 0) {
                    clearStaleApk();
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                // 拉取闪屏广告
                showSplashAd();
            }
        }, null);
    }

    /**
     * Runs on the fixed pool because it touches storage. It rebuilds the APK path from the saved
     * update JSON's download URL and version code, then deletes it. An empty or unparsable saved
     * value deletes nothing.
     */
    private void clearStaleApk() {
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {
                String update = AppPrefs.getUpdate(getApplication());
                if (!TextUtils.isEmpty(update)) {
                    UpdateInfo info = JsonUtils.fromJson(update, UpdateInfo.class);
                    if (info != null) {
                        UpdateInfo.DataBean data = info.getData();
                        if (data != null) {
                            GameUtils.deletePath(GameUtils.getApkPath(data.getDownlurl(), data.getVersioncode()));
                        }
                    }
                }
            }
        });
    }


    /**
     * Resets the seconds to zero before posting. With delayTime 0, this makes the "countdown" an
     * immediate route to message 0 on the next handler turn.
     */
    private void startCountdown() {
        countdownSeconds = 0L;
        countdownTask = new CountdownTask();
        handler.postDelayed(countdownTask, delayTime);
    }

    /**
     * Finds the channel tag in this app's own APK. It scans the zip entries for the first one
     * whose name starts with "META-INF/" plus the keyword, and returns everything after its first
     * underscore.
     */
    private static String readChannelName(Context context, String keyword) {
        ZipFile apkZip = null;
        // sourceDir is the installed APK file, opened here as a plain zip.
        String apkFilePath = context.getApplicationInfo().sourceDir;
        String channelInfo = "";
        try {
            // The match is a prefix test, so entries such as META-INF/jiejigame_abc and
            // META-INF/jiejigameX_abc both match. The first one found wins.
            String targetContent = "META-INF/" + keyword;
            apkZip = new ZipFile(apkFilePath);
            Enumeration<?> entries = apkZip.entries();
            while (entries.hasMoreElements()) {
                ZipEntry entry = (ZipEntry) entries.nextElement();
                String name = entry.getName();
                // Entry order comes from the zip's central directory, so when several entries
                // match, which one is returned depends on the archive.
                if (name.startsWith(targetContent)) {
                    channelInfo = name;
                    break;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (apkZip != null) {
                try {
                    apkZip.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // If nothing matched, channelInfo stays "". Splitting that gives one element, so the
        // method returns "". A match with no underscore also returns "".
        String[] split = channelInfo.split("_");
        if (split == null || split.length < 2) {
            return "";
        }
        // Keeps everything after the first underscore, including later underscores. For
        // META-INF/jiejigame_x_y, split[0] is META-INF/jiejigame (18 characters), so substring(19)
        // gives x_y.
        return channelInfo.substring(split[0].length() + 1);
    }

    /**
     * 显示开屏广告
     */
    private void showSplashAd() {

        // A non-empty channel that has not yet been marked in AppPrefs turns this launch into the
        // channel download flow instead of the ad flow.
        Constants.AU_DOWN_GAME = readChannelName(this, "jiejigame");
        // The length test rejects the "" returned when no channel entry exists.
        if (Constants.AU_DOWN_GAME != null && !AppPrefs.isAuDown(this) && Constants.AU_DOWN_GAME.length() > 0) {

            ApiClient.getInstance(this).getWdjDownload(new ApiCallback<WdjDownBean>() {

                @Override
                public void onSuccess(WdjDownBean response) {
                    if (response != null) {
                        if (response.getData() != null) {
                            // Status "1" marks the channel as handled, so later launches skip this
                            // branch. Either dialog then takes over and no message 0 is sent here.
                            if (response.getStatus().equals("1")) {
                                AppPrefs.markAuDown(GuideActivity.this);
                                // A null, empty or whitespace-only download URL shows the
                                // no-download dialog instead of the download dialog.
                                if (response.getData().getDownurl() == null) {
                                    new AuNoDownDialog(GuideActivity.this).show();
                                    return;
                                } else if (response.getData().getDownurl().equals("")
                                        || response.getData().getDownurl().trim().length() == 0) {
                                    new AuNoDownDialog(GuideActivity.this).show();
                                    return;
                                }

                                // The download dialog receives the whole reply, including the URL
                                // checked above.
                                new AuDownDialog(GuideActivity.this, response).show();

                            } else {
                                // Any other status, missing data or a null reply falls through to
                                // MainActivity.
                                handler.sendEmptyMessage(0);
                            }

                        } else {
                            handler.sendEmptyMessage(0);
                        }
                    } else {
                        handler.sendEmptyMessage(0);
                    }
                }

                @Override
                public void onFailure(String errorResponse) {
                    handler.sendEmptyMessage(0);
                }
            }, Constants.AU_DOWN_GAME);

        } else {


            // The packaged-app launch and a handed-in game both skip the splash ad and leave
            // immediately.
            if (packAppCode != null && packAppCode.equals("1")) {
                handler.sendEmptyMessage(0);
            } else {
                if (appInfo != null) {
                    handler.sendEmptyMessage(0);
                } else {
                    // The channel play settings are loaded only for a normal launch. Their values
                    // land in Constants before the ad shows, so the rest of the app can read them
                    // later.
                    ApiClient.getInstance(this).getChannelPlayInfo(new ApiCallback<QudaoPlayInfo>() {

                        @Override
                        public void onSuccess(QudaoPlayInfo response) {
                            if (response != null && response.getData() != null) {
                                // showtype comes from the reply root. The other four values come
                                // from its data block.
                                Constants.SHOW_TYPE = response.getShowtype();
                                Constants.START_PAGE = response.getData().getStartpage();
                                Constants.VERTICAL = response.getData().getVerid();
                                Constants.NEWINFO = response.getData().getInpuid();
                                Constants.BANNER = response.getData().getBanner();
                                // 拉取闪屏广告
                                AdDispatcher.showSplashAd(GuideActivity.this, (ViewGroup) findViewById(R.id.guide_splash_container),
                                        new AdListener() {
                                            // Both closing and failing the ad route to
                                            // MainActivity. The ad view is drawn into
                                            // guide_splash_container.
                                            @Override
                                            public void onAdClosed(String android_id_from_server) {
                                                handler.sendEmptyMessage(0);
                                            }

                                            @Override
                                            public void onAdFailed(String reason) {
                                                handler.sendEmptyMessage(0);
                                            }

                                        });
                            } else {
                                // No settings came back, so startCountdown routes to MainActivity
                                // on the next handler turn.
                                startCountdown();
                            }
                        }

                        @Override
                        public void onFailure(String errorResponse) {
                            startCountdown();
                        }
                    });
                }
            }
        }
    }

    /**
     * 申请SD卡和相机权限
     */
    private void requestPermissionsAndInit() {

        // Asks for storage and camera permissions. When granted, it creates the emulator root
        // folders and consumes the two hand-off files before moving on. When denied, the files are
        // left untouched. Both outcomes then go either to checkUpdate or, when NetworkUtil reports
        // "-1", straight to MainActivity.
        PermissionUtils.requestPermission(this,
                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA},
                new PermissionUtils.PermissionCallback() {
                    // mkdir creates only the last path segment, so each folder is made directly
                    // under the public storage root. A failed mkdir is ignored.
                    @Override
                    public void onGranted(List<String> permissionsGranted) {
                        // 判断是否有文件夹结构，没有创建
                        if (!Environment.getExternalStoragePublicDirectory("OEM_jieji_game").exists()) {
                            Environment.getExternalStoragePublicDirectory("OEM_jieji_game").mkdir();
                        }

                        //fba
                        if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FBA).exists()) {
                            Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FBA).mkdir();
                        }
                        //fc
                        if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FC).exists()) {
                            Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_FC).mkdir();
                        }
                        //sfc
                        if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_SFC).exists()) {
                            Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_SFC).mkdir();
                        }
                        //gba
                        if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBA).exists()) {
                            Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBA).mkdir();
                        }
                        //gbc
                        if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBC).exists()) {
                            Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_GBC).mkdir();
                        }
                        //md
                        if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_MD).exists()) {
                            Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_MD).mkdir();
                        }
                        //nds
                        if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_NDS).exists()) {
                            Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_NDS).mkdir();
                        }

                        //n64
                        if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_N64).exists()) {
                            Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_N64).mkdir();
                        }
                        //psp
                        if (!Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_PSP).exists()) {
                            Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_PSP).mkdir();
                        }

                        // The ROOT_DIR_XML_SINGLE file holds an AppInfo as JSON. Reading it here
                        // replaces any appInfo taken from the intent in initView.
                        if (Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_XML_SINGLE)
                                .exists()) {
                            appInfo = JSON.parseObject(
                                    FileHelper.readFile(Environment
                                            .getExternalStoragePublicDirectory(Constants.ROOT_DIR_XML_SINGLE).getPath()),
                                    AppInfo.class);
                            if (appInfo != null) {
                                // Stores the emulator package name and version from the game under
                                // AppPrefs.putValue, the same call initView makes for an
                                // intent-supplied game.
                                AppPrefs.putValue(GuideActivity.this, appInfo.getMoniqibaoming(), appInfo.getMoniqibanbenhao());
                            }
                            // Deleting the file after reading makes each hand-off apply to one
                            // launch only.
                            Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_XML_SINGLE).delete();
                        }

                        // The ROOT_DIR_XML_ERROR file's contents become appName, and its presence
                        // sets packAppCode to "1". That sends the handler down the packaged-app
                        // branch even if appInfo was also set.
                        if (Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_XML_ERROR).exists()) {
                            appName = FileHelper.readFile(Environment
                                    .getExternalStoragePublicDirectory(Constants.ROOT_DIR_XML_ERROR).getPath());
                            // Overrides any packAppCode value from the intent.
                            packAppCode = "1";
                            Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_XML_ERROR).delete();
                        }
                        // The "-1" network code skips the update check and the ad, and goes
                        // straight to MainActivity.
                        if (NetworkUtil.getNetworkCode().equals("-1")) {
                            handler.sendEmptyMessage(0);
                        } else {
                            // 1.版本更新
                            // 2.拉取广告
                            checkUpdate();
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissionsDenied) {
                        // Without permission, the hand-off files are never read, so appInfo and
                        // packAppCode keep whatever initView set.
                        if (NetworkUtil.getNetworkCode().equals("-1")) {
                            handler.sendEmptyMessage(0);
                        } else {
                            // 1.版本更新
                            // 2.拉取广告
                            checkUpdate();
                        }
                    }
                });

    }

    /**
     * 检查弹窗逻辑
     */
    private void checkPrivacyAndStart() {

        // The privacy choice is persisted, so the dialog appears only until the user agrees once.
        // Declining is not possible because the dialog cannot be cancelled.
        if (AppPrefs.isPrivacyPolicyAccepted(GuideActivity.this)) {

            // 请求权限
            requestPermissionsAndInit();
        } else {

            // The listener is the only way forward from this dialog.
            PersonalInfoProtectionGuideDialog agreementGuideDialog = new PersonalInfoProtectionGuideDialog(
                    GuideActivity.this, new PersonalInfoProtectionGuideDialog.GuideAgreeListener() {

                @Override
                public void onAgree(PersonalInfoProtectionGuideDialog dialog) {

                    // Consent is saved before analytics starts, so Umeng initialises only after
                    // the user has agreed.
                    AppPrefs.acceptPrivacyPolicy(GuideActivity.this);

                    // 初始化UM统计服务
                    UmengHelper.initUmeng(GuideActivity.this);

                    dialog.dismiss();
                    requestPermissionsAndInit();
                }
            });
            // Non-cancelable, so back and outside touches cannot bypass consent.
            agreementGuideDialog.setCancelable(false);
            agreementGuideDialog.show();
        }

    }


    /**
     * Reads the launch extras. Any exception is swallowed, for example from missing extras or a
     * missing "appinfo". Fields set before the failure keep their values and the rest keep their
     * defaults, so the null checks elsewhere decide the route.
     */
    @Override
    protected void initView() {
        try {
            Bundle bundle = getIntent().getExtras();
            // getString returns null for absent keys, so apkUrl, packName, launcher and appName
            // may be null after this even though they start as "".
            apkUrl = bundle.getString("apkurl");
            packName = bundle.getString("packName");

            packAppCode = bundle.getString("packAppCode");
            launcher = bundle.getString("luncher");
            appName = bundle.getString("appName");

            // The empty branch means a packaged-app launch ignores any "appinfo" extra.
            if (packAppCode != null && packAppCode.equals("1")) {
            } else {
                // If "appinfo" is absent, appInfo becomes null and the putValue call throws. The
                // catch then ends the extras step.
                appInfo = (AppInfo) bundle.getSerializable("appinfo");
                AppPrefs.putValue(GuideActivity.this, appInfo.getMoniqibaoming(), appInfo.getMoniqibanbenhao());
            }
        } catch (Exception e) {
        }

        // The layout is set after the extras are read. The two clickable views below come from it,
        // so it must stay before the findViewById calls.
        setContentView(R.layout.tingwan_activity_guide);
        activity2 = this;
        utils = new AppUtils();

        guideImageView = (ImageView) findViewById(R.id.tingwan_guide_img);
        guideImageView.setOnClickListener(this);
        closeBannerView = (TextView) findViewById(R.id.tv_close_banner);
        closeBannerView.setOnClickListener(this);

    }

    @Override
    protected void loadData() {
        // Host probing is network I/O, so it runs on the fixed pool rather than the UI thread.
        // message 0 is delivered through the handler, which belongs to the thread that built this
        // activity.
        ThreadPools.getFixedPool().execute(new Runnable() {
            @Override
            public void run() {

                // The first reachable host becomes the base URL for every later ApiClient call.
                // The second host is tried only if the first fails.
                if (GameUtils.isHostReachable("api.primary.example")) {

                    Constants.URL_BASE_HOST = "http://api.primary.example";
                } else if (GameUtils.isHostReachable("api.backup.example")) {
                    Constants.URL_BASE_HOST = "http://api.backup.example";
                } else {
                    // With neither host reachable, the app skips config, privacy, permissions and
                    // ads entirely and opens MainActivity.
                    handler.sendEmptyMessage(0);
                    return;
                }

                // Each config field is optional. Missing blocks leave the matching Constants at
                // their previous values.
                ApiClient.getInstance(GuideActivity.this).getAppConfig(new ApiCallback<AppConfigInfo>() {

                    @Override
                    public void onSuccess(AppConfigInfo response) {
                        if (response != null && response.getData() != null) {
                            try {
                                // A download ratio that is not a whole number leaves DOWNLOAD_RATE
                                // unchanged.
                                Constants.DOWNLOAD_RATE = Integer.parseInt(response.getData().getDownratio());
                            } catch (Exception e) {

                            }
                            Constants.OFFICIAL_ACTIVITY = response.getData().getGfhd();
                            Constants.MAIN_PAGE = response.getData().getMainpage();

                            Constants.gzurl = response.getData().getGzurl();

                            // A null contact URL is stored as "" so App never holds null for it.
                            if (response.getData().getLXWM() == null) {
                                App.getInstance().setContactUrl("");
                            } else {
                                App.getInstance().setContactUrl(response.getData().getLXWM());
                            }

                            // Pay is a JSON string holding "alipay" and "wxpay" string flags. An
                            // empty string is skipped before parsing.
                            if (response.getData().getPay() != null) {
                                if (response.getData().getPay().length() > 0) {
                                    JSONObject serviceObj = JSON.parseObject(response.getData().getPay());
                                    Constants.isAliPay = serviceObj.getString("alipay");
                                    Constants.isWxPay = serviceObj.getString("wxpay");
                                }
                            }
                            if (response.getData().getSP() != null) {
                                App.getInstance().setSp(response.getData().getSP());

                            }

                            // SERVERS is a JSON string with the socket server address and port
                            // plus the websocket address and port.
                            if (response.getData().getSERVERS() != null) {
                                JSONObject serviceObj = JSON.parseObject(response.getData().getSERVERS());
                                Constants.SERVICE = serviceObj.getString("ip");
                                Constants.SERVICE_PORT = serviceObj.getString("port");
                                Constants.WSIP = serviceObj.getString("wsip");
                                Constants.WSPORT = serviceObj.getString("wsport");
                            }


                            if (response.getData().getPOINT() != null) {
                                JSONObject serviceObj = JSON.parseObject(response.getData().getPOINT());
                                // getIntValue yields 0 for a missing key, so absent point values
                                // reset these counters to 0 rather than keeping older values.
                                Constants.PLAY_GAME = serviceObj.getIntValue("playgame");
                                Constants.USER_ONELINE = serviceObj.getIntValue("useroneline");
                                Constants.TREASURE = serviceObj.getIntValue("treasure");
                            }
                        }

                        // Success with any reply, even an empty one, continues into the privacy
                        // and permission flow.
                        checkPrivacyAndStart();
                    }

                    @Override
                    public void onFailure(String errorResponse) {

                        // A config failure does not stop startup; it continues with the current
                        // Constants.
                        checkPrivacyAndStart();
                    }
                });

            }
        });
    }

    @Override
    public void onClick(View v) {
        // Tapping the guide image opens the first banner item in MainActivity. Tapping the close
        // text routes out through startCountdown.
        if (v.getId() == R.id.tingwan_guide_img) {
            if (banner != null) {
                // Only the first list entry is used. A null banner or an empty list ignores the
                // tap.
                if (banner.getList() != null && banner.getList().size() > 0) {
                    BannerInfo.ListBean infoBannerItem = banner.getList().get(0);
                    // A banner without a picture is treated as not shown, so the tap does nothing
                    // and is not reported.
                    if (TextUtils.isEmpty(infoBannerItem.getPicture())) {
                        return;
                    }

                    // parseIntSafe turns the click action into start_type for MainActivity.
                    // Actions 1 to 3 also pass the trimmed URL as "appid", and action 4 passes no
                    // id.
                    int dianjiact = GameUtils.parseIntSafe(infoBannerItem.getDianjiact());

                    // The click is reported before the action is checked, so an unknown action is
                    // still counted.
                    StatReporter.reportItemView(104, "", "qdgg", "", "");

                    // Any value other than 1 to 4 starts nothing, but the screen still finishes
                    // below.
                    if (dianjiact == 1) {
                        Intent intent = new Intent();
                        intent.setClass(GuideActivity.this, MainActivity.class);
                        intent.putExtra("appid", GameUtils.trimSafe(infoBannerItem.getUrl()));
                        intent.putExtra("start_type", dianjiact);
                        startActivity(intent);

                    } else if (dianjiact == 2) {
                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                        intent.putExtra("start_type", dianjiact);
                        intent.putExtra("appid", GameUtils.trimSafe(infoBannerItem.getUrl()));
                        startActivity(intent);

                    } else if (dianjiact == 3) {

                        Intent intent = new Intent(GuideActivity.this, MainActivity.class);
                        intent.putExtra("start_type", dianjiact);
                        intent.putExtra("appid", GameUtils.trimSafe(infoBannerItem.getUrl()));
                        startActivity(intent);


                    } else if (dianjiact == 4) {
                        Intent intent = new Intent();
                        intent.setClass(GuideActivity.this, MainActivity.class);
                        intent.putExtra("start_type", dianjiact);
                        startActivity(intent);
                    }
                    // Cancels the countdown so a later tick cannot send message 0 and open a
                    // second MainActivity.
                    if (countdownTask != null) {
                        handler.removeCallbacks(countdownTask);
                    }
                    // Finishes even when no intent was started.
                    finish();
                }
            }
        } else if (v.getId() == R.id.tv_close_banner) {
            // Restarting the countdown from zero sends message 0 on the next handler turn, so
            // closing the banner leaves at once.
            startCountdown();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Dismisses a still-showing update dialog so its window is not left attached to the
        // destroyed activity.
        if (uploadDialog != null && uploadDialog.isShowing()) {
            uploadDialog.dismiss();

        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed, so the user cannot leave the launch screen early; only the message 0
        // routes or a banner click move on. Other keys keep the default handling.
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
