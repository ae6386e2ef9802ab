/*
 * Wraps the online-reward count reply. DataBean holds how many rewards were claimed today (num)
 * out of the total (total).
 */
package com.zallalio.fbagame.model;

/**
 * 在线奖励次数 (api/useronelinelist)：今日已领 num / 总数 total。
 */
public class ZaixianBean extends BaseBean {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Both counts are ints that default to 0, so an unset pair reads as 0 of 0.
         */
        private int num;
        private int total;

        public int getNum() {
            return num;
        }

        public void setNum(int num) {
            this.num = num;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }
    }
}
