/*
 * Holds one AppInfoDao and one DataInfoDao bound to a single database and identity scope. The
 * constructor copies each registered config from DaoMaster's map, gives the copy its own entity
 * cache, builds the DAO on it and registers it by entity class. clear empties both caches without
 * touching the database.
 */
package com.zallalio.fbagame.dao;

import com.zallalio.fbagame.model.DataInfo;
import com.zallalio.fbagame.model.DataInfoDao;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig appInfoDaoConfig;
    private final DaoConfig dataInfoDaoConfig;

    private final AppInfoDao appInfoDao;
    private final DataInfoDao dataInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning gives this session its own config, so its identity scope is not shared with
        // other sessions from the same DaoMaster; a missing map entry would throw here.
        appInfoDaoConfig = daoConfigMap.get(AppInfoDao.class).clone();
        appInfoDaoConfig.initIdentityScope(type);
        dataInfoDaoConfig = daoConfigMap.get(DataInfoDao.class).clone();
        dataInfoDaoConfig.initIdentityScope(type);
        appInfoDao = new AppInfoDao(appInfoDaoConfig, this);
        dataInfoDao = new DataInfoDao(dataInfoDaoConfig, this);
        // Maps each entity class to its DAO so the session's generic methods can find it.
        registerDao(AppInfo.class, appInfoDao);
        registerDao(DataInfo.class, dataInfoDao);
    }

    public void clear() {
        // After clearing, loads read rows from the database again instead of returning cached
        // objects.
        appInfoDaoConfig.clearIdentityScope();
        dataInfoDaoConfig.clearIdentityScope();
    }

    public AppInfoDao getAppInfoDao() {
        return appInfoDao;
    }

    public DataInfoDao getDataInfoDao() {
        return dataInfoDao;
    }

}
