/*
 * Serializable record of nine string fields and an int status, all public and also exposed through
 * getters and setters that store and return values without validation. Because the fields are
 * public, callers can bypass the accessors and change any field directly; string fields may be
 * null and status reads 0 until set.
 */
package com.zallalio.fbagame.model;

import java.io.Serializable;

public class AppBrief implements Serializable {
    /**
     * Fixed stream version; keep it unchanged while the field layout stays compatible, or earlier
     * serialized instances will fail to deserialize with an InvalidClassException.
     */
    private static final long serialVersionUID = 4597030729893811369L;
    public String activitys;
    public String changshang;
    public String commentlist;
    public String find;
    public String gong;
    public String list;
    public String lovelist;
    public String msg;
    public String packinfos;
    public int status;

    public String getActivitys() {
        return this.activitys;
    }

    public String getChangshang() {
        return this.changshang;
    }

    public String getCommentlist() {
        return this.commentlist;
    }

    public String getFind() {
        return this.find;
    }

    public String getGong() {
        return this.gong;
    }

    public String getList() {
        return this.list;
    }

    public String getLovelist() {
        return this.lovelist;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getPackinfos() {
        return this.packinfos;
    }

    public int getStatus() {
        return this.status;
    }

    public void setActivitys(String activitys) {
        this.activitys = activitys;
    }

    public void setChangshang(String changshang) {
        this.changshang = changshang;
    }

    public void setCommentlist(String commentlist) {
        this.commentlist = commentlist;
    }

    public void setFind(String find) {
        this.find = find;
    }

    public void setGong(String gong) {
        this.gong = gong;
    }

    public void setList(String list) {
        this.list = list;
    }

    public void setLovelist(String lovelist) {
        this.lovelist = lovelist;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPackinfos(String packinfos) {
        this.packinfos = packinfos;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * Static accessor that returns the same constant for every instance.
     */
    public static long getSerialVersionUID() {
        return serialVersionUID;
    }
}
