/*
 * Holds one home-page topic banner entry as a plain bean. The id, logo, name and summary are all
 * strings, set and read through getters and setters with no checks, so any field can be null when
 * it is absent.
 */
package com.zallalio.fbagame.model;

/**
 * 首页专题横幅项。
 */
public class HomeItemBannerBean {

    private String id;
    private String logo;
    private String name;
    private String summary;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }
}
