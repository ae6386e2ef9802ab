/*
 * Pairs one HomeItemBannerBean with a list of AppInfo objects; both are set in the constructor and
 * can be replaced later through setters.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

import com.zallalio.fbagame.dao.AppInfo;

import java.util.List;

public class CollectionBean {
    private HomeItemBannerBean mHomeItemBannerBean;
    private List<AppInfo> mAppInfoList;

    /**
     * Stores both arguments as given, so null is accepted and the list is shared with the caller
     * rather than copied.
     */
    public CollectionBean(HomeItemBannerBean mHomeItemBannerBean, List<AppInfo> mAppInfoList) {
        this.mHomeItemBannerBean = mHomeItemBannerBean;
        this.mAppInfoList = mAppInfoList;
    }

    public List<AppInfo> getAppInfoList() {
        return mAppInfoList;
    }

    public HomeItemBannerBean getHomeItemBannerBean() {
        return mHomeItemBannerBean;
    }

    public void setAppInfoList(List<AppInfo> mAppInfoList) {
        this.mAppInfoList = mAppInfoList;
    }

    public void setHomeItemBannerBean(HomeItemBannerBean mHomeItemBannerBean) {
        this.mHomeItemBannerBean = mHomeItemBannerBean;
    }

    /**
     * Prints both parts through their own toString, so a null part appears as the word null.
     */
    @NonNull
    @Override
    public String toString() {
        return "CollectionBean{" +
                "mHomeItemBannerBean=" + mHomeItemBannerBean +
                ", mAppInfoList=" + mAppInfoList +
                '}';
    }
}
