/*
 * Holds one home advert entry: title, logo, an actiontype with its actionvalue, and a gid, all
 * strings. Nothing here interprets actiontype, so callers decide what each type does with
 * actionvalue.
 */
package com.zallalio.fbagame.model;

public class HomeAdverBean {
    private String title;
    private String logo;
    private String actiontype;
    private String actionvalue;
    private String gid;

    /**
     * actiontype and actionvalue belong together; neither is checked or defaulted here.
     */
    public String getActiontype() {
        return actiontype;
    }

    public String getActionvalue() {
        return actionvalue;
    }

    public String getGid() {
        return gid;
    }

    public String getLogo() {
        return logo;
    }

    public String getTitle() {
        return title;
    }

    public void setActiontype(String actiontype) {
        this.actiontype = actiontype;
    }

    public void setActionvalue(String actionvalue) {
        this.actionvalue = actionvalue;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
