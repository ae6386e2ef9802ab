/*
 * Mutable holder for four string values, each read and written through a plain getter and setter
 * pair with no checks, so any of them may be null.
 */
package com.zallalio.fbagame.model;

public class AdnumBean {
    private String downnum;



    private String downopen;

    private String num;



    private String open;



    public String getDownnum() {
        return this.downnum;
    }

    public String getDownopen() {
        return this.downopen;
    }

    public String getNum() {
        return this.num;
    }

    public String getOpen() {
        return this.open;
    }

    public void setDownnum(String downnum) {
        this.downnum = downnum;
    }

    public void setDownopen(String downopen) {
        this.downopen = downopen;
    }

    public void setNum(String num) {
        this.num = num;
    }

    public void setOpen(String open) {
        this.open = open;
    }

    /**
     * The text includes only num and open; downnum and downopen are left out of it.
     */
    @Override
    public String toString() {
        return "AdnumBean{num='" + this.num + '\'' + ", open='" + this.open + '\'' + '}';
    }
}
