/*
 * Holds one skill entry as eleven String fields, among them its own id, the owning gameid, an
 * orderby value and the skillset input sequence, each with a plain getter and setter. It is the
 * element type of SkillBean's jineng list, and its toString prints all eleven fields.
 */
package com.zallalio.fbagame.model;

public class SkillItem {
    /**
     * skillname : 技能名
     * skillset : 出招方向键序列，逗号分隔
     * skillimg : 技能图片
     */

    private String id;
    private String title;
    private String addtime;
    /**
     * gameid is a String, so matching it against a numeric id needs a conversion or a string
     * comparison.
     */
    private String gameid;
    /**
     * orderby is text, so sorting on it directly compares characters: "10" sorts before "9" unless
     * the value is parsed to a number first.
     */
    private String orderby;
    private String logo;
    private String skillname;
    private String skilltype;
    /**
     * Per the field note above, a value such as "a,b,c" split on commas gives three steps; an
     * empty string yields one empty element, and null must be checked before splitting.
     */
    private String skillset;
    private String skillkey;
    private String skillimg;

    public String getAddtime() {
        return addtime;
    }

    public String getGameid() {
        return gameid;
    }

    public String getId() {
        return id;
    }

    public String getLogo() {
        return logo;
    }

    public String getOrderby() {
        return orderby;
    }

    public String getSkillimg() {
        return skillimg;
    }

    public String getSkillkey() {
        return skillkey;
    }

    public String getSkillname() {
        return skillname;
    }

    public String getSkillset() {
        return skillset;
    }

    public String getSkilltype() {
        return skilltype;
    }

    public String getTitle() {
        return title;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setOrderby(String orderby) {
        this.orderby = orderby;
    }

    public void setSkillimg(String skillimg) {
        this.skillimg = skillimg;
    }

    public void setSkillkey(String skillkey) {
        this.skillkey = skillkey;
    }

    public void setSkillname(String skillname) {
        this.skillname = skillname;
    }

    public void setSkillset(String skillset) {
        this.skillset = skillset;
    }

    public void setSkilltype(String skilltype) {
        this.skilltype = skilltype;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "SkillItem{" +
                "id='" + id + '\'' +
                ", title='" + title + '\'' +
                ", addtime='" + addtime + '\'' +
                ", gameid='" + gameid + '\'' +
                ", orderby='" + orderby + '\'' +
                ", logo='" + logo + '\'' +
                ", skillname='" + skillname + '\'' +
                ", skilltype='" + skilltype + '\'' +
                ", skillset='" + skillset + '\'' +
                ", skillkey='" + skillkey + '\'' +
                ", skillimg='" + skillimg + '\'' +
                '}';
    }
}
