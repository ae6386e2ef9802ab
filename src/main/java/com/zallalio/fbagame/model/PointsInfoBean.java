/*
 * Extends BaseBean with a list of PointsBean records. toString prints the list, which formats each
 * record through PointsBean.toString, for example PointsInfoBean{data=[PointsBean{direction=1,
 * ...}]}.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

import java.util.List;

public class PointsInfoBean extends BaseBean {

    private List<PointsBean> data;

    public List<PointsBean> getData() {
        return data;
    }

    public void setData(List<PointsBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        return "PointsInfoBean{" +
                "data=" + data +
                '}';
    }
}
