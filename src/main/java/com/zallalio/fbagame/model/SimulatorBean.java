/*
 * Plain holder for one emulator entry: seven String fields, each with a getter and setter that
 * store and return the reference unchanged. It is the element type of the subdata list in
 * SimulatorInfo.SimulatorTitle.
 */
package com.zallalio.fbagame.model;

public class SimulatorBean {
    private String banbenhao;
    private String baoming;
    private String emuname;//模拟器名
    /**
     * Kept as a String, not a boolean, so any check on it compares text.
     */
    private String isext;
    private String name;
    private String rname;
    private String url;

    public String getBanbenhao() {
        return banbenhao;
    }

    public String getBaoming() {
        return baoming;
    }

    public String getEmuname() {
        return emuname;
    }

    public String getIsext() {
        return isext;
    }

    public String getName() {
        return name;
    }

    public String getRname() {
        return rname;
    }

    public String getUrl() {
        return url;
    }

    public void setBanbenhao(String banbenhao) {
        this.banbenhao = banbenhao;
    }

    public void setBaoming(String baoming) {
        this.baoming = baoming;
    }

    public void setEmuname(String emuname) {
        this.emuname = emuname;
    }

    public void setIsext(String isext) {
        this.isext = isext;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setRname(String rname) {
        this.rname = rname;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Prints only name, url, rname and baoming; banbenhao, emuname and isext are left out, so log
     * output alone cannot show them. Unset fields print as null.
     */
    @Override
    public String toString() {
        return "SimulatorBean{" +
                "name='" + name + '\'' +
                ", url='" + url + '\'' +
                ", rname='" + rname + '\'' +
                ", baoming='" + baoming + '\'' +
                '}';
    }
}
