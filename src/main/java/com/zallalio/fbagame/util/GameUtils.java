/*
 * Static helpers used across the app's screens. User and device identity are read from and written
 * to AppPrefs. Parsing and formatting helpers accept null text. Every page jump goes through one
 * private start method, which adds NEW_TASK when the context is not an Activity. Coin calls go
 * through ApiClient callbacks that store the new balance in App. Game and emulator paths sit under
 * Constants.ROOT_DIR on external storage. In the emulator checks, a plugin counts as present when
 * its file without the .zip suffix exists, and the .zip path beside that file is where its
 * download is saved.
 */
package com.zallalio.fbagame.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.zallalio.fbagame.activity.CustomizeActivity;
import com.zallalio.fbagame.activity.H5WebViewActivity;
import com.zallalio.fbagame.activity.MainActivity;
import com.zallalio.fbagame.activity.NewBuyVipActivity;
import com.zallalio.fbagame.activity.SearchActivity;
import com.zallalio.fbagame.activity.SoftDetailActivity;
import com.zallalio.fbagame.activity.SubjectContentActivity;
import com.zallalio.fbagame.activity.TittleFragmentActivity;
import com.zallalio.fbagame.ad.callback.TTRewardAdHandler;
import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.common.DownloadHelper;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.AppInfoDaoHelper;
import com.zallalio.fbagame.model.BaseBean;
import com.zallalio.fbagame.model.UserPointInfo;
import com.zallalio.fbagame.net.ApiClient;
import com.zallalio.fbagame.net.ResponseCallback;
import com.zallalio.fbagame.view.JifenDialog;
import com.zallalio.fbagame.view.RewardResultDialog;
import com.zallalio.fbagame.view.VipDiscountDialog;
import com.zallalio.fbagame.view.imagebrowse.activity.ImageBrowseActivity;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;

/**
 * 游戏应用的通用工具：用户与设备、格式化、游戏文件路径、页面跳转、金币任务上报
 */
public class GameUtils {


    /* ---------------- 用户与设备 ---------------- */

    /**
     * 请求中的用户标识 unionid
     */
    public static String buildRequestToken(Context context) {
        // The token passed to every ApiClient call in this class, for example in queryCount and
        // reportPoints.
        return AppPrefs.getUnionId(context);
    }

    /**
     * 登录后会保存用户信息
     */
    public static boolean isLoggedIn(Context context) {
        return AppPrefs.getUserInfo(context) != null;
    }

