/*
 * Wraps a channel recommendation reply whose data is an ArrayList of AppInfo entries, one per
 * recommended app.
 */
package com.zallalio.fbagame.model;

import com.zallalio.fbagame.dao.AppInfo;
import java.util.ArrayList;

/**
 * 渠道推荐应用 (api/qudaotjlist)。
 */
public class QudaoAdInfo extends BaseBean {

    private ArrayList<AppInfo> data;

    public ArrayList<AppInfo> getData() {
        return data;
    }

    public void setData(ArrayList<AppInfo> data) {
        this.data = data;
    }
}
