/*
 * Maps AppInfo objects to and from rows of the SQLite table jieji_app through greenDAO's
 * AbstractDao, which calls the hooks here when it writes, loads and refreshes rows. The static
 * Properties list, the column list in createTable, the parameter positions in both bindValues
 * methods and the cursor positions in readKey and the two readEntity methods all describe the same
 * 44 columns in the same order. A column added or moved in one of these places must change in all
 * of them. The Long key lives in the keyId field, is stored in the column named id, and is written
 * back after an insert by updateKeyAfterInsert.
 */
package com.zallalio.fbagame.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/** 
 * DAO for table "jieji_app".
*/
public class AppInfoDao extends AbstractDao<AppInfo, Long> {

    /**
     * createTable and dropTable also spell out this name literally in their SQL, so renaming the
     * table means changing all three places.
     */
    public static final String TABLENAME = "jieji_app";

    /**
     * Properties of entity AppInfo.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Each Property gives ordinal, Java type, field name, primary-key flag and column name.
         * The ordinal is the cursor position relative to offset in readEntity and is one less than
         * the parameter index in bindValues; for example Changshang, at ordinal 0, is bound at
         * parameter 1 and read at offset + 0.
         */
        public final static Property Changshang = new Property(0, String.class, "changshang", false, "CHANGSHANG");
        public final static Property Backup = new Property(1, String.class, "backup", false, "BACKUP");
        public final static Property Screen = new Property(2, String.class, "screen", false, "SCREEN");
        /**
         * The entity field called id is a String stored in the column appId. It is not the primary
         * key, and nothing here makes it unique.
         */
        public final static Property Id = new Property(3, String.class, "id", false, "appId");
        /**
         * This is the only property marked as primary key. The Long field keyId sits in the column
         * named id, which createTable declares INTEGER PRIMARY KEY AUTOINCREMENT. Lookups by key
         * therefore go through keyId, not through the id property above.
         */
        public final static Property KeyId = new Property(4, Long.class, "keyId", true, "id");
        public final static Property Tagname = new Property(5, String.class, "tagname", false, "TAGNAME");
        public final static Property Categoryname = new Property(6, String.class, "categoryname", false, "CATEGORYNAME");
        /**
         * Boolean properties such as this one are stored as INTEGER 1 or 0 in NOT NULL columns.
         * They are turned back into booleans by testing the stored number against zero.
         */
        public final static Property Isgift = new Property(7, boolean.class, "isgift", false, "ISGIFT");
        public final static Property Viewnum = new Property(8, String.class, "viewnum", false, "VIEWNUM");
        public final static Property Name = new Property(9, String.class, "name", false, "NAME");
        public final static Property Logo = new Property(10, String.class, "logo", false, "LOGO");
        public final static Property Downurl = new Property(11, String.class, "downurl", false, "DOWNURL");
        public final static Property Briefsummary = new Property(12, String.class, "briefsummary", false, "BRIEFSUMMARY");
        public final static Property Ish5 = new Property(13, boolean.class, "ish5", false, "ISH5");
        public final static Property Downloadcount = new Property(14, String.class, "downloadcount", false, "DOWNLOADCOUNT");
        public final static Property Sourceurl = new Property(15, String.class, "sourceurl", false, "SOURCEURL");
        public final static Property Size = new Property(16, String.class, "size", false, "SIZE");
        public final static Property Moniqi = new Property(17, String.class, "moniqi", false, "MONIQI");
        public final static Property Moniqileixing = new Property(18, String.class, "moniqileixing", false, "MONIQILEIXING");
        public final static Property Moniqiurl = new Property(19, String.class, "moniqiurl", false, "MONIQIURL");
        public final static Property Moniqifilesize = new Property(20, String.class, "moniqifilesize", false, "MONIQIFILESIZE");
        public final static Property Moniqibaoming = new Property(21, String.class, "moniqibaoming", false, "MONIQIBAOMING");
        public final static Property Moniqibanbenhao = new Property(22, String.class, "moniqibanbenhao", false, "MONIQIBANBENHAO");
        public final static Property IsEmu = new Property(23, boolean.class, "isEmu", false, "IS_EMU");
        public final static Property Appshipin = new Property(24, String.class, "appshipin", false, "APPSHIPIN");
        public final static Property Appshipinfenmian = new Property(25, String.class, "appshipinfenmian", false, "APPSHIPINFENMIAN");
        public final static Property Gamepic = new Property(26, String.class, "gamepic", false, "GAMEPIC");
        /**
         * Primitive int and float properties map to NOT NULL columns, like the booleans, because
         * the entity always has a value to write for them.
         */
        public final static Property AppStatus = new Property(27, int.class, "appStatus", false, "APP_STATUS");
        /**
         * The float value is bound with bindDouble and read back with getFloat, so it passes
         * through a REAL column at double width.
         */
        public final static Property Progress = new Property(28, float.class, "progress", false, "PROGRESS");
        public final static Property RomPath = new Property(29, String.class, "romPath", false, "ROM_PATH");
        public final static Property SavePath = new Property(30, String.class, "savePath", false, "SAVE_PATH");
        public final static Property SaveTime = new Property(31, String.class, "saveTime", false, "SAVE_TIME");
        public final static Property Jsurl = new Property(32, String.class, "jsurl", false, "JSURL");
        public final static Property DownloadId = new Property(33, int.class, "downloadId", false, "DOWNLOAD_ID");
        public final static Property Location = new Property(34, int.class, "location", false, "LOCATION");
        public final static Property ListId = new Property(35, String.class, "listId", false, "LIST_ID");
        public final static Property StartTime = new Property(36, String.class, "startTime", false, "START_TIME");
        public final static Property Isext = new Property(37, String.class, "isext", false, "ISEXT");
        public final static Property Newbaoname = new Property(38, String.class, "newbaoname", false, "NEWBAONAME");
        public final static Property Newdownurl = new Property(39, String.class, "newdownurl", false, "NEWDOWNURL");
        public final static Property Isnetwork = new Property(40, boolean.class, "isnetwork", false, "ISNETWORK");
        public final static Property Emuname = new Property(41, String.class, "emuname", false, "EMUNAME");
        public final static Property Emusupport = new Property(42, String.class, "emusupport", false, "EMUSUPPORT");
        public final static Property Presskey = new Property(43, String.class, "presskey", false, "PRESSKEY");
    }


    /**
     * Passes only the DaoConfig to AbstractDao; no DaoSession is supplied.
     */
    public AppInfoDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * Variant used when the DAO belongs to a DaoSession, which is handed to AbstractDao along with
     * the config.
     */
    public AppInfoDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it
        // while the table already exists does nothing. With false, a second call makes execSQL
        // throw.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // The column order here must match the Properties ordinals and the cursor positions in
        // readEntity, because rows are read by position, not by name. Text columns accept NULL,
        // while the boolean, int and float columns are NOT NULL. The id column is an AUTOINCREMENT
        // key, so SQLite assigns a fresh, never reused row id when the key is bound as NULL.
        db.execSQL("CREATE TABLE " + constraint + "\"jieji_app\" (" +
                "\"CHANGSHANG\" TEXT," + // 0: changshang
                "\"BACKUP\" TEXT," + // 1: backup
                "\"SCREEN\" TEXT," + // 2: screen
                "\"appId\" TEXT," + // 3: id
                "\"id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 4: keyId
                "\"TAGNAME\" TEXT," + // 5: tagname
                "\"CATEGORYNAME\" TEXT," + // 6: categoryname
                "\"ISGIFT\" INTEGER NOT NULL ," + // 7: isgift
                "\"VIEWNUM\" TEXT," + // 8: viewnum
                "\"NAME\" TEXT," + // 9: name
                "\"LOGO\" TEXT," + // 10: logo
                "\"DOWNURL\" TEXT," + // 11: downurl
                "\"BRIEFSUMMARY\" TEXT," + // 12: briefsummary
                "\"ISH5\" INTEGER NOT NULL ," + // 13: ish5
                "\"DOWNLOADCOUNT\" TEXT," + // 14: downloadcount
                "\"SOURCEURL\" TEXT," + // 15: sourceurl
                "\"SIZE\" TEXT," + // 16: size
                "\"MONIQI\" TEXT," + // 17: moniqi
                "\"MONIQILEIXING\" TEXT," + // 18: moniqileixing
                "\"MONIQIURL\" TEXT," + // 19: moniqiurl
                "\"MONIQIFILESIZE\" TEXT," + // 20: moniqifilesize
                "\"MONIQIBAOMING\" TEXT," + // 21: moniqibaoming
                "\"MONIQIBANBENHAO\" TEXT," + // 22: moniqibanbenhao
                "\"IS_EMU\" INTEGER NOT NULL ," + // 23: isEmu
                "\"APPSHIPIN\" TEXT," + // 24: appshipin
                "\"APPSHIPINFENMIAN\" TEXT," + // 25: appshipinfenmian
                "\"GAMEPIC\" TEXT," + // 26: gamepic
                "\"APP_STATUS\" INTEGER NOT NULL ," + // 27: appStatus
                "\"PROGRESS\" REAL NOT NULL ," + // 28: progress
                "\"ROM_PATH\" TEXT," + // 29: romPath
                "\"SAVE_PATH\" TEXT," + // 30: savePath
                "\"SAVE_TIME\" TEXT," + // 31: saveTime
                "\"JSURL\" TEXT," + // 32: jsurl
                "\"DOWNLOAD_ID\" INTEGER NOT NULL ," + // 33: downloadId
                "\"LOCATION\" INTEGER NOT NULL ," + // 34: location
                "\"LIST_ID\" TEXT," + // 35: listId
                "\"START_TIME\" TEXT," + // 36: startTime
                "\"ISEXT\" TEXT," + // 37: isext
                "\"NEWBAONAME\" TEXT," + // 38: newbaoname
                "\"NEWDOWNURL\" TEXT," + // 39: newdownurl
                "\"ISNETWORK\" INTEGER NOT NULL ," + // 40: isnetwork
                "\"EMUNAME\" TEXT," + // 41: emuname
                "\"EMUSUPPORT\" TEXT," + // 42: emusupport
                "\"PRESSKEY\" TEXT);"); // 43: presskey
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a table that is absent makes execSQL throw; with true it
        // does nothing. In either case every stored AppInfo row is lost.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"jieji_app\"";
        db.execSQL(sql);
    }

    /**
     * Fills the 44 parameters of greenDAO's statement wrapper from the entity in column order. The
     * SQLiteStatement overload below does the same for the plain Android statement type.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, AppInfo entity) {
        // Clearing first resets every parameter to NULL. A reused statement then never carries a
        // value from the previous entity into a column whose getter now returns null.
        stmt.clearBindings();
 
        String changshang = entity.getChangshang();
        if (changshang != null) {
            // Parameter indexes are one-based, one more than the Property ordinal, so changshang
            // at ordinal 0 goes to parameter 1. A null string is left unbound and is therefore
            // stored as NULL.
            stmt.bindString(1, changshang);
        }
 
        String backup = entity.getBackup();
        if (backup != null) {
            stmt.bindString(2, backup);
        }
 
        String screen = entity.getScreen();
        if (screen != null) {
            stmt.bindString(3, screen);
        }
 
        // The String id goes to parameter 4, column appId, and is separate from the numeric keyId
        // bound next.
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
 
        // A null keyId leaves parameter 5 as NULL, which lets SQLite choose the primary key on
        // insert. A non-null keyId is written as given, so a keyId already in the table collides
        // with that row's primary key.
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(5, keyId);
        }
 
        String tagname = entity.getTagname();
        if (tagname != null) {
            stmt.bindString(6, tagname);
        }
 
        String categoryname = entity.getCategoryname();
        if (categoryname != null) {
            stmt.bindString(7, categoryname);
        }
        // Booleans are always bound, as 1L for true and 0L for false, which satisfies the NOT NULL
        // column.
        stmt.bindLong(8, entity.getIsgift() ? 1L: 0L);
 
        String viewnum = entity.getViewnum();
        if (viewnum != null) {
            stmt.bindString(9, viewnum);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(11, logo);
        }
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(12, downurl);
        }
 
        String briefsummary = entity.getBriefsummary();
        if (briefsummary != null) {
            stmt.bindString(13, briefsummary);
        }
        stmt.bindLong(14, entity.getIsh5() ? 1L: 0L);
 
        String downloadcount = entity.getDownloadcount();
        if (downloadcount != null) {
            stmt.bindString(15, downloadcount);
        }
 
        String sourceurl = entity.getSourceurl();
        if (sourceurl != null) {
            stmt.bindString(16, sourceurl);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(17, size);
        }
 
        String moniqi = entity.getMoniqi();
        if (moniqi != null) {
            stmt.bindString(18, moniqi);
        }
 
        String moniqileixing = entity.getMoniqileixing();
        if (moniqileixing != null) {
            stmt.bindString(19, moniqileixing);
        }
 
        String moniqiurl = entity.getMoniqiurl();
        if (moniqiurl != null) {
            stmt.bindString(20, moniqiurl);
        }
 
        String moniqifilesize = entity.getMoniqifilesize();
        if (moniqifilesize != null) {
            stmt.bindString(21, moniqifilesize);
        }
 
        String moniqibaoming = entity.getMoniqibaoming();
        if (moniqibaoming != null) {
            stmt.bindString(22, moniqibaoming);
        }
 
        String moniqibanbenhao = entity.getMoniqibanbenhao();
        if (moniqibanbenhao != null) {
            stmt.bindString(23, moniqibanbenhao);
        }
        stmt.bindLong(24, entity.getIsEmu() ? 1L: 0L);
 
        String appshipin = entity.getAppshipin();
        if (appshipin != null) {
            stmt.bindString(25, appshipin);
        }
 
        String appshipinfenmian = entity.getAppshipinfenmian();
        if (appshipinfenmian != null) {
            stmt.bindString(26, appshipinfenmian);
        }
 
        String gamepic = entity.getGamepic();
        if (gamepic != null) {
            stmt.bindString(27, gamepic);
        }
        // appStatus, downloadId and location are primitive ints, so they are always bound, widened
        // to long, and have no null case.
        stmt.bindLong(28, entity.getAppStatus());
        // The float progress is widened to double for the REAL column; for example 0.5f is stored
        // as 0.5.
        stmt.bindDouble(29, entity.getProgress());
 
        String romPath = entity.getRomPath();
        if (romPath != null) {
            stmt.bindString(30, romPath);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(31, savePath);
        }
 
        String saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindString(32, saveTime);
        }
 
        String jsurl = entity.getJsurl();
        if (jsurl != null) {
            stmt.bindString(33, jsurl);
        }
        // Both int values are bound even when they are 0, because their columns reject NULL.
        stmt.bindLong(34, entity.getDownloadId());
        stmt.bindLong(35, entity.getLocation());
 
        String listId = entity.getListId();
        if (listId != null) {
            stmt.bindString(36, listId);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(37, startTime);
        }
 
        String isext = entity.getIsext();
        if (isext != null) {
            stmt.bindString(38, isext);
        }
 
        String newbaoname = entity.getNewbaoname();
        if (newbaoname != null) {
            stmt.bindString(39, newbaoname);
        }
 
        String newdownurl = entity.getNewdownurl();
        if (newdownurl != null) {
            stmt.bindString(40, newdownurl);
        }
        stmt.bindLong(41, entity.getIsnetwork() ? 1L: 0L);
 
        String emuname = entity.getEmuname();
        if (emuname != null) {
            stmt.bindString(42, emuname);
        }
 
        String emusupport = entity.getEmusupport();
        if (emusupport != null) {
            stmt.bindString(43, emusupport);
        }
 
        String presskey = entity.getPresskey();
        if (presskey != null) {
            // This is the last parameter, 44, matching the table's 44 columns. A new property
            // would take parameter 45 here and in the SQLiteStatement overload.
            stmt.bindString(44, presskey);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, AppInfo entity) {
        // Binds exactly as the DatabaseStatement overload does, but on Android's SQLiteStatement.
        // The two overloads must stay identical in order and null handling so a row stores the
        // same values whichever statement type writes it.
        stmt.clearBindings();
 
        String changshang = entity.getChangshang();
        if (changshang != null) {
            stmt.bindString(1, changshang);
        }
 
        String backup = entity.getBackup();
        if (backup != null) {
            stmt.bindString(2, backup);
        }
 
        String screen = entity.getScreen();
        if (screen != null) {
            stmt.bindString(3, screen);
        }
 
        String id = entity.getId();
        if (id != null) {
            stmt.bindString(4, id);
        }
 
        // As in the other overload, a null keyId stays NULL so that SQLite assigns the
        // AUTOINCREMENT key.
        Long keyId = entity.getKeyId();
        if (keyId != null) {
            stmt.bindLong(5, keyId);
        }
 
        String tagname = entity.getTagname();
        if (tagname != null) {
            stmt.bindString(6, tagname);
        }
 
        String categoryname = entity.getCategoryname();
        if (categoryname != null) {
            stmt.bindString(7, categoryname);
        }
        stmt.bindLong(8, entity.getIsgift() ? 1L: 0L);
 
        String viewnum = entity.getViewnum();
        if (viewnum != null) {
            stmt.bindString(9, viewnum);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(10, name);
        }
 
        String logo = entity.getLogo();
        if (logo != null) {
            stmt.bindString(11, logo);
        }
 
        String downurl = entity.getDownurl();
        if (downurl != null) {
            stmt.bindString(12, downurl);
        }
 
        String briefsummary = entity.getBriefsummary();
        if (briefsummary != null) {
            stmt.bindString(13, briefsummary);
        }
        stmt.bindLong(14, entity.getIsh5() ? 1L: 0L);
 
        String downloadcount = entity.getDownloadcount();
        if (downloadcount != null) {
            stmt.bindString(15, downloadcount);
        }
 
        String sourceurl = entity.getSourceurl();
        if (sourceurl != null) {
            stmt.bindString(16, sourceurl);
        }
 
        String size = entity.getSize();
        if (size != null) {
            stmt.bindString(17, size);
        }
 
        String moniqi = entity.getMoniqi();
        if (moniqi != null) {
            stmt.bindString(18, moniqi);
        }
 
        String moniqileixing = entity.getMoniqileixing();
        if (moniqileixing != null) {
            stmt.bindString(19, moniqileixing);
        }
 
        String moniqiurl = entity.getMoniqiurl();
        if (moniqiurl != null) {
            stmt.bindString(20, moniqiurl);
        }
 
        String moniqifilesize = entity.getMoniqifilesize();
        if (moniqifilesize != null) {
            stmt.bindString(21, moniqifilesize);
        }
 
        String moniqibaoming = entity.getMoniqibaoming();
        if (moniqibaoming != null) {
            stmt.bindString(22, moniqibaoming);
        }
 
        String moniqibanbenhao = entity.getMoniqibanbenhao();
        if (moniqibanbenhao != null) {
            stmt.bindString(23, moniqibanbenhao);
        }
        stmt.bindLong(24, entity.getIsEmu() ? 1L: 0L);
 
        String appshipin = entity.getAppshipin();
        if (appshipin != null) {
            stmt.bindString(25, appshipin);
        }
 
        String appshipinfenmian = entity.getAppshipinfenmian();
        if (appshipinfenmian != null) {
            stmt.bindString(26, appshipinfenmian);
        }
 
        String gamepic = entity.getGamepic();
        if (gamepic != null) {
            stmt.bindString(27, gamepic);
        }
        stmt.bindLong(28, entity.getAppStatus());
        // progress again goes in as a double. Reading uses getFloat, so the value comes back at
        // float precision.
        stmt.bindDouble(29, entity.getProgress());
 
        String romPath = entity.getRomPath();
        if (romPath != null) {
            stmt.bindString(30, romPath);
        }
 
        String savePath = entity.getSavePath();
        if (savePath != null) {
            stmt.bindString(31, savePath);
        }
 
        String saveTime = entity.getSaveTime();
        if (saveTime != null) {
            stmt.bindString(32, saveTime);
        }
 
        String jsurl = entity.getJsurl();
        if (jsurl != null) {
            stmt.bindString(33, jsurl);
        }
        stmt.bindLong(34, entity.getDownloadId());
        stmt.bindLong(35, entity.getLocation());
 
        String listId = entity.getListId();
        if (listId != null) {
            stmt.bindString(36, listId);
        }
 
        String startTime = entity.getStartTime();
        if (startTime != null) {
            stmt.bindString(37, startTime);
        }
 
        String isext = entity.getIsext();
        if (isext != null) {
            stmt.bindString(38, isext);
        }
 
        String newbaoname = entity.getNewbaoname();
        if (newbaoname != null) {
            stmt.bindString(39, newbaoname);
        }
 
        String newdownurl = entity.getNewdownurl();
        if (newdownurl != null) {
            stmt.bindString(40, newdownurl);
        }
        stmt.bindLong(41, entity.getIsnetwork() ? 1L: 0L);
 
        String emuname = entity.getEmuname();
        if (emuname != null) {
            stmt.bindString(42, emuname);
        }
 
        String emusupport = entity.getEmusupport();
        if (emusupport != null) {
            stmt.bindString(43, emusupport);
        }
 
        String presskey = entity.getPresskey();
        if (presskey != null) {
            stmt.bindString(44, presskey);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // Reads only the primary key, at position 4 relative to offset, matching KeyId's ordinal;
        // with offset 10 it reads column 14. Checking isNull first makes a NULL column yield a
        // null key rather than a number.
        return cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4);
    }    

    /** @inheritdoc */
    @Override
    public AppInfo readEntity(Cursor cursor, int offset) {
        // Builds a new AppInfo through its all-arguments constructor, so the argument order must
        // follow the column order exactly. The offset lets the same code read a row whose columns
        // start further right in a wider cursor. Nullable columns are checked with isNull so they
        // come back as null. NOT NULL boolean and number columns are read directly, and a boolean
        // becomes true for any nonzero stored value, such as 1 or 2.
        AppInfo entity = new AppInfo(
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // changshang
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // backup
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // screen
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // id
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4), // keyId
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // tagname
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // categoryname
            cursor.getShort(offset + 7) != 0, // isgift
            cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8), // viewnum
            cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9), // name
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // logo
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // downurl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // briefsummary
            cursor.getShort(offset + 13) != 0, // ish5
            cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14), // downloadcount
            cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15), // sourceurl
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // size
            cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17), // moniqi
            cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18), // moniqileixing
            cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19), // moniqiurl
            cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20), // moniqifilesize
            cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21), // moniqibaoming
            cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22), // moniqibanbenhao
            cursor.getShort(offset + 23) != 0, // isEmu
            cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24), // appshipin
            cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25), // appshipinfenmian
            cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26), // gamepic
            cursor.getInt(offset + 27), // appStatus
            cursor.getFloat(offset + 28), // progress
            cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29), // romPath
            cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30), // savePath
            cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31), // saveTime
            cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32), // jsurl
            cursor.getInt(offset + 33), // downloadId
            cursor.getInt(offset + 34), // location
            cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35), // listId
            cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36), // startTime
            cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37), // isext
            cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38), // newbaoname
            cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39), // newdownurl
            cursor.getShort(offset + 40) != 0, // isnetwork
            cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41), // emuname
            cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42), // emusupport
            cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43) // presskey
        );
        // The key is already inside the entity at this point, read from offset + 4 along with the
        // other columns.
        return entity;
    }
     
    /** @inheritdoc */
    @Override
    public void readEntity(Cursor cursor, AppInfo entity, int offset) {
        // Refills an existing AppInfo in place from the row, one field at a time in column order,
        // instead of creating a new object. Every field is overwritten, including keyId.
        entity.setChangshang(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setBackup(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setScreen(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setId(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        // keyId is overwritten from position 4, so after a refresh the object carries whatever key
        // the row holds.
        entity.setKeyId(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
        entity.setTagname(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategoryname(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        // Any nonzero stored value reads as true, and 0 reads as false.
        entity.setIsgift(cursor.getShort(offset + 7) != 0);
        entity.setViewnum(cursor.isNull(offset + 8) ? null : cursor.getString(offset + 8));
        entity.setName(cursor.isNull(offset + 9) ? null : cursor.getString(offset + 9));
        entity.setLogo(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setDownurl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setBriefsummary(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setIsh5(cursor.getShort(offset + 13) != 0);
        entity.setDownloadcount(cursor.isNull(offset + 14) ? null : cursor.getString(offset + 14));
        entity.setSourceurl(cursor.isNull(offset + 15) ? null : cursor.getString(offset + 15));
        entity.setSize(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setMoniqi(cursor.isNull(offset + 17) ? null : cursor.getString(offset + 17));
        entity.setMoniqileixing(cursor.isNull(offset + 18) ? null : cursor.getString(offset + 18));
        entity.setMoniqiurl(cursor.isNull(offset + 19) ? null : cursor.getString(offset + 19));
        entity.setMoniqifilesize(cursor.isNull(offset + 20) ? null : cursor.getString(offset + 20));
        entity.setMoniqibaoming(cursor.isNull(offset + 21) ? null : cursor.getString(offset + 21));
        entity.setMoniqibanbenhao(cursor.isNull(offset + 22) ? null : cursor.getString(offset + 22));
        entity.setIsEmu(cursor.getShort(offset + 23) != 0);
        entity.setAppshipin(cursor.isNull(offset + 24) ? null : cursor.getString(offset + 24));
        entity.setAppshipinfenmian(cursor.isNull(offset + 25) ? null : cursor.getString(offset + 25));
        entity.setGamepic(cursor.isNull(offset + 26) ? null : cursor.getString(offset + 26));
        entity.setAppStatus(cursor.getInt(offset + 27));
        // The REAL column is narrowed to float here to match the float setter.
        entity.setProgress(cursor.getFloat(offset + 28));
        entity.setRomPath(cursor.isNull(offset + 29) ? null : cursor.getString(offset + 29));
        entity.setSavePath(cursor.isNull(offset + 30) ? null : cursor.getString(offset + 30));
        entity.setSaveTime(cursor.isNull(offset + 31) ? null : cursor.getString(offset + 31));
        entity.setJsurl(cursor.isNull(offset + 32) ? null : cursor.getString(offset + 32));
        entity.setDownloadId(cursor.getInt(offset + 33));
        entity.setLocation(cursor.getInt(offset + 34));
        entity.setListId(cursor.isNull(offset + 35) ? null : cursor.getString(offset + 35));
        entity.setStartTime(cursor.isNull(offset + 36) ? null : cursor.getString(offset + 36));
        entity.setIsext(cursor.isNull(offset + 37) ? null : cursor.getString(offset + 37));
        entity.setNewbaoname(cursor.isNull(offset + 38) ? null : cursor.getString(offset + 38));
        entity.setNewdownurl(cursor.isNull(offset + 39) ? null : cursor.getString(offset + 39));
        entity.setIsnetwork(cursor.getShort(offset + 40) != 0);
        entity.setEmuname(cursor.isNull(offset + 41) ? null : cursor.getString(offset + 41));
        entity.setEmusupport(cursor.isNull(offset + 42) ? null : cursor.getString(offset + 42));
        // Position 43 is the last column, so offset + 43 must still fall within the cursor's
        // columns.
        entity.setPresskey(cursor.isNull(offset + 43) ? null : cursor.getString(offset + 43));
     }
    
    /** @inheritdoc */
    @Override
    protected final Long updateKeyAfterInsert(AppInfo entity, long rowId) {
        // Called after an insert with the row id SQLite assigned. Because keyId is the INTEGER
        // PRIMARY KEY column, that row id is the key itself, so writing it back lets later updates
        // and deletes find the row. For example, inserting with a null keyId into a newly created
        // empty table gives row id 1, and keyId becomes 1.
        entity.setKeyId(rowId);
        // Returns the same value that was just stored into the entity, boxed as Long.
        return rowId;
    }
    
    /** @inheritdoc */
    @Override
    public Long getKey(AppInfo entity) {
        // A null entity yields a null key instead of an exception.
        if(entity != null) {
            return entity.getKeyId();
        } else {
            return null;
        }
    }

    /** @inheritdoc */
    @Override
    public boolean hasKey(AppInfo entity) {
        // Unlike getKey, this dereferences the entity, so it needs a non-null argument. An entity
        // whose keyId is still null counts as having no key yet.
        return entity.getKeyId() != null;
    }

    /** @inheritdoc */
    @Override
    protected final boolean isEntityUpdateable() {
        // Returns true, reporting to AbstractDao that AppInfo entities are updatable.
        return true;
    }
    
}
