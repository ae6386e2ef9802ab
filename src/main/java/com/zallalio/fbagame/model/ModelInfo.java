/*
 * Holds a list of ModelBean entries, each made of ints and strings with plain accessors and a
 * toString for logging. The fields have no access modifier, so code in this package can read and
 * write them directly, bypassing the accessors. Nothing here computes from or checks the values.
 */
package com.zallalio.fbagame.model;

import android.support.annotation.NonNull;

import java.util.List;

public class ModelInfo {
    /**
     * Null until setData runs, and getData returns the same list instance that was stored.
     */
    List<ModelBean> data;

    public List<ModelBean> getData() {
        return data;
    }

    public void setData(List<ModelBean> data) {
        this.data = data;
    }

    public static class ModelBean {

        /**
         * id, type, actiontype and isview are ints and read as 0 when unset; title, orderby,
         * addtime and isshowtitle are Strings and read as null.
         */
        int    id;
        int    type;
        String title;
        int    actiontype;
        String orderby;
        String addtime;
        int    isview;
        String isshowtitle;

        public int getActiontype() {
            return actiontype;
        }

        public String getAddtime() {
            return addtime;
        }

        public int getId() {
            return id;
        }

        public String getIsshowtitle() {
            return isshowtitle;
        }

        public int getIsview() {
            return isview;
        }

        public String getOrderby() {
            return orderby;
        }

        public String getTitle() {
            return title;
        }

        public int getType() {
            return type;
        }

        public void setActiontype(int actiontype) {
            this.actiontype = actiontype;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setIsshowtitle(String isshowtitle) {
            this.isshowtitle = isshowtitle;
        }

        public void setIsview(int isview) {
            this.isview = isview;
        }

        public void setOrderby(String orderby) {
            this.orderby = orderby;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setType(int type) {
            this.type = type;
        }

        /**
         * isshowtitle is left out of this output, so two beans that differ only in that field
         * print identically.
         */
        @NonNull
        @Override
        public String toString() {
            return "ModelBean{" +
                    "id=" + id +
                    ", type=" + type +
                    ", title='" + title + '\'' +
                    ", actiontype=" + actiontype +
                    ", orderby='" + orderby + '\'' +
                    ", addtime='" + addtime + '\'' +
                    ", isview=" + isview +
                    '}';
        }
    }
}
