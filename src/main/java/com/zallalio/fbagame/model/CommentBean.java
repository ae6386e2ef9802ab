/*
 * One comment record, held in lists by CommentInfoBean: int id, dignum, pingfen and pinnum
 * alongside string username, msg, logo, addtime and unionid, all read and written through plain
 * accessors.
 */
package com.zallalio.fbagame.model;

public class CommentBean {
    private String addtime;
    /**
     * The four int fields read 0 until set, so a missing value and a real zero look the same to a
     * reader.
     */
    private int dignum;
    private int id;
    private String logo;
    private String msg;
    private int pingfen;
    private int pinnum;
    private String unionid;
    private String username;

    public String getAddtime() {
        return this.addtime;
    }

    public int getDignum() {
        return this.dignum;
    }

    public int getId() {
        return this.id;
    }

    public String getLogo() {
        return this.logo;
    }

    public String getMsg() {
        return this.msg;
    }

    public int getPingfen() {
        return this.pingfen;
    }

    public int getPinnum() {
        return this.pinnum;
    }

    public String getUnionid() {
        return this.unionid;
    }

    public String getUsername() {
        return this.username;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setDignum(int dignum) {
        this.dignum = dignum;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setPingfen(int pingfen) {
        this.pingfen = pingfen;
    }

    public void setPinnum(int pinnum) {
        this.pinnum = pinnum;
    }

    public void setUnionid(String unionid) {
        this.unionid = unionid;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    /**
     * Every field except logo is printed, in the order id, username, msg, addtime, pingfen,
     * unionid, dignum, pinnum.
     */
    @Override
    public String toString() {
        return "CommentBean{id=" + this.id + ", username='" + this.username + '\'' + ", msg='" + this.msg + '\'' + ", addtime='" + this.addtime + '\'' + ", pingfen=" + this.pingfen + ", unionid='" + this.unionid + '\'' + ", dignum=" + this.dignum + ", pinnum=" + this.pinnum + '}';
    }
}
