/*
 * Adds three lists to BaseInfo: AdvBean entries in advlist and AppInfo entries in tipslist and
 * theylist. None is initialised here, so each stays null until set.
 */
package com.zallalio.fbagame.model;

import com.zallalio.fbagame.dao.AppInfo;

import java.util.List;

public class EmuHotInfo extends BaseInfo {

    private List<AdvBean> advlist;
    private List<AppInfo> tipslist;
    private List<AppInfo> theylist;


    public List<AdvBean> getAdvlist() {
        return advlist;
    }

    public List<AppInfo> getTheylist() {
        return theylist;
    }

    public List<AppInfo> getTipslist() {
        return tipslist;
    }

    public void setAdvlist(List<AdvBean> advlist) {
        this.advlist = advlist;
    }

    public void setTheylist(List<AppInfo> theylist) {
        this.theylist = theylist;
    }

    public void setTipslist(List<AppInfo> tipslist) {
        this.tipslist = tipslist;
    }

}
