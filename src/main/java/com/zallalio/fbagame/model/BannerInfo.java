/*
 * Serializable container for a list of entries plus a message, an int showtype and a status
 * string; each entry is a static nested bean of six strings that is itself Serializable, so the
 * whole list can be written out together. Neither class declares a serialVersionUID, so the
 * runtime computes one from the class shape and any field change stops older serialized data from
 * being read.
 */
package com.zallalio.fbagame.model;

import java.io.Serializable;
import java.util.ArrayList;

public class BannerInfo implements Serializable {
    /**
     * Declared as ArrayList rather than List, so setList only accepts an ArrayList; ArrayList is
     * Serializable, which keeps the outer object serializable. Null until set.
     */
    private ArrayList<ListBean> list;
    private String msg;
    private int showtype;
    private String status;

    public static class ListBean implements Serializable {
        private String dianjiact;
        private String id;
        private String name;
        private String picture;
        private String url;
        private String viewtime;

        public String getDianjiact() {
            return this.dianjiact;
        }

        public String getId() {
            return this.id;
        }

        public String getName() {
            return this.name;
        }

        public String getPicture() {
            return this.picture;
        }

        public String getUrl() {
            return this.url;
        }

        public String getViewtime() {
            return this.viewtime;
        }

        public void setDianjiact(String dianjiact) {
            this.dianjiact = dianjiact;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setPicture(String picture) {
            this.picture = picture;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setViewtime(String viewtime) {
            this.viewtime = viewtime;
        }
    }

    public ArrayList<ListBean> getList() {
        return this.list;
    }

    /**
     * getMag and setMag read and write the msg field.
     */
    public String getMag() {
        return this.msg;
    }

    public int getShowtype() {
        return this.showtype;
    }

    public String getStatus() {
        return this.status;
    }

    public void setList(ArrayList<ListBean> arrayList) {
        this.list = arrayList;
    }

    public void setMag(String mag) {
        this.msg = mag;
    }

    public void setShowtype(int showtype) {
        this.showtype = showtype;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
