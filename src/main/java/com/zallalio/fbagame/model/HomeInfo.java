/*
 * Groups a home response: an int status, a totalpage count, six AppInfo lists and a mag string.
 * None of the lists is initialised, so any list that was not set is null and callers must check
 * before iterating.
 */
package com.zallalio.fbagame.model;

import com.zallalio.fbagame.dao.AppInfo;

import java.util.List;

public class HomeInfo {


    private int status;
    private int totalpage;
    private List<AppInfo> ppt;
    private List<AppInfo> recalllist;
    private List<AppInfo> thisweek;
    private List<AppInfo> childhood;
    private List<AppInfo> hot;
    private List<AppInfo> theylist;
    private String mag;

    public List<AppInfo> getChildhood() {
        return childhood;
    }

    public List<AppInfo> getHot() {
        return hot;
    }

    /**
     * mag is a String kept apart from the int status; nothing here links the two.
     */
    public String getMag() {
        return mag;
    }

    public List<AppInfo> getPpt() {
        return ppt;
    }

    public List<AppInfo> getRecalllist() {
        return recalllist;
    }

    public int getStatus() {
        return status;
    }

    public List<AppInfo> getTheylist() {
        return theylist;
    }

    public List<AppInfo> getThisweek() {
        return thisweek;
    }

    /**
     * totalpage is a plain int that is 0 when never set; nothing here checks it against the list
     * sizes.
     */
    public int getTotalpage() {
        return totalpage;
    }

    public void setChildhood(List<AppInfo> childhood) {
        this.childhood = childhood;
    }

    public void setHot(List<AppInfo> hot) {
        this.hot = hot;
    }

    public void setMag(String mag) {
        this.mag = mag;
    }

    public void setPpt(List<AppInfo> ppt) {
        this.ppt = ppt;
    }

    public void setRecalllist(List<AppInfo> recalllist) {
        this.recalllist = recalllist;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTheylist(List<AppInfo> theylist) {
        this.theylist = theylist;
    }

    public void setThisweek(List<AppInfo> thisweek) {
        this.thisweek = thisweek;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }
}
