/*
 * Collects four lists: three of AppInfo (qlist, rlist, alist) and one of HomeLabelBean (klist).
 * Getters hand back the stored list itself, so changes made by a caller show up in this object.
 */
package com.zallalio.fbagame.model;

import com.zallalio.fbagame.dao.AppInfo;

import java.util.List;

/**
 * 单机游戏
 */
public class SingleBean {
    private List<AppInfo> qlist;
    private List<HomeLabelBean> klist;
    private List<AppInfo> rlist;
    private List<AppInfo> alist;

    public List<AppInfo> getAlist() {
        return alist;
    }

    public List<HomeLabelBean> getKlist() {
        return klist;
    }

    public List<AppInfo> getQlist() {
        return qlist;
    }

    public List<AppInfo> getRlist() {
        return rlist;
    }

    public void setAlist(List<AppInfo> alist) {
        this.alist = alist;
    }

    public void setKlist(List<HomeLabelBean> klist) {
        this.klist = klist;
    }

    public void setQlist(List<AppInfo> qlist) {
        this.qlist = qlist;
    }

    public void setRlist(List<AppInfo> rlist) {
        this.rlist = rlist;
    }

    /**
     * klist is left out of the printed form; only qlist, rlist and alist appear, each as its
     * elements' toString output or as null.
     */
    @Override
    public String toString() {
        return "SingleBean{" +
                "qlist=" + qlist +
                ", rlist=" + rlist +
                ", alist=" + alist +
                '}';
    }
}
