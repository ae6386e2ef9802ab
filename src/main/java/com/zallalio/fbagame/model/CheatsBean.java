/*
 * Flat record of one entry: an int id plus string fields gameid, title, isvideo, memaddress,
 * memvalue and addtime, each read and written as given through getters and setters.
 */
package com.zallalio.fbagame.model;

public class CheatsBean {
    private String addtime;
    private String gameid;
    /**
     * The only primitive field, so it reads 0 until setId is called, while the string fields read
     * null.
     */
    private int id;
    private String isvideo;
    private String memaddress;
    private String memvalue;
    private String title;

    public String getAddtime() {
        return this.addtime;
    }

    public String getGameid() {
        return this.gameid;
    }

    public int getId() {
        return this.id;
    }

    public String getIsvideo() {
        return this.isvideo;
    }

    public String getMemaddress() {
        return this.memaddress;
    }

    public String getMemvalue() {
        return this.memvalue;
    }

    public String getTitle() {
        return this.title;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setGameid(String gameid) {
        this.gameid = gameid;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setIsvideo(String isvideo) {
        this.isvideo = isvideo;
    }

    public void setMemaddress(String memaddress) {
        this.memaddress = memaddress;
    }

    public void setMemvalue(String memvalue) {
        this.memvalue = memvalue;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
