/*
 * A mutable bean with no logic beyond accessors: a no-arg constructor, a positional constructor
 * taking every persisted field, and plain getters and setters that store and return values
 * unchanged. Two booleans have several readers on one field: getIsEmu, isIsEmu and isEmu all read
 * isEmu, and getIsh5, isIsh5 and isH5 all read ish5. A few members are public and written directly
 * rather than through setters. It implements Serializable and no field is transient, so
 * serializing an instance also carries the run-time download counters, selection flag and display
 * texts.
 */
package com.zallalio.fbagame.dao;

import java.io.Serializable;

/**
 * A game or app, as the server lists it and as it is kept in the table "jieji_app" (see AppInfoDao).
 * The persisted properties come first, in the column order of AppInfoDao.Properties; the members after
 * them are filled from the server's JSON or set while the app runs, and are not stored.
 */
public class AppInfo implements Serializable {

    /**
     * A fixed UID keeps older serialized instances readable when fields are added or removed;
     * changing a field's type still breaks reading them back.
     */
    private static final long serialVersionUID = 1L;

    private String changshang;
    private String backup;
    private String screen;
    /**
     * id is the server's string id; keyId is a boxed Long and may be null, unlike the primitive
     * fields.
     */
    private String id;
    private Long keyId;
    private String tagname;
    private String categoryname;
    /**
     * Primitive booleans such as isgift read false until set.
     */
    private boolean isgift;
    private String viewnum;
    private String name;
    private String logo;
    private String downurl;
    private String briefsummary;
    private boolean ish5;
    /**
     * Counts and sizes are kept as the text the server sends; compared as strings, "10" sorts
     * before "9", so numeric ordering needs parsing.
     */
    private String downloadcount;
    private String sourceurl;
    private String size;
    private String moniqi;
    private String moniqileixing;
    private String moniqiurl;
    private String moniqifilesize;
    private String moniqibaoming;
    private String moniqibanbenhao;
    private boolean isEmu;
    private String appshipin;
    private String appshipinfenmian;
    private String gamepic;
    /**
     * A raw int with no checks in its setter; it reads 0 until set, and its meaning is decided by
     * the code that reads it.
     */
    private int appStatus;
    /**
     * Any float is stored as given; the setter does not clamp it to a range.
     */
    private float progress;
    private String romPath;
    private String savePath;
    private String saveTime;
    private String jsurl;
    /**
     * Reads 0 until a download id is stored.
     */
    private int downloadId;
    private int location;
    private String listId;
    /** Public: GameLaunchUtils writes it directly when a game starts. */
    public String startTime;
    private String isext;
    private String newbaoname;
    private String newdownurl;
    private boolean isnetwork;
    private String emuname;
    private String emusupport;
    private String presskey;

    // Not persisted.
    private String mid;
    private String position;
    private String headtips;
    private String specialtips;
    private String adlogo;
    private String thumb;
    private String exts;
    private String actiontype;
    private String actionvalue;
    private String pingfen;
    private String koflist;
    private String categoryid;
    private String advideoaddr;
    /**
     * isqudao and emuUpdate have a setter and an is-style reader only, with no get-style getter.
     */
    private boolean isqudao;
    private boolean emuUpdate;
    /** Download progress, written by the download listeners: bytes so far, total bytes, speed in KB/s. */
    public long mCurrentSize;
    public long mTotalSize;
    public long speed;
    /** A local drawable shown instead of the logo URL; -1 when there is none. */
    public int logoRes = -1;
    /**
     * Public, with no accessors; they read false and null until written.
     */
    public boolean isSelected;
    public String statueTitle;
    public String summary;
    /** Screenshot URLs separated by "@@@". */
    public String imgurl;

    /**
     * Leaves every field at its default (null, false or 0), except logoRes at -1, for code that
     * builds an instance and then fills it through setters.
     */
    public AppInfo() {
    }

