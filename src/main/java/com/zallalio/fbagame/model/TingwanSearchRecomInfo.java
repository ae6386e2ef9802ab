/*
 * Holds a status, a message, a totalpage count kept as text, and two lists, remen and searc.
 * Entries in both lists share appid, word, color, logo and fontsize; only RemenBean adds isEmu.
 * The class defines no toString, so printing it shows Object's default form.
 */
package com.zallalio.fbagame.model;

import java.util.List;

public class TingwanSearchRecomInfo {
    private String msg;
    private String status;
    private List<RemenBean> remen;
    private List<SearcBean> searc;
    /**
     * totalpage is a String; paging code must parse it, and Integer.parseInt throws
     * NumberFormatException on an empty or non-numeric value.
     */
    private String totalpage;

    /**
     * Named getMag but returns the msg field; setMag likewise writes msg, so code looking for
     * getMsg on this class will not find it.
     */
    public String getMag() {
        return msg;
    }

    public List<RemenBean> getRemen() {
        return remen;
    }

    public List<SearcBean> getSearc() {
        return searc;
    }

    public String getStatus() {
        return status;
    }

    public String getTotalpage() {
        return totalpage;
    }

    public void setMag(String mag) {
        this.msg = mag;
    }

    public void setRemen(List<RemenBean> remen) {
        this.remen = remen;
    }

    public void setSearc(List<SearcBean> searc) {
        this.searc = searc;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalpage(String totalpage) {
        this.totalpage = totalpage;
    }

    /**
     * Static nested, so entries can be built without an outer instance; it has the same five
     * fields as SearcBean plus isEmu, but the two types are unrelated, so one typed list cannot
     * hold both.
     */
    public static class RemenBean {

        private String appid;
        private String word;
        private String color;
        private String logo;
        /**
         * fontsize and color are Strings, so turning them into a size or a color value is left to
         * the caller.
         */
        private String fontsize;
        private String isEmu;

        public String getAppid() {
            return appid;
        }

        public String getColor() {
            return color;
        }

        public String getFontsize() {
            return fontsize;
        }

        public String getIsEmu() {
            return isEmu;
        }

        public String getLogo() {
            return logo;
        }

        public String getWord() {
            return word;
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

        public void setIsEmu(String isEmu) {
            this.isEmu = isEmu;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setWord(String word) {
            this.word = word;
        }
    }

    public static class SearcBean {

        private String appid;
        private String word;
        private String color;
        private String logo;
        private String fontsize;

        public String getAppid() {
            return appid;
        }

        public String getColor() {
            return color;
        }

        public String getFontsize() {
            return fontsize;
        }

        public String getLogo() {
            return logo;
        }

        public String getWord() {
            return word;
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
}
