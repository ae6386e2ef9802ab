/*
 * Response shape for the coin-to-cash tiers: BaseBean's shared fields plus a data list of items
 * with id, money and name, all strings. Plain accessors only; data is null until set.
 */
package com.zallalio.fbagame.model;

import java.util.ArrayList;

/**
 * 金币兑换现金档位 (api/pointcachlist)，name 为所需金币。
 */
public class CashPointListBean extends BaseBean {

    private ArrayList<DataBean> data;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public static class DataBean {

        private String id;
        /**
         * Held as text, unlike the int money in CashListBean, so arithmetic on it needs parsing.
         */
        private String money;
        private String name;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getMoney() {
            return money;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