    /**
     * Takes all 44 persisted fields positionally, in the same order as their declarations; the
     * non-persisted members keep their defaults. Many neighbouring parameters are Strings, so two
     * swapped arguments still compile and simply land in the wrong fields.
     */
    public AppInfo(String changshang, String backup, String screen, String id, Long keyId, String tagname, String categoryname, boolean isgift, String viewnum, String name, String logo, String downurl, String briefsummary, boolean ish5, String downloadcount, String sourceurl, String size, String moniqi, String moniqileixing, String moniqiurl, String moniqifilesize, String moniqibaoming, String moniqibanbenhao, boolean isEmu, String appshipin, String appshipinfenmian, String gamepic, int appStatus, float progress, String romPath, String savePath, String saveTime, String jsurl, int downloadId, int location, String listId, String startTime, String isext, String newbaoname, String newdownurl, boolean isnetwork, String emuname, String emusupport, String presskey) {
        this.changshang = changshang;
        this.backup = backup;
        this.screen = screen;
        this.id = id;
        // Stored as given, null included.
        this.keyId = keyId;
        this.tagname = tagname;
        this.categoryname = categoryname;
        this.isgift = isgift;
        this.viewnum = viewnum;
        this.name = name;
        this.logo = logo;
        this.downurl = downurl;
        this.briefsummary = briefsummary;
        this.ish5 = ish5;
        this.downloadcount = downloadcount;
        this.sourceurl = sourceurl;
        this.size = size;
        this.moniqi = moniqi;
        this.moniqileixing = moniqileixing;
        this.moniqiurl = moniqiurl;
        this.moniqifilesize = moniqifilesize;
        this.moniqibaoming = moniqibaoming;
        this.moniqibanbenhao = moniqibanbenhao;
        this.isEmu = isEmu;
        this.appshipin = appshipin;
        this.appshipinfenmian = appshipinfenmian;
        this.gamepic = gamepic;
        this.appStatus = appStatus;
        this.progress = progress;
        this.romPath = romPath;
        this.savePath = savePath;
        this.saveTime = saveTime;
        this.jsurl = jsurl;
        this.downloadId = downloadId;
        this.location = location;
        this.listId = listId;
        this.startTime = startTime;
        this.isext = isext;
        this.newbaoname = newbaoname;
        this.newdownurl = newdownurl;
        this.isnetwork = isnetwork;
        this.emuname = emuname;
        this.emusupport = emusupport;
        this.presskey = presskey;
    }

    public String getChangshang() {
        return changshang;
    }

    public void setChangshang(String changshang) {
        this.changshang = changshang;
    }

    public String getBackup() {
        return backup;
    }

    public void setBackup(String backup) {
        this.backup = backup;
    }

    public String getScreen() {
        return screen;
    }

