/*
 * Single title holder with plain accessors; does not extend BaseBean.
 */
package com.zallalio.fbagame.model;

/**
 * 自定义页面名称。
 */
public class CustomNameBean {

    private String title;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