    /**
     * 设备唯一标识：首次取 ANDROID_ID（取不到时生成 UUID）并保存
     */
    public static String getDeviceIdentifier(Context context) {
        // The id is cached in AppPrefs, so ANDROID_ID is read only when nothing is stored yet;
        // later calls return the stored string even if ANDROID_ID changes.
        String id = AppPrefs.getUuid(context);
        if (TextUtils.isEmpty(id)) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            if (TextUtils.isEmpty(id)) {
                // The fallback from generateNonce is a random UUID with its dashes removed.
                id = generateNonce();
            }
            AppPrefs.setUuid(context, id);
        }
        return id;
    }

    /**
     * 本应用的版本号
     */
    public static int getVersionCode(Context context) {
        return InstallChecker.getVersionCode(context, context.getPackageName());
    }

    /**
     * 本机是否已完成首次启动登记
     */
    public static boolean hasLocalData(Context context) {
        return AppPrefs.hasStarted(context);
    }

    public static void updateLoginLogo(Context context, String logo) {
        updateLoginInfo(context, "logo", logo);
    }

    /**
     * 修改昵称：同时更新登录信息和按 unionid 保存的昵称
     */
    public static void updateLoginUsername(Context context, String username) {
        updateLoginInfo(context, "username", username);
        AppPrefs.setValueByUid(context, AppPrefs.getUnionId(context), username);
    }

    /**
     * Changes one field inside the "data" object of the stored user-info JSON and writes the whole
     * document back. Nothing is saved when no info is stored or there is no data object. The
     * stored string must parse as a JSON object.
     */
    private static void updateLoginInfo(Context context, String key, String value) {
        String userInfo = AppPrefs.getUserInfo(context);
        if (userInfo == null) {
            return;
        }
        JSONObject info = JSON.parseObject(userInfo);
        JSONObject data = info.getJSONObject("data");
        if (data != null) {
            data.put(key, value);
            AppPrefs.setUserInfo(context, info.toJSONString());
        }
    }

    /* ---------------- 字符串与格式化 ---------------- */

    public static String trimSafe(String text) {
        // Null becomes an empty string, so every helper below that goes through this method
        // accepts null.
        return text == null ? "" : text.trim();
    }

    public static boolean isBlank(String text) {
        return trimSafe(text).isEmpty();
    }

    /**
     * Null, blank or non-numeric text, and values outside int range, all give 0; " 42 " gives 42,
     * while "4.2" gives 0.
     */
    public static int parseIntSafe(String text) {
        try {
            return Integer.parseInt(trimSafe(text));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static long parseLongSafe(String text) {
        try {
            return Long.parseLong(trimSafe(text));
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * Anything parseFloat accepts, such as "1e3", is returned as parsed; only text it rejects
     * gives 0.
     */
    public static float parseFloatSafe(String text) {
        try {
            return Float.parseFloat(trimSafe(text));
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    /**
     * 逗号分隔的标签改为空格分隔
     */
    public static String formatTags(String tags) {
        // Only the commas are replaced and nearby spaces stay, so "a, b" becomes "a  b" with two
        // spaces.
        return trimSafe(tags).replace(",", " ");
    }

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678
     */
    public static String maskPhone(String phone) {
        String text = trimSafe(phone);
        // Text shorter than 7 characters comes back trimmed but unmasked. From 7 characters on,
        // the first 3 and last 4 stay visible, so "1234567" becomes "123****4567".
        if (text.length() < 7) {
            return text;
        }
        return text.substring(0, 3) + "****" + text.substring(text.length() - 4);
    }

    /**
     * 数量加单位，过万时以"万"为单位保留一位小数：123456 -> 12.3万人气值
     */
    public static String formatCount(String count, String unit) {
        long number = parseLongSafe(count);
        // Numbers from 10000 up are divided as floats and rounded by format to one decimal, so
        // 99999 gives "10.0万". Smaller numbers, including the 0 from unparsable text, print whole.
        if (number >= 10000) {
            return String.format(Locale.CHINA, "%.1f万%s", number / 10000f, unit);
        }
        return number + unit;
    }

    public static String formatDateTime(long millis) {
        // A new SimpleDateFormat is built on each call because the class is not thread-safe; times
        // use the device's default time zone.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(millis));
    }

    public static String formatDate(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date(millis));
    }

    public static String getNowDateTime() {
        return formatDateTime(System.currentTimeMillis());
    }

    public static String getTodayDate() {
        return formatDate(System.currentTimeMillis());
    }

    public static String getTodayCompact() {
        // Eight digits with no separators: year, then month, then day.
        return new SimpleDateFormat("yyyyMMdd", Locale.CHINA).format(new Date());
    }

    /**
     * 毫秒转 "分:秒"：125000 -> 02:05
     */
    public static String formatMinuteSecond(long millis) {
        // Integer division drops the part below a second, and minutes are not capped at 59:
        // 3725000 ms gives "62:05".
        long seconds = millis / 1000;
        return String.format(Locale.CHINA, "%02d:%02d", seconds / 60, seconds % 60);
    }

    public static String generateNonce() {
        // 32 lowercase hex characters.
        return UUID.randomUUID().toString().replace("-", "");
    }

    /**
     * 统计请求签名：path 加上按键名排序的 key=value& 串，用 UN_KEY 签名
     */
    public static String buildSignedParams(Map<String, String> params, String path) {
        // With params {b=2, a=1} and path "/p", the signed text is "/pa=1&b=2&", ending in an
        // ampersand. Values are trimmed and null values become empty. Keys are in TreeMap natural
        // order, and a null key would throw.
        StringBuilder builder = new StringBuilder(path);
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            builder.append(entry.getKey()).append('=').append(trimSafe(entry.getValue())).append('&');
        }
        return CryptoUtil.sign(Constants.UN_KEY, builder.toString());
    }

    /**
     * 图片相对路径补全为完整地址
     */
    public static String toFullUrl(String url) {
        // Null or empty input, and any url that already has a scheme, come back unchanged.
        // Otherwise exactly one slash joins host and path, so "img/a.png" and "/img/a.png" give
        // the same result.
        if (TextUtils.isEmpty(url) || url.contains("://")) {
            return url;
        }
        return Constants.URL_BASE_HOST + (url.startsWith("/") ? "" : "/") + url;
    }

    /* ---------------- 界面 ---------------- */

    /**
     * 加载状态：16 加载完成，17 加载中，19 加载失败/无数据
     */
    public static void updateLoadingState(int state, View progressBar, View noDataLayout, View loadingLayout) {
        // Any other state leaves every view as it was; state 16 also leaves progressBar as it is.
        switch (state) {
            case 16:
                noDataLayout.setVisibility(View.GONE);
                loadingLayout.setVisibility(View.GONE);
                break;
            case 17:
                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                break;
            case 19:
                loadingLayout.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    public static void setFullscreen(Activity activity) {
        activity.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * 应用内当前最上层的页面是否为 className
     */
    public static boolean isTopActivity(Context context, String className) {
        // Treats the end of App's list as the top. Entries that were collected, are finishing or
        // are destroyed are skipped. The first live one found decides the answer, and className
        // must be its fully qualified name.
        List<WeakReference<Activity>> activities = App.getActivities();
        for (int i = activities.size() - 1; i >= 0; i--) {
            Activity activity = activities.get(i).get();
            if (activity != null && !activity.isFinishing() && !activity.isDestroyed()) {
                return activity.getClass().getName().equals(className);
            }
        }
        return false;
    }

    public static void shareApp(Activity activity) {
        String appName = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, "我正在玩" + appName + "，快来一起玩吧！");
        activity.startActivity(Intent.createChooser(intent, "分享到"));
    }

    /**
     * 限时折扣期内弹出折扣弹窗，否则进入会员页
     */
    public static void showVipDiscount(Context context) {
        // The dialog shows only strictly between the start and end dates; if any of the three
        // constants is null, the VIP page opens instead.
        Date now = new Date();
        if (Constants.VIP_DISCOUNT != null && Constants.VIP_DISCOUNT_START_DATE != null && Constants.VIP_DISCOUNT_END_DATE != null
                && now.after(Constants.VIP_DISCOUNT_START_DATE) && now.before(Constants.VIP_DISCOUNT_END_DATE)) {
            new VipDiscountDialog(context, Constants.VIP_DISCOUNT).show();
        } else {
            launchActivity(context, NewBuyVipActivity.class);
        }
    }

    /**
     * 积分获取提示
     */
    public static void showPointsDialog(Activity activity) {
        new JifenDialog(activity).show();
    }

    /* ---------------- 页面跳转 ---------------- */

    private static void start(Context context, Intent intent) {
        // A context that is not an Activity, such as the application, needs NEW_TASK to start an
        // activity; an Activity keeps the new page in its own task.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static void launchActivity(Context context, Class<?> cls) {
        start(context, new Intent(context, cls));
    }

    public static void startActivityWithExtras(Context context, Class<?> cls, Bundle extras) {
        start(context, new Intent(context, cls).putExtras(extras));
    }

    public static void finishActivity(Activity activity) {
        activity.finish();
    }

    public static void openSoftDetail(Context context, String appId) {
        start(context, new Intent(context, SoftDetailActivity.class).putExtra("appid", appId));
    }

    /**
     * 上报点击后打开游戏详情
     */
    public static void openAppDetail(Context context, AppInfo info, int location, String listId, String mid, String position) {
        // The click is reported before navigation, so it is recorded even if opening the detail
        // page then throws.
        StatReporter.reportItemClick(location, info.getId(), listId, mid, position);
        openSoftDetail(context, info.getId());
    }

    /**
     * 按条目的 actiontype 跳转：1 游戏详情，2 浏览器打开，3 专题，4 自定义页；actionvalue 为对应的 id 或地址
     */
    public static void handleAppAction(AppInfo info, Context context, String location, String listId, String mid) {
        // location comes in as text and goes through parseIntSafe, so bad text is reported as 0,
        // and the position is sent empty. The action type is trimmed, so " 2 " still opens the
        // browser; unknown types do nothing beyond the click report.
        StatReporter.reportItemClick(parseIntSafe(location), info.getId(), listId, mid, "");
        String value = info.getActionvalue();
        switch (trimSafe(info.getActiontype())) {
            case "1":
                openSoftDetail(context, value);
                break;
            case "2":
                openUrlInBrowser(context, value);
                break;
            case "3":
                start(context, new Intent(context, SubjectContentActivity.class).putExtra("appid", value));
                break;
            case "4":
                start(context, new Intent(context, CustomizeActivity.class).putExtra("id", value));
                break;
            default:
                break;
        }
    }

    /**
     * 打开 H5 游戏，并记入"我的游戏"
     */
    public static void openH5Game(Context context, int location, AppInfo info) {
        StatReporter.reportItemOpen(location, info.getId(), info.getListId(), info.getMid(), info.getPosition());
        info.setLocation(location);
        // Status 5 is the same value markAsDownloaded sets, so the H5 game is saved like a
        // finished download before the page opens.
        info.setAppStatus(5);
        AppInfoDaoHelper.getInstance().saveApp(info);
        Intent intent = new Intent(context, H5WebViewActivity.class);
        intent.putExtra("key_h5_url", info.getDownurl());
        intent.putExtra("jsUrl", info.getJsurl());
        intent.putExtra("game_id", info.getId());
        intent.putExtra("changshang", info.getChangshang());
        intent.putExtra("screen", info.getScreen());
        start(context, intent);
    }

    /**
     * 主页切换到指定标签页（MainActivity.TAB_*）
     */
    public static void openActionPage(Activity activity, int page) {
        // Does nothing unless the given activity is the MainActivity itself.
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).selectTab(page);
        }
    }

    public static void openSearch(Context context) {
        launchActivity(context, SearchActivity.class);
    }

    public static void openDownloadManager(Context context) {
        start(context, new Intent(context, TittleFragmentActivity.class)
                .putExtra("title", "下载管理").putExtra("tag", "download_fragment"));
    }

    public static void openImageBrowser(Context context, List<String> imageUrls, String cacheFilePath, int currentPage) {
        Intent intent = new Intent(context, ImageBrowseActivity.class);
        // The list is copied into an ArrayList because the extra needs that type; a null list
        // would throw here.
        intent.putStringArrayListExtra(ImageBrowseActivity.EXTRA_IMAGE_URLS, new ArrayList<>(imageUrls));
        intent.putExtra(ImageBrowseActivity.EXTRA_CACHE_FILE_PATH, cacheFilePath);
        intent.putExtra(ImageBrowseActivity.EXTRA_CURRENT_PAGE, currentPage);
        start(context, intent);
    }

    public static void openUrlInBrowser(Context context, String url) {
        // A null or empty url is ignored; a url that no installed app can handle makes
        // startActivity throw.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static void uninstallPackage(Context context, String packageName) {
        // The "package:" uri names the app for the system uninstall screen.
        start(context, new Intent(Intent.ACTION_DELETE, Uri.parse("package:" + packageName)));
    }

    /* ---------------- 金币任务 ---------------- */

    /**
     * 上报看视频得到的金币（任务位 position），成功后更新余额，并把到账金币数交给 listener
     */
    public static void queryCount(final Context context, final String coins, int position,
                                  final TTRewardAdHandler.CoinRewardListener listener) {
        // A response with status "1" stores the fillmoeny balance in App, then passes nums to the
        // listener, or the requested coins when nums is empty. Any other status shows the server's
        // message, and a null response is ignored without a message.
        ApiClient.getInstance(context).reportPosition(new ResponseCallback<BaseBean>() {
            @Override
            public void onSuccess(BaseBean response) {
                if (response != null && "1".equals(response.getStatus())) {
                    App.getInstance().setPoints(response.getFillmoeny());
                    listener.onSuccess(TextUtils.isEmpty(response.getNums()) ? coins : response.getNums());
                } else if (response != null) {
                    BottomToast.showShort(context, response.getMsg());
                }
            }

            @Override
            public void onFailure(String errorResponse) {
                BottomToast.showShort(context, errorResponse);
            }
        }, buildRequestToken(context), coins, position);
    }

    /**
     * 领取金币并弹出到账结果
     */
    public static void reportCount(final Activity activity, String coins, int position) {
        // The dialog shows the amount actually credited, which is the requested coins when the
        // server sends no count.
        queryCount(activity, coins, position, new TTRewardAdHandler.CoinRewardListener() {
            @Override
            public void onSuccess(String count) {
                new RewardResultDialog(activity, count).show();
            }
        });
    }

    /**
     * 从服务器刷新用户的金币余额
     */
    public static void reportPoints(Activity activity) {
        // A failure is ignored and leaves the balance in App as it was; so does a reply without
        // status "1" or without data.
        ApiClient.getInstance(activity).getUserPoints(new ResponseCallback<UserPointInfo>() {
            @Override
            public void onSuccess(UserPointInfo response) {
                if (response != null && "1".equals(response.getStatus()) && response.getData() != null) {
                    App.getInstance().setPoints(response.getData().getFillmoeny());
                }
            }

            @Override
            public void onFailure(String errorResponse) {
            }
        }, buildRequestToken(activity));
    }

    /* ---------------- 网络 ---------------- */

    /**
     * 用 HTTP 请求探测主机是否可用（走 JVM/系统的 HTTP 代理设置），收到任何响应即为可用
     */
    public static boolean isHostReachable(String host) {
        HttpURLConnection connection = null;
        try {
            // Any HTTP status, even 404 or 500, counts as reachable; timeouts, DNS errors and
            // refused connections give false. This can block for about six seconds, connect plus
            // read, and Android throws NetworkOnMainThreadException if it runs on the main thread.
            connection = (HttpURLConnection) new URL("http://" + host + "/").openConnection();
            connection.setConnectTimeout(3000);
            connection.setReadTimeout(3000);
            return connection.getResponseCode() > 0;
        } catch (IOException e) {
            return false;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /* ---------------- 游戏文件 ---------------- */

    /**
     * 外部存储下 dir 目录中的文件路径，目录不存在时创建
     */
    public static String buildExternalFilePath(String dir, String fileName) {
        // Building the path also creates the folder and its parents; the result of mkdirs is
        // ignored, so the path comes back whether or not the folder could be made.
        File folder = new File(Environment.getExternalStorageDirectory(), dir);
        folder.mkdirs();
        return new File(folder, fileName).getPath();
    }

    /**
     * 模拟器游戏解压后的目录：OEM_jieji_game/类型/包名
     */
    public static String getGamePath(String emuType, String sourceurl) {
        // sourceurl becomes the last path segment, giving ROOT_DIR/emuType/sourceurl. Only the
        // emuType folder is created by the call.
        return buildExternalFilePath(Constants.ROOT_DIR + File.separator + emuType, trimSafe(sourceurl));
    }

    /**
     * 升级安装包的保存路径，文件名取自下载地址并带上版本号
     */
    public static String getApkPath(String url, String versionCode) {
        // For a url ending in "/x/game.apk" and version "12", the result is
        // ROOT_DIR/apk/game_12.apk. A name with no dot, or whose only dot is at the start, keeps
        // its whole text.
        String name = trimSafe(url);
        name = name.substring(name.lastIndexOf('/') + 1);
        if (name.lastIndexOf('.') > 0) {
            name = name.substring(0, name.lastIndexOf('.'));
        }
        return buildExternalFilePath(Constants.ROOT_DIR + File.separator + "apk", name + "_" + trimSafe(versionCode) + ".apk");
    }

    /**
     * 模拟器插件目录 OEM_jieji_game/类型/.lib 下的文件
     */
    public static String getEmuFilePath(String fileName, AppInfo info) {
        // Unlike buildExternalFilePath, this creates no folders; the joined string is one relative
        // path under external storage.
        return Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR + File.separator + info.getMoniqileixing()
                + File.separator + ".lib" + File.separator + fileName).getPath();
    }

    public static boolean fileExists(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    public static boolean isGameFileExists(String dir, String fileName) {
        // Looks for ROOT_DIR/dir/fileName under external storage without creating anything.
        return new File(Environment.getExternalStorageDirectory(), Constants.ROOT_DIR + File.separator + dir + File.separator + fileName).exists();
    }

    /**
     * 模拟器游戏已解压：游戏目录下有 newbaoname.zip
     */
    public static boolean isGameZipExists(String emuType, String sourceurl, AppInfo info) {
        // Goes through getGamePath, so the emuType folder is created even when the answer is
        // false.
        return new File(getGamePath(emuType, sourceurl), trimSafe(info.getNewbaoname()) + ".zip").exists();
    }

    /**
     * 旧目录中的游戏文件名（去掉扩展名），逗号分隔
     */
    public static String listMissingGameFiles(File dir) {
        StringBuilder builder = new StringBuilder();
        // A missing path or a plain file makes listFiles return null, which gives an empty string.
        // Each name loses only its last extension, and a name like ".cfg" keeps its dot: files
        // a.zip and b.tar.gz give "a,b.tar", in whatever order listFiles returns.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                String name = file.getName();
                if (name.lastIndexOf('.') > 0) {
                    name = name.substring(0, name.lastIndexOf('.'));
                }
                if (builder.length() > 0) {
                    builder.append(',');
                }
                builder.append(name);
            }
        }
        return builder.toString();
    }

    /**
     * 把游戏运行需要的支持文件（逗号分隔，相对 OEM_jieji_game 目录）复制到 destDir 中缺少的位置
     */
    public static void copyMissingFiles(String supportFiles, String destDir) {
        if (TextUtils.isEmpty(supportFiles)) {
            return;
        }
        // Entries are trimmed and blank ones skipped, so "x.bin, ,y.bin" handles two files. The
        // target is destDir plus only the source's last name segment, joined directly, so destDir
        // needs its own trailing separator. Existing targets are never overwritten, and listed
        // folders are skipped.
        for (String name : supportFiles.split(",")) {
            if (name.trim().isEmpty()) {
                continue;
            }
            File source = Environment.getExternalStoragePublicDirectory(Constants.ROOT_DIR_EMU_SUPPORT + name.trim());
            File dest = Environment.getExternalStoragePublicDirectory(destDir + source.getName());
            if (source.isFile() && !dest.exists()) {
                CoreFileHelper.copyFile(source.getPath(), dest.getPath());
            }
        }
    }

    /**
     * 把游戏记为已下载完成
     */
    public static void markAsDownloaded(AppInfo info, AppInfoDaoHelper daoHelper) {
        // Status 5 and progress 100 are saved together through the given helper; openH5Game stores
        // the same status.
        info.setAppStatus(5);
        info.setProgress(100f);
        daoHelper.saveApp(info);
    }

    /**
     * 模拟器插件缺失时在后台下载
     */
    public static void prepareEmuLibrary(Context context, AppInfo info) {
        // A download starts only when all of these hold: the emulator is not the apk kind, its
        // library file is missing, it has a download url, and no download for this path and url is
        // already active.
        String savePath = getEmuFilePath(info.getMoniqibaoming() + ".zip", info);
        if (!"apk".equals(info.getIsext()) && !fileExists(getEmuFilePath(info.getMoniqibaoming(), info))
                && !TextUtils.isEmpty(info.getMoniqiurl()) && !DownloadHelper.isDownloadActive(savePath, info.getMoniqiurl())) {
            GameLaunchUtils.startDownload(info, savePath, context);
        }
    }

    /**
     * 模拟器插件已就绪；缺失时弹出插件下载框并返回 false
     */
    public static boolean checkEmuLibrary(Context context, AppInfo info) {
        // Only the file without the .zip suffix is checked, so having just the .zip still brings
        // up the download dialog.
        if (fileExists(getEmuFilePath(info.getMoniqibaoming(), info))) {
            return true;
        }
        GameLaunchUtils.showPluginDownloadDialog(info, context, getEmuFilePath(info.getMoniqibaoming() + ".zip", info), null);
        return false;
    }

    /**
     * apk 形式的模拟器需已安装，未安装时弹出插件安装框；其他形式同 checkEmuLibrary
     */
    public static boolean checkEmuReady(Context context, AppInfo info) {
        // The apk kind is checked by installed package name, using the same moniqibaoming that
        // names the library file for other kinds.
        if (!"apk".equals(info.getIsext())) {
            return checkEmuLibrary(context, info);
        }
        if (AppUtils.isPackageInstalled(context, info.getMoniqibaoming())) {
            return true;
        }
        GameLaunchUtils.showPluginInstallDialog(info, context, getEmuFilePath(info.getMoniqibaoming() + ".zip", info));
        return false;
    }

    /* ---------------- 删除 ---------------- */

    public static void deleteRecursively(File file) {
        // Children go first because File.delete fails on a non-empty folder; listFiles returns
        // null for a plain file, which ends the recursion. Delete failures are ignored, so part of
        // a tree can remain.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteRecursively(child);
            }
        }
        file.delete();
    }

    /**
     * 删除文件或整个目录
     */
    public static void deletePath(String path) {
        if (!TextUtils.isEmpty(path)) {
            deleteRecursively(new File(path));
        }
    }

    /**
     * 删除下载的文件；zip 还删除同名（去掉 .zip）的解压目录
     */
    public static void deleteFileOrZip(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        // For "x/game.zip", the zip file is deleted and then the folder "x/game" is removed
        // recursively, if present.
        new File(path).delete();
        if (path.endsWith(".zip")) {
            deleteRecursively(new File(path.substring(0, path.length() - ".zip".length())));
        }
    }
}
