/*
 * Wraps a list of SkillBean entries under data, extending BaseBean.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

import java.util.List;

public class SkillInfo extends BaseBean {
    private List<SkillBean> data;

    public List<SkillBean> getData() {
        return data;
    }

    public void setData(List<SkillBean> data) {
        this.data = data;
    }

    /**
     * Prints only data; whatever BaseBean holds does not appear here.
     */
    @NonNull
    @Override
    public String toString() {
        return "SkillInfo{" +
                "data=" + data +
                '}';
    }

}
