/*
 * Extends BaseBean with a list of PlayTaskBean entries, each holding twelve String fields with
 * plain accessors. The outer toString prints the list, and ArrayList's toString calls each entry's
 * toString in turn. Every value, including ids, times and consume, stays text, so callers must
 * parse any value they need as a number or date.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

import java.util.ArrayList;

public class PlayTaskInfo extends BaseBean {

    /**
     * Typed as ArrayList, so setData accepts only an ArrayList; while it is null, toString prints
     * data=null.
     */
    private ArrayList<PlayTaskBean> data;

    public ArrayList<PlayTaskBean> getData() {
        return data;
    }

    public void setData(ArrayList<PlayTaskBean> data) {
        this.data = data;
    }

    @NonNull
    @Override
    public String toString() {
        return "PlayTaskInfo{" +
                "data=" + data +
                '}';
    }

    public static class PlayTaskBean {

        /**
         * id and ids are separate fields; both are Strings, and neither is checked or parsed here.
         */
        private String id;
        private String tasktype;
        private String ids;
        private String unionid;
        private String isexist;
        private String remarks;
        /**
         * startime and endtime are stored as given with no format enforced, so ordering or
         * comparing them needs parsing by the caller.
         */
        private String startime;
        private String endtime;
        /**
         * consume is a String here, unlike the int consume in PointsBean.
         */
        private String consume;
        private String logo;
        private String title;
        private String baoname;

        public String getBaoname() {
            return baoname;
        }

        public String getConsume() {
            return consume;
        }

        public String getEndtime() {
            return endtime;
        }

        public String getId() {
            return id;
        }

        public String getIds() {
            return ids;
        }

        public String getIsexist() {
            return isexist;
        }

        public String getLogo() {
            return logo;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getStartime() {
            return startime;
        }

        public String getTasktype() {
            return tasktype;
        }

        public String getTitle() {
            return title;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setBaoname(String baoname) {
            this.baoname = baoname;
        }

        public void setConsume(String consume) {
            this.consume = consume;
        }

        public void setEndtime(String endtime) {
            this.endtime = endtime;
        }

        public void setId(String id) {
            this.id = id;
        }

        public void setIds(String ids) {
            this.ids = ids;
        }

        public void setIsexist(String isexist) {
            this.isexist = isexist;
        }

        public void setLogo(String logo) {
            this.logo = logo;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setStartime(String startime) {
            this.startime = startime;
        }

        public void setTasktype(String tasktype) {
            this.tasktype = tasktype;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }

        /**
         * logo, title and baoname are not included, so log lines for two entries that differ only
         * in those fields look identical.
         */
        @NonNull
        @Override
        public String toString() {
            return "PlayTaskBean{" +
                    "id='" + id + '\'' +
                    ", tasktype='" + tasktype + '\'' +
                    ", ids='" + ids + '\'' +
                    ", unionid='" + unionid + '\'' +
                    ", isexist='" + isexist + '\'' +
                    ", remarks='" + remarks + '\'' +
                    ", startime='" + startime + '\'' +
                    ", endtime='" + endtime + '\'' +
                    ", consume='" + consume + '\'' +
                    '}';
        }
    }
}
