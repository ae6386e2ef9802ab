/*
 * Holds a message, a status, a totalpage string and two lists of static nested beans: lists of
 * ListsBean entries with a categoryid, categoryname and tagname, and tuijian of TuijianBean
 * entries with a logo and tagname. Both nested classes are static, so their objects can be built
 * on their own. The lists are kept by reference and returned as given.
 */
package com.zallalio.fbagame.model;

import java.util.List;

public class ClassfyBean {
    private List<ListsBean> lists;
    private String msg;
    private String status;
    /**
     * Unlike BaseInfo's int totalpage, this one is a string, so a caller needs to parse it and
     * handle null or non-numeric text.
     */
    private String totalpage;
    private List<TuijianBean> tuijian;

    public static class ListsBean {
        private String categoryid;
        private String categoryname;
        private String tagname;

        public String getCategoryid() {
            return this.categoryid;
        }

        public String getCategoryname() {
            return this.categoryname;
        }

        public String getTagname() {
            return this.tagname;
        }

        public void setCategoryid(String categoryid) {
            this.categoryid = categoryid;
        }

        public void setCategoryname(String categoryname) {
            this.categoryname = categoryname;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }
    }

    public static class TuijianBean {
        private String logo;
        private String tagname;

        public String getLogo() {
            return this.logo;
        }

        public String getTagname() {
            return this.tagname;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setTagname(String tagname) {
            this.tagname = tagname;
        }
    }

    public List<ListsBean> getLists() {
        return this.lists;
    }

    public String getMsg() {
        return this.msg;
    }

    public String getStatus() {
        return this.status;
    }

    public String getTotalpage() {
        return this.totalpage;
    }

    public List<TuijianBean> getTuijian() {
        return this.tuijian;
    }

    public void setLists(List<ListsBean> list) {
        this.lists = list;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTotalpage(String totalpage) {
        this.totalpage = totalpage;
    }

    public void setTuijian(List<TuijianBean> list) {
        this.tuijian = list;
    }

    /**
     * The list parts print through each element's toString; neither nested bean overrides it, so
     * elements appear as class name and hash code.
     */
    @Override
    public String toString() {
        return "ClassfyBean{msg='" + this.msg + '\'' + ", status='" + this.status + '\'' + ", totalpage='" + this.totalpage + '\'' + ", tuijian=" + this.tuijian + ", lists=" + this.lists + '}';
    }
}
