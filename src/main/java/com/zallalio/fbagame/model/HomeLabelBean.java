/*
 * Holds one home-page label as two string fields, id and title, behind plain getters and setters
 * with no validation.
 */
package com.zallalio.fbagame.model;

/**
 * 首页标签项。
 */
public class HomeLabelBean {

    private String id;
    private String title;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
