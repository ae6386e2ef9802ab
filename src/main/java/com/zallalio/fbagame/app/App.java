/*
 * Application base class holding app-wide state: the static instance that other code reaches
 * through getInstance or getContext, a weak list of open activities, a database session and user
 * fields set from elsewhere. onCreate sets up both ad SDKs in every process. The downloader, crash
 * reporter, statistics, database and OnlineTimeTracker are set up only in the main process.
 * Subclasses supply initModules, which runs during that main-process setup, and releaseResources,
 * which runs first in exit.
 */
package com.zallalio.fbagame.app;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.Handler;
import android.os.Process;

import cn.jzvd.Jzvd;

import com.baidu.mobstat.StatService;
import com.zallalio.fbagame.ad.AdProvider;
import com.zallalio.fbagame.ad.KsAdLoader;
import com.zallalio.fbagame.common.AppPrefs;
import com.zallalio.fbagame.common.Constants;
import com.zallalio.fbagame.dao.AppInfo;
import com.zallalio.fbagame.dao.DaoMaster;
import com.zallalio.fbagame.dao.DaoSession;
import com.zallalio.fbagame.util.AppUtils;
import com.zallalio.fbagame.util.UmengHelper;
import com.tencent.bugly.crashreport.CrashReport;
import com.liulishuo.filedownloader.FileDownloader;
import com.liulishuo.filedownloader.connection.FileDownloadUrlConnection;

