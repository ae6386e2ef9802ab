/*
 * Holds one list response: AppInfo entries in data, four more lists of advert, banner, label and
 * ranking beans, and the ismore flag, on top of BaseBean. Nothing is initialised here, so any list
 * not set stays null.
 */
package com.zallalio.fbagame.model;

import com.zallalio.fbagame.dao.AppInfo;

import java.util.List;

public class DataListBean extends BaseBean {
    List<AppInfo> data;
    
    List<HomeAdverBean> alist;
    List<HomeItemBannerBean> slist;
    List<HomeLabelBean> klist;

    List<RankClassilyBean> rlist;
    String ismore;//是否可以继续加载

    public List<HomeAdverBean> getAlist() {
        return alist;
    }

    public List<AppInfo> getData() {
        return data;
    }

    /**
     * ismore is a String, not a boolean, and nothing here interprets it; the accessors say IsMore
     * while the field is ismore.
     */
    public String getIsMore() {
        return ismore;
    }

    public List<HomeLabelBean> getKlist() {
        return klist;
    }

    public List<RankClassilyBean> getRlist() {
        return rlist;
    }

    public List<HomeItemBannerBean> getSlist() {
        return slist;
    }

    public void setAlist(List<HomeAdverBean> alist) {
        this.alist = alist;
    }

    public void setData(List<AppInfo> data) {
        this.data = data;
    }

    public void setIsMore(String isMore) {
        this.ismore = isMore;
    }

    public void setKlist(List<HomeLabelBean> klist) {
        this.klist = klist;
    }

    public void setRlist(List<RankClassilyBean> rlist) {
        this.rlist = rlist;
    }

    public void setSlist(List<HomeItemBannerBean> slist) {
        this.slist = slist;
    }
}
