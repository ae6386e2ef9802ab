/*
 * Extends BaseBean with two strings, gzurl and guize, and a list of DataBean items, each pairing
 * an int act with a name. toString prints data first, using the ArrayList and DataBean formatting,
 * then the two strings.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class ScrollbarBean extends BaseBean {

    private String gzurl;
    private String guize;
    /**
     * Typed as ArrayList and null until set; in that case toString prints data=null.
     */
    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public String getGuize() {
        return guize;
    }

    public String getGzurl() {
        return gzurl;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public void setGuize(String guize) {
        this.guize = guize;
    }

    public void setGzurl(String gzurl) {
        this.gzurl = gzurl;
    }

    @NonNull
    @Override
    public String toString() {
        return "ScrollbarBean{" +
                "data=" + data +
                ", gzurl='" + gzurl + '\'' +
                ", guize='" + guize + '\'' +
                '}';
    }

    public static class DataBean {

        /**
         * An int, so it reads as 0 when unset.
         */
        private int act;
        private String name;

        public int getAct() {
            return act;
        }

        public String getName() {
            return name;
        }

        public void setAct(int act) {
            this.act = act;
        }

        public void setName(String name) {
            this.name = name;
        }

        @Override
        public String toString() {
            return "DataBean{" +
                    "act=" + act +
                    ", name='" + name + '\'' +
                    '}';
        }
    }
}
