/*
 * Holds two lists, data and sdata, of records that each carry addtime, unionid and remarks as
 * Strings. DataBean and SDataBean have identical fields but are separate types, so an entry cannot
 * move from one list to the other without copying its fields.
 */
package com.zallalio.fbagame.model;

import java.util.ArrayList;

/**
 * 潘多拉宝箱 - 谁开过这个盒子
 */
public class TreasureUserList extends BaseBean {
    private ArrayList<DataBean> data;
    private ArrayList<SDataBean> sdata;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public ArrayList<SDataBean> getSdata() {
        return sdata;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public void setSdata(ArrayList<SDataBean> sdata) {
        this.sdata = sdata;
    }

    /**
     * Non-static inner class: building one requires an enclosing TreasureUserList instance, e.g.
     * outer.new SDataBean().
     */
    public class SDataBean {
        /**
         * addtime is kept as text; ordering entries by it compares characters, not times.
         */
        private String addtime;
        private String unionid;
        private String remarks;

        public String getAddtime() {
            return addtime;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }

    /**
     * Same shape and same rule as SDataBean: an inner class tied to an outer instance.
     */
    public class DataBean {
        private String addtime;
        private String unionid;
        private String remarks;

        public String getAddtime() {
            return addtime;
        }

        public String getRemarks() {
            return remarks;
        }

        public String getUnionid() {
            return unionid;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }

        public void setUnionid(String unionid) {
            this.unionid = unionid;
        }
    }
}
