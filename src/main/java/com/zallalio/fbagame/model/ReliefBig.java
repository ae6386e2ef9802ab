/*
 * Holds one entry of six values, all Strings, with accessors and a toString that prints every
 * field.
 */
package com.zallalio.fbagame.model;

public class ReliefBig  {

    private String title;
    /**
     * actiontype and actionvalue are both plain text; nothing here checks that they fit together
     * or parses either one.
     */
    private String actiontype;
    private String actionvalue;
    /**
     * isview is a String here, unlike the int isview in ModelInfo.ModelBean, so any numeric test
     * needs the caller to parse it.
     */
    private String isview;
    private String showmode;
    private String logo;

    public String getActiontype() {
        return actiontype;
    }

    public String getActionvalue() {
        return actionvalue;
    }

    public String getIsview() {
        return isview;
    }

    public String getLogo() {
        return logo;
    }

    public String getShowmode() {
        return showmode;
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

    public void setIsview(String isview) {
        this.isview = isview;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setShowmode(String showmode) {
        this.showmode = showmode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Every field is quoted, null ones included, so a null title prints as title='null'.
     */
    @Override
    public String toString() {
        return "ReliefBig{" +
                "title='" + title + '\'' +
                ", actiontype='" + actiontype + '\'' +
                ", actionvalue='" + actionvalue + '\'' +
                ", isview='" + isview + '\'' +
                ", showmode='" + showmode + '\'' +
                ", logo='" + logo + '\'' +
                '}';
    }
}
