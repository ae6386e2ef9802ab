/*
 * Wraps the greenDAO AppInfo table from the application's DaoSession with lookup, save, delete and
 * count operations. Rows are keyed by KeyId but are located by download URL, source URL or Id,
 * chosen from each entry's emulator and H5 flags. Most query methods catch exceptions and log
 * them, so list queries then return null and counts return 0, and callers must handle null.
 * getInstance lazily builds one shared helper, which needs App to hold a DaoSession first.
 */
package com.zallalio.fbagame.dao;

import android.util.Log;

import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.util.StatReporter;
import com.zallalio.fbagame.util.Logger;

import java.util.List;

public class AppInfoDaoHelper {
    private static final String TAG = "AppInfoDaoHelper";
    /**
     * Shared instance filled by getInstance; it is public, so code outside the class can replace
     * it.
     */
    public static AppInfoDaoHelper appDao;
    private AppInfoDao appInfoDao;

    public AppInfoDaoHelper() {
        // Casts the global context to App, so this throws if that context is not an App or its
        // DaoSession is not ready yet.
        appInfoDao = ((App) App.getContext()).getDaoSession().getAppInfoDao();
    }

    public static AppInfoDaoHelper getInstance() {
        // Lazy creation without locking, so two threads calling at once can each build a helper.
        if (appDao == null) {
            appDao = new AppInfoDaoHelper();
        }
        return appDao;
    }

    public void deleteApp(AppInfo appInfo, int fileType) {
        // The download statistic is reported before the delete, so it is sent even if no row
        // matches or the delete fails.
        StatReporter.reportItemDownload(fileType, appInfo.getId(), "", "", "");
        // Emulator and H5 entries are matched by download URL; all others by source URL.
        if (appInfo.isIsEmu() || appInfo.isIsh5())
            deleteAppByUrl(appInfo.getDownurl());
        else
            deleteAppByPackageName(appInfo.getSourceurl());
    }

    public void deleteAppByPackageName(String packagename) {
        try {
            // Every row that shares this source URL is removed.
            List<AppInfo> apps = appInfoDao.queryBuilder().where(AppInfoDao.Properties.Sourceurl.eq(packagename)).build().list();
            // Rows are deleted one at a time by KeyId; an exception stops the loop, and rows
            // already removed stay removed.
            for (AppInfo appInfo : apps)
                appInfoDao.deleteByKey(appInfo.getKeyId());
        } catch (Exception e) {
            Log.e(TAG, "\u5220\u9664\u6570\u636e\u51fa\u73b0\u5f02\u5e38");
        }

    }

    public void deleteAppByUrl(String downloadurl) {
        try {
            // Same as deleteAppByPackageName but matching Downurl, so every row with this download
            // URL is removed.
            List<AppInfo> apps = appInfoDao.queryBuilder().where(AppInfoDao.Properties.Downurl.eq(downloadurl)).build().list();
            for (AppInfo appInfo : apps)
                appInfoDao.deleteByKey(appInfo.getKeyId());
        } catch (Exception e) {
            Log.e(TAG, "\u5220\u9664\u6570\u636e\u51fa\u73b0\u5f02\u5e38");
        }
    }

