/*
 * Wraps a single CustomNameBean in data, which stays null until setData is called.
 */
package com.zallalio.fbagame.model;

public class CustomNameInfo {
    private CustomNameBean data;

    public CustomNameBean getData() {
        return this.data;
    }

    public void setData(CustomNameBean customNameBean) {
        this.data = customNameBean;
    }
}
