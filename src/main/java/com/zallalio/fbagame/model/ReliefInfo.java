/*
 * Wraps one ReliefBean under data; the class does not extend BaseBean, so this is its only field.
 */
package com.zallalio.fbagame.model;

/**
 * Description : 救济功能
 */
public class ReliefInfo {
    private ReliefBean data;

    public ReliefBean getData() {
        return data;
    }

    public void setData(ReliefBean data) {
        this.data = data;
    }
}
