/*
 * Wraps the cash-out history reply as a list of DataBean records, each with a time, an amount and
 * a status.
 */
package com.zallalio.fbagame.model;

import java.util.List;

/**
 * 提现记录 (api/pointdocachlist)，addtime 为秒，status 0 为审核中。
 */
public class PointDoCashInfo extends BaseBean {

    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * Seconds held in an int. To convert to milliseconds, widen to long before multiplying by
         * 1000, because an int product overflows for current second counts.
         */
        private int addtime;
        private String money;
        /**
         * 0 means under review. The int default is also 0, so an unset status reads as under
         * review.
         */
        private int status;

        public int getAddtime() {
            return addtime;
        }

        public void setAddtime(int addtime) {
            this.addtime = addtime;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }
    }
}
