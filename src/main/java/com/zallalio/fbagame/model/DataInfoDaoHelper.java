/*
 * Wraps the session's DataInfoDao to save, look up and delete DataInfo rows, matching rows by
 * startTime rather than by id. getInstance builds one shared helper on first call from the App's
 * DaoSession, so the App context must exist by then. Each database call catches exceptions, logs
 * them and returns null or does nothing, so callers cannot tell a failure from a missing row.
 */
package com.zallalio.fbagame.model;

import android.util.Log;

import com.zallalio.fbagame.app.App;
import com.zallalio.fbagame.dao.DaoSession;
import com.zallalio.fbagame.util.Logger;

import org.greenrobot.greendao.Property;

import java.util.List;

public class DataInfoDaoHelper {

    private static final String TAG="DataInfoDaoHelper";

    public static DataInfoDaoHelper appDao;

    private DataInfoDao dataInfoDao;

    public DataInfoDaoHelper() {
        App newApp = (App) App.getContext();
        DaoSession daoSession = newApp.getDaoSession();
        dataInfoDao = daoSession.getDataInfoDao();
    }

    public static DataInfoDaoHelper getInstance() {
        if (appDao == null) {
            appDao = new DataInfoDaoHelper();
        }

        return appDao;
    }

    /**
     * 删除一个app
     */
    public void deleteApp(DataInfo data) {

        // data must be non-null; only its startTime is used, so the row with that startTime is
        // deleted even if its id differs.
        long startime = data.getStartTime();
        deleteAppByStartTime(startime);
    }

    public void deleteAppByStartTime(long startime) {
        try {
            //按照开始时间查找
            Property property = DataInfoDao.Properties.StartTime;
            // unique returns null when nothing matches and throws when several rows match; that
            // throw is caught below, so duplicate start times delete nothing.
            DataInfo data = dataInfoDao.queryBuilder().where(property.eq(startime)).build().unique();
            if (data != null) {
                dataInfoDao.deleteByKey(data.getKeyId());
            }
        } catch (Exception e) {

            Log.e(TAG,"删除数据出现异常");
        }

    }

    /**
     * 获取所有的app，可能是null
     */
    public List<DataInfo> getAllApp() {
        List<DataInfo> list = null;
        try {
            list = dataInfoDao.queryBuilder().list();

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"根据包名查询app应用出现异常");
        }

        // list stays null if the query fails, and the log then reports size 0.
        Logger.info("testDao getAllApp size=" + (list == null ? 0 : list.size()));
        return list;
    }

    /**
     * 获取数据，可能为null
     * @param startime 开始时间
     */
    public DataInfo getApp(long startime) {
        DataInfo app = null;
        try {
            app = getAppByStartTime(startime);
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(TAG,"getApp出现异常");
        }
        return app;
    }

    public DataInfo getAppByStartTime(long startime) {
        DataInfo data = null;
        try {
            //按照开始时间查找
            Property property = DataInfoDao.Properties.StartTime;
            data = dataInfoDao.queryBuilder().where(property.eq(startime)).build().unique();
        } catch (Exception e) {

            e.printStackTrace();
            Log.e(TAG,"根据开始时间查询app应用出现异常");
        }

        return data;
    }

    public void saveApp(DataInfo app) {

        try {
            // Upsert on startTime: a match lends its id to app so update rewrites that row;
            // otherwise insert adds a row and sets app's keyId from the new row id. Several rows
            // with one startTime make unique throw, and nothing is saved.
            DataInfo dbAPP = dataInfoDao.queryBuilder().where(DataInfoDao.Properties.StartTime.eq(app.getStartTime())).build().unique();
            if (dbAPP != null) {
                app.setKeyId(dbAPP.getKeyId());
                dataInfoDao.update(app);
            }
            else {
                dataInfoDao.insert(app);
            }
        } catch (Exception e) {

            e.printStackTrace();
            Log.e(TAG,"保存app应用出现异常");
        }
    }

    public void saveApps(List<DataInfo> apps) {
        // A null list is ignored; since saveApp catches its own exceptions, one failing element
        // does not stop the rest.
        if (apps != null) {
            for (int i = 0; i < apps.size(); i++) {
                saveApp(apps.get(i));
            }
        }
    }
}