    public void setScreen(String screen) {
        this.screen = screen;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Long getKeyId() {
        return keyId;
    }

    public void setKeyId(Long keyId) {
        this.keyId = keyId;
    }

    public String getTagname() {
        return tagname;
    }

    public void setTagname(String tagname) {
        this.tagname = tagname;
    }

    public String getCategoryname() {
        return categoryname;
    }

    public void setCategoryname(String categoryname) {
        this.categoryname = categoryname;
    }

    /**
     * Boolean getters here use the get-prefix form alongside the is-prefix readers further down.
     */
    public boolean getIsgift() {
        return isgift;
    }

    public void setIsgift(boolean isgift) {
        this.isgift = isgift;
    }

    public String getViewnum() {
        return viewnum;
    }

    public void setViewnum(String viewnum) {
        this.viewnum = viewnum;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getDownurl() {
        return downurl;
    }

    public void setDownurl(String downurl) {
        this.downurl = downurl;
    }

    public String getBriefsummary() {
        return briefsummary;
    }

    public void setBriefsummary(String briefsummary) {
        this.briefsummary = briefsummary;
    }

    /**
     * Reads the same ish5 field as isIsh5 and isH5.
     */
    public boolean getIsh5() {
        return ish5;
    }

    public void setIsh5(boolean ish5) {
        this.ish5 = ish5;
    }

    public String getDownloadcount() {
        return downloadcount;
    }

    public void setDownloadcount(String downloadcount) {
        this.downloadcount = downloadcount;
    }

    public String getSourceurl() {
        return sourceurl;
    }

    public void setSourceurl(String sourceurl) {
        this.sourceurl = sourceurl;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getMoniqi() {
        return moniqi;
    }

    public void setMoniqi(String moniqi) {
        this.moniqi = moniqi;
    }

    public String getMoniqileixing() {
        return moniqileixing;
    }

    public void setMoniqileixing(String moniqileixing) {
        this.moniqileixing = moniqileixing;
    }

    public String getMoniqiurl() {
        return moniqiurl;
    }

    public void setMoniqiurl(String moniqiurl) {
        this.moniqiurl = moniqiurl;
    }

    public String getMoniqifilesize() {
        return moniqifilesize;
    }

    public void setMoniqifilesize(String moniqifilesize) {
        this.moniqifilesize = moniqifilesize;
    }

    public String getMoniqibaoming() {
        return moniqibaoming;
    }

    public void setMoniqibaoming(String moniqibaoming) {
        this.moniqibaoming = moniqibaoming;
    }

    public String getMoniqibanbenhao() {
        return moniqibanbenhao;
    }

    public void setMoniqibanbenhao(String moniqibanbenhao) {
        this.moniqibanbenhao = moniqibanbenhao;
    }

    /**
     * One of three readers of isEmu, with isIsEmu and isEmu; setIsEmu and the full constructor are
     * the only writers.
     */
    public boolean getIsEmu() {
        return isEmu;
    }

    public void setIsEmu(boolean isEmu) {
        this.isEmu = isEmu;
    }

    public String getAppshipin() {
        return appshipin;
    }

    public void setAppshipin(String appshipin) {
        this.appshipin = appshipin;
    }

    public String getAppshipinfenmian() {
        return appshipinfenmian;
    }

    public void setAppshipinfenmian(String appshipinfenmian) {
        this.appshipinfenmian = appshipinfenmian;
    }

    public String getGamepic() {
        return gamepic;
    }

    public void setGamepic(String gamepic) {
        this.gamepic = gamepic;
    }

    /**
     * No validation: any int stored by setAppStatus comes back unchanged.
     */
    public int getAppStatus() {
        return appStatus;
    }

    public void setAppStatus(int appStatus) {
        this.appStatus = appStatus;
    }

    public float getProgress() {
        return progress;
    }

    /**
     * No range check: the value is stored exactly as passed.
     */
    public void setProgress(float progress) {
        this.progress = progress;
    }

    public String getRomPath() {
        return romPath;
    }

    public void setRomPath(String romPath) {
        this.romPath = romPath;
    }

    public String getSavePath() {
        return savePath;
    }

    public void setSavePath(String savePath) {
        this.savePath = savePath;
    }

    public String getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(String saveTime) {
        this.saveTime = saveTime;
    }

    public String getJsurl() {
        return jsurl;
    }

    public void setJsurl(String jsurl) {
        this.jsurl = jsurl;
    }

    public int getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(int downloadId) {
        this.downloadId = downloadId;
    }

    public int getLocation() {
        return location;
    }

    public void setLocation(int location) {
        this.location = location;
    }

    public String getListId() {
        return listId;
    }

    public void setListId(String listId) {
        this.listId = listId;
    }

    public String getStartTime() {
        return startTime;
    }

    /**
     * Writes the same public field that other code may assign directly.
     */
    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getIsext() {
        return isext;
    }

    public void setIsext(String isext) {
        this.isext = isext;
    }

    public String getNewbaoname() {
        return newbaoname;
    }

    public void setNewbaoname(String newbaoname) {
        this.newbaoname = newbaoname;
    }

    public String getNewdownurl() {
        return newdownurl;
    }

    public void setNewdownurl(String newdownurl) {
        this.newdownurl = newdownurl;
    }

    public boolean getIsnetwork() {
        return isnetwork;
    }

    public void setIsnetwork(boolean isnetwork) {
        this.isnetwork = isnetwork;
    }

    public String getEmuname() {
        return emuname;
    }

    public void setEmuname(String emuname) {
        this.emuname = emuname;
    }

    public String getEmusupport() {
        return emusupport;
    }

    public void setEmusupport(String emusupport) {
        this.emusupport = emusupport;
    }

    public String getPresskey() {
        return presskey;
    }

    public void setPresskey(String presskey) {
        this.presskey = presskey;
    }

    public String getMid() {
        return mid;
    }

    public void setMid(String mid) {
        this.mid = mid;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public String getHeadtips() {
        return headtips;
    }

    public void setHeadtips(String headtips) {
        this.headtips = headtips;
    }

    public String getSpecialtips() {
        return specialtips;
    }

    public void setSpecialtips(String specialtips) {
        this.specialtips = specialtips;
    }

    public String getAdlogo() {
        return adlogo;
    }

    public void setAdlogo(String adlogo) {
        this.adlogo = adlogo;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getExts() {
        return exts;
    }

    public void setExts(String exts) {
        this.exts = exts;
    }

    public String getActiontype() {
        return actiontype;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public String getActionvalue() {
        return actionvalue;
    }

    public void setActionvalue(String actionvalue) {
        this.actionvalue = actionvalue;
    }

    public String getPingfen() {
        return pingfen;
    }

    public void setPingfen(String pingfen) {
        this.pingfen = pingfen;
    }

    public String getKoflist() {
        return koflist;
    }

    public void setKoflist(String koflist) {
        this.koflist = koflist;
    }

    public String getCategoryid() {
        return categoryid;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public String getAdvideoaddr() {
        return advideoaddr;
    }

    public void setAdvideoaddr(String advideoaddr) {
        this.advideoaddr = advideoaddr;
    }

    /**
     * Only isIsqudao reads this flag back.
     */
    public void setIsqudao(boolean isqudao) {
        this.isqudao = isqudao;
    }

    /**
     * Only isEmuUpdate reads this flag back.
     */
    public void setEmuUpdate(boolean emuUpdate) {
        this.emuUpdate = emuUpdate;
    }

    /**
     * Same value as getIsEmu and isEmu; any of the three can be used.
     */
    public boolean isIsEmu() {
        return isEmu;
    }

    public boolean isEmu() {
        return isEmu;
    }

    public boolean isIsh5() {
        return ish5;
    }

    /**
     * Same value as getIsh5 and isIsh5.
     */
    public boolean isH5() {
        return ish5;
    }

    public boolean isIsqudao() {
        return isqudao;
    }

    public boolean isEmuUpdate() {
        return emuUpdate;
    }
}
