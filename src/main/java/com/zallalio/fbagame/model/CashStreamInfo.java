/*
 * Extends BaseBean with a list of entries, each holding an addtime string, int consume and
 * direction values and a remarks string, so one object carries both the inherited status fields
 * and the entries.
 */
package com.zallalio.fbagame.model;

import java.util.ArrayList;

public class CashStreamInfo extends BaseBean {
    private ArrayList<DataBean> data;

    /**
     * Inner, not static, so each DataBean needs an enclosing CashStreamInfo to be created.
     */
    public class DataBean {
        private String addtime;
        /**
         * consume and direction are primitive ints, so they read 0 when never set.
         */
        private int consume;
        private int direction;
        private String remarks;

        public String getAddtime() {
            return this.addtime;
        }

        public int getConsume() {
            return this.consume;
        }

        public int getDirection() {
            return this.direction;
        }

        public String getRemarks() {
            return this.remarks;
        }

        public void setAddtime(String addtime) {
            this.addtime = addtime;
        }

        public void setConsume(int consume) {
            this.consume = consume;
        }

        public void setDirection(int direction) {
            this.direction = direction;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }

    public ArrayList<DataBean> getData() {
        return this.data;
    }

    public void setData(ArrayList<DataBean> arrayList) {
        this.data = arrayList;
    }
}
