/*
 * Holds three lists of AppInfo objects (downlist, list and tuijian) together with a mag string, a
 * status string and an int totalpage, and also declares a static nested AdvBean of five strings
 * that no field of the outer class refers to. Lists are stored and returned as the same references
 * passed to the setters, so changes a caller makes to a returned list show up in this object. Each
 * list stays null until its setter is called.
 */
package com.zallalio.fbagame.model;

import com.zallalio.fbagame.dao.AppInfo;

import java.util.List;

public class BaseInfo {
    private List<AppInfo> downlist;
    private List<AppInfo> list;
    private String mag;
    private String status;
    /**
     * A primitive int, so it reads 0 rather than null before setTotalpage is called.
     */
    private int totalpage;
    private List<AppInfo> tuijian;

    /**
     * Static, so it can be built on its own without a BaseInfo; all five values are kept as
     * strings, including fontsize, so any conversion is left to the reader.
     */
    public static class AdvBean {
        private String appid;
        private String color;
        private String fontsize;
        private String logo;
        private String word;

        public String getAppid() {
            return this.appid;
        }

        public String getColor() {
            return this.color;
        }

        public String getFontsize() {
            return this.fontsize;
        }

        public String getLogo() {
            return this.logo;
        }

        public String getWord() {
            return this.word;
        }

        public void setAppid(String appid) {
            this.appid = appid;
        }

        public void setColor(String color) {
            this.color = color;
        }

        public void setFontsize(String fontsize) {
            this.fontsize = fontsize;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    public List<AppInfo> getDownlist() {
        return this.downlist;
    }

    public List<AppInfo> getList() {
        return this.list;
    }

    public String getMag() {
        return this.mag;
    }

    public String getStatus() {
        return this.status;
    }

    public int getTotalpage() {
        return this.totalpage;
    }

    public List<AppInfo> getTuijian() {
        return this.tuijian;
    }

    public void setDownlist(List<AppInfo> list) {
        this.downlist = list;
    }

    public void setList(List<AppInfo> list) {
        this.list = list;
    }

    public void setMag(String mag) {
        this.mag = mag;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public void setTuijian(List<AppInfo> list) {
        this.tuijian = list;
    }
}
