/*
 * Carries a sign-in result: the int ispass and a list of DataBean entries, each pairing an int day
 * with money held as a String, on top of whatever BaseBean supplies.
 */
package com.zallalio.fbagame.model;

import java.util.ArrayList;

/**
 * 签到返回数据
 */
public class SignTopInfo extends BaseBean {
    private ArrayList<DataBean> data;
    private int ispass;

    public ArrayList<DataBean> getData() {
        return data;
    }

    public int getIspass() {
        return ispass;
    }

    public void setData(ArrayList<DataBean> data) {
        this.data = data;
    }

    public void setIspass(int ispass) {
        this.ispass = ispass;
    }

    /**
     * Non-static inner class, so creating one needs an enclosing SignTopInfo instance.
     */
    public class DataBean {
        private int day;
        private String money;

        public int getDay() {
            return day;
        }

        public String getMoney() {
            return money;
        }

        public void setDay(int day) {
            this.day = day;
        }

        public void setMoney(String money) {
            this.money = money;
        }
    }
}
