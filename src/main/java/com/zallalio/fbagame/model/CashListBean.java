/*
 * Response shape for the withdrawable-amount list: BaseBean's shared fields plus a data list whose
 * items carry money, name and remarks. Plain accessors only; data is null until set.
 */
package com.zallalio.fbagame.model;

import java.util.ArrayList;

/**
 * 可提现金额列表 (api/cachlist)。
 */
public class CashListBean extends BaseBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        /**
         * money is an int here, while CashPointListBean keeps its money as a String.
         */
        private int money;
        private String name;
        private String remarks;

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getRemarks() {
            return remarks;
        }

        public void setRemarks(String remarks) {
            this.remarks = remarks;
        }
    }
}
