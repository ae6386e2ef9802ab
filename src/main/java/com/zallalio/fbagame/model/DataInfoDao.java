/*
 * Maps DataInfo objects to the SQLite table t_data through greenDAO's AbstractDao, keyed by a
 * nullable Long id. The Properties ordinals, the column order in createTable, the 1-based bind
 * indices in both bindValues methods and the cursor offsets in readKey and readEntity must stay in
 * step: the property with ordinal n is bound at index n+1 and read at offset+n. Inserts and
 * updates go through bindValues, query rows come back through readEntity, and updateKeyAfterInsert
 * writes the new row id back onto the inserted object.
 */
package com.zallalio.fbagame.model;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.zallalio.fbagame.dao.DaoSession;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "t_data".
*/
public class DataInfoDao extends AbstractDao<DataInfo, Long> {

    public static final String TABLENAME = "t_data";

    /**
     * Properties of entity DataInfo.<br/>
     * 可与DAO和SQL在TABLENAME中的表列一起使用
     */
    public static class Properties {
        /**
         * Ordinal 0 maps keyId onto the column named id and is flagged as the primary key; the
         * other ordinals fix where each column is bound and read, so status (3) is bound at 4 and
         * read at offset+3.
         */
        public final static Property KeyId = new Property(0, Long.class, "keyId", true, "id");
        public final static Property StartTime = new Property(1, long.class, "startTime", false, "START_TIME");
        public final static Property OnlineTime = new Property(2, long.class, "onlineTime", false, "ONLINE_TIME");
        public final static Property Status = new Property(3, String.class, "status", false, "STATUS");
        public final static Property PhoneSign = new Property(4, String.class, "phoneSign", false, "PHONE_SIGN");
        public final static Property Ip = new Property(5, String.class, "ip", false, "IP");
        public final static Property Sign = new Property(6, String.class, "sign", false, "SIGN");
    }


    public DataInfoDao(DaoConfig config) {
        super(config);
    }
    
    public DataInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** 创建该表。 */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists set, running this against an existing table does nothing instead of
        // failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // id is INTEGER PRIMARY KEY, so it is SQLite's row id, and AUTOINCREMENT keeps ids from
        // being reused after deletes; only the two time columns are NOT NULL, matching the
        // primitive long fields.
        db.execSQL("CREATE TABLE " + constraint + "\"t_data\" (" + //
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: keyId
                "\"START_TIME\" INTEGER NOT NULL ," + // 1: startTime
                "\"ONLINE_TIME\" INTEGER NOT NULL ," + // 2: onlineTime
                "\"STATUS\" TEXT," + // 3: status
                "\"PHONE_SIGN\" TEXT," + // 4: phoneSign
                "\"IP\" TEXT," + // 5: ip
                "\"SIGN\" TEXT);"); // 6: sign
    }

    /** 删除该表。 */
    public static void dropTable(Database db, boolean ifExists) {
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"t_data\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, DataInfo entity) {
        // Statements can be reused across entities, so old values are cleared first; a null field
        // is then simply left unbound and written as NULL instead of the previous entity's value.
        stmt.clearBindings();
 
        Long keyId = entity.getKeyId();
        // A null keyId leaves index 1 unbound, so SQLite assigns the next id on insert; a set
        // keyId is written as given.
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
        // The time fields are primitives and are always bound, which satisfies the NOT NULL
        // columns.
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getOnlineTime());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String phoneSign = entity.getPhoneSign();
        if (phoneSign != null) {
            stmt.bindString(5, phoneSign);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(6, ip);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(7, sign);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, DataInfo entity) {
        stmt.clearBindings();
 
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(1, keyId);
        }
        stmt.bindLong(2, entity.getStartTime());
        stmt.bindLong(3, entity.getOnlineTime());
 
        String status = entity.getStatus();
        if (status != null) {
            stmt.bindString(4, status);
        }
 
        String phoneSign = entity.getPhoneSign();
        if (phoneSign != null) {
            stmt.bindString(5, phoneSign);
        }
 
        String ip = entity.getIp();
        if (ip != null) {
            stmt.bindString(6, ip);
        }
 
        String sign = entity.getSign();
        if (sign != null) {
            stmt.bindString(7, sign);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL id reads back as null instead of the 0 that getLong would give.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public DataInfo readEntity(Cursor cursor, int offset) {
        // Reads offset through offset+6 in ordinal order; nullable columns go through isNull so a
        // NULL id becomes null rather than 0.
        DataInfo entity = new DataInfo( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // keyId
            cursor.getLong(offset + 1), // startTime
            cursor.getLong(offset + 2), // onlineTime
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // status
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // phoneSign
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // ip
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // sign
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, DataInfo entity, int offset) {
        // Uses the same offsets as the constructor path, so refreshing an existing object
        // overwrites every field, keyId included.
        entity.setKeyId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setStartTime(cursor.getLong(offset + 1));
        entity.setOnlineTime(cursor.getLong(offset + 2));
        entity.setStatus(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setPhoneSign(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setIp(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setSign(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(DataInfo entity, long rowId) {
        // rowId is the id column because INTEGER PRIMARY KEY aliases the row id; storing it lets a
        // later update or delete of this same object find its row.
        entity.setKeyId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(DataInfo entity) {
        // Returns null for a null entity instead of throwing.
        if(entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    /** 判断实体是否已有主键。 */
    @Override
    public boolean hasKey(DataInfo entity) {
        // A null keyId means the object has no row yet; unlike getKey, this expects a non-null
        // entity.
        return entity.getKeyId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Lets AbstractDao update and refresh existing DataInfo objects, which relies on the
        // readEntity overload that fills an existing instance.
        return true;
    }
    
}