    public List<AppInfo> getAllApp() {
        List<AppInfo> app = null;
        try {
            // Returns every row whose AppStatus is 5, whatever its emulator or H5 flags.
            app = appInfoDao.queryBuilder().where(AppInfoDao.Properties.AppStatus.eq(5)).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "\u67e5\u6839\u636e\u5305\u540d\u8be2app\u5e94\u7528\u51fa\u73b0\u5f02\u5e38");
        }
        // Logs the list size, or 0 when the query failed and the result is null.
        Logger.info("testDao getAllApp size=" + (app!=null?app.size():0));
        return app;
    }

    public long getAllAppCount() {
        long count = 0;
        try {
            // Counts in SQL through buildCount instead of loading rows, with the same filter as
            // getAllApp.
            count = appInfoDao.queryBuilder().where(AppInfoDao.Properties.AppStatus.eq(5)).buildCount().count();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "\u67e5\u6839\u636e\u5305\u540d\u8be2app\u5e94\u7528\u51fa\u73b0\u5f02\u5e38");
        }
        return count;
    }

    public AppInfo getApp(AppInfo appInfo) {
        AppInfo app = null;
        try {
            // Unlike deleteApp, only the emulator flag is checked here, so an H5 entry that is not
            // an emulator is looked up by source URL.
            if (appInfo.isIsEmu())
                app = getAppByUrl(appInfo.getDownurl());
            else
                app = getAppByPackageName(appInfo.getSourceurl());
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "getApp\u51fa\u73b0\u5f02\u5e38");
        }
        return app;
    }

    public AppInfo getAppByUrl(String downloadurl) {
        AppInfo app = null;
        try {
            // limit(1) keeps unique() from throwing when several rows share the URL, and it
            // returns null when none match; with no ordering, which duplicate comes back is left
            // to SQLite.
            app = appInfoDao.queryBuilder().where(AppInfoDao.Properties.Downurl.eq(downloadurl)).limit(1).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "\u6839\u636eURL\u67e5\u8be2app\u5e94\u7528\u51fa\u73b0\u5f02\u5e38");
        }
        // Logs the matched name, or 0 when nothing was found.
        Logger.info("testDao getAppByUrl size="+(app==null?0:app.getName()));
        return app;
    }

    public AppInfo getAppByPackageName(String packagename) {
        AppInfo app = null;
        try {
            // Same single-row lookup as getAppByUrl, matching Sourceurl instead.
            app = appInfoDao.queryBuilder().where(AppInfoDao.Properties.Sourceurl.eq(packagename)).limit(1).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "\u6839\u636e\u5305\u540d\u67e5\u8be2app\u5e94\u7528\u51fa\u73b0\u5f02\u5e38");
        }
        return app;
    }

    public AppInfo getAppById(String id) {
        AppInfo app = null;
        try {
            // Same single-row lookup, matching the Id column against the given string.
            app = appInfoDao.queryBuilder().where(AppInfoDao.Properties.Id.eq(id)).limit(1).build().unique();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG, "\u6839\u636eID\u67e5\u8be2app\u5e94\u7528\u51fa\u73b0\u5f02\u5e38");
        }
        return app;
    }

    public void saveUnLoadApp(AppInfo appInfo) {
        Log.d("lytest", "insert");
        // Inserts directly, with no lookup for an existing row and no catch, so a failing insert
        // throws to the caller.
        appInfoDao.insert(appInfo);
    }

    public void saveApp(AppInfo appInfo) {
        try {
            Object appresults;
            // Emulator and H5 entries are matched by Id, others by source URL; deleteApp instead
            // matches emulator and H5 entries by download URL.
            if (appInfo.isIsEmu() || appInfo.isH5()) {
                appresults = this.getAppById(appInfo.getId());
            } else {
                appresults = this.getAppByPackageName(appInfo.getSourceurl());
            }

            if (appresults != null) {
                AppInfo appinfo = (AppInfo) appresults;
                // Copying the stored KeyId onto the incoming object makes update overwrite that
                // row; e.g. a stored row with KeyId 7 and an incoming object without one becomes
                // an update of row 7.
                appInfo.setKeyId(appinfo.getKeyId());
                appInfoDao.update(appInfo);
            } else {
                appInfoDao.insert(appInfo);
            }
        } catch (Exception e) {
            // The failure is logged and dropped, so the caller cannot tell whether the entry was
            // stored.
            e.printStackTrace();
            Log.e("lytest", "\u4fdd\u5b58app\u5e94\u7528\u51fa\u73b0\u5f02\u5e38");
        }
    }

    public void saveApps(List<AppInfo> list) {
        // A null list is ignored; an empty list does nothing.
        if (list == null) {
            return;
        }
        // Each entry is saved on its own with no transaction; saveApp catches its own errors, so
        // one failure leaves earlier saves in place and the loop goes on.
        for (int i = 0; i < list.size(); i++) {
            AppInfo appInfo = list.get(i);
            saveApp(appInfo);
        }
    }

    public void updateEmuCode() {
    }

    public List<AppInfo> getCompleteApp() {
        List<AppInfo> app = null;
        try {
            // The conditions are ANDed: status 5, not an emulator entry and not H5; in(5) matches
            // the same rows as eq(5).
            app = appInfoDao.queryBuilder().where(AppInfoDao.Properties.AppStatus.in(5), AppInfoDao.Properties.IsEmu.eq(false), AppInfoDao.Properties.Ish5.eq(false)).build().list();
        } catch (Exception e) {
            Log.e(TAG, "getCompleteEmuApp\u51fa\u73b0\u5f02\u5e38");
        }

        return app;
    }

    public long getCompleteAppCount() {
        long count = 0;
        try {
            // Same filter as getCompleteApp, counted in SQL.
            count = appInfoDao.queryBuilder().where(AppInfoDao.Properties.AppStatus.in(5), AppInfoDao.Properties.IsEmu.eq(false), AppInfoDao.Properties.Ish5.eq(false)).buildCount().count();
        } catch (Exception e) {
            Log.e(TAG, "getCompleteEmuApp\u51fa\u73b0\u5f02\u5e38");
        }

        return count;
    }

    //完成
    public List<AppInfo> getCompleteEmuApp() {
        List<AppInfo> app = null;
        try {
            // Emulator entries that are not H5, highest SaveTime first; unlike getCompleteApp,
            // AppStatus is not filtered.
            app = appInfoDao.queryBuilder().orderDesc(AppInfoDao.Properties.SaveTime).where(AppInfoDao.Properties.IsEmu.eq(true), AppInfoDao.Properties.Ish5.eq(false)).build().list();
        } catch (Exception e) {
            Log.d("lytest", "getCompleteEmuApp\u51fa\u73b0\u5f02\u5e38");
        }

        return app;
    }

    //完成
    public List<AppInfo> getHomeCompleteEmuThree() {
        List<AppInfo> app = null;
        try {
            // Same query as getCompleteEmuApp cut to its first three rows, so it returns at most
            // three entries.
            app = appInfoDao.queryBuilder().orderDesc(AppInfoDao.Properties.SaveTime).where(AppInfoDao.Properties.IsEmu.eq(true), AppInfoDao.Properties.Ish5.eq(false)).limit(3).build().list();
        } catch (Exception e) {
            Log.d("lytest", "getCompleteEmuApp\u51fa\u73b0\u5f02\u5e38");
        }

        return app;
    }

    //完成
    public long getCompleteEmuAppCount() {
        long count = 0;
        try {
            // Counts with getCompleteEmuApp's filter; ordering is not needed for a count.
            count = appInfoDao.queryBuilder().where(AppInfoDao.Properties.IsEmu.eq(true), AppInfoDao.Properties.Ish5.eq(false)).buildCount().count();
        } catch (Exception e) {
            Log.d("lytest", "getCompleteEmuApp\u51fa\u73b0\u5f02\u5e38");
        }

        return count;
    }

    public List<AppInfo> getDownloadListApp() {
        List<AppInfo> app = null;
        try {
            // Rows whose status is 3, 2, 9 or 6 and that are not H5.
            app = appInfoDao.queryBuilder().where(AppInfoDao.Properties.AppStatus.in(3, 2, 9, 6), AppInfoDao.Properties.Ish5.eq(false)).build().list();
        } catch (Exception e) {
            Log.e(TAG, "getDownloadListApp\u51fa\u73b0\u5f02\u5e38");
        }
        return app;
    }

    public int getDownloadRedNum() {
        List<AppInfo> app = null;
        try {
            // Same set as getDownloadListApp plus status 4; the rows are loaded and the list size
            // returned, and a failure yields 0.
            app = appInfoDao.queryBuilder().where(AppInfoDao.Properties.AppStatus.in(3, 2, 9, 4, 6), AppInfoDao.Properties.Ish5.eq(false)).build().list();
        } catch (Exception e) {
            Log.e(TAG, "getDownloadListApp\u51fa\u73b0\u5f02\u5e38");
        }
        return app != null ? app.size() : 0;
    }

    public int getAppNumByStatus(int status) {
        int size = 0;
        try {
            // Counts regardless of H5 or emulator flags; the long count is cast to int, so a value
            // past Integer.MAX_VALUE would be truncated.
            size = (int) (appInfoDao.queryBuilder().where(AppInfoDao.Properties.AppStatus.eq(status)).count());
        } catch (Exception e) {
            Log.e(TAG, "getAppNumByStatus\u51fa\u73b0\u5f02\u5e38");
        }
        return size;
    }

    public List<AppInfo> getH5App() {
        List<AppInfo> app = null;
        try {
            // Every H5 row regardless of status.
            app = appInfoDao.queryBuilder().where(AppInfoDao.Properties.Ish5.eq(true)).build().list();
        } catch (Exception e) {
            Log.e(TAG, "getH5App\u51fa\u73b0\u5f02\u5e38");
        }
        return app;
    }

    public long getH5AppCount() {
        long count = 0;
        try {
            // Counts with the same filter as getH5App.
            count = appInfoDao.queryBuilder().where(AppInfoDao.Properties.Ish5.eq(true)).buildCount().count();
        } catch (Exception e) {
            Log.e(TAG, "getH5App\u51fa\u73b0\u5f02\u5e38");
        }
        return count;
    }

    public List<AppInfo> getAppNotH5() {
        List<AppInfo> app = null;
        try {
            // Complement of getH5App: every row whose H5 flag is false.
            app = appInfoDao.queryBuilder().where(AppInfoDao.Properties.Ish5.eq(false)).build().list();
        } catch (Exception e) {
            Log.e(TAG, "getAppNotH5\u51fa\u73b0\u5f02\u5e38");
        }
        return app;
    }

    public List<AppInfo> getAppByStatus(int status) {
        List<AppInfo> list = null;
        try {
            // Filters by the given status and excludes H5 rows, unlike getAppNumByStatus, which
            // counts H5 rows too.
            list = appInfoDao.queryBuilder().where(AppInfoDao.Properties.AppStatus.eq(status), AppInfoDao.Properties.Ish5.eq(false)).build().list();
        } catch (Exception e) {
            Log.e(TAG, "\u6839\u636estatus\u83b7\u53d6app\u5e94\u7528\u51fa\u73b0\u5f02\u5e38");
        }
        return list;
    }

}