import java.lang.ref.WeakReference;
import java.net.Proxy;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class App extends Application {

    /**
     * Set at the start of onCreate. Before that it is null, so getInstance and getContext return
     * null until the Application has been created.
     */
    private static App instance;
    /**
     * Written only in the main process and left at 0 in any other.
     */
    private static int mainThreadId;
    /**
     * Static even though setContactUrl is an instance method, so every write goes to the single
     * shared value.
     */
    private static String contactUrl;
    private static final Handler mainHandler = new Handler();
    /**
     * Holds weak references, so a listed activity can still be garbage-collected. Entries whose
     * activity is gone stay in the list, and finishAllActivities skips them.
     */
    private static final List<WeakReference<Activity>> activities = new LinkedList<>();
    /**
     * This field, database and daoSession are set by initDatabase, which runs only in the main
     * process; elsewhere all three stay null.
     */
    private DaoMaster.DevOpenHelper devOpenHelper;
    private DaoSession daoSession;
    private SQLiteDatabase database;

    private ArrayList<AppInfo> channelRecommend;

    private String points;

    private String sp = "2";

    private boolean vip = false;

    private boolean wxLogin = false;

    private int wxType = 0;


    /**
     * Created only in the main process. In other processes it is null, so getOnlineTime must not
     * be called there.
     */
    private OnlineTimeTracker onlineTracker;

    public App() {
        points = "0";
    }

    public static List<WeakReference<Activity>> getActivities() {
        return activities;
    }


    public static App getInstance() {
        return instance;
    }


    public static Application getContext() {
        return instance;
    }


    public static Handler getMainHandler() {
        return mainHandler;
    }


    public static int getMainThreadId() {
        return mainThreadId;
    }


    /**
     * about statistics.
     */
    private void initStatistics() {
        StatService.setAppKey("YOUR_BAIDU_STAT_APP_KEY");
        StatService.setAppChannel(this, Constants.getChannel(), true);
        StatService.setOn(this, 1);
        //调试开关，开发时打开
        StatService.setDebugOn(false);
    }

    /**
     * about crash.
     */
    private static void initCrashReport(Context context) {
        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(context);
        strategy.setUploadProcess(true);
        CrashReport.initCrashReport(context, "YOUR_BUGLY_APP_ID", false, strategy);
    }


    private void initDatabase() {
        devOpenHelper = new DaoMaster.DevOpenHelper(this, "NEW-db", null);
        database = devOpenHelper.getWritableDatabase();
        daoSession = new DaoMaster(database).newSession();
    }

    public void setSp(String sp) {
        this.sp = sp;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    public void setWxLogin(boolean wxLogin) {
        this.wxLogin = wxLogin;
    }

    public void setWxType(int wxType) {
        this.wxType = wxType;
    }

    public void setContactUrl(String contactUrl) {
        this.contactUrl = contactUrl;
    }


    /**
     * releaseResources runs first. Online time is then saved before the activities are finished
     * and the process is killed, so the time is recorded even though the process ends right after.
     */
    public void exit() {
        releaseResources();
        if (onlineTracker != null) {
            onlineTracker.saveOnlineTime();
        }

        App.getInstance().finishAllActivities();
        Process.killProcess(Process.myPid());
        System.exit(0);
    }

    public void finishAllActivities() {
        // Finishes each live activity that is not already finishing. Entries are left in the list;
        // only removeActivity removes them.
        for (WeakReference<Activity> activity : activities) {
            Activity mActivity = activity.get();
            if (null != mActivity && !mActivity.isFinishing()) {
                mActivity.finish();
            }
        }

    }

    /**
     * Goes through the list with the iterator so that entries can be removed during the loop
     * without a ConcurrentModificationException. Every entry pointing at this activity is dropped,
     * duplicates included, and then the activity is finished. A null argument is ignored.
     */
    public void removeActivity(Activity activity) {
        if (activity != null) {
            Iterator<WeakReference<Activity>> iterator = activities.iterator();
            while (iterator.hasNext()) {
                if (iterator.next().get() == activity) {
                    iterator.remove();
                }
            }
            activity.finish();
        }

    }


    public ArrayList<AppInfo> getChannelRecommend() {
        return channelRecommend;
    }

    public DaoSession getDaoSession() {
        return daoSession;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public String getPoints() {
        return points;
    }

    public String getSp() {
        return sp;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        AdProvider.getInstance().initAd(this);
        KsAdLoader.initSdk(this);

        Jzvd.WIFI_TIP_DIALOG_SHOWED = true;

        // Both ad SDKs above are initialised in every process, while everything inside this block
        // runs only in the main process.
        if (AppUtils.isMainProcess(this)) {
            // onCreate runs on the main thread, so this thread id is the main thread's.
            mainThreadId = Process.myTid();

            initModules();
            // Downloads use plain URL connections with 25-second connect and read timeouts and
            // bypass any system proxy.
            FileDownloader.setupOnApplicationOnCreate(this).connectionCreator(new FileDownloadUrlConnection.Creator(
                    new FileDownloadUrlConnection.Configuration().connectTimeout(25000).readTimeout(25000).proxy(Proxy.NO_PROXY))).commit();
            // Umeng is always pre-initialised, but it is fully initialised only once the privacy
            // policy has been accepted.
            UmengHelper.preInitUmeng(this);
            if (AppPrefs.isPrivacyPolicyAccepted(this)) {
                UmengHelper.initUmeng(this);
            }

            initCrashReport(this);
            initStatistics();
            initDatabase();
            // Registering the tracker for activity lifecycle callbacks is what drives its
            // online-time counting from here on.
            onlineTracker = new OnlineTimeTracker();
            registerActivityLifecycleCallbacks(onlineTracker);
        }
    }


    /**
     * Returns the time at which the first activity was resumed, not a duration. The value is -1
     * until that first resume.
     */
    public long getOnlineTime() {
        return onlineTracker.getStartTime();
    }

    public int getWxType() {
        return wxType;
    }

    public String getContactUrl() {
        return contactUrl;
    }

    public boolean isVip() {
        return vip;
    }

    public boolean isWxLogin() {
        return wxLogin;
    }

    /**
     * Duplicates are not checked: adding the same activity twice creates two entries, and
     * removeActivity removes both.
     */
    public void addActivity(Activity activity) {
        activities.add(new WeakReference<>(activity));
    }


    public void setChannelRecommend(ArrayList<AppInfo> channelRecommend) {
        this.channelRecommend = channelRecommend;
    }

    public void setPoints(String points) {
        this.points = points;
    }

    /**
     * Called from onCreate in the main process only, before the downloader, crash reporter,
     * statistics and database are set up.
     */
    abstract protected void initModules();

    abstract protected void releaseResources();
}
