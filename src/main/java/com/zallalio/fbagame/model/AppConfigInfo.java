/*
 * Holds a response made of a message, a today string, a status string and a nested bean of twelve
 * string settings; callers read settings through getData() and then the bean's getters. The nested
 * bean is an inner class rather than a static one, so every AppConfigBean is tied to an enclosing
 * AppConfigInfo instance and cannot be created without one. Every accessor stores or returns the
 * value as given, so unset settings come back as null.
 */
package com.zallalio.fbagame.model;

public class AppConfigInfo {
    /**
     * Null until setData is called; getData then returns the same bean object that was passed in.
     */
    private com.zallalio.fbagame.model.AppConfigInfo.AppConfigBean data;
    private String msg;
    /**
     * No accessor in this class reads or writes this field, so it stays null unless it is set by
     * some other means.
     */
    private String status;
    private String today;

    /**
     * Non-static, so creating one outside this class needs an existing AppConfigInfo and the
     * outer.new AppConfigBean() form.
     */
    public class AppConfigBean {
        private String ISSERVERSPLAY;
        private String LXWM;
        private String POINT;
        private String SERVERS;
        private String SP;
        private String VSTIP;
        private String downratio;
        private String gfhd;
        private String gzurl;
        private String mainpage;
        private String pay;
        /**
         * Every setting is kept as a raw string; turning one into a number or boolean is up to the
         * caller, which must handle null and non-numeric text.
         */
        private String video_switch;

        public String getDownratio() {
            return this.downratio;
        }

        public String getGfhd() {
            return this.gfhd;
        }

        public String getGzurl() {
            return this.gzurl;
        }

        public String getISSERVERSPLAY() {
            return this.ISSERVERSPLAY;
        }

        public String getLXWM() {
            return this.LXWM;
        }

        public String getMainpage() {
            return this.mainpage;
        }

        public String getPOINT() {
            return this.POINT;
        }

        public String getPay() {
            return this.pay;
        }

        public String getSERVERS() {
            return this.SERVERS;
        }

        public String getSP() {
            return this.SP;
        }

        public String getVSTIP() {
            return this.VSTIP;
        }

        public String getVideo_switch() {
            return this.video_switch;
        }

        public void setDownratio(String downratio) {
            this.downratio = downratio;
        }

        public void setGfhd(String gfhd) {
            this.gfhd = gfhd;
        }

        public void setGzurl(String gzurl) {
            this.gzurl = gzurl;
        }

        public void setISSERVERSPLAY(String ISSERVERSPLAY) {
            this.ISSERVERSPLAY = ISSERVERSPLAY;
        }

        public void setLXWM(String LXWM) {
            this.LXWM = LXWM;
        }

        public void setMainpage(String mainpage) {
            this.mainpage = mainpage;
        }

        public void setPOINT(String POINT) {
            this.POINT = POINT;
        }

        public void setPay(String pay) {
            this.pay = pay;
        }

        public void setSERVERS(String SERVERS) {
            this.SERVERS = SERVERS;
        }

        public void setSP(String SP) {
            this.SP = SP;
        }

        public void setVSTIP(String VSTIP) {
            this.VSTIP = VSTIP;
        }

        public void setVideo_switch(String video_switch) {
            this.video_switch = video_switch;
        }
    }

    public AppConfigBean getData() {
        return this.data;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getToday() {
        return this.today;
    }

    public void setData(AppConfigBean appConfigBean) {
        this.data = appConfigBean;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setToday(String today) {
        this.today = today;
    }
}
